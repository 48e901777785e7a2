/*
 * Adapts the SDK's feed-ad callback to the shared IAdDataListener. Errors and empty results are
 * forwarded as errors, and a non-empty list is wrapped into data binders and handed on. In both
 * cases baseListener is passed as the source.
 */
package com.sdk.ad.gromore

import adsdk.AdLogger

import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.sdk.ad.base.config.AdSourceConfigBase
import com.sdk.ad.base.interfaces.IAdDataBinder
import com.sdk.ad.base.listener.IAdDataListener
import com.sdk.ad.gromore.config.GroMoreAdSourceConfig
import com.sdk.ad.gromore.listener.MBaseAdListener
import com.sdk.ad.gromore.parser.MFeedAdDataBinder

class FeedAdLoadListener(private val dataListener: IAdDataListener,
                         private val baseListener: MBaseAdListener,
                         private val config: AdSourceConfigBase) : TTAdNative.FeedAdListener {
    override fun onError(i: Int, s: String?) {
        AdLogger.log("[GroMore]loadFeedAd self render onError=$i,$s")
        dataListener.onError(baseListener, i, s)
    }

    override fun onFeedAdLoad(list: MutableList<TTFeedAd>?) {
        AdLogger.log("[GroMore]loadFeedAd self render onFeedAdLoad $list")
        // A null list and an empty list are treated alike and reported with -5432 "no_data", the
        // same code the banner listener uses for missing data.
        if (list == null || list.isEmpty()) {
            AdLogger.log("[GroMore]loadFeedAd self render onError=no_data")
            dataListener.onError(baseListener, -5432, "no_data")
        } else {
            // The cast assumes the config came from GroMoreConfigImpl; any other
            // AdSourceConfigBase throws ClassCastException here.
            val dataBinderList: List<IAdDataBinder> = MFeedAdDataBinder.bind(list, config as GroMoreAdSourceConfig)
            dataListener.onAdLoad(baseListener, dataBinderList)
        }
    }

}
