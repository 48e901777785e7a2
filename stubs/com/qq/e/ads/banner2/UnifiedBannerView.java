/*
 * Stand-in for the GDT (Tencent) ad SDK, com.qq.e, which cannot be had: it loads no ad.
 * The banner view stays empty; loadAD reports onNoAD to the listener.
 */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.comm.util.NoAd;

import java.util.Map;

public class UnifiedBannerView extends FrameLayout {
    private final UnifiedBannerADListener listener;
    private final Map ext;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener, Map ext) {
        super(activity);
        this.listener = listener;
        this.ext = ext;
    }

    public void loadAD() {
        NoAd.report(listener::onNoAD);
    }

    public void destroy() {
        removeAllViews();
    }

    public Map getExt() {
        return ext;
    }

    public void setDownConfirmPolicy(DownAPPConfirmPolicy policy) {
    }

    public void setRefresh(int seconds) {
    }
}
