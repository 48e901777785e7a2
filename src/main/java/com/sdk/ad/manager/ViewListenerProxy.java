/*
 * AdViewListener handed to the ad SDK for one banner request. It carries the wrapper, config and
 * start time, and moves each result onto TaskExecutor as an ErrorTask or a LoadedViewTask, which
 * read these final fields.
 */
package com.sdk.ad.manager;

import adsdk.TaskExecutor;

import android.view.View;

import com.sdk.ad.base.config.AdSourceConfigBase;
import com.sdk.ad.base.interfaces.IAdRequestNative;
import com.sdk.ad.base.listener.AdViewListener;

import java.util.List;

public class ViewListenerProxy implements AdViewListener {

    public final BannerAdRequestWrapper wrapper;
    public final AdSourceConfigBase config;
    public final long startTime;

    public ViewListenerProxy(BannerAdRequestWrapper wrapper, AdSourceConfigBase config, long startTime) {
        this.wrapper = wrapper;
        this.config = config;
        this.startTime = startTime;
    }

    @Override
    public void onError(IAdRequestNative adRequest, int code, String msg) {
        TaskExecutor.getInstance().execute(new ErrorTask(this, code, msg, adRequest));
    }

    @Override
    public void onLoadedView(IAdRequestNative adRequest, List<View> viewList) {
        TaskExecutor.getInstance().execute(new LoadedViewTask(this, adRequest, viewList));

    }
}
