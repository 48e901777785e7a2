/*
 * Callback with one no-argument method, close, which returns nothing.
 */
package com.evrirel.questionbank.listener;

public interface VerifyCloseListener {
    void close();
}
