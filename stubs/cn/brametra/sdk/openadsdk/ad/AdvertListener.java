/*
 * Stand-in for the banner facade of the brametra open ad SDK (cn.brametra.sdk.openadsdk.ad), which
 * is not part of this source and whose ad service cannot be had: it loads no ad.
 */
package cn.brametra.sdk.openadsdk.ad;

public interface AdvertListener {
    interface BannerAdListener {
        void onAdLoad();

        void onAdRenderSuccess();

        void onError(int code, String message);
    }
}
