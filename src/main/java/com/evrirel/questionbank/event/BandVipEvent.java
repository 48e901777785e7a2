/*
 * Carries whether a binding attempt succeeded. The flag is set in the constructor and can be
 * changed later through its setter.
 */
package com.evrirel.questionbank.event;

public class BandVipEvent {

    private boolean bandSuccess;

    public BandVipEvent(boolean bandSuccess) {
        this.bandSuccess = bandSuccess;
    }

    public boolean isBandSuccess() {
        return bandSuccess;
    }

    public void setBandSuccess(boolean bandSuccess) {
        this.bandSuccess = bandSuccess;
    }
}
