/*
 * Adapts provider results for one request attempt. Each callback packs its arguments, together
 * with this instance, into a runnable and hands it to AdTaskExecutor, so reporting and listener
 * dispatch run on that executor rather than on the thread the provider calls back on. The wrapper,
 * source config and start time are stored here for those runnables to read.
 */
package com.sdk.ad.manager;

import adsdk.AdTaskExecutor;

import com.sdk.ad.base.config.AdSourceConfigBase;
import com.sdk.ad.base.interfaces.IAdDataBinder;
import com.sdk.ad.base.interfaces.IAdRequestNative;
import com.sdk.ad.base.interfaces.IInterstitialAdNative;
import com.sdk.ad.base.listener.IInterstitialAdDataInnerListener;

import java.util.List;

public class InterstitialAdDataCallback implements IInterstitialAdDataInnerListener {

	public final InterstitialAdRequestWrapper wrapper;
	public final AdSourceConfigBase base;
	public final long startTime;
	public InterstitialAdDataCallback(InterstitialAdRequestWrapper wrapper,AdSourceConfigBase base,long startTime) {
		this.wrapper = wrapper;
		this.base = base;
		this.startTime = startTime;
	}

	@Override
	public void onAdLoaded(IAdRequestNative request, IInterstitialAdNative adNative) {
		AdTaskExecutor.getInstance().execute(new SuccessRunnable(this, request, adNative));
	}

	@Override
	public void onError(IAdRequestNative request, int code, String msg) {
		AdTaskExecutor.getInstance().execute(new ErrorRunnable(this, code, msg, request));
	}

	@Override
	public void onNativeRenderDataLoaded(IAdRequestNative request, List<IAdDataBinder> views) {
		AdTaskExecutor.getInstance().execute(new RenderRunnable(this, views, request));
	}

}
