package com.evrirel.questionbank.projecttwo;

/**
 * Posted by WXPayEntryActivity when WeChat reports the payment: isOK is true when it was paid.
 */
public class U_MyWXPayEvent {
    public boolean isOK;

    public U_MyWXPayEvent(boolean isOK) {
        this.isOK = isOK;
    }
}
