/*
 * Handles a failed interstitial load as an executor task. When debugging is on it logs the
 * failure, then reports a "return_no" stat with the elapsed time, code and message. If the
 * wrapper's retry limit is reached, the error goes to the data listener; otherwise a new request
 * for the same source config is posted to the wrapper's handler.
 */
package com.sdk.ad.manager;

import adsdk.AdDebugConfig;
import adsdk.AdLogger;
import adsdk.AdStatReporter;

import com.sdk.ad.base.interfaces.IAdRequestNative;

public class ErrorRunnable implements Runnable {
	public final InterstitialAdDataCallback outer;
	public final int code;
	public final String msg;
	public final IAdRequestNative request;

	public ErrorRunnable(InterstitialAdDataCallback outer,int code, String msg,IAdRequestNative request) {
		this.outer = outer;
		this.code = code;
		this.msg = msg;
		this.request = request;
	}

	@Override
	public void run() {
		if (AdDebugConfig.debug) {
			AdLogger.d("[InterstitialAdRequestWrapper|IInterstitialAdDataListener|onError]:" + outer.wrapper.requestTag+",code:"+code+" msg: "+ msg +",config:" + outer.base);
		}

		// Elapsed time counts from the request's startTime: a request sent at 1000 that fails at
		// 1350 reports "350".
		AdStatReporter.report("return_no", outer.base, outer.wrapper.reportInfo, String.valueOf(System.currentTimeMillis() - outer.startTime), String.valueOf(code), msg);

		//如果达到最大重试次数，则彻底放弃
		if (outer.wrapper.isReachMaxRetryCount()) {
			if (AdDebugConfig.debug) {
				AdLogger.d("[InterstitialAdRequestWrapper|requestAdImpl]error, reach max retry count!");
			}
			if (InterstitialAdRequestWrapper.getDataListener(outer.wrapper) != null) {
				InterstitialAdRequestWrapper.getDataListener(outer.wrapper).onError(request, code, msg);
			}
		} else {
			if (AdDebugConfig.debug) {
				AdLogger.d("[InterstitialAdRequestWrapper|requestAdImpl]error, retry...");
			}
			//未达到最大重试次数，重试该广告源
			outer.wrapper.handler.post(new Runnable() {

				@Override
				public void run() {

					//再次请求广告
					outer.wrapper.performRequestAd(outer.base, false);
				}
			});
		}
	}
}
