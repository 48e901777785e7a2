/*
 * Wraps the ad library's SplashAD, forwarding splash events to a JzSplashADListener. Overloaded
 * constructors fill in defaults and funnel into one that builds the SDK object with this as its
 * listener. After that, the caller either calls fetchAndShowIn with a container, or preLoad
 * followed later by a show. Countdown ticks and errors are forwarded, with AdError copied into
 * JzError.
 */
package com.jz.myad.jzadlibrary;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public final class JzSplashAD implements SplashADListener{
    private SplashAD splashAD;
    private JzSplashADListener listener;

    public JzSplashAD(Activity activity, String appId, String posId,JzSplashADListener listener) {
        // Defaults fetchDelay to 0.
        this(activity,appId,posId,listener,0);
    }

    public JzSplashAD(Activity activity, String appId, String posId,JzSplashADListener listener,int fetchDelay) {
        // Defaults skipContainer to null.
        this(activity,null,appId,posId,listener,fetchDelay);
    }

    public JzSplashAD(Activity activity, View skipContainer, String appId, String posId, JzSplashADListener listener, int fetchDelay) {
        // Defaults ext to null, so the shortest constructor ends as (activity, null, appId, posId,
        // listener, 0, null).
        this(activity,skipContainer,appId,posId,listener,fetchDelay,null);
    }

    public JzSplashAD(Activity activity, View skipContainer, String appId, String posId,JzSplashADListener listener, int fetchDelay, Map ext) {
        this.listener=listener;
        // This object becomes the SDK's listener, so the field above must already be set.
        splashAD=new SplashAD(activity,skipContainer,appId,posId,this,fetchDelay,ext);
    }

    public final void fetchAndShowIn(ViewGroup container) {
        splashAD.fetchAndShowIn(container);
    }

    public final Map getExt() {
        return splashAD.getExt();
    }

    public void onADClicked() {
        listener.onADClicked();
    }

    public void onADDismissed() {
        listener.onADDismissed();
    }

    public void onADExposure() {
        listener.onADExposure();
    }

    public void onADPresent() {
        listener.onADPresent();
    }

    public void onADTick(long millisUntilFinished) {
        // Passes the SDK's remaining time on unchanged.
        listener.onADTick(millisUntilFinished);
    }

    public void onNoAD(AdError error) {
        // Converts the SDK error into JzError before forwarding.
        JzError jzError=new JzError(error.getErrorCode(),error.getErrorMsg());
        listener.onNoAD(jzError);
    }

    public final void preLoad() {
        splashAD.preLoad();
    }

    public final void setLoadAdParams(LoadAdParams loadAdParams) {
        splashAD.setLoadAdParams(loadAdParams);
    }
}
