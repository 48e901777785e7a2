/*
 * Holds the state shared by Baidu ad binders: the source config, the state listener saved by
 * bindAction, the bid eCPM, the wrapped native ad and the view passed to onViewAttached. Most
 * getters read through to the config and fall back to false, 0 or null when the config is null.
 * The lifecycle, media and download hooks do nothing here, so a subclass overrides only what it
 * needs. Subclass callbacks that report stateListener or adView see null until bindAction and
 * onViewAttached have run.
 */
package com.sdk.ad.baidu.parser;

import adsdk.ContextUtils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.XNativeView;
import com.sdk.ad.baidu.config.BaiduAdSourceConfig;
import com.sdk.ad.base.AbstractBaseSdkImp;
import com.sdk.ad.base.interfaces.IAdDataBinder;
import com.sdk.ad.base.interfaces.IAdRequestNative;
import com.sdk.ad.base.interfaces.INativeAd;
import com.sdk.ad.base.listener.IAdDownloadListener;
import com.sdk.ad.base.listener.IAdStateListener;
import com.sdk.ad.base.listener.IAdVideoListener;

import java.util.List;

public class BaiduBaseDataBinder implements IAdDataBinder, IAdRequestNative {

    /**
     * May be null; every getter that reads it checks for null first and returns a neutral value.
     */
    public BaiduAdSourceConfig sourceConfig;
    public IAdStateListener stateListener;

    /**
     * Filled by subclasses from the ad response; getECpm returns it only when the config is in
     * bidding mode.
     */
    public float eCpm;
    /**
     * Set by subclasses and returned as is by getNativeAd.
     */
    public INativeAd nativeAd;
    /**
     * Stored by onViewAttached and passed along in click, show and close callbacks.
     */
    public View adView;

    public BaiduBaseDataBinder(BaiduAdSourceConfig sourceConfig) {
        this.sourceConfig = sourceConfig;
    }

    @Override
    public void bindAction(Activity activity, ViewGroup container, List<View> clickArea, List<View> clickAreaReg, View closeView, IAdStateListener listener) {
        // Saved so that later close and click handlers in subclasses can report; the base class
        // registers no views.
        this.stateListener = listener;
    }

    @Override
    public void onResumedAd() {

    }

    @Override
    public void onReleaseAd() {

    }

    @Override
    public boolean isRegisterAtyLifecycleCallback() {
        return false;
    }

    @Override
    public boolean isAdActivity(Activity activity) {
        return false;
    }

    @Override
    public void bindMediaView(View mediaView, IAdVideoListener listener) {

    }

    @Override
    public void onViewAttached(View adView) {
        this.adView = adView;
    }

    @Override
    public View getAdContainer(Context context, int tpiAdViewType) {
        // view type 1 is the video container
        if (tpiAdViewType == 1) {
            // Only type 1 gets a Baidu video view; every other type returns null, so callers must
            // handle null.
            return new XNativeView(context);
        }
        return null;
    }

    @Override
    public void setAdDownloadListener(IAdDownloadListener listener) {

    }

    @Override
    public void changeDownloadStatus() {

    }

    @Override
    public boolean isLimitImgHeight() {
        if (sourceConfig != null) {
            return sourceConfig.isLimitImgHeight();
        }
        return false;
    }

    @Override
    public boolean isDarkMode() {
        if (sourceConfig != null) {
            return sourceConfig.isDarkMode();
        }

        return false;
    }

    @Override
    public int getAdType() {
        if (sourceConfig != null) {
            // Derived from the scene id, for example a scene containing "_video" gives type 1.
            return AbstractBaseSdkImp.adSceneToAdType(sourceConfig.getSceneId());
        }
        return 0;
    }

    @Override
    public String getCodeId() {
        if (sourceConfig != null) {
            return sourceConfig.getCodeId();
        }
        return null;
    }

    @Override
    public String getAdProvider() {
        // Fixed provider string, independent of the config.
        return "baidu";
    }

    @Override
    public String getSceneId() {
        // Returns null rather than the config's scene id.
        return null;
    }

    @Override
    public float getECpm() {
        if (sourceConfig != null) {
            // With bidding on and eCpm 12.5 this returns 12.5; with bidding off it returns the
            // config's fixed price and ignores eCpm.
            if (sourceConfig.isBidding()) {
                return eCpm;
            } else {
                return sourceConfig.getECpm();
            }
        }
        return 0;
    }

    @Override
    public INativeAd getNativeAd() {
        return nativeAd;
    }

    @Override
    public Context getPluginContext() {
        // The plugin context comes from ContextUtils, not from the activity given to bindAction.
        return ContextUtils.getContext();
    }

    @Override
    public boolean isBidding() {
        if(sourceConfig!= null) {
            return sourceConfig.isBidding();
        }
        return false;
    }
}
