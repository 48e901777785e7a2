/*
 * Pairs a subject id and name with that subject's DiVideoModel list; it is Serializable, and so
 * are the videos, so a whole section can travel in an Intent or Bundle.
 */
package com.evrirel.questionbank.projecttwo;

import java.io.Serializable;
import java.util.List;

/**
 * A section of a course frame with its videos.
 */
public class DiTitleModel implements Serializable {
    private int subject_id;
    private String subject_name;
    private List<DiVideoModel> course_list;

    public int getSubject_id() {
        return subject_id;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public List<DiVideoModel> getCourse_list() {
        return course_list;
    }
}
