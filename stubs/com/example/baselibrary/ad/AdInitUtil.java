/*
 * Stand-in for the "Ly" ad SDK facade com.example.baselibrary.ad (a library module not part of this
 * source, whose ad services cannot be had): it loads no ad and says so through the caller's
 * own listener.
 * There is no ad service to start, so each init does nothing.
 */
package com.example.baselibrary.ad;

import android.content.Context;

public class AdInitUtil {
    private AdInitUtil() {
    }

    public static void Rcinit(Context context) {
    }

    public static void initLySDK(Context context) {
    }

    public static void setOa_id(Context context, String oaid) {
    }
}
