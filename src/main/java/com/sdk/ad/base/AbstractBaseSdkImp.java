/*
 * Gives a fallback implementation of the SDK interface whose load and request methods fail at
 * once. Each builds a small IAdRequestNative from the source config and hands it to the listener's
 * onError with code -233 and "impl not found!", so a provider subclass overrides only the ad
 * formats it supports. adSceneToAdType is the shared mapping from a scene id to a numeric ad type,
 * used here by the request describer and also by the Baidu binders.
 */
package com.sdk.ad.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.sdk.ad.base.config.AdSourceConfigBase;
import com.sdk.ad.base.interfaces.IAdRequestNative;
import com.sdk.ad.base.interfaces.IAdSdkImplement;
import com.sdk.ad.base.listener.AdViewListener;
import com.sdk.ad.base.listener.IAdDataListener;
import com.sdk.ad.base.listener.IAdStateListener;
import com.sdk.ad.base.listener.IInterstitialAdDataInnerListener;
import com.sdk.ad.base.listener.IJumpAdDataListener;
import com.sdk.ad.base.listener.ISplashAdStateListener;

public abstract class AbstractBaseSdkImp implements IAdSdkImplement {

    /**
     * Checks substrings in a fixed order, _video 1, _inter 3, _infor 0, _splash 2, _banner 4, and
     * the first match wins, so "home_video_splash" gives 1. Null or empty gives 0.
     */
    public static int adSceneToAdType(String adScene) {
        if (TextUtils.isEmpty(adScene)) {
            return 0;
        }
        // A scene that matches nothing stays 0, the same value as a feed scene.
        int adType = 0;
        if (adScene.contains("_video")) {
            adType = 1;
        } else if (adScene.contains("_inter")) {
            adType = 3;
        } else if (adScene.contains("_infor")) {
            // feed scenes keep type 0
            adType = 0;
        } else if (adScene.contains("_splash")) {
            adType = 2;
        } else if (adScene.contains("_banner")) {
            adType = 4;
        }

        return adType;
    }

    @Override
    public void loadSplashAd(Context context, AdSourceConfigBase sourceBase, ViewGroup container, ISplashAdStateListener listener) {
        // The describer is built even when the listener is null, though only onError uses it.
        IAdRequestNative adRequestNative = buildAdRequestNative(sourceBase);

        if(listener != null) {
            // No load is tried; the error is delivered synchronously on the caller's thread.
            listener.onError(adRequestNative, -233, "impl not found!");
        }
    }

    @Override
    public void requestInterstitialAd(Context context, AdSourceConfigBase sourceBase, IInterstitialAdDataInnerListener listener, IAdStateListener stateListener) {
        IAdRequestNative adRequestNative = buildAdRequestNative(sourceBase);

        if(listener != null) {
            listener.onError(adRequestNative, -233, "impl not found!");
        }
    }

    @Override
    public void loadAd(Context context, AdSourceConfigBase sourceBase, AdSourceConfigBase pluginSourceBase, IAdSdkImplement sdkImplement, IAdDataListener listener, IAdStateListener stateListener) {
        // pluginSourceBase and sdkImplement are ignored; the describer uses only sourceBase.
        IAdRequestNative adRequestNative = buildAdRequestNative(sourceBase);

        if (listener != null) {
            listener.onError(adRequestNative, -233, "impl not found!");
        }
    }

    @Override
    public void loadAd(Context context, AdSourceConfigBase sourceBase, AdViewListener listener, IAdStateListener stateListener) {
        IAdRequestNative adRequestNative = buildAdRequestNative(sourceBase);

        if (listener != null) {
            listener.onError(adRequestNative, -233, "impl not found!");
        }
    }

    @Override
    public void loadBannerAd(Context context, AdSourceConfigBase sourceConfigBase, AdViewListener listener, IAdStateListener stateListener) {
        IAdRequestNative adRequestNative = buildAdRequestNative(sourceConfigBase);

        if (listener != null) {
            listener.onError(adRequestNative, -233, "impl not found!");
        }
    }

    @Override
    public void loadJumpAd(Context context, AdSourceConfigBase sourceConfigBase, IJumpAdDataListener listener) {
        IAdRequestNative adRequestNative = buildAdRequestNative(sourceConfigBase);

        if (listener != null) {
            listener.onError(adRequestNative, -233, "impl not found!");
        }
    }

    /**
     * Nothing is held, so there is nothing to release.
     */
    @Override
    public void destroy() {

    }

    /**
     * The anonymous describer keeps a reference to the config and reads it on each call, so later
     * changes such as setCpm show through; a null config yields 0, empty strings or false.
     */
    public IAdRequestNative buildAdRequestNative(final AdSourceConfigBase sourceConfigBase){
        return new IAdRequestNative() {
            @Override
            public int getAdType() {
                // Uses the same scene mapping, so a null or unmatched scene gives 0.
                return sourceConfigBase == null ? 0 : adSceneToAdType(sourceConfigBase.getSceneId());
            }

            @Override
            public String getCodeId() {
                return sourceConfigBase == null ? "" : sourceConfigBase.getCodeId();
            }

            @Override
            public String getAdProvider() {
                return sourceConfigBase == null ? "" : sourceConfigBase.getAdProvider();
            }

            @Override
            public String getSceneId() {
                return sourceConfigBase == null ? "" : sourceConfigBase.getSceneId();
            }

            @Override
            public float getECpm() {
                return sourceConfigBase == null ? 0 : sourceConfigBase.getECpm();
            }

            @Override
            public boolean isBidding() {
                return sourceConfigBase != null && sourceConfigBase.isBidding();
            }
        };
    }
}
