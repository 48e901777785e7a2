/*
 * Stand-in for the "Ly" ad SDK facade com.example.baselibrary.ad (a library module not part of this
 * source, whose ad services cannot be had): it loads no ad and says so through the caller's
 * own listener.
 * With no banner ever shown there is nothing to refresh.
 */
package com.example.baselibrary.ad;

import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

public class BannerAutoReFrashManager {
    public BannerAutoReFrashManager(String posId, Fragment fragment, LinearLayout container, int refreshMillis) {
    }
}
