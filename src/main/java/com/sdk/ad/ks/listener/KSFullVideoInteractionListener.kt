/*
 * Forwards full-screen video ad callbacks to an optional state listener, passing itself as the ad.
 * A show is reported only when the owner calls notifyAdShow. Play start and play errors are
 * dropped.
 */
package com.sdk.ad.ks.listener

import com.kwad.sdk.api.KsFullScreenVideoAd
import com.sdk.ad.base.config.AdSourceConfigBase
import com.sdk.ad.base.listener.IJumpAdStateListener

class KSFullVideoInteractionListener(
    val listener: IJumpAdStateListener?,
    config: AdSourceConfigBase,
) : KSBaseAdListener(config), KsFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    fun notifyAdShow() {
        listener?.onAdShow(this)
    }

    override fun onAdClicked() {
        listener?.onAdClick(this)
    }

    override fun onPageDismiss() {
        listener?.onAdClose(this)
    }

    override fun onVideoPlayError(code: Int, extra: Int) {

    }

    /**
     * Finishing playback also reports an unverified reward with no bundle.
     */
    override fun onVideoPlayEnd() {
        listener?.onVideoComplete(this)
        listener?.onReward(this, false, null)
    }

    override fun onVideoPlayStart() {

    }

    override fun onSkippedVideo() {
        listener?.onSkippedVideo(this)
    }
}
