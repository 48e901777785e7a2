/*
 * Exam submission holding its type, project, serial, time used, user id, error and correct counts,
 * total and the list of SubAnswer records. All are private and reached through getters and
 * setters, and toString writes them as JSON-style text.
 */
package cn.com.brivonia.chexuetang.bean;

import java.util.List;

public class SubmitExam {
    private int exam_type;
    private int project;
    private int serial;
    private long pay_time;
    private String user_id;
    private int error_cnt;
    private int correct_cnt;
    private int total;
    private List<SubAnswer> records;

    /**
     * Numbers are written bare and only user_id is quoted, so exam_type 1 and pay_time 90 give
     * {"exam_type":1, ..., "pay_time":90, ...}. A null user_id prints as the quoted text "null"
     * and a null records list as bare null. A non-null list is written through its own toString,
     * which in turn uses each SubAnswer's toString.
     */
    @Override
    public String toString() {
        return "{" +
                "\"exam_type\":" + exam_type +
                ", \"project\":" + project +
                ", \"serial\":" + serial +
                ", \"pay_time\":" + pay_time +
                ", \"user_id\":\"" + user_id + "\"" +
                ", \"error_cnt\":" + error_cnt +
                ", \"correct_cnt\":" + correct_cnt +
                ", \"total\":" + total +
                ", \"records\":" + records +
                '}';
    }

    public int getExam_type() {
        return exam_type;
    }

    public void setExam_type(int exam_type) {
        this.exam_type = exam_type;
    }

    public int getProject() {
        return project;
    }

    public void setProject(int project) {
        this.project = project;
    }

    public int getSerial() {
        return serial;
    }

    public void setSerial(int serial) {
        this.serial = serial;
    }

    public long getPay_time() {
        return pay_time;
    }

    public void setPay_time(long pay_time) {
        this.pay_time = pay_time;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public int getError_cnt() {
        return error_cnt;
    }

    public void setError_cnt(int error_cnt) {
        this.error_cnt = error_cnt;
    }

    public int getCorrect_cnt() {
        return correct_cnt;
    }

    public void setCorrect_cnt(int correct_cnt) {
        this.correct_cnt = correct_cnt;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<SubAnswer> getRecords() {
        return records;
    }

    public void setRecords(List<SubAnswer> records) {
        this.records = records;
    }
}
