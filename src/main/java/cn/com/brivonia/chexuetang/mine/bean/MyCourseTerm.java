/*
 * A Serializable bean for one term of a course: studied and total period counts, a display string,
 * start and end dates kept as strings, the int fields is_study and is_pay, and the term number. It
 * holds values only and computes nothing.
 */
package cn.com.brivonia.chexuetang.mine.bean;

import java.io.Serializable;

public class MyCourseTerm implements Serializable {
    private int studied_period;
    /**
     * Stored apart from studied_period and total_period; nothing here derives it from them, so the
     * three can disagree.
     */
    private String show_period;
    private int total_period;
    /**
     * Dates stay as plain strings, unparsed and unchecked.
     */
    private String start_date;
    private String end_date;
    /**
     * Kept as raw ints; an unset value reads 0.
     */
    private int is_study;
    private int is_pay;
    private int term;

    public int getStudied_period() {
        return studied_period;
    }

    public String getShow_period() {
        return show_period;
    }

    public void setShow_period(String show_period) {
        this.show_period = show_period;
    }

    public void setStudied_period(int studied_period) {
        this.studied_period = studied_period;
    }

    public int getTotal_period() {
        return total_period;
    }

    public void setTotal_period(int total_period) {
        this.total_period = total_period;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public int getIs_study() {
        return is_study;
    }

    public void setIs_study(int is_study) {
        this.is_study = is_study;
    }

    public int getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(int is_pay) {
        this.is_pay = is_pay;
    }

    public int getTerm() {
        return term;
    }

    public void setTerm(int term) {
        this.term = term;
    }
}
