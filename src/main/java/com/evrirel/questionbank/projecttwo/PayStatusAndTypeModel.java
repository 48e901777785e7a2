package com.evrirel.questionbank.projecttwo;

/**
 * Answer of v3/order/phone: whether the product is paid (is_pay above 1) and the order number.
 */
public class PayStatusAndTypeModel {
    private ResultDTO result;

    public ResultDTO getResult() {
        return result;
    }

    public static class ResultDTO {
        private int is_pay;
        private String out_trade_no;

        public int getIs_pay() {
            return is_pay;
        }

        public String getOut_trade_no() {
            return out_trade_no;
        }
    }
}
