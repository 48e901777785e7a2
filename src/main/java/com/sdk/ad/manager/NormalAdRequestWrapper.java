/*
 * Requests an ad from the SDK that matches a source config's provider and routes the result to the
 * caller's view listener, retrying failed attempts through the base class. For full-screen and
 * banner positions, render type 1 fetches raw data that the data listeners render. Any other
 * render type lets the SDK build views, which arrive through internalViewListener. State and
 * download callbacks share one IAdWholeListenerProxy.
 */
package com.sdk.ad.manager;

import adsdk.AdLogger;
import adsdk.AdPosUtils;
import adsdk.AdRequestBase;
import adsdk.AdRequestCallback;
import adsdk.AdSourceFactory;
import adsdk.AdStatistics;
import adsdk.DebugConfig;
import adsdk.TaskExecutor;

import android.content.Context;
import android.view.View;

import com.sdk.ad.base.config.AdSourceConfigBase;
import com.sdk.ad.base.interfaces.IAdRequestNative;
import com.sdk.ad.base.interfaces.IAdSdkImplement;
import com.sdk.ad.base.listener.AdViewListener;
import com.sdk.ad.base.listener.IAdDownloadListener;
import com.sdk.ad.base.listener.IAdStateListener;
import com.sdk.ad.manager.listener.IAdWholeListenerProxy;

import java.util.List;

public class NormalAdRequestWrapper extends AdRequestBase {
	
	public AdViewListener viewListener;
	public IAdStateListener stateListener;
	public IAdDownloadListener downloadListener;

	/**
	 * Receives SDK-built views or errors and does its work on the TaskExecutor, applying the same
	 * log-then-retry rule as the data error tasks. Its statistics pass the fixed string "100"
	 * where the data tasks pass measured elapsed time.
	 */
	public AdViewListener internalViewListener = new AdViewListener() {

		@Override
		public void onError(final IAdRequestNative adRequest, final int code, final String msg) {
			TaskExecutor.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					if (DebugConfig.debug)
						AdLogger.log("[AdRequestWrapper|requestAdImpl]view error, code:" + code + ",msg:" + msg + "request:"
								+ requestId + ", scene:" + scene + ",config:" + config);
					AdStatistics.log("return_no", config, position, "100", String.valueOf(code), msg);
					// Only once the base class reports the retry limit reached does the error
					// reach the caller. Before that the failure is held back and retry() is posted
					// to the handler.
					if (reachedMaxRetry()) {//直接回调失败
						if (DebugConfig.debug)
							AdLogger.log("[AdRequestWrapper|requestAdImpl]view error, reach max retry count!");
						if (viewListener != null)
							viewListener.onError(adRequest, code, msg);
					} else {
						if (DebugConfig.debug)
							AdLogger.log("[AdRequestWrapper|requestAdImpl]view error, retry...");
						handler.post(new Runnable() {
							@Override
							public void run() {
								//内部重试
								retry();
							}
						});
					}
				}
			});
		}

		@Override
		public void onLoadedView(final IAdRequestNative adRequest, final List<View> adViews) {
			TaskExecutor.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					AdStatistics.log("return_yes", config, position, "100", null, null);
					resetRetry();
					if (viewListener != null)
						viewListener.onLoadedView(adRequest, adViews);
				}
			});
		}
	};
	
	public NormalAdRequestWrapper(Context context, String scene, AdViewListener adViewListener,
			IAdStateListener stateListener, IAdDownloadListener downloadListener) {
		// A state listener that is already an IAdWholeListenerProxy is reused as the base's proxy;
		// otherwise a new proxy wraps all three listeners.
		super(context, scene, stateListener instanceof IAdWholeListenerProxy
				? (IAdWholeListenerProxy) stateListener
				: new IAdWholeListenerProxy(adViewListener, stateListener, downloadListener));
		// This is skipped when the caller passed the proxy itself, so the proxy is never handed
		// itself as a delegate. The same check applies to the download listener below.
		if ((Object) stateListener != listenerProxy)
			((IAdWholeListenerProxy) listenerProxy).setStateListener(stateListener);
		if ((Object) downloadListener != listenerProxy)
			((IAdWholeListenerProxy) listenerProxy).setDownloadListener(downloadListener);
		this.viewListener = adViewListener;
		// From here both fields point at the proxy, so the SDK's state and download callbacks pass
		// through it.
		this.stateListener = (IAdStateListener) listenerProxy;
		this.downloadListener = (IAdDownloadListener) listenerProxy;
	}

	public static AdViewListener getViewListener(NormalAdRequestWrapper wrapper) {
		return wrapper.viewListener;
	}

	public static IAdStateListener getStateListener(NormalAdRequestWrapper wrapper) {
		return wrapper.stateListener;
	}

	public static IAdDownloadListener getDownloadListener(NormalAdRequestWrapper wrapper) {
		return wrapper.downloadListener;
	}
	
	/**
	 * Errors raised by the base class carry no request object, so the view listener receives null
	 * for it.
	 */
	@Override
	public void onError(final int code, final String msg) {
		TaskExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				if (viewListener != null)
					viewListener.onError(null, code, msg);
			}
		});
	}
	
	@Override
	public void requestAdImpl(final AdSourceConfigBase config, final AdRequestCallback requestCallback) {

		if (DebugConfig.debug)
			AdLogger.log("[AdRequestWrapper|requestAdImpl]request:" + requestId + ", scene:" + scene + ",config:" + config);

		AdSourceFactory factory = AdSourceFactory.getInstance();
		final IAdSdkImplement adSource = factory.getAdSourceImpl(config.getAdProvider());

		int adPosType = config.getAdPosType();
		int renderType = adSource.getAdRenderType(config);
		
		// A position type that is neither full screen nor banner requests nothing and gets no
		// callback.
		if(AdPosUtils.isFullScreen(adPosType)){
			// render type 1: the SDK returns ad data and the views are built here
			if(renderType == 1){
				// The start time is taken before loadAd so the elapsed time covers the whole SDK
				// load. The fallback is passed as null, so these listeners render with config.
				final long actuallyStart = System.currentTimeMillis();
				FullScreenDataListener dataListener = new FullScreenDataListener(this, config, actuallyStart, null);
				AdStatistics.log("request", config, position, null, null, null);
				adSource.loadAd(context, config, null,null, dataListener,stateListener);
			}else {
				AdStatistics.log("request", config, position, null, null, null);
				adSource.loadAd(context, config, internalViewListener,stateListener);
			}
		}else if(AdPosUtils.isBanner(adPosType)){
			if(renderType == 1){
				final long actuallyStart = System.currentTimeMillis();
				BannerDataListener dataListener = new BannerDataListener(this, config, actuallyStart, null);
				AdStatistics.log("request", config, position, null, null, null);
				adSource.loadAd(context, config, null,null, dataListener,stateListener);
			}else {
				AdStatistics.log("request", config, position, null, null, null);
				// SDK-rendered banners use loadBannerAd, while full-screen ads use the
				// four-argument loadAd.
				adSource.loadBannerAd(context, config, internalViewListener,stateListener);
			}
		}
	}
}
