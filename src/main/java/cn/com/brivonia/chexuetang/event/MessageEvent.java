/*
 * Holds one event payload: an integer message code, optionally with a login-timeout flag, or an
 * action and result string pair.
 */
package cn.com.brivonia.chexuetang.event;

public class MessageEvent {
    public static final int FINISH_ACTIVITY = 1;
    public static final int EXIT_LOGIN = 2;
    public static final int PAY_SUCCESS_EVENT = 3;
    public static final int UPDATE_CLASS = 5;
    public static final int UPDATE_EXAM = 10;


    public int message;
    public boolean isLoginOutTime;
    public String action;
    public String result;

    /**
     * Each constructor fills only its own fields, so the others keep their defaults: 0 for
     * message, false for the flag and null for the strings.
     */
    public MessageEvent(int message) {
        this.message = message;
    }

    public MessageEvent(int message,boolean isLoginOutTime) {
        this.message = message;
        this.isLoginOutTime = isLoginOutTime;
    }

    public MessageEvent(String action,String result) {
        this.action = action;
        this.result = result;
    }

    public MessageEvent(){}
}
