package cn.com.brivonia.chexuetang.studyonline.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Course frame of a subject: chapters, the last video watched and the period.
 */
public class VideoCourseJson implements Serializable {
    private ArrayList<VideoChapterModel> course_list;
    private VideoModel last_video;
    private int period;

    public ArrayList<VideoChapterModel> getCourse_list() {
        return course_list;
    }

    public VideoModel getLast_video() {
        return last_video;
    }

    public int getPeriod() {
        return period;
    }
}
