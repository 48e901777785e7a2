/*
 * Carries a single public boolean, isStart, set at construction.
 */
package com.evrirel.questionbank.event;

public class StartAddressEvent {

    public boolean isStart;

    public StartAddressEvent(boolean isStart) {
        this.isStart = isStart;
    }
}
