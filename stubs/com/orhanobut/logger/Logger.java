// Stand-in for com.orhanobut:logger (not served by Maven Central): the members the SDK calls,
// printing through android.util.Log when an adapter has been added.
package com.orhanobut.logger;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class Logger {
    private static final String TAG = "PRETTY_LOGGER";
    private static final List<AndroidLogAdapter> adapters = new ArrayList<>();

    private Logger() {
    }

    public static void addLogAdapter(AndroidLogAdapter adapter) {
        adapters.add(adapter);
    }

    public static void d(Object message) {
        if (!adapters.isEmpty()) {
            Log.d(TAG, String.valueOf(message));
        }
    }

    public static void e(String message, Object... args) {
        if (!adapters.isEmpty()) {
            Log.e(TAG, args.length == 0 ? message : String.format(message, args));
        }
    }
}
