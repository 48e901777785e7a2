package com.evrirel.questionbank.model;

/**
 * 功能: 答案
 */
public class AnswerDbModel {
    /**
     * Both strings default to null and current defaults to 0 until set.
     */
    private String current_select;
    private String answer_str;
    private int current;


    public String getCurrent_select() {
        return current_select;
    }

    public String getAnswer_str() {
        return answer_str;
    }

    public void setAnswer_str(String answer_str) {
        this.answer_str = answer_str;
    }

    public void setCurrent_select(String current_select) {
        this.current_select = current_select;
    }

    /**
     * The answer given, in the form of a question's answer: current_select for single choice and
     * true/false, or for multiple choice answer_str without its empty slots ("1,,3," gives "1,3").
     */
    public String getSelected() {
        if (current_select != null || answer_str == null) {
            return current_select;
        }
        StringBuilder sb = new StringBuilder();
        for (String part : answer_str.split(",")) {
            if (!part.isEmpty() && !"null".equals(part)) {
                sb.append(sb.length() > 0 ? "," : "").append(part);
            }
        }
        return sb.toString();
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }
}
