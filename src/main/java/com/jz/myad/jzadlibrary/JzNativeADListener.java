/*
 * Caller-side callbacks for native express ads, each giving the JzNativeAd wrapper instead of the
 * SDK view.
 */
package com.jz.myad.jzadlibrary;

import java.util.List;

public interface JzNativeADListener {
    void onADClicked(JzNativeAd nativeAd);

    void onADCloseOverlay(JzNativeAd nativeAd);

    void onADClosed(JzNativeAd nativeAd);

    void onADExposure(JzNativeAd nativeAd);

    void onADLeftApplication(JzNativeAd nativeAd);

    /**
     * Receives one wrapper per loaded view, in the order the SDK delivered them.
     */
    void onADLoaded(List<JzNativeAd> list);

    void onADOpenOverlay(JzNativeAd nativeAd);

    void onNoAD(JzError error);

    void onRenderFail(JzNativeAd nativeAd);

    void onRenderSuccess(JzNativeAd nativeAd);
}
