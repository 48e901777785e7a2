package com.evrirel.questionbank.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes an uncaught exception to files/crash/ and then hands it to the handler that was in place
 * before, so the app still ends as it would.
 */
public class MyCrashHandler implements Thread.UncaughtExceptionHandler {
    private final Context context;
    private final Thread.UncaughtExceptionHandler previous;

    public MyCrashHandler(Context context) {
        this.context = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // a second handler made later does not chain to the first one
        while (current instanceof MyCrashHandler) {
            current = ((MyCrashHandler) current).previous;
        }
        this.previous = current;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Log.e("MyCrashHandler", "uncaught exception in " + t.getName(), e);
        try {
            File dir = new File(context.getFilesDir(), "crash");
            dir.mkdirs();
            String name = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date()) + ".txt";
            try (PrintWriter out = new PrintWriter(new FileWriter(new File(dir, name)))) {
                e.printStackTrace(out);
            }
        } catch (Exception ignored) {
        }
        if (previous != null) {
            previous.uncaughtException(t, e);
        }
    }
}
