/*
 * Writes debug-level log lines under one shared tag, with the throwable's stack trace.
 */
package cn.brametra.sdk.openadsdk.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "openadsdk";

    private LogUtils() {
    }

    public static void d(String msg, Throwable tr) {
        Log.d(TAG, msg, tr);
    }
}
