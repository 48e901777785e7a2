/*
 * Receives the outcome of a full-screen data load from the ad SDK and queues a task on the shared
 * TaskExecutor. A success becomes a FullScreenDataLoadTask and an error becomes a
 * FullScreenDataErrorTask. Both read the wrapper, config, start time and fallback config back from
 * this listener.
 */
package com.sdk.ad.manager;

import adsdk.TaskExecutor;

import com.sdk.ad.base.config.AdSourceConfigBase;
import com.sdk.ad.base.interfaces.IAdDataBinder;
import com.sdk.ad.base.interfaces.IAdRequestNative;
import com.sdk.ad.base.listener.IAdDataListener;

import java.util.List;

public class FullScreenDataListener implements IAdDataListener {
	public final NormalAdRequestWrapper wrapper;
	public final AdSourceConfigBase config;
	public final long startTime;
	public final AdSourceConfigBase fallbackConfig;

	public FullScreenDataListener(NormalAdRequestWrapper wrapper, AdSourceConfigBase config, long startTime,
			AdSourceConfigBase fallbackConfig) {
		this.wrapper = wrapper;
		this.config = config;
		this.startTime = startTime;
		this.fallbackConfig = fallbackConfig;
	}

	@Override
	public void onAdLoad(IAdRequestNative adRequest, List<IAdDataBinder> ads) {
		TaskExecutor.getInstance().execute(new FullScreenDataLoadTask(this, adRequest, ads));
	}

	@Override
	public void onError(IAdRequestNative adRequest, int code, String msg) {
		TaskExecutor.getInstance().execute(new FullScreenDataErrorTask(this, code, msg, adRequest));
	}
}
