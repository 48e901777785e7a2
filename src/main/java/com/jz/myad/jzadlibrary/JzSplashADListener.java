package com.jz.myad.jzadlibrary;

/**
 * Splash ad events that JzSplashAD forwards, with errors already converted to JzError.
 */
public interface JzSplashADListener {
    void onADClicked();

    void onADDismissed();

    void onADExposure();

    void onADPresent();

    void onADTick(long millisUntilFinished);

    void onNoAD(JzError error);
}
