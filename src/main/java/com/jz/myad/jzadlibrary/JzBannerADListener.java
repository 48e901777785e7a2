package com.jz.myad.jzadlibrary;

/**
 * Mirrors UnifiedBannerADListener, with AdError replaced by JzError in onNoAD.
 */
public interface JzBannerADListener {
    void onADClicked();

    void onADCloseOverlay();

    void onADClosed();

    void onADExposure();

    void onADLeftApplication();

    void onADOpenOverlay();

    void onADReceive();

    void onNoAD(JzError error);
}
