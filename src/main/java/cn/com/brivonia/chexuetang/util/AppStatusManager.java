package cn.com.brivonia.chexuetang.util;

/**
 * Whether the app went through its start screen in this process: -1 until LoadingActivity or
 * PushActivity sets 1.
 */
public class AppStatusManager {
    public static final int STATUS_FORCE_KILLED = -1;
    public static final int STATUS_NORMAL = 1;
    private static AppStatusManager instance;
    private int appStatus = STATUS_FORCE_KILLED;

    public static AppStatusManager getInstance() {
        if (instance == null) {
            instance = new AppStatusManager();
        }
        return instance;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }
}
