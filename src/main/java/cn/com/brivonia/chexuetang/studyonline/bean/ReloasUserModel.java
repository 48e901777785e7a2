/*
 * Holds one int, is_pay, behind a plain getter and setter.
 */
package cn.com.brivonia.chexuetang.studyonline.bean;

public class ReloasUserModel {
    private int is_pay;

    public int getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(int is_pay) {
        this.is_pay = is_pay;
    }
}
