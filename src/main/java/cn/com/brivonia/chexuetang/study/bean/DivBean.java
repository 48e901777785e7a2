/*
 * Serializable node of a course tree, so it can travel in a Bundle. The same type holds chapter
 * groups and playable videos, and the two levels nest through children.
 */
package cn.com.brivonia.chexuetang.study.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class DivBean implements Serializable {

    public String parent_id;
    public String course_id;
    public int subject_id;
    public String course_name;
    public String period;
    public String video_ccid;
    public double video_duration;
    public double point;
    /**
     * The list fragment treats 1 as finished and sets 2 when a video is left part-way.
     */
    public int is_finish;
    public String chapter_id;

    /**
     * Null when the JSON has no children; the list fragment always replaces it with a list.
     */
    public ArrayList<DivBean> children;

    @Override
    public String toString() {
        return "DivBean{" +
                "parent_id='" + parent_id + '\'' +
                ", course_id='" + course_id + '\'' +
                ", subject_id=" + subject_id +
                ", course_name='" + course_name + '\'' +
                ", period='" + period + '\'' +
                ", video_ccid='" + video_ccid + '\'' +
                ", video_duration=" + video_duration +
                ", point=" + point +
                ", is_finish=" + is_finish +
                ", children=" + children +
                '}';
    }
}
