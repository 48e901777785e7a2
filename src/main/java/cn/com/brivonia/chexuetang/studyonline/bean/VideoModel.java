/*
 * Serializable record of one course video with its ids, name, lengths and viewing state; only
 * point and is_finish have setters, so the resume position and finish state can be updated on the
 * same object that was loaded.
 */
package cn.com.brivonia.chexuetang.studyonline.bean;

import java.io.Serializable;

/**
 * A course video. is_finish 1 done, 2 partly watched; point is the last position.
 */
public class VideoModel implements Serializable {
    private int video_id;
    private String cc_id;
    private String file_id;
    private String course_name;
    private int duration;
    private int period;
    private int point;
    private int is_finish;
    private int is_import;

    public int getVideo_id() {
        return video_id;
    }

    public String getCc_id() {
        return cc_id;
    }

    public String getFile_id() {
        return file_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public int getDuration() {
        return duration;
    }

    public int getPeriod() {
        return period;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public int getIs_finish() {
        return is_finish;
    }

    public void setIs_finish(int is_finish) {
        this.is_finish = is_finish;
    }

    public int getIs_import() {
        return is_import;
    }

    /**
     * Prints only id, name, position and finish state; cc_id, file_id, the lengths and is_import
     * are left out.
     */
    @Override
    public String toString() {
        return "VideoModel{video_id=" + video_id + ", course_name=" + course_name + ", point=" + point + ", is_finish=" + is_finish + "}";
    }
}
