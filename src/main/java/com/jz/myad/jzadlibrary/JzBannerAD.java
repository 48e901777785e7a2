/*
 * Wraps the ad library's UnifiedBannerView and registers itself as that view's listener, so every
 * banner event passes through here to the caller's JzBannerADListener. The constructor builds the
 * view immediately. The load, refresh, focus and destroy methods pass straight to that view.
 * Failures arrive as AdError and are copied into JzError before they are forwarded.
 */
package com.jz.myad.jzadlibrary;

import android.app.Activity;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class JzBannerAD implements UnifiedBannerADListener {
    private UnifiedBannerView bannerView;
    private JzBannerADListener listener;

    public JzBannerAD(Activity activity, String appId, String posId, JzBannerADListener listener) {
        // Passes a null ext map, so both constructors end up in the same view construction.
        this(activity, appId, posId, listener, null);
    }

    public JzBannerAD(Activity activity, String appId, String posId, JzBannerADListener listener, Map ext) {
        this.listener = listener;
        // Passing this as the listener routes each SDK callback into the overrides below. The
        // listener field is set first because callbacks dereference it without a null check.
        bannerView = new UnifiedBannerView(activity, appId, posId, this, ext);
    }

    public void destroy() {
        bannerView.destroy();
    }

    /**
     * Exposes the underlying view so the caller can add it to its own layout.
     */
    public UnifiedBannerView getBv() {
        return bannerView;
    }

    public Map getExt() {
        return bannerView.getExt();
    }

    public void loadAD() {
        bannerView.loadAD();
    }

    public void onADClicked() {
        listener.onADClicked();
    }

    public void onADCloseOverlay() {
        listener.onADCloseOverlay();
    }

    public void onADClosed() {
        listener.onADClosed();
    }

    public void onADExposure() {
        listener.onADExposure();
    }

    public void onADLeftApplication() {
        listener.onADLeftApplication();
    }

    public void onADOpenOverlay() {
        listener.onADOpenOverlay();
    }

    public void onADReceive() {
        listener.onADReceive();
    }

    public void onNoAD(AdError error) {
        // Copies only the code and message, so the caller never needs the SDK's error type.
        JzError jzError=new JzError(error.getErrorCode(),error.getErrorMsg());
        listener.onNoAD(jzError);

    }

    public void onWindowFocusChanged(boolean hasFocus) {
        bannerView.onWindowFocusChanged(hasFocus);
    }

    public void setDownConfirmPolicy(DownAPPConfirmPolicy downConfirmPolicy) {
        bannerView.setDownConfirmPolicy(downConfirmPolicy);
    }

    public void setRefresh(int seconds) {
        bannerView.setRefresh(seconds);
    }
}
