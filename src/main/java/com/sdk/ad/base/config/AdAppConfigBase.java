/*
 * Holds app-level settings for one ad provider: provider name, app key, app name, debug and test
 * flags, and four feature switches read from the Bundle keys named by the constants. Only the
 * Bundle constructor fills the switches; every other constructor leaves them false. The app key is
 * the only value with a setter.
 */
package com.sdk.ad.base.config;

import android.os.Bundle;

public class AdAppConfigBase {

    public static final String KEY_ALLOW_SHOW_NOTIFY = "allow_show_notify";
    public static final String KEY_USER_TEXTURE_VIEW = "use_texture_view";
    public static final String KEY_ALLOW_SHOW_PAGE_SCREEN_LOCK = "allow_showpage_screenlock";
    public static final String KEY_IMEI2 = "IMEI2";
    public static final String KEY_SUPPORT_MULTI_PROCESS = "support_multi_process";

    private String mProvider;
    private String mAppKey;
    private String mAppName;

    /**
     * The true default survives only the no-argument constructor; the others assign debug
     * explicitly, and the three-argument one passes false.
     */
    private boolean mDebug = true;
    private boolean mTestMode = false;

    private boolean mAllowShowPageWhenScreenLock;
    private boolean mAllowShowNotify;
    private boolean mUseTextureView;
    private boolean mSupportMultiProcess;

    public AdAppConfigBase() {

    }

    public AdAppConfigBase(String provider, String appkey, String appname) {
        // Delegates with debug and test mode both false and no Bundle, so every switch stays
        // false.
        this(provider, appkey, appname, false, false);
    }

    public AdAppConfigBase(String provider, String appkey, String appName, boolean debug, boolean testMode,
                           Bundle config) {
        this(provider, appkey, appName, debug, testMode);
        // A null Bundle leaves all switches false, while a non-null Bundle that lacks a key gives
        // true for texture view and notify and false for the other two.
        if (config != null) {
            mUseTextureView = config.getBoolean(KEY_USER_TEXTURE_VIEW, true);
            mAllowShowNotify = config.getBoolean(KEY_ALLOW_SHOW_NOTIFY, true);
            mAllowShowPageWhenScreenLock = config.getBoolean(KEY_ALLOW_SHOW_PAGE_SCREEN_LOCK, false);
            mSupportMultiProcess = config.getBoolean(KEY_SUPPORT_MULTI_PROCESS, false);
        }
    }

    public AdAppConfigBase(String provider, String appkey, String appName, boolean debug, boolean testMode) {
        this.mProvider = provider;
        this.mAppKey = appkey;
        this.mAppName = appName;
        this.mDebug = debug;
        this.mTestMode = testMode;
    }

    public String getAdProvider() {
        return mProvider;
    }

    public String getAppKey() {
        return mAppKey;
    }

    /**
     * Lets the key be replaced after construction; every other value is fixed.
     */
    public void setAppKey(String mAppKey) {
        this.mAppKey = mAppKey;
    }

    public String getAppName() {
        return mAppName;
    }

    public boolean isDebug() {
        return mDebug;
    }

    public boolean isTestMode() {
        return mTestMode;
    }

    public boolean isAllowShowNotify() {
        return mAllowShowNotify;
    }

    public boolean isAllowShowPageWhenScreenLock() {
        return mAllowShowPageWhenScreenLock;
    }

    public boolean isUseTextureView() {
        return mUseTextureView;
    }

    public boolean isSupportMultiProcess() {
        return mSupportMultiProcess;
    }
}
