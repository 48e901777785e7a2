/*
 * Delivers a provider-loaded interstitial on the executor. It resets the wrapper's request state,
 * reports "return_yes" with the milliseconds since the request started, and passes the request and
 * ad to the data listener if one is set.
 */
package com.sdk.ad.manager;

import adsdk.AdStatReporter;

import com.sdk.ad.base.interfaces.IAdRequestNative;
import com.sdk.ad.base.interfaces.IInterstitialAdNative;

public class SuccessRunnable implements Runnable {
	public final InterstitialAdDataCallback outer;
	public final IAdRequestNative request;
	public final IInterstitialAdNative ad;

	public SuccessRunnable(InterstitialAdDataCallback outer, IAdRequestNative request, IInterstitialAdNative ad) {
		this.outer = outer;
		this.request = request;
		this.ad = ad;
	}

	@Override
	public void run() {
		//网络请求结束，重置标识
		outer.wrapper.resetRequestState();
		AdStatReporter.report("return_yes", outer.base, outer.wrapper.reportInfo, String.valueOf(System.currentTimeMillis() - outer.startTime), null, null);
		if (InterstitialAdRequestWrapper.getDataListener(outer.wrapper) != null) {
			InterstitialAdRequestWrapper.getDataListener(outer.wrapper).onAdLoaded(request, ad);
		}
	}
}
