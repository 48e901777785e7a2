/*
 * Adapts Baidu splash-ad callbacks to an ISplashAdStateListener, passing along one SplashAdData
 * built from the application context. setSplashAd must be called with the SplashAd before
 * onADLoaded for the bidding cpm to be read. Load, show, click, dismiss and failure events are
 * forwarded, and the cache callbacks do nothing.
 */
package com.sdk.ad.baidu.listener

import adsdk.ContextUtils
import adsdk.AdLogger
import adsdk.SplashAdData

import com.baidu.mobads.sdk.api.SplashAd
import com.baidu.mobads.sdk.api.SplashInteractionListener
import com.sdk.ad.baidu.config.BaiduAdSourceConfig
import com.sdk.ad.base.listener.ISplashAdStateListener

open class BaiduSplashAdListener(private var stateListener: ISplashAdStateListener<Any>?, config: BaiduAdSourceConfig) : BaiduBaseAdListener(config), SplashInteractionListener {

    /**
     * Stays null until setSplashAd; while it is null, onADLoaded writes no cpm even when bidding.
     */
    private var splashAd: SplashAd? = null
    private val adData = SplashAdData(ContextUtils.getApplicationContext())

    override fun onADLoaded() {
        if (AdLogger.isEnabled()) {
            AdLogger.log("BaiduSplashAdListener onADLoaded, code id:" + config.getCodeId())
        }
        if (config.isBidding) {
            val baiduSplashAd = splashAd
            val eCPMLevel = if (baiduSplashAd != null) baiduSplashAd.getECPMLevel() else null
            eCPMLevel?.toFloat()?.let { config.setCpm(it) }
        }
        stateListener?.onAdLoad(this,adData)
    }

    /**
     * A landing-page close is reported as onAdTimeOver.
     */
    override fun onLpClosed() {
        stateListener?.onAdTimeOver(this)
    }

    override fun onAdClick() {
        stateListener?.onADClicked(this)
    }

    override fun onAdDismissed() {
        stateListener?.onADDismissed(this)
    }

    override fun onAdPresent() {
        stateListener?.onAdShow(this,adData)
    }

    override fun onAdCacheSuccess() {

    }

    override fun onAdCacheFailed() {

    }

    override fun onAdFailed(error: String?) {
        if (AdLogger.isEnabled()) {
            AdLogger.log("BaiduSplashAdListener onAdFailed: $error, code id:" + config.getCodeId())
        }
        // Failures always carry code -1 with the SDK's message.
        stateListener?.onError(this,-1,error)
    }

    /**
     * Keeps the ad for the cpm lookup and gives it to adData.
     */
    fun setSplashAd(ad: SplashAd) {
        splashAd = ad
        adData.setNativeAd(ad)
    }
}
