/*
 * Reuses the CSJ detail binding unchanged for a mediated native ad with a GroMore config.
 */
package com.sdk.ad.gromore.parser

import com.bytedance.sdk.openadsdk.TTNativeAd
import com.sdk.ad.csj.parser.CSJNativeAdDetailDataBinder
import com.sdk.ad.gromore.config.GroMoreAdSourceConfig

class MNativeAdDetailDataBinder(
    adItem: TTNativeAd,
    config: GroMoreAdSourceConfig
) : CSJNativeAdDetailDataBinder(adItem, config) {
}
