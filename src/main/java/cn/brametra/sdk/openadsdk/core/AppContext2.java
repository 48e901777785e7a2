package cn.brametra.sdk.openadsdk.core;

import android.content.Context;

/**
 * The application context of the ad library, set once by AdManager.doInit.
 */
public class AppContext2 {
    private static Context context;

    private AppContext2() {
    }

    public static void init(Context context) {
        AppContext2.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
