/*
 * Stand-in for the GDT (Tencent) ad SDK, com.qq.e, which cannot be had: it loads no ad.
 * fetchAndShowIn leaves the container empty and reports onNoAD, so the caller goes on at once.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.util.NoAd;

import java.util.Map;

public class SplashAD {
    private final SplashADListener listener;
    private final Map ext;

    public SplashAD(Activity activity, View skipContainer, String appId, String posId, SplashADListener listener, int fetchDelay, Map ext) {
        this.listener = listener;
        this.ext = ext;
    }

    public void fetchAndShowIn(ViewGroup container) {
        NoAd.report(listener::onNoAD);
    }

    public void preLoad() {
    }

    public Map getExt() {
        return ext;
    }

    public void setLoadAdParams(LoadAdParams params) {
    }
}
