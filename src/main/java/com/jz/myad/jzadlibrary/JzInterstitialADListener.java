package com.jz.myad.jzadlibrary;

/**
 * Mirrors UnifiedInterstitialADListener, with AdError replaced by JzError in onNoAD.
 */
public interface JzInterstitialADListener {
    void onADClicked();

    void onADClosed();

    void onADExposure();

    void onADLeftApplication();

    void onADOpened();

    void onADReceive();

    void onNoAD(JzError error);
}
