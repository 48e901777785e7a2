/*
 * Mutable bean for one answer option: its id, its text, its display number and three flags for
 * selected, checked and correct. All six fields are read and written only through their plain
 * getters and setters.
 */
package com.evrirel.questionbank.model;

/**
 * 答案选择
 */
public class AnswerSelModel {
    private int answer_id;
    private String answer_string;
    /**
     * The explicit false is the same default that a boolean field like checked or correct gets
     * anyway.
     */
    private boolean answer_sel=false;
    private int current_num;
    private boolean checked;
    private boolean correct;

    public String getAnswer_string() {
        return answer_string;
    }

    public void setAnswer_string(String answer_string) {
        this.answer_string = answer_string;
    }

    public boolean isCorrect() {
        return correct;
    }

    public void setCorrect(boolean correct) {
        this.correct = correct;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getCurrent_num() {
        return current_num;
    }

    public void setCurrent_num(int current_num) {
        this.current_num = current_num;
    }

    public boolean isAnswer_sel() {
        return answer_sel;
    }

    public void setAnswer_sel(boolean answer_sel) {
        this.answer_sel = answer_sel;
    }

    public int getAnswer_id() {
        return answer_id;
    }

    public void setAnswer_id(int answer_id) {
        this.answer_id = answer_id;
    }
}
