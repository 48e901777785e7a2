/*
 * Per-question result with the answer's correctness as an int flag. The no-argument constructor
 * leaves every field at 0 for field-by-field filling, and toString lists all five fields.
 */
package com.evrirel.questionbank.model;

public class QuestionDifficultyAnswer {
    public int is_true;//是否正确
    public int difficulty;//难度
    public int subject_id;
    public int licen_id;
    public int question_id;

    public QuestionDifficultyAnswer() {
    }

    @Override
    public String toString() {
        return "QuestionDifficultyAnswer{" +
                "is_true=" + is_true +
                ", difficulty=" + difficulty +
                ", subject_id=" + subject_id +
                ", licen_id=" + licen_id +
                ", question_id=" + question_id +
                '}';
    }
}
