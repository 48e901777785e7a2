/*
 * Serializable order record holding a trade number, an amount, a status, and string times.
 */
package com.evrirel.questionbank.model;

import java.io.Serializable;

/**
 * 功能: 订单
 */
public class OrderModel implements Serializable {
    public String out_trade_no;
    public double money;
    public String end_time;
    public int status;
    public String create_time;
}
