/*
 * Serializable exam rule for one licence and subject. For each question type (single, multi,
 * justify) it holds a question count and a per-question score, alongside a pass score and an exam
 * time. Region ids, a paper id and a fixed question-id template can be added.
 * QuestionUtils.setExaminationRules copies lists of these into QuestionBankHelper, and
 * UpgradeModel carries them as template_list.
 */
package com.evrirel.questionbank.model;

import java.io.Serializable;
import java.util.Arrays;

public class ExaminationRulesModel implements Serializable {
    public int licence_id;
    public int subject_id;
    public String content;
    public int single_total;
    public double single_score;
    public int multi_total;
    public double multi_score;
    public int justify_total;
    public double justify_score;
    public double pass_score;
    public int exam_time;
    public int province_id;
    public int city_id;
    public String paper_id;
    public Integer[] question_ids;//固定题库--模板
    /**
     * With this constructor, licence_id and subject_id keep the value 0. content, region ids,
     * paper_id and question_ids keep their defaults too.
     */
    public ExaminationRulesModel(int single_total, double single_score, int multi_total, double multi_score, int justify_total, double justify_score, double pass_score, int exam_time) {
        this.single_total = single_total;
        this.single_score = single_score;
        this.multi_total = multi_total;
        this.multi_score = multi_score;
        this.justify_total = justify_total;
        this.justify_score = justify_score;
        this.pass_score = pass_score;
        this.exam_time = exam_time;
        this.licence_id = licence_id;
        this.subject_id = subject_id;
    }
    /**
     * Fills the ids and the scoring fields. content, province_id, city_id, paper_id and
     * question_ids stay null or 0 for callers to assign.
     */
    public ExaminationRulesModel(int licence_id, int subject_id, int single_total, double single_score, int multi_total, double multi_score, int justify_total, double justify_score, double pass_score, int exam_time) {
        this.licence_id = licence_id;
        this.subject_id = subject_id;
        this.single_total = single_total;
        this.single_score = single_score;
        this.multi_total = multi_total;
        this.multi_score = multi_score;
        this.justify_total = justify_total;
        this.justify_score = justify_score;
        this.pass_score = pass_score;
        this.exam_time = exam_time;
    }

    /**
     * question_ids goes through Arrays.toString, so a null array prints as null and a filled array
     * lists its elements rather than an identity hash.
     */
    @Override
    public String toString() {
        return "ExaminationRulesModel{" +
                "licence_id=" + licence_id +
                ", subject_id=" + subject_id +
                ", content='" + content + '\'' +
                ", single_total=" + single_total +
                ", single_score=" + single_score +
                ", multi_total=" + multi_total +
                ", multi_score=" + multi_score +
                ", justify_total=" + justify_total +
                ", justify_score=" + justify_score +
                ", pass_score=" + pass_score +
                ", exam_time=" + exam_time +
                ", province_id=" + province_id +
                ", city_id=" + city_id +
                ", question_ids=" + Arrays.toString(question_ids) +
                ", paper_id='" + paper_id + '\'' +
                '}';
    }
}
