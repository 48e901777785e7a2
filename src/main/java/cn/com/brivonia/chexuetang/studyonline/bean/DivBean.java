/*
 * A serializable node with public fields for a course entry, including video id, duration, watch
 * point and finish flag. Its children list holds nested DivBean nodes, which forms a tree.
 */
package cn.com.brivonia.chexuetang.studyonline.bean;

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
    public int is_finish;
    /**
     * When null, toString prints "children=null"; otherwise ArrayList's toString calls each
     * child's toString in turn.
     */
    public ArrayList<DivBean>children;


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
