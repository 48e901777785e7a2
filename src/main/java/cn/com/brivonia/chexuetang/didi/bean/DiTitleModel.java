/*
 * Holds one subject's name and its course_list and has no setters; on success, getGlgcsg in
 * DiSelectPresenter passes one to the view.
 */
package cn.com.brivonia.chexuetang.didi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A course of the discover tab with its videos.
 */
public class DiTitleModel implements Serializable {
    private int subject_id;
    private String name;
    private List<DiVideoModel> course_list;

    public int getSubject_id() {
        return subject_id;
    }

    public String getName() {
        return name;
    }

    public List<DiVideoModel> getCourse_list() {
        return course_list;
    }
}
