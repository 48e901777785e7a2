/*
 * Stand-in for the "Ly" ad SDK facade com.example.baselibrary.ad (a library module not part of this
 * source, whose ad services cannot be had): it loads no ad and says so through the caller's
 * own listener.
 * A splash reports onAdLoadFail, so the screen goes on at once; a reward video reports it was
 * closed without onVideoAdLoaded, so no reward is granted; banner and feed slots stay empty.
 * Listeners are called later on the main thread, never inside the load call, as a network SDK
 * would.
 */
package com.example.baselibrary.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class LyAdLoadUtils {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public LyAdLoadUtils(Context context) {
    }

    public void loadLySplashAd(FrameLayout container, int width, int height, final NewSplashAdLoadListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoadFail();
            }
        });
    }

    public void loadLyVideoAd(final VideoAdLoadListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onVideoAdClose();
            }
        });
    }

    public void loadLyBannerAd(LinearLayout container) {
    }

    public void loadLyXxlAd(FrameLayout container) {
    }
}
