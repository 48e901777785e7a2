package com.evrirel.questionbank.model;

/**
 * A bank message on the RxBus (download done or failed, region chosen, ...).
 */
public class RxBusTwoModel {
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
