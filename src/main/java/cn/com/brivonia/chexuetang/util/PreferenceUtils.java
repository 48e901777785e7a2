/*
 * Thin typed wrappers over one default SharedPreferences file. Each getter returns the stored
 * value or the caller's default, and each setter writes one key and applies it.
 */
package cn.com.brivonia.chexuetang.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings, all in the default SharedPreferences file. Keys are in PrefereStringUtil.
 */
public class PreferenceUtils {

    private static SharedPreferences getSp(Context context) {
        // The framework picks the file from the context's package, so every caller shares the same
        // file.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getPrefString(Context context, String key, String defaultValue) {
        // A key saved with another type makes this throw ClassCastException instead of returning
        // the default.
        return getSp(context).getString(key, defaultValue);
    }

    /**
     * A null value removes the key, so the next read gets its default.
     */
    public static void setPrefString(Context context, String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so an immediate
        // read already sees the new value.
        getSp(context).edit().putString(key, value).apply();
    }

    public static boolean getPrefBoolean(Context context, String key, boolean defaultValue) {
        return getSp(context).getBoolean(key, defaultValue);
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }

    public static int getPrefInt(Context context, String key, int defaultValue) {
        return getSp(context).getInt(key, defaultValue);
    }

    public static void setPrefInt(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).apply();
    }

    public static long getPrefLong(Context context, String key, long defaultValue) {
        return getSp(context).getLong(key, defaultValue);
    }

    /**
     * Pairs with getPrefLong despite the different name.
     */
    public static void setSettingLong(Context context, String key, long value) {
        getSp(context).edit().putLong(key, value).apply();
    }
}
