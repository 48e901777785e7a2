/*
 * Delivers a successful banner load. It reports "return_yes" with the elapsed milliseconds, marks
 * the wrapper's request successful, then passes the ad and its views to the caller's view listener
 * when one is set.
 */
package com.sdk.ad.manager;

import adsdk.AdStatistics;

import com.sdk.ad.base.interfaces.IAdRequestNative;

import android.view.View;

import java.util.List;

public class LoadedViewTask implements Runnable {
    public final ViewListenerProxy owner;
    public final IAdRequestNative nativeAd;
    public final List<View> views;

    public LoadedViewTask(ViewListenerProxy owner, IAdRequestNative adRequest, List<View> viewList) {
        this.owner = owner;
        nativeAd = adRequest;
        views = viewList;
    }

    @Override
    public void run() {
        long time_gap  = System.currentTimeMillis() - owner.startTime;
        AdStatistics.report("return_yes", owner.config, owner.wrapper.trackInfo,
                "" + time_gap, null, null);
        owner.wrapper.onRequestSuccess();
        if (null != BannerAdRequestWrapper.getViewListener(owner.wrapper)) {
            BannerAdRequestWrapper.getViewListener(owner.wrapper).onLoadedView(nativeAd, views);
        }
    }
}
