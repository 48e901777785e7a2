/*
 * Serializable holder for one order. Gson fills it from the create-order reply, and it is passed
 * in a Bundle from BuyCourseActivity to PaySelectActivity. Its toString lists every field.
 */
package cn.com.brivonia.chexuetang.pay;

import java.io.Serializable;

public class OrderBean implements Serializable {

    public int id;
    public String uid;
    public int licence_id;
    /**
     * out_trade_no is the field PaySelectActivity sends to both the pay and verify endpoints.
     */
    public String trade_no;
    public String out_trade_no;
    public String subject;
    public String description;
    /**
     * A double that is printed as is, e.g. "￥99.0" on the pay screen.
     */
    public double total_fee;
    public int state;
    public String create_time;
    public String expire_time;

    @Override
    public String toString() {
        return "OrderBean{" +
                "id=" + id +
                ", uid='" + uid + '\'' +
                ", licence_id=" + licence_id +
                ", trade_no='" + trade_no + '\'' +
                ", out_trade_no='" + out_trade_no + '\'' +
                ", subject='" + subject + '\'' +
                ", description='" + description + '\'' +
                ", total_fee=" + total_fee +
                ", state=" + state +
                ", create_time='" + create_time + '\'' +
                ", expire_time=" + expire_time +
                '}';
    }
}
