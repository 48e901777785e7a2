/*
 * Reads Settings.Secure.ANDROID_ID and turns a null result into an empty string, so callers never
 * get null.
 */
package cn.com.brivonia.chexuetang.util;

import android.content.Context;
import android.provider.Settings;

/**
 * Device id.
 */
public class DeviceUtils {

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
