/*
 * Serializable holder for two integer intervals in seconds, one tied to the last screen and one to
 * leaving the app; both default to 0, and the setters store any value, zero or negative included,
 * without checks.
 */
package cn.brametra.sdk.openadsdk.bean;

import java.io.Serializable;

public class AdvertConfig implements Serializable{
    private int screenIntervalSecondsWithLastScreen;
    private int screenIntervalSecondsWithLeaveApp;

    public int getScreenIntervalSecondsWithLastScreen() {
        return screenIntervalSecondsWithLastScreen;
    }

    public int getScreenIntervalSecondsWithLeaveApp() {
        return screenIntervalSecondsWithLeaveApp;
    }

    public void setScreenIntervalSecondsWithLastScreen(int screenIntervalSecondsWithLastScreen) {
        this.screenIntervalSecondsWithLastScreen = screenIntervalSecondsWithLastScreen;
    }

    public void setScreenIntervalSecondsWithLeaveApp(int screenIntervalSecondsWithLeaveApp) {
        this.screenIntervalSecondsWithLeaveApp = screenIntervalSecondsWithLeaveApp;
    }
}
