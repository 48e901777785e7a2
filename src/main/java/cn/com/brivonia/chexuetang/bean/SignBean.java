/*
 * Gson-filled record of one day's sign-in and sign-out; every field keeps the server's string and
 * has only a getter.
 */
package cn.com.brivonia.chexuetang.bean;

/**
 * One day of the coach sign-in record (sign-getSignList).
 */
public class SignBean {
    private String sign_date;
    private String sign_in_time;
    private String sign_out_time;

    public String getSign_date() {
        return sign_date;
    }

    public String getSign_in_time() {
        return sign_in_time;
    }

    public String getSign_out_time() {
        return sign_out_time;
    }
}
