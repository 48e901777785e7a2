/*
 * Loads a splash ad from the ad source chosen by the config's provider into a given container, and
 * relays that source's callbacks to one state listener. The constructor makes sure that listener
 * is an IAdWholeListenerProxy, and requestAdImpl reaches it through stateListener for every event.
 * Click, dismiss, time-over, skip and show events are forwarded on the thread that delivers them,
 * while load and error results are handled on TaskExecutor. A failed attempt is retried through
 * the handler until isRetryLimitReached, and only then does the listener get onError.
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
import android.view.View;
import android.view.ViewGroup;

import com.sdk.ad.base.config.AdSourceConfigBase;
import com.sdk.ad.base.interfaces.IAdRequestNative;
import com.sdk.ad.base.interfaces.ISplashAdDataBinder;
import com.sdk.ad.base.listener.ISplashAdStateListener;
import com.sdk.ad.base.listener.ISplashAdStateRequestListener;
import com.sdk.ad.manager.listener.IAdWholeListenerProxy;
import com.sdk.ad.view.AdViewFactory;

public class SplashAdRequestWrapper extends AdRequestBase {
    /**
     * Passed unchanged to loadSplashAd each time requestAdImpl runs.
     */
    public ViewGroup          adContainer;

    /**
     * Holds adListener cast to the splash listener type after construction; every callback in this
     * class goes through it, and each use checks it for null first.
     */
    public ISplashAdStateRequestListener stateListener;

    public SplashAdRequestWrapper(
            Context             context,
            String              request,
            ViewGroup           adContainer,
            ISplashAdStateRequestListener<View> stateRequestListener) {
        // A listener that is already an IAdWholeListenerProxy is used as is, so proxies are not
        // nested; any other listener, null included, is wrapped in a new proxy.
        super(context, request,
                stateRequestListener instanceof IAdWholeListenerProxy
                        ? (IAdWholeListenerProxy)stateRequestListener : new IAdWholeListenerProxy(stateRequestListener));
        // Only a freshly created proxy gets the caller's listener as its outer listener; a proxy
        // passed in keeps whatever outer listener it already had.
        if (!(stateRequestListener instanceof IAdWholeListenerProxy)) {
            ((IAdWholeListenerProxy)adListener).setOuterListener(stateRequestListener);
        }
        stateListener = (ISplashAdStateRequestListener) adListener;

        this.adContainer    = adContainer   ;
    }

    @Override
    public void requestAdImpl(final AdSourceConfigBase config, AdRequestCallback callback) {
        // Announces the attempt with its config before anything is reported or loaded.
        if (stateListener != null) {
            stateListener.onStartRequest(config);
        }
        // Start of this attempt; onAdLoad and onError subtract it from the current time, so a
        // result at 1350 ms after a start at 1000 ms is reported as the string "350".
        final long  startTime = System.currentTimeMillis();
        AdStatistics.report("request", config, this.reportInfo, null, null, null);
        // Looks up the ad source for config.getAdProvider() and starts the load; the anonymous
        // listener below turns that source's events into calls on stateListener.
        AdSourceFactory.getInstance().
                getAdSource(config.getAdProvider()).
                loadSplashAd(context, config, adContainer, new ISplashAdStateListener<Object>() {
                    @Override
                    public void onADClicked(IAdRequestNative requestObj) {
                        if (stateListener != null) {
                            stateListener.onADClicked(requestObj);
                        }
                    }

                    @Override
                    public void onADDismissed(IAdRequestNative requestObj) {
                        if (stateListener != null) {
                            stateListener.onADDismissed(requestObj);
                        }
                    }

                    @Override
                    public void onAdTimeOver(IAdRequestNative requestObj) {
                        if (stateListener != null) {
                            stateListener.onAdTimeOver(requestObj);
                        }
                    }

                    @Override
                    public void onAdSkip(IAdRequestNative requestObj) {
                        if (stateListener != null) {
                            stateListener.onAdSkip(requestObj);
                        }
                    }

                    // Click, dismiss, time-over, skip and show are passed straight through on the
                    // calling thread, with no statistics and no change to request state.
                    @Override
                    public void onAdShow(IAdRequestNative requestObj, View adView) {
                        if (stateListener != null) {
                            stateListener.onAdShow(requestObj, adView);
                        }
                    }

                    @Override
                    public void onAdLoad(final IAdRequestNative requestObj, final Object adObj) {
                        // Load handling, including view creation, runs on TaskExecutor rather than
                        // on the thread that delivered the callback.
                        TaskExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                if (DebugConfig.DEBUG) {
                                    AdLogger.debug("[SplashAdRequestWrapper|requestAdImpl|onAdLoad]");
                                }
                                // The request is marked loaded before the view is built. If adObj
                                // is neither an ISplashAdDataBinder nor a View, view stays null,
                                // and the caller gets onError instead of onAdLoad.
                                markLoaded();
                                View view = null;
                                // A data binder is turned into a splash view by AdViewFactory,
                                // which is also given stateListener; an object that is already a
                                // View is used directly.
                                if (adObj instanceof ISplashAdDataBinder) {
                                    view = AdViewFactory.createSplashAdView(context, config, (ISplashAdDataBinder)adObj, stateListener);
                                } else if (adObj instanceof View) {
                                    view = (View)adObj;
                                }
                                if (view != null) {
                                    // return_yes carries the elapsed milliseconds since startTime
                                    // and is sent only when a view exists.
                                    AdStatistics.report("return_yes", config, reportInfo,
                                            String.valueOf(System.currentTimeMillis() - startTime), null, null);

                                    if (stateListener != null) {
                                        stateListener.onAdLoad(requestObj, view);
                                    }
                                } else if (stateListener != null) {
                                    stateListener.onError(requestObj, -1, "splash ad has no view");
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(final IAdRequestNative requestObj, final int errorCode, final String errorMsg) {
                        TaskExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                // onNodeFailed fires for every failed attempt, before the retry
                                // decision, so the listener sees each failure even when a retry
                                // follows.
                                if (stateListener != null) {
                                    stateListener.onNodeFailed(requestObj, errorCode, errorMsg);
                                }

                                AdStatistics.report("return_no", config, reportInfo,
                                        String.valueOf(System.currentTimeMillis() - startTime), String.valueOf(errorCode), errorMsg);

                                // Report the final error once no retries are left, otherwise retry
                                if (isRetryLimitReached()) {
                                    if (stateListener != null) {
                                        stateListener.onError(requestObj, errorCode, errorMsg);
                                    }
                                } else {
                                    // The retry is posted to handler instead of running on the
                                    // executor thread.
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
                if (stateListener != null) {
                    stateListener.onError(null, errorCode, errorMsg);
                }
            }
        });
    }
}
