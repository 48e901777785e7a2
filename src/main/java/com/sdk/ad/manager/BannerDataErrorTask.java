/*
 * Handles a failed data load for a banner request. It logs the failure with its elapsed time, then
 * either reports the error to the app's view listener or posts another attempt through the
 * wrapper. The retry decision rests on the wrapper's own retry state, so this task keeps no
 * counters of its own.
 */
package com.sdk.ad.manager;

import adsdk.AdLogger;
import adsdk.AdStatistics;
import adsdk.DebugConfig;

import com.sdk.ad.base.interfaces.IAdRequestNative;

public class BannerDataErrorTask implements Runnable{
	public final BannerDataListener listener;
	public final int code;
	public final String msg;
	public final IAdRequestNative adRequest;
	public BannerDataErrorTask(BannerDataListener listener, int code, String msg, IAdRequestNative adRequest){
		this.listener = listener;
		this.code = code;
		this.msg = msg;
		this.adRequest = adRequest;
	}
	@Override
	public void run() {
		if (DebugConfig.debug)
			AdLogger.log("[AdRequestWrapper|requestAdImpl]data error, code:" + code + ",msg:" + msg + "request:"
					+ listener.wrapper.requestId + ", scene:" + listener.wrapper.scene + ",config:" + listener.config);
		// This is logged on every failure, whether or not a retry follows. Elapsed time is now
		// minus the listener's start time, so a start of 5000 and a now of 5420 give "420".
		AdStatistics.log("return_no", listener.config, listener.wrapper.position, String.valueOf(System.currentTimeMillis() - listener.startTime), String.valueOf(code), msg);
		
		if(listener.wrapper.reachedMaxRetry()) {//直接回调失败
			if(DebugConfig.debug)AdLogger.log("[AdRequestWrapper|requestAdImpl]data error, reach max retry count!");
			if(listener.wrapper.viewListener!=null)listener.wrapper.viewListener.onError(adRequest,code, msg);
		}else {
			if(DebugConfig.debug)AdLogger.log("[AdRequestWrapper|requestAdImpl]data error, retry...");
			listener.wrapper.handler.post(new RetryTask());//重试
		}
	}
	
	private class RetryTask implements Runnable{
		@Override
		public void run() {
			//内部重试
			listener.wrapper.retry();
		}
	}
}
