/*
 * Runs one banner request for a scene. requestAdImpl asks the SDK implementation for the config's
 * provider to load a banner, and results come back through a ViewListenerProxy, whose tasks report
 * statistics, retry, or deliver to the caller's AdViewListener. The constructor routes state and
 * download events through one IAdWholeListenerProxy, while view results go to viewListener
 * directly.
 */
package com.sdk.ad.manager;

import adsdk.AdRequestBase;
import adsdk.DebugConfig;
import adsdk.AdLogger;
import adsdk.AdSourceFactory;
import adsdk.AdRequestCallback;
import adsdk.TaskExecutor;
import adsdk.AdStatistics;

import android.content.Context;

import com.sdk.ad.base.config.AdSourceConfigBase;
import com.sdk.ad.base.interfaces.IAdSdkImplement;
import com.sdk.ad.base.listener.AdViewListener;
import com.sdk.ad.base.listener.IAdDownloadListener;
import com.sdk.ad.base.listener.IAdStateListener;
import com.sdk.ad.manager.listener.IAdWholeListenerProxy;

public class BannerAdRequestWrapper extends AdRequestBase {

    public AdViewListener viewListener;
    public IAdStateListener stateListener;
    public IAdDownloadListener downloadListener;

    public BannerAdRequestWrapper(Context context, String sceneId, AdViewListener viewListener,
                                  IAdStateListener listener, IAdDownloadListener downloadListener) {
        // Reuses the passed listener as the proxy when it already is an IAdWholeListenerProxy;
        // otherwise wraps all three listeners in a new one.
        super(context, sceneId,
                null != listener && listener instanceof IAdWholeListenerProxy ?
                        (IAdWholeListenerProxy) listener : new IAdWholeListenerProxy(viewListener, listener, downloadListener));
        // The identity checks keep the proxy from being installed as its own state or download
        // listener when the proxy itself was passed in.
        if ((Object) listener != listenerProxy)
            ((IAdWholeListenerProxy) listenerProxy).setStateListener(listener);
        if ((Object) downloadListener != listenerProxy)
            ((IAdWholeListenerProxy) listenerProxy).setDownloadListener(downloadListener);

        this.viewListener = viewListener;
        // Both fields point at the proxy, so the SDK's state callbacks pass through it.
        stateListener = (IAdStateListener) listenerProxy;
        this.downloadListener = (IAdDownloadListener) listenerProxy;
    }

    /**
     * Static accessor that ErrorTask and LoadedViewTask use to reach the caller's view listener.
     */
    public static AdViewListener getViewListener(BannerAdRequestWrapper wrapper) {
        return wrapper.viewListener;
    }

    @Override
    public void requestAdImpl(AdSourceConfigBase config, AdRequestCallback callback) {
        if (DebugConfig.isDebug) {
            AdLogger.debug("[BannerBannerAdRequestWrapper|requestAdImpl]"
                    + "request:" + requestId + ", scene:" + sceneId + ",config:" + config);
        }
        IAdSdkImplement iAdSdk = AdSourceFactory.getInstance().getSdkImplement(config.getAdProvider());
        // The start time travels with the ViewListenerProxy so the result tasks can report elapsed
        // milliseconds.
        long startTime = System.currentTimeMillis();
        AdStatistics.report("request", config, trackInfo, null, null, null);
        iAdSdk.loadBannerAd(context, config, new ViewListenerProxy(this, config, startTime), stateListener);

    }

    @Override
    public void notifyError(final int code, final String msg) {
        // Delivered on TaskExecutor with no ad object; a null viewListener drops the error.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (null != viewListener) {
                    viewListener.onError(null, code, msg);
                }
            }
        });
    }

}
