/*
 * Carries only the new order's out_trade_no, nested one level under result.
 */
package com.evrirel.questionbank.txplayer;

/**
 * Answer of v3/order/create: the new order's number.
 */
public class NzOderModel {
    private ResultDTO result;

    public ResultDTO getResult() {
        return result;
    }

    public static class ResultDTO {
        private String out_trade_no;

        public String getOut_trade_no() {
            return out_trade_no;
        }
    }
}
