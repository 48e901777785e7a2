/*
 * Pairs a licence and subject with a flag marking whether their hours are finished. equals and
 * hashCode both use all three fields, so two models for the same subject with different flags
 * count as distinct.
 */
package com.evrirel.questionbank.model;

public class SubjectModel{
    public int licence_id;
    public int subject_id;
    public boolean hoursFinish;

    public SubjectModel(int licence_id, int subject_id, boolean hoursFinish) {
        this.licence_id = licence_id;
        this.subject_id = subject_id;
        this.hoursFinish = hoursFinish;
    }

    /** Equal models are one licence's subject, so a list holds each once. */
    @Override
    public boolean equals(Object o) {
        // instanceof also returns false for null, so equals(null) is false without a separate
        // check.
        if (!(o instanceof SubjectModel)) {
            return false;
        }
        SubjectModel other = (SubjectModel) o;
        return licence_id == other.licence_id && subject_id == other.subject_id && hoursFinish == other.hoursFinish;
    }

    @Override
    public int hashCode() {
        // Mixes the same three fields that equals compares, so equal models hash alike. For
        // licence 2, subject 1 and hoursFinish true: 2*31+1 = 63, 63*2 = 126, and 126+1 = 127.
        return (licence_id * 31 + subject_id) * 2 + (hoursFinish ? 1 : 0);
    }
}
