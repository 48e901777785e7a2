/*
 * Callback that receives a single boolean, the vip outcome of a verification.
 */
package com.evrirel.questionbank.listener;

public interface VerifyListener {
    void verify(boolean vip);
}
