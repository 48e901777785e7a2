/*
 * Holds an exam template: template and subject ids, then for the single, multi and justify
 * question groups a count and a score each, plus a pass score and an exam time. Fields are plain
 * values with getters and setters and no checks, so any value set is kept unchanged. Implementing
 * Serializable lets instances pass through Java serialization, such as Intent extras.
 */
package cn.com.brivonia.chexuetang.main.bean;

import java.io.Serializable;

/**
 * <pre>
 *     desc   : 考试模板数据model
 * </pre>
 */

public class ExamBordModel implements Serializable{

    private int template_id;
    private int subject_id;
    private int single_total;
    /**
     * Scores are doubles, so a fractional value such as 0.5 is kept exactly, while counts are
     * ints.
     */
    private double single_score;
    private int multi_total;
    private double multi_score;
    private int justify_total;
    private double justify_score;
    private double pass_score;
    /**
     * Kept as a plain int; this class does no unit conversion.
     */
    private int exam_time;

    public int getTemplate_id() {
        return template_id;
    }

    public void setTemplate_id(int template_id) {
        this.template_id = template_id;
    }

    public int getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(int subject_id) {
        this.subject_id = subject_id;
    }

    public int getSingle_total() {
        return single_total;
    }

    public void setSingle_total(int single_total) {
        this.single_total = single_total;
    }

    public double getSingle_score() {
        return single_score;
    }

    public void setSingle_score(double single_score) {
        this.single_score = single_score;
    }

    public int getMulti_total() {
        return multi_total;
    }

    public void setMulti_total(int multi_total) {
        this.multi_total = multi_total;
    }

    public double getMulti_score() {
        return multi_score;
    }

    public void setMulti_score(double multi_score) {
        this.multi_score = multi_score;
    }

    public int getJustify_total() {
        return justify_total;
    }

    public void setJustify_total(int justify_total) {
        this.justify_total = justify_total;
    }

    public double getJustify_score() {
        return justify_score;
    }

    public void setJustify_score(double justify_score) {
        this.justify_score = justify_score;
    }

    public double getPass_score() {
        return pass_score;
    }

    public void setPass_score(double pass_score) {
        this.pass_score = pass_score;
    }

    public int getExam_time() {
        return exam_time;
    }

    public void setExam_time(int exam_time) {
        this.exam_time = exam_time;
    }
}
