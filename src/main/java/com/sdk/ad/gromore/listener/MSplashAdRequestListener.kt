/*
 * Receives a GroMore splash load, wraps its view in a full-size frame, and reports load, show,
 * click, skip, timeout, dismissal and errors to the splash state listener. On load success it
 * attaches the per-ad callbacks, adds an optional watermark and reads the price from the media
 * extras. For bidding, it replaces that price with the first positive value from three reflective
 * lookups. When the ad is shown, the config's CPM is overwritten with the show-time eCPM. Render
 * success only logs, while both load and render failures go to onError.
 */
package com.sdk.ad.gromore.listener

import adsdk.AdDebugHelper
import adsdk.AdLogger
import adsdk.ContextUtils
import adsdk.CpmHelper
import adsdk.CwsWatermarkView
import adsdk.DebugConfig
import adsdk.ReflectUtils

import android.view.ViewGroup
import android.widget.FrameLayout

import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdNative
import com.sdk.ad.base.listener.ISplashAdStateListener
import com.sdk.ad.gromore.config.GroMoreAdSourceConfig

class MSplashAdRequestListener(
    private val stateListener: ISplashAdStateListener<Any?>?,
    mAdConfig: GroMoreAdSourceConfig
) : MBaseAdListener(mAdConfig), TTAdNative.CSJSplashAdListener {
    /**
     * Kept from the last load success, even when there is no state listener.
     */
    private var splashAd: CSJSplashAd? = null
    /**
     * Last fallback in applyCpm; it passes the class-wide reportedCpmKeys and fixed class-path
     * fragments to CpmHelper.
     */
    private fun getAdManagerCpm(ad: CSJSplashAd?): Float {
        return CpmHelper.findCpm(
            ad,
            reportedCpmKeys,
            ArrayList(
                listOf(
                    "com.bytedance.msdk.core.admanager",
                    "PangleSplashAd"
                )
            )
        )
    }

    /**
     * Unlike the reward-video variant, the field reached here is read directly rather than as the
     * first item of a list. Any failure in the chain, or a non-Double price, is caught and gives
     * 0.
     */
    private fun getCpmFromLoadedList(ad: CSJSplashAd?): Float {
        try {
            val pf = ReflectUtils.getField(ad, "pf")
            val mk = ReflectUtils.getField(pf, "mk")
            val vl = ReflectUtils.getField(mk, "vl")
            val cpm = ReflectUtils.getField(vl, "qo")
            val adNetworkName = ReflectUtils.getField(vl, "mv")
            AdLogger.log("[CPM]onSplashLoadSuccess getCsjBestCPM6001=$cpm adnName=$adNetworkName")
            if ("pangle" == adNetworkName) return (cpm as Double).toFloat()
        } catch (e: Exception) {
            AdLogger.log("[CPM]onSplashLoadSuccess getCsjBestCPM6001 error")
        }
        return 0f
    }

    /**
     * Uses the same order as for reward video. The first lookup runs only while reportedCpmKeys is
     * empty, and each later one runs only if the previous gave 0 or less. Nothing is written
     * unless the result is positive.
     */
    private fun applyCpm(ad: CSJSplashAd?) {
        var cpm = 0f
        if (reportedCpmKeys.isEmpty()) cpm = getCpmFromMGAd(ad)
        if (cpm <= 0) cpm = getCpmFromLoadedList(ad)
        if (cpm <= 0) cpm = getAdManagerCpm(ad)
        if (cpm > 0) {
            this.cpm = cpm
            adConfig.cpm = cpm
        }
    }

    override fun onSplashLoadFail(error: CSJAdError?) {
        AdLogger.log("[GroMore]onSplashLoadFail $error")
        // A null error is reported as code -1 with a null message.
        stateListener?.onError(this, error?.code ?: -1, error?.msg)
    }

    override fun onSplashLoadSuccess(ttSplashAd: CSJSplashAd?) {
        AdLogger.log("[GroMore]onSplashLoadSuccess")
        splashAd = ttSplashAd
        // With no state listener or no ad, no callbacks are attached and nothing is reported for
        // this load.
        if (stateListener != null && ttSplashAd != null) {
            ttSplashAd.setSplashAdListener(object : CSJSplashAd.SplashAdListener {
                override fun onSplashAdClick(csjSplashAd: CSJSplashAd?) {
                    if (DebugConfig.isEnabled) AdLogger.log("[onAdClicked]")
                    stateListener?.onADClicked(this@MSplashAdRequestListener)
                }

                override fun onSplashAdClose(csjSplashAd: CSJSplashAd?, i: Int) {
                    if (DebugConfig.isEnabled) AdLogger.log("[onAdSkip]")
                    if (stateListener != null) {
                        // Close type 1 reports a skip and type 2 a timeout. Every close, whatever
                        // its type, also reports dismissal.
                        if (i == 1) {
                            stateListener.onAdSkip(this@MSplashAdRequestListener)
                        } else if (i == 2) {
                            stateListener.onAdTimeOver(this@MSplashAdRequestListener)
                        }
                        stateListener.onADDismissed(this@MSplashAdRequestListener)
                    }
                }

                override fun onSplashAdShow(csjSplashAd: CSJSplashAd?) {
                    if (DebugConfig.isEnabled) {
                        AdLogger.log("[onAdShow]")
                        AdDebugHelper.dump(csjSplashAd)
                    }
                    // Replaces the load-time CPM on the config with the show eCPM. If any link in
                    // the chain is null, the config CPM becomes 0, while this.cpm keeps its value.
                    adConfig.cpm =
                        csjSplashAd?.mediationManager?.showEcpm?.ecpm?.toFloat() ?: 0f
                    stateListener?.onAdShow(
                        this@MSplashAdRequestListener,
                        if (csjSplashAd != null) csjSplashAd.splashView else null
                    )
                }
            })
            val layout = FrameLayout(ContextUtils.getContext())
            // -1 for both dimensions is MATCH_PARENT, so the splash view fills the frame.
            layout.addView(ttSplashAd.splashView, ViewGroup.LayoutParams(-1, -1))
            // Added after the splash view, so it draws on top of it.
            if (adConfig.isCWS) layout.addView(CwsWatermarkView(ContextUtils.getContext(), adConfig))
            try {
                // Handled the same way as the reward-video price: a null or non-Float value is
                // caught and leaves cpm unchanged.
                val price = ttSplashAd.mediaExtraInfo["price"] as Float?
                cpm = price!!
                adConfig.cpm = price
            } catch (e: Throwable) {
                if (AdLogger.isDebug()) {
                    e.printStackTrace()
                }
            }

            // 如果是竞价，适配cpm
            if (isBidding) applyCpm(ttSplashAd)
            // The listener gets the wrapping frame, not the bare splash view; onAdShow passes the
            // bare view later.
            stateListener.onAdLoad(this, layout)
        }
    }

    override fun onSplashRenderFail(csjSplashAd: CSJSplashAd?, csjAdError: CSJAdError?) {
        AdLogger.log("[GroMore]onSplashRenderFail $csjAdError")
        stateListener?.onError(this, csjAdError?.code ?: -1, csjAdError?.msg)
    }

    /**
     * Only logs; no listener call is made on render success.
     */
    override fun onSplashRenderSuccess(csjSplashAd: CSJSplashAd?) {
        AdLogger.log("[GroMore]onSplashRenderSuccess")
    }

    /**
     * Uses the same field chain as the reward-video version except for one intermediate field.
     * Only a "pangle" network name returns the price; any other name, or any failure, returns 0.
     */
    private fun getCpmFromMGAd(ad: CSJSplashAd?): Float {
        try {
            val pf = ReflectUtils.getField(ad, "pf")
            val pf2 = ReflectUtils.getField(pf, "pf")
            val kb = ReflectUtils.getField(pf2, "kb")
            val ig = ReflectUtils.getField(kb, "ig")
            val mGMAd = ReflectUtils.getField(ig, "mGMAd")
            val cpm = ReflectUtils.getField(mGMAd, "sm")
            val adNetworkName = ReflectUtils.getField(mGMAd, "ww")
            AdLogger.log("[CPM]onSplashLoadSuccess getCsjBestCPM5815=$cpm adnName=$adNetworkName")
            if ("pangle" == adNetworkName) return (cpm as Double).toFloat()
        } catch (e: Exception) {
            AdLogger.log("[CPM]onSplashLoadSuccess getCsjBestCPM5815 error")
        }
        return 0f
    }

    companion object {
        /**
         * Separate from the reward-video list, but shared by all splash listener instances.
         */
        private val reportedCpmKeys: ArrayList<String> = ArrayList()
    }
}
