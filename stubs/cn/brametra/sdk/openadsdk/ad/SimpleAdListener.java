/*
 * Stand-in for the banner facade of the brametra open ad SDK (cn.brametra.sdk.openadsdk.ad), which
 * is not part of this source and whose ad service cannot be had: it loads no ad.
 */
package cn.brametra.sdk.openadsdk.ad;

/**
 * Does nothing on each callback; callers override the ones they need.
 */
public class SimpleAdListener implements AdvertListener.BannerAdListener {
    @Override
    public void onAdLoad() {
    }

    @Override
    public void onAdRenderSuccess() {
    }

    @Override
    public void onError(int code, String message) {
    }
}
