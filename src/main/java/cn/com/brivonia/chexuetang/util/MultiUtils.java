/*
 * Stateless helpers: dp and screen size from the display metrics, a liveness check for an
 * activity, and millisecond-to-clock formatting.
 */
package cn.com.brivonia.chexuetang.util;

import android.app.Activity;
import android.content.Context;

import java.util.Locale;

/**
 * Screen and time helpers of the player.
 */
public class MultiUtils {

    public static int dipToPx(Context context, float dp) {
        return DensityUtils.dip2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Milliseconds as "mm:ss", or "HH:mm:ss" from one hour on.
     */
    public static String millsecondsToMinuteSecondStr(long ms) {
        // Only whole seconds count and the rest is dropped: 3,725,999 ms is 3725 s, giving h 1, m
        // 2, s 5 and "01:02:05"; 65,000 ms gives "01:05".
        long seconds = ms / 1000;
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        if (h > 0) {
            // Locale.US keeps the digits ASCII whatever the device language.
            return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }
}
