/*
 * Stand-in for the banner facade of the brametra open ad SDK (cn.brametra.sdk.openadsdk.ad), which
 * is not part of this source and whose ad service cannot be had: it loads no ad.
 * loadBannerAd leaves the AdView empty and reports onError to the caller's listener, later on the
 * main thread, as a network SDK would.
 */
package cn.brametra.sdk.openadsdk.ad;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import cn.brametra.sdk.openadsdk.core.AppContext2;

public class AdManager {
    /** The code and message every stand-in banner request reports. */
    public static final int ERROR_NO_AD = -1;
    public static final String MESSAGE_NO_AD = "no ad: the ad service is not available";

    private static final AdManager INSTANCE = new AdManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AdManager() {
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void doInit(Application application) {
        AppContext2.init(application);
    }

    public void loadBannerAd(AdConfig config, AdView adView, final AdvertListener.BannerAdListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(ERROR_NO_AD, MESSAGE_NO_AD);
            }
        });
    }
}
