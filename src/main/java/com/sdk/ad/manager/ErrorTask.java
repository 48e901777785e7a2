/*
 * Handles a failed banner load after ViewListenerProxy hands it to TaskExecutor. It reports a
 * "return_no" statistic with the elapsed time, code and message, then either gives up or retries.
 */
package com.sdk.ad.manager;

import adsdk.DebugConfig;
import adsdk.AdLogger;
import adsdk.AdStatistics;

import com.sdk.ad.base.interfaces.IAdRequestNative;

public class ErrorTask implements Runnable {
    public final ViewListenerProxy owner;
    public final int code;
    public final String msg;
    public final IAdRequestNative nativeAd;

    public ErrorTask(ViewListenerProxy owner, int code, String msg, IAdRequestNative adRequest) {
        this.owner = owner;
        this.code = code;
        this.msg = msg;
        nativeAd = adRequest;
    }

    @Override
    public void run() {
        if (DebugConfig.isDebug) {
            AdLogger.debug("[BannerAdRequestWrapper|requestAdImpl]"
                    + "view error, code:" + code + ",msg:" + msg
                    + "request:" + owner.wrapper.requestId + ", scene:" + owner.wrapper.sceneId
                    + ",config:" + owner.config);
        }
        // Elapsed milliseconds since requestAdImpl; for example, a start of 1000 and a current
        // time of 1350 give "350".
        long time_gap  = System.currentTimeMillis() - owner.startTime;
        AdStatistics.report("return_no", owner.config, owner.wrapper.trackInfo, "" + time_gap,
                "" + code, msg);
        // Once the wrapper's retry limit is reached, the error goes to the caller's view listener
        // with the failing ad. Before that the caller hears nothing, and a RetryTask built from
        // this task is posted to the wrapper's handler.
        if (owner.wrapper.reachMaxRetry()) {
            if (DebugConfig.isDebug) {
                AdLogger.debug("[BannerAdRequestWrapper|requestAdImpl]"
                        + "view error, reach max retry count!");
            }
            if (null != BannerAdRequestWrapper.getViewListener(owner.wrapper)) {
                BannerAdRequestWrapper.getViewListener(owner.wrapper).onError(nativeAd, code, msg);
            }
        } else {
            if (DebugConfig.isDebug) {
                AdLogger.debug("[BannerAdRequestWrapper|requestAdImpl]" + "view error, retry...");
            }
            owner.wrapper.handler.post(new RetryTask(this));
        }
    }
}
