/*
 * Carries a progress snapshot in public mutable fields: the total count, the target position, and
 * whether the question should be updated.
 */
package com.evrirel.questionbank.event;

/**
 * Description: 进度发生改变通知
 */
public class ProgressChangeEvent {

    //总数
    public int total;
    //目标为第几个
    public int current;

    public boolean isUpdateQuestion;

    public ProgressChangeEvent(int total, int current, boolean isUpdateQuestion) {
        this.total = total;
        this.current = current;
        this.isUpdateQuestion = isUpdateQuestion;
    }
}
