// Stand-in for Tencent push (com.tencent.android.tpush.XGPushConfig): the settings are accepted and unused.
package com.tencent.android.tpush;

import android.content.Context;

/**
 * Every setting is ignored; none is stored or passed on.
 */
public class XGPushConfig {
    public static void enableDebug(Context context, boolean debug) {
    }

    public static void setMiPushAppId(Context context, String id) {
    }

    public static void setMiPushAppKey(Context context, String key) {
    }

    public static void setOppoPushAppId(Context context, String id) {
    }

    public static void setOppoPushAppKey(Context context, String key) {
    }

    public static void setMzPushAppId(Context context, String id) {
    }

    public static void setMzPushAppKey(Context context, String key) {
    }

    public static void enableOtherPush(Context context, boolean enable) {
    }
}
