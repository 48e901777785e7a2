/*
 * Event holding one pay-status int; NaZhengPlayerActivity reloads its list on receipt.
 */
package com.evrirel.questionbank.txplayer;

public class PaySuccessEvent  {
    public PaySuccessEvent(int i) {
        isPay=i;
    }

    public int isPay;
}
