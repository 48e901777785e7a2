/*
 * Wraps the ad library's UnifiedInterstitialAD and registers itself as its listener, forwarding
 * every interstitial event to a JzInterstitialADListener. The constructor creates the SDK object
 * at once. The caller then calls loadAD, waits for onADReceive, and shows the ad with one of the
 * show variants. Pricing and extra data are read straight from the SDK object, and errors are
 * converted to JzError before they reach the caller.
 */
package com.jz.myad.jzadlibrary;

import android.app.Activity;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class JzInterstitialAD implements UnifiedInterstitialADListener {
    private UnifiedInterstitialAD interstitialAD;
    private JzInterstitialADListener listener;

    public JzInterstitialAD(Activity activity, String appId, String posId, JzInterstitialADListener listener) {
        // Delegates with a null ext map.
        this(activity, appId, posId, listener, null);
    }

    public JzInterstitialAD(Activity activity, String appId, String posId, JzInterstitialADListener listener, Map ext) {
        this.listener = listener;
        // The listener is stored before the SDK object is created because the SDK is handed this
        // as its callback target, and each callback reads the field.
        interstitialAD = new UnifiedInterstitialAD(activity, appId, posId, this, ext);
    }

    public void close() {
        interstitialAD.close();
    }

    public void destroy() {
        interstitialAD.destroy();
    }

    public int getECPM() {
        // Returns whatever the SDK reports, with no caching or conversion.
        return interstitialAD.getECPM();
    }

    public String getECPMLevel() {
        return interstitialAD.getECPMLevel();
    }

    public Map getExt() {
        return interstitialAD.getExt();
    }

    public void loadAD() {
        interstitialAD.loadAD();
    }

    public void onADClicked() {
        listener.onADClicked();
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

    public void onADOpened() {
        listener.onADOpened();
    }

    public void onADReceive() {
        listener.onADReceive();
    }

    public void onNoAD(AdError error) {
        // Flattens the SDK error into the library's own error type so callers depend only on
        // JzError.
        JzError jzError=new JzError(error.getErrorCode(),error.getErrorMsg());
        listener.onNoAD(jzError);
    }

    public void show() {
        interstitialAD.show();
    }

    /**
     * The variant taking an Activity passes that activity to the SDK instead of the one given at
     * construction.
     */
    public void show(Activity activity) {
        interstitialAD.show(activity);
    }

    public void showAsPopupWindow() {
        interstitialAD.showAsPopupWindow();
    }

    public void showAsPopupWindow(Activity activity) {
        interstitialAD.showAsPopupWindow(activity);
    }
}
