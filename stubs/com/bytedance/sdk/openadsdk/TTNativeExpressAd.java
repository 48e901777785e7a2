/*
 * Stand-in for the Pangle (ByteDance) ad SDK, which cannot be had. The stand-in loads no ad, so
 * no such ad exists; BannerViewPager only destroys the ones it holds.
 */
package com.bytedance.sdk.openadsdk;

public interface TTNativeExpressAd {
    void destroy();
}
