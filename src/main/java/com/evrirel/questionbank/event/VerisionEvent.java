/*
 * Carries a version string and a target position, both public and set together in the constructor.
 */
package com.evrirel.questionbank.event;

/**
 * Description: 发生某种版本改变通知
 */
public class VerisionEvent {

    public String version;

    //目标为第几个
    public int current;

    public VerisionEvent(String version, int current) {
        this.version = version;
        this.current = current;
    }
}
