package com.evrirel.questionbank.txplayer;

/**
 * Answer of v3/course/getCourseFrame for the free benefit courses (224, 225).
 */
public class QuanYiCourseBaseModel {
    private CourseBaseModel result;

    public CourseBaseModel getResult() {
        return result;
    }
}
