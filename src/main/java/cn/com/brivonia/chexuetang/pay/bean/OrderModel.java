/*
 * Read-only order as created, with the payment options offered for it. total_fee is an int in fen,
 * so 4800 means 48.00 yuan, and the times are kept as strings.
 */
package cn.com.brivonia.chexuetang.pay.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Order created by v3/order/create; total_fee in fen. paytype 1 WeChat, 2 Alipay.
 */
public class OrderModel implements Serializable {
    private int total_fee;
    private String licence_title;
    private String valid_time;
    private String description;
    private String create_time;
    private String out_trade_no;
    private List<PaytypeBean> paytype;

    public int getTotal_fee() {
        return total_fee;
    }

    public String getLicence_title() {
        return licence_title;
    }

    public String getValid_time() {
        return valid_time;
    }

    public String getDescription() {
        return description;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public List<PaytypeBean> getPaytype() {
        return paytype;
    }

    /**
     * One offered payment method; paytype selects the channel, mid is a separate int, and both
     * default to 0 when absent.
     */
    public static class PaytypeBean implements Serializable {
        private int paytype;
        private int mid;

        public int getPaytype() {
            return paytype;
        }

        public int getMid() {
            return mid;
        }
    }
}
