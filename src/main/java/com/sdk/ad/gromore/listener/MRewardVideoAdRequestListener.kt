/*
 * Turns the reward-video load callbacks into a wrapped ad for the jump-ad listener, and settles
 * the ad's CPM on both this listener and its config. The load callback only stores the ad. The
 * cached callback builds a CSJRewardVideoAdWrapper once and takes the price from the ad's media
 * extras. For bidding, it then tries three reflective lookups in turn. Load errors go to
 * statistics and to the listener.
 */
package com.sdk.ad.gromore.listener

import adsdk.AdLogger
import adsdk.AdStatistics
import adsdk.CpmHelper
import adsdk.ReflectUtils

import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.sdk.ad.base.listener.IJumpAdDataListener
import com.sdk.ad.csj.adnative.CSJRewardVideoAdWrapper
import com.sdk.ad.gromore.config.GroMoreAdSourceConfig

class MRewardVideoAdRequestListener(
    config: GroMoreAdSourceConfig,
    private val jumpAdDataListener: IJumpAdDataListener?
) :
    MBaseAdListener(config), TTAdNative.RewardVideoAdListener {

    /**
     * Set by either the load or the cached callback, and read only when caching completes.
     */
    private var rewardVideoAd: TTRewardVideoAd? = null
    /**
     * Non-null after the first successful cache, which makes any later cached callback do nothing.
     */
    private var rewardVideoWrapper: CSJRewardVideoAdWrapper? = null
    /**
     * Last fallback in applyCpm. It passes the reportedCpmKeys list, which all instances share,
     * and fixed class-path fragments to CpmHelper; the result is used only when above zero.
     */
    private fun getAdManagerCpm(ad: TTRewardVideoAd?): Float {
        return CpmHelper.findCpm(ad, reportedCpmKeys, ArrayList(
            listOf("com.bytedance.msdk.core.admanager", "List", "PangleRewardVideo")))
    }
    /**
     * Follows a fixed chain of fields from the ad to an inner object that holds a price and a
     * network name. A missing field or a non-Double price lands in the catch and yields 0.
     */
    private fun getCpmFromMGAd(ad: TTRewardVideoAd?): Float {
        try {
            val pf = ReflectUtils.getField(ad, "pf")
            val pf2 = ReflectUtils.getField(pf, "pf")
            val s = ReflectUtils.getField(pf2, "s")
            val ig = ReflectUtils.getField(s, "ig")
            val mGMAd = ReflectUtils.getField(ig, "mGMAd")
            val cpm = ReflectUtils.getField(mGMAd, "sm")
            val adNetworkName = ReflectUtils.getField(mGMAd, "ww")
            AdLogger.log("[CPM] getCsjBestCPM5815=$cpm adnName=$adNetworkName")
            // Only a "pangle" network name yields a price; any other name falls through to 0.
            if ("pangle" == adNetworkName) return (cpm as Double).toFloat()
        } catch (e: Exception) {
            AdLogger.log("[CPM] getCsjBestCPM5815 error")
        }
        return 0f
    }
    private fun getCpmFromLoadedList(ad: TTRewardVideoAd?): Float {
        try {
            val pf = ReflectUtils.getField(ad, "pf")
            val mk = ReflectUtils.getField(pf, "mk")
            val l = ReflectUtils.getField(mk, "l")
            val listNew = l as List<*>
            // An empty list throws here and is caught, giving 0.
            val loadData0 = listNew[0]
            val cpm = ReflectUtils.getField(loadData0, "qo")
            val adNetworkName = ReflectUtils.getField(loadData0, "mv")
            AdLogger.log("[CPM]onRewardVideoAdLoad getCsjBestCPM6001=$cpm adnName=$adNetworkName")
            if ("pangle" == adNetworkName) return (cpm as Double).toFloat()
        } catch (e: Exception) {
            AdLogger.log("[CPM]onRewardVideoAdLoad getCsjBestCPM6001 error")
        }
        return 0f
    }
    /**
     * Tries the sources in order and stops at the first positive value. The first source is
     * skipped once reportedCpmKeys holds anything. If all three give 0 or less, the price from the
     * media extras stays.
     */
    private fun applyCpm(ad: TTRewardVideoAd?) {
        var cpm = 0f
        if (reportedCpmKeys.isEmpty()) cpm = getCpmFromMGAd(ad)
        if (cpm <= 0) cpm = getCpmFromLoadedList(ad)
        if (cpm <= 0) cpm = getAdManagerCpm(ad)
        if (cpm > 0) {
            this.cpm = cpm
            adConfig.cpm = cpm
        }
    }

    override fun onError(code: Int, msg: String?) {
        AdLogger.log("onRewardedAdShowFail 1 $code")
        // Reported as show_error although it arrives through the load listener.
        AdStatistics.report("show_error", adConfig, code.toString(), msg)
        jumpAdDataListener?.onError(this, code, msg)
    }

    override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
        rewardVideoAd = ad
    }

    override fun onRewardVideoCached() {
        val rewardVideoAd = rewardVideoAd
        if (rewardVideoAd == null) {
            // No stored ad means caching finished without data; -5432 marks this case.
            jumpAdDataListener?.onError(this, -5432, "no data")
        } else if (jumpAdDataListener != null && rewardVideoWrapper == null) {
            rewardVideoWrapper = CSJRewardVideoAdWrapper(rewardVideoAd, adConfig)
            try {
                // A missing price makes the !! throw, and a non-Float price fails the cast. Both
                // are caught, which leaves cpm as it was.
                val price = rewardVideoAd.mediaExtraInfo["price"] as Float?
                cpm = price!!
                adConfig.cpm = price
            } catch (e: Throwable) {
                if (AdLogger.isDebug()) {
                    e.printStackTrace()
                }
            }
            // For bidding, a positive reflective value replaces the price just read. For example,
            // 12.5 from the extras becomes 30.0 if a lookup finds 30.0.
            if (isBidding) applyCpm(rewardVideoAd)
            jumpAdDataListener.onAdLoadCached(this, rewardVideoWrapper)

        }
    }

    /**
     * Stores the ad passed here before running the shared path, so a cached call without a prior
     * load still has data.
     */
    override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
        rewardVideoAd = ad
        onRewardVideoCached()
    }

    companion object {
        /**
         * A companion field, so one list is shared by every instance of this listener.
         */
        private val reportedCpmKeys: ArrayList<String> = ArrayList()
    }
}
