/*
 * Holds one answered question's id, difficulty, correct answer and user answer. toString writes
 * them as brace-wrapped key:value text with unquoted keys and single-quoted answers.
 */
package com.evrirel.questionbank.model;

/**
 * 答题记录
 */

public class AnswerRecordModel {
    public String correctAnswer;//正确答案
    public int questionId;//题id
    public int difficulty;//难易程度
    public String userAnswer;//用户选择的答案

    @Override
    public String toString() {
        return "{" +
                "correctAnswer:'" + correctAnswer + '\'' +
                ", questionId:" + questionId +
                ", difficulty:" + difficulty +
                ", userAnswer:'" + userAnswer + '\'' +
                '}';
    }
}
