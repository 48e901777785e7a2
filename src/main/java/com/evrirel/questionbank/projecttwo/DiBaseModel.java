/*
 * Wraps a single course frame, which getResult returns.
 */
package com.evrirel.questionbank.projecttwo;

/**
 * Answer of v3/course/getCourseFrame.
 */
public class DiBaseModel {
    private DiResultModel result;

    public DiResultModel getResult() {
        return result;
    }
}
