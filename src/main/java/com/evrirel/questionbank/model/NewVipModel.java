package com.evrirel.questionbank.model;

/**
 * A VIP plan: vip_type 1 single subject, 2 subject-4 group, 3 both subjects, 4 svip.
 */
public class NewVipModel {
    public int vip_type;
    public double price;
    public double original_price;

    public int getVip_type() {
        return vip_type;
    }

    public double getPrice() {
        return price;
    }

    public double getOriginal_price() {
        return original_price;
    }
}
