/*
 * Wraps a KS full-screen video ad behind the jump-ad interface. setAdInteractionListener wraps the
 * caller's listener with the config, registers it on the ad and keeps it. showVideoAd then reports
 * the show right after it starts playback. If no listener was set first, no show event is sent.
 */
package com.sdk.ad.ks.bean

import adsdk.checkAdActivity

import android.app.Activity
import android.os.Bundle

import com.kwad.sdk.api.KsFullScreenVideoAd
import com.kwad.sdk.api.KsVideoPlayConfig
import com.sdk.ad.base.config.AdSourceConfigBase
import com.sdk.ad.base.interfaces.IJumpAdNative
import com.sdk.ad.base.listener.IAdDownloadListener
import com.sdk.ad.base.listener.IJumpAdStateListener
import com.sdk.ad.ks.listener.KSFullVideoInteractionListener

class KSFullVideoAdWrapper(
    private val videoAd: KsFullScreenVideoAd,
    private val config: AdSourceConfigBase
) : IJumpAdNative {
    private var fullVideoInteractionListener: KSFullVideoInteractionListener? = null

    // 显示接口可多次调用
    override fun hasShown(): Boolean {
        return false
    }

    override fun showVideoAd(holderActivity: Activity?, extraData: Bundle?) {
        // 1 is portrait, anything else is played as landscape (2)
        val orientation = if (config.orientation == 1) 1 else 2
        val isLandscape = orientation == 2
        val videoPlayConfig: KsVideoPlayConfig = KsVideoPlayConfig.Builder()
            .showLandscape(isLandscape).build()


        videoAd.showFullScreenVideoAd(
            holderActivity.checkAdActivity(),
            videoPlayConfig
        )

        // Sent by this wrapper right after the show request, and only if a listener was set
        // earlier.
        fullVideoInteractionListener?.notifyAdShow()
    }

    override fun setAdInteractionListener(listener: IJumpAdStateListener?) {
        // Each call builds a new wrapper and replaces the one kept here.
        val ksInteractionListener = KSFullVideoInteractionListener(listener, config)
        this.fullVideoInteractionListener = ksInteractionListener
        videoAd.setFullScreenVideoAdInteractionListener(ksInteractionListener)
    }


    /**
     * true： 需要调用setDownloadListener接口
     * false： 不需要调用setDownloadListener接口
     */
    override fun supportDownloadListener(): Boolean {
        return false
    }

    override fun setDownloadListener(listener: IAdDownloadListener?) {

    }
}
