/*
 * Wraps mediated feed ads as binders; createBinders turns each ad in a list into a list-level
 * binder that also owns a detail binder for the same ad.
 */
package com.sdk.ad.gromore.parser

import com.bytedance.sdk.openadsdk.TTFeedAd
import com.sdk.ad.base.interfaces.IAdDataBinder
import com.sdk.ad.gromore.config.GroMoreAdSourceConfig

class MFeedAdDataBinder(adItem: TTFeedAd, config: GroMoreAdSourceConfig, isDetail: Boolean) :
    MBaseAdDataBinder(adItem, config) {
    private var detailBinder: IAdDataBinder? = null

    init {
        if (!isDetail) {
            detailBinder = MNativeAdDetailDataBinder(adItem, config)
        }
    }

    /**
     * Only binders built with isDetail false hold a detail binder; on any other binder the !!
     * throws.
     */
    override fun getDetailBinder(): IAdDataBinder {
        return detailBinder!!
    }

    companion object {
        fun createBinders(
            ttFeedAds: List<TTFeedAd>?,
            config: GroMoreAdSourceConfig
        ): MutableList<IAdDataBinder>? {
            // Returns null, not an empty list, for null or empty input; otherwise each ad yields
            // one binder, in input order.
            if (ttFeedAds == null || ttFeedAds.isEmpty()) {
                return null
            }
            var adBinder: IAdDataBinder
            val result: MutableList<IAdDataBinder> = ArrayList()
            var i = 0
            val len = ttFeedAds.size
            while (i < len) {
                adBinder = MFeedAdDataBinder(
                    ttFeedAds[i],
                    config, false
                )
                result.add(adBinder)
                i++
            }
            return result
        }
    }
}
