/*
 * Turns self-render ad data into a view on the executor. AdViewFactory builds views from the data
 * binders using the wrapper's state listener. A null or empty result is a render failure: it is
 * reported as "return_no" with code -1 and passed to onError. Otherwise the task reports
 * "return_yes" and hands the first view, wrapped in a SelfRenderDialogInterstitialAdNative, to
 * onAdLoaded.
 */
package com.sdk.ad.manager;

import adsdk.AdStatReporter;

import android.view.View;

import com.sdk.ad.base.interfaces.IAdRequestNative;
import com.sdk.ad.base.interfaces.impl.SelfRenderDialogInterstitialAdNative;
import com.sdk.ad.view.AdViewFactory;

import java.util.List;

public class RenderRunnable implements Runnable {

	public final InterstitialAdDataCallback outer;
	public final List views;
	public final IAdRequestNative request;

	public RenderRunnable(InterstitialAdDataCallback outer,List views,IAdRequestNative request) {
		this.outer = outer;
		this.views = views;
		this.request = request;
	}

	@Override
	public void run() {
		final List<View> selfRenderViews = AdViewFactory.createAdViews(outer.wrapper.context, outer.base, views, InterstitialAdRequestWrapper.getStateListener(outer.wrapper));
		// Unlike ErrorRunnable, this failure path neither retries nor calls resetRequestState.
		if (selfRenderViews == null || selfRenderViews.size() == 0) {
			AdStatReporter.report("return_no", outer.base, outer.wrapper.reportInfo, String.valueOf(System.currentTimeMillis() - outer.startTime), String.valueOf(-1), "广告模板渲染失败!");
			if (InterstitialAdRequestWrapper.getDataListener(outer.wrapper) != null) {
				InterstitialAdRequestWrapper.getDataListener(outer.wrapper).onError(request, -1, "广告模板渲染失败!");
			}
		}else {
			//网络请求结束，重置标识
			outer.wrapper.resetRequestState();
			AdStatReporter.report("return_yes", outer.base, outer.wrapper.reportInfo, String.valueOf(System.currentTimeMillis() - outer.startTime), null, null);
			final View ad = selfRenderViews.get(0);//只拿一个渲染的view来展示
			if (InterstitialAdRequestWrapper.getDataListener(outer.wrapper) != null) {
				InterstitialAdRequestWrapper.getDataListener(outer.wrapper).onAdLoaded(request, new SelfRenderDialogInterstitialAdNative(ad));
			}
		}
	}
}
