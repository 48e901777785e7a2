package com.evrirel.questionbank.model;

/**
 * A practice message on the RxBus: msg says what happened ("120" next, "121" right, "122" wrong,
 * ...), with the user's answer and the question type for the answer messages.
 */
public class RxBusModel {
    private String msg;
    private String userAnswer;
    private int questionType;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public int getQuestionType() {
        return questionType;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }
}
