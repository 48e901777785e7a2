/*
 * Builds views from the ad data returned for a full-screen request and delivers them to the
 * wrapper's view listener. Retry state is reset first, since data did arrive. The config for
 * rendering is then chosen, and after delivery each ad gets the wrapper's download listener.
 */
package com.sdk.ad.manager;

import adsdk.AdStatistics;

import android.view.View;

import com.sdk.ad.base.config.AdSourceConfigBase;
import com.sdk.ad.base.interfaces.IAdDataBinder;
import com.sdk.ad.base.interfaces.IAdRequestNative;
import com.sdk.ad.view.AdViewFactory;

import java.util.List;

public class FullScreenDataLoadTask implements Runnable{
	public final FullScreenDataListener listener;
	public final IAdRequestNative adRequest;
	public final List<IAdDataBinder> ads;
	public FullScreenDataLoadTask(FullScreenDataListener listener, IAdRequestNative adRequest, List<IAdDataBinder> ads){
		this.listener = listener;
		this.adRequest = adRequest;
		this.ads = ads;
	}
	@Override
	public void run() {
		listener.wrapper.resetRetry();
		
		AdSourceConfigBase usedConfig = listener.config;//使用哪个广告源配置
		// The fallback config is chosen only when it is non-null and the request's provider
		// contains the fallback's provider; statistics still use listener.config either way.
		if (listener.fallbackConfig != null && adRequest.getAdProvider()!=null
				&& adRequest.getAdProvider().contains(listener.fallbackConfig.getAdProvider())) {
			usedConfig = listener.fallbackConfig;
		}
		
		if(listener.wrapper.viewListener!=null){
			List<View> adViews = AdViewFactory.createAdViews(listener.wrapper.context, usedConfig, ads, listener.wrapper.stateListener);
			// A render that yields no views is reported as code -1 without a retry, and the return
			// leaves the ads without a download listener.
			if(adViews == null || adViews.size() == 0){
				AdStatistics.log("return_no", listener.config, listener.wrapper.position, String.valueOf(System.currentTimeMillis() - listener.startTime), String.valueOf(-1), "广告模板渲染失败!");
				listener.wrapper.viewListener.onError(adRequest, -1, "广告模板渲染失败!");
				return;
			}
			AdStatistics.log("return_yes", listener.config, listener.wrapper.position, String.valueOf(System.currentTimeMillis() - listener.startTime), null, null);
			listener.wrapper.viewListener.onLoadedView(adRequest, adViews);
		}
		if(listener.wrapper.downloadListener!=null){
			if(ads!=null&&ads.size()>0){
				for(int i=0;i<ads.size();i++){
					ads.get(i).setAdDownloadListener(listener.wrapper.downloadListener);
				}
			}
		}
	}
}
