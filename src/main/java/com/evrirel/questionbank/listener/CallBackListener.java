package com.evrirel.questionbank.listener;

/**
 * Result of a bank download: type 200 downloaded, 100 failed, 404 no bank.
 */
public interface CallBackListener {
    void CallBack(int type, Object params);
}
