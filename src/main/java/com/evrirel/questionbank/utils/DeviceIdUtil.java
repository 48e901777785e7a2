package com.evrirel.questionbank.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * A device id for the tiku server: a random UUID made on first use and kept in the app's
 * preferences.
 */
public class DeviceIdUtil {
    private static DeviceIdUtil instance;
    private final Context context;

    private DeviceIdUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DeviceIdUtil getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceIdUtil(context);
        }
        return instance;
    }

    public String getDeviceUuid() {
        SharedPreferences sp = context.getSharedPreferences("tiku_device", Context.MODE_PRIVATE);
        String uuid = sp.getString("device_uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString("device_uuid", uuid).apply();
        }
        return uuid;
    }
}
