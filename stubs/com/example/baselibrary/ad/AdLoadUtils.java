/*
 * Stand-in for the "Ly" ad SDK facade com.example.baselibrary.ad (a library module not part of this
 * source, whose ad services cannot be had): it loads no ad and says so through the caller's
 * own listener.
 * Preloading and banners load nothing; the banner slot stays empty.
 */
package com.example.baselibrary.ad;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

public class AdLoadUtils {
    public AdLoadUtils(Activity activity) {
    }

    public static void adPreload(Context context, String scene) {
    }

    public void bannerLoad(String posId, LinearLayout container, BannerAutoReFrashManager manager) {
    }
}
