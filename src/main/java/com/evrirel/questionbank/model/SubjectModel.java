package com.evrirel.questionbank.model;

public class SubjectModel{
    public int licence_id;
    public int subject_id;
    public boolean hoursFinish;

    /**
     * Only subject_id and hoursFinish are assigned here.
     */
    public SubjectModel(int licence_id, int subject_id, boolean hoursFinish) {
        this.subject_id = subject_id;
        this.hoursFinish = hoursFinish;
    }
}
