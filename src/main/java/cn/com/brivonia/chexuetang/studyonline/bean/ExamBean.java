/*
 * Serializable holder for one question with its type, answer key, title, explanation and options;
 * only userAnswer has a setter, so the user's choice is recorded on the same object that holds the
 * key.
 */
package cn.com.brivonia.chexuetang.studyonline.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Quiz question shown during a video. question_type 1 single, 2 multiple, 3 true/false; answer holds 1-based option numbers, e.g. "13".
 */
public class ExamBean implements Serializable {
    private int question_type;
    private String answer;
    private String title;
    private String analysis;
    private List<ItemsBean> items;
    /**
     * The one writable field, so storing a choice changes nothing else on the question.
     */
    private String userAnswer;

    public int getQuestion_type() {
        return question_type;
    }

    public String getAnswer() {
        return answer;
    }

    public String getTitle() {
        return title;
    }

    public String getAnalysis() {
        return analysis;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    /**
     * An option carries only its text, so it is identified by its position in items.
     */
    public static class ItemsBean implements Serializable {
        private String item_title;

        public String getItem_title() {
            return item_title;
        }
    }
}
