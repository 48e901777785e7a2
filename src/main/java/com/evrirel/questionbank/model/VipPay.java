/*
 * Serializable holder for a subject id, a trade number, a payload, an int status and start and
 * expire times, with a toString covering every field.
 */
package com.evrirel.questionbank.model;

import java.io.Serializable;

public class VipPay implements Serializable {
    public int subject_id;
    public String out_trade_no;
    public String payload;
    public int status;
    /**
     * Both times stay unparsed strings; nothing here checks their format or that start_time
     * precedes expire_time.
     */
    public String start_time;
    public String expire_time;

    @Override
    public String toString() {
        return "VipPay{" +
                "subject_id=" + subject_id +
                ", out_trade_no='" + out_trade_no + '\'' +
                ", payload='" + payload + '\'' +
                ", status=" + status +
                ", start_time='" + start_time + '\'' +
                ", expire_time='" + expire_time + '\'' +
                '}';
    }
}
