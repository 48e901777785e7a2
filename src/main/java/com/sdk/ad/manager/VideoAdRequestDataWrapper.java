/*
 * Loads a jump-type ad using settings refreshed from a Bundle and hands the loaded ad object to a
 * data listener, while interaction events go to a state listener that the constructor routes
 * through an IAdWholeListenerProxy. requestAdImpl reports the request, asks the provider's ad
 * source for the ad, and handles its load and error callbacks on TaskExecutor. On load the state
 * listener is attached to the ad object before the data listener receives it. Failed attempts are
 * retried through the handler until isRetryLimitReached, after which the data listener gets
 * onError.
 */
package com.sdk.ad.manager;

import adsdk.AdRequestBase;
import adsdk.AdRequestCallback;
import adsdk.AdSourceFactory;
import adsdk.AdStatistics;
import adsdk.AdLogger;
import adsdk.DebugConfig;
import adsdk.TaskExecutor;

import android.content.Context;
import android.os.Bundle;

import com.sdk.ad.base.config.AdSourceConfigBase;
import com.sdk.ad.base.interfaces.IAdRequestNative;
import com.sdk.ad.base.interfaces.IJumpAdNative;
import com.sdk.ad.base.listener.IJumpAdDataListener;
import com.sdk.ad.base.listener.IJumpAdStateListener;
import com.sdk.ad.manager.listener.IAdWholeListenerProxy;

public class VideoAdRequestDataWrapper
    extends AdRequestBase {
    /**
     * Outside settings applied to the config through refreshOutsideConfig at the start of each
     * requestAdImpl call.
     */
    public Bundle bundle;

    /**
     * Receives cached-load results, plus errors only once retries run out or through
     * onRequestFailed.
     */
    public IJumpAdDataListener dataListener;
    public IJumpAdStateListener stateListener;

    public VideoAdRequestDataWrapper(
            Context             context,
            String              request,
            Bundle              bundle,
            IJumpAdDataListener adDataListener,
            IJumpAdStateListener stateRequestListener) {
        // A state listener already of proxy type is used as is; otherwise a new proxy is built
        // from both the data listener and the state listener.
        super(context, request,
                stateRequestListener instanceof IAdWholeListenerProxy
                        ? (IAdWholeListenerProxy) stateRequestListener : new IAdWholeListenerProxy(adDataListener, stateRequestListener));
        // setOuterListener runs whenever adListener is a different object from the state listener
        // passed in.
        if (adListener != stateRequestListener) {
            ((IAdWholeListenerProxy)adListener).setOuterListener(stateRequestListener);
        }
        dataListener    = adDataListener;
        // stateListener is adListener cast back to the jump state type, so it may be the proxy
        // rather than the listener the caller passed.
        stateListener   = (IJumpAdStateListener) adListener;

        this.bundle     = bundle;
    }

    @Override
    public void requestAdImpl(final AdSourceConfigBase config, AdRequestCallback callback) {
        if (DebugConfig.DEBUG) {
            AdLogger.debug("[RewardVideoAdRequestDataWrapper|requestAdImpl]request:" + requestId + ", scene:" + scene + ",config:" + config);
        }

        // Bundle values are applied before the request report, so both the report and the load see
        // the refreshed config.
        config.refreshOutsideConfig(bundle);

        final long startTime = System.currentTimeMillis();

        AdStatistics.report("request",config, this.reportInfo, null, null, null);
        AdSourceFactory.getInstance().
                getAdSource(config.getAdProvider()).
                loadJumpAd(this.context, config, new IJumpAdDataListener() {
                    @Override
                    public void onAdLoadCached(final IAdRequestNative requestObj, final IJumpAdNative adObj) {
                        TaskExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                // The request is marked loaded before statistics and delivery,
                                // whether or not a dataListener exists.
                                markLoaded();
                                AdStatistics.report("return_yes",config, reportInfo,
                                        String.valueOf(System.currentTimeMillis() - startTime), null, null);
                                // The interaction listener is attached only when there is a data
                                // listener to receive the ad.
                                if (dataListener != null) {
                                    adObj.setAdInteractionListener(stateListener);
                                    dataListener.onAdLoadCached(requestObj, adObj);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(final IAdRequestNative requestObj, final int errorCode, final String errorMsg) {
                        TaskExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                if (DebugConfig.DEBUG) {
                                    AdLogger.debug("[RewardVideoAdRequestDataWrapper|requestAdImpl]view error, code:" + errorCode + ",msg:" + errorMsg + ",request:" + requestId + ",config:" + String.valueOf(config));
                                }

                                AdStatistics.report("return_no",config, reportInfo,
                                        String.valueOf(System.currentTimeMillis() - startTime), String.valueOf(errorCode), errorMsg);

                                // No callback is sent for an attempt that will be retried; the
                                // data listener hears of an error only once the retry limit is
                                // reached.
                                if (isRetryLimitReached()) {
                                    if (DebugConfig.DEBUG) {
                                        AdLogger.debug("[RewardVideoAdRequestDataWrapper|requestAdImpl]error, reach max retry count!");
                                    }

                                    if (dataListener != null) {
                                        dataListener.onError(requestObj, errorCode, errorMsg);
                                    }
                                } else {
                                    if (DebugConfig.DEBUG) {
                                        AdLogger.debug("[RewardVideoAdRequestDataWrapper|requestAdImpl]error, retry...");
                                    }
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            retryRequest(config);
                                        }
                                    });
                                }
                            }
                        });
                    }
                });
    }

    @Override
    public void onRequestFailed(final int errorCode, final String errorMsg) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (dataListener != null) {
                    dataListener.onError(null, errorCode, errorMsg);
                }
            }
        });
    }
}
