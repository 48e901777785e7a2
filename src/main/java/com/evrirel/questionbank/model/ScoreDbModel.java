/*
 * Record of one answering session's score: the chapter or exam it belongs to, car type, points,
 * number of answers, pass flag, start and end times, and the answer history. Every field is public
 * and also has a plain getter and setter, so reads and writes through either path reach the same
 * value. The start and end times are longs, unlike the int times in ExerciseProgressModel.
 */
package com.evrirel.questionbank.model;

/**
 * 功能: 答案
 */
public class ScoreDbModel {
    public int toptype_id;//章节id或者考试固定id
    public int cartype;//车类型
    public int scorenum;//积分
    public int answernum;//答题数量
    public String data;
    public int subjectId;//科目id
    public int licenceId;//车证件类型
    public int is_put;
    /**
     * Kept as an int flag like is_put, not as a boolean.
     */
    public int is_pass;//是否通过考试
    public long start_time;//开始答题时间
    public long end_time;//结束答题时间
    public String answer_string;//答题历史记录
    public String paper_id;
    public int scoreType;

    public int getScoreType() {
        return scoreType;
    }

    public void setScoreType(int scoreType) {
        this.scoreType = scoreType;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public int getLicenceId() {
        return licenceId;
    }

    public void setLicenceId(int licenceId) {
        this.licenceId = licenceId;
    }

    public int getIs_put() {
        return is_put;
    }

    public void setIs_put(int is_put) {
        this.is_put = is_put;
    }

    public int getIs_pass() {
        return is_pass;
    }

    public void setIs_pass(int is_pass) {
        this.is_pass = is_pass;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public String getAnswer_string() {
        return answer_string;
    }

    public void setAnswer_string(String answer_string) {
        this.answer_string = answer_string;
    }

    public String getPaper_id() {
        return paper_id;
    }

    public void setPaper_id(String paper_id) {
        this.paper_id = paper_id;
    }

    public int getToptype_id() {
        return toptype_id;
    }

    public void setToptype_id(int toptype_id) {
        this.toptype_id = toptype_id;
    }

    public int getCartype() {
        return cartype;
    }

    public void setCartype(int cartype) {
        this.cartype = cartype;
    }

    public int getScorenum() {
        return scorenum;
    }

    public void setScorenum(int scorenum) {
        this.scorenum = scorenum;
    }

    public int getAnswernum() {
        return answernum;
    }

    public void setAnswernum(int answernum) {
        this.answernum = answernum;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Lists all fourteen fields. Strings are wrapped in single quotes, so a null data field prints
     * as data='null'.
     */
    @Override
    public String toString() {
        return "ScoreDbModel{" +
                "toptype_id=" + toptype_id +
                ", cartype=" + cartype +
                ", scorenum=" + scorenum +
                ", answernum=" + answernum +
                ", data='" + data + '\'' +
                ", subjectId=" + subjectId +
                ", licenceId=" + licenceId +
                ", is_put=" + is_put +
                ", is_pass=" + is_pass +
                ", start_time=" + start_time +
                ", end_time=" + end_time +
                ", answer_string='" + answer_string + '\'' +
                ", paper_id='" + paper_id + '\'' +
                ", scoreType=" + scoreType +
                '}';
    }
}
