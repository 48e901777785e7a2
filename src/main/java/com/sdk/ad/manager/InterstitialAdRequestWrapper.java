/*
 * Runs interstitial requests for one scene. requestAdImpl logs the request, reports a "request"
 * stat and asks the loader for the config's provider to load an interstitial, passing the combined
 * state listener and a new InterstitialAdDataCallback stamped with the start time. Results come
 * back through that callback's runnables, which read the listeners through the static getters.
 * onRequestError sends its errors straight to the data listener.
 */
package com.sdk.ad.manager;

import adsdk.AdDebugConfig;
import adsdk.AdLogger;
import adsdk.AdProviderManager;
import adsdk.AdRequestCallback;
import adsdk.AdRequestWrapperBase;
import adsdk.AdStatReporter;
import adsdk.AdTaskExecutor;

import android.content.Context;

import com.sdk.ad.base.config.AdSourceConfigBase;
import com.sdk.ad.base.listener.IAdStateListener;
import com.sdk.ad.base.listener.IInterstitialAdDataListener;
import com.sdk.ad.manager.listener.IAdWholeListenerProxy;

public class InterstitialAdRequestWrapper extends AdRequestWrapperBase {

    public IInterstitialAdDataListener dataListener;
    public IAdStateListener stateListener;

    public InterstitialAdRequestWrapper(Context context, String scene, IInterstitialAdDataListener dataListener, IAdStateListener stateListener) {
        // A state listener that is already an IAdWholeListenerProxy is used directly as the base
        // class's adListener; otherwise a new proxy wraps both listeners.
        super(context, scene, stateListener instanceof IAdWholeListenerProxy ? (IAdWholeListenerProxy) stateListener :new IAdWholeListenerProxy(dataListener, stateListener));
        // adListener differs from stateListener only when a new proxy was built, and in that case
        // the caller's state listener is set on the proxy again.
        if (adListener != stateListener) {
            ((IAdWholeListenerProxy)adListener).setAdStateListener(stateListener);
        }
        this.dataListener = dataListener;
        // The field holds the proxy, not the argument, so the getter and provider state callbacks
        // both go through adListener.
        this.stateListener = (IAdStateListener) adListener;
    }

    public static IInterstitialAdDataListener getDataListener(InterstitialAdRequestWrapper wrapper) {
        return wrapper.dataListener;
    }

    public static IAdStateListener getStateListener(InterstitialAdRequestWrapper wrapper) {
        return wrapper.stateListener;
    }

    @Override
    public void requestAdImpl(final AdSourceConfigBase base, AdRequestCallback callback) {

        if (AdDebugConfig.debug) {
            AdLogger.d("[InterstitialAdRequestWrapper|requestAdImpl]request:"+requestTag+", scene:"+scene+",config:" + base);
        }
        final long startTime = System.currentTimeMillis();

        AdStatReporter.report("request", base, reportInfo, null, null, null);

        AdProviderManager.getInstance().getAdLoader(base.getAdProvider()).requestInterstitialAd(context, base, new InterstitialAdDataCallback(this, base, startTime), stateListener);
    }

    @Override
    public void onRequestError(final int code, final String msg) {
        AdTaskExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                if (getDataListener(InterstitialAdRequestWrapper.this) != null) {
                    // The request argument is null because no IAdRequestNative exists for this
                    // failure.
                    getDataListener(InterstitialAdRequestWrapper.this).onError(null, code, msg);
                }
            }
        });
    }
}
