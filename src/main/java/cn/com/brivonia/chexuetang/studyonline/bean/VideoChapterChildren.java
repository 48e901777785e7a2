/*
 * A serializable chapter entry holding a chapter id, a course name, progress and total counts, and
 * the VideoModel list under it. The getters and setters store and return values unchanged.
 * toString includes the whole children list, so it prints every nested VideoModel.
 */
package cn.com.brivonia.chexuetang.studyonline.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoChapterChildren implements Serializable {

    private int chapter_id;
    private String course_name;
    /**
     * Stored as given; nothing here keeps progress within total.
     */
    private int progress;
    private int total;
    private ArrayList<VideoModel> children;

    public int getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(int chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    /**
     * Writes course_name even though the method is named setName; there is no setCourse_name.
     */
    public void setName(String course_name) {
        this.course_name = course_name;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<VideoModel> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<VideoModel> children) {
        this.children = children;
    }

    @Override
    public String toString() {
        return "VideoChapterChildren{" +
                "chapter_id=" + chapter_id +
                ", course_name='" + course_name + '\'' +
                ", progress=" + progress +
                ", total=" + total +
                ", children=" + children +
                '}';
    }
}
