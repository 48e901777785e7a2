/*
 * Read-only order row. total_fee is an int in fen, so 1990 shows as 19.90 yuan after dividing by
 * 100, and status is a plain int code.
 */
package cn.com.brivonia.chexuetang.pay.bean;

import java.io.Serializable;

/**
 * An order of the order list; total_fee in fen, status 6 = completed.
 */
public class OrderListModel implements Serializable {
    private String create_time;
    private String licence_name;
    private String out_trade_no;
    private int total_fee;
    private int status;

    public String getCreate_time() {
        return create_time;
    }

    public String getLicence_name() {
        return licence_name;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public int getTotal_fee() {
        return total_fee;
    }

    public int getStatus() {
        return status;
    }
}
