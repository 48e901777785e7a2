package cn.com.brivonia.chexuetang.util;

import android.util.Log;

/**
 * Debug log of the app, tag "chexuetang" unless given.
 */
public class LogUtil {
    private static final String TAG = "chexuetang";

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, "" + msg);
    }
}
