/*
 * Forwards rewarded video ad callbacks to an optional state listener, passing itself as the ad. A
 * show is reported only when the owner calls notifyAdShow. Play errors are only logged, and step
 * and extra rewards are ignored.
 */
package com.sdk.ad.ks.listener

import adsdk.AdLogger

import android.os.Bundle

import com.kwad.sdk.api.KsRewardVideoAd
import com.sdk.ad.base.config.AdSourceConfigBase
import com.sdk.ad.base.listener.IJumpAdStateListener

class KSRewardVideoInteractionListener(
    val listener: IJumpAdStateListener?,
    config: AdSourceConfigBase,
) : KSBaseAdListener(config), KsRewardVideoAd.RewardAdInteractionListener {

    fun notifyAdShow() {
        listener?.onAdShow(this)
    }

    override fun onAdClicked() {
        listener?.onAdClick(this)
    }

    override fun onPageDismiss() {
        listener?.onAdClose(this)
    }

    override fun onVideoPlayEnd() {
        listener?.onVideoComplete(this)
    }

    override fun onVideoPlayError(code: Int, extra: Int) {
        AdLogger.log("onRewardedAd onVideoPlayError code:$code, extra: $extra")
    }

    override fun onVideoPlayStart() {

    }

    /**
     * Only reward verification reports a verified reward, tagged with the source key in the
     * bundle.
     */
    override fun onRewardVerify() {
        val callbackBundle = Bundle().apply {
            putString("adType", "ks")
        }
        listener?.onReward(this, true, callbackBundle)
    }

    override fun onRewardStepVerify(taskType: Int, currentTaskStatus: Int) {

    }

    /**
     * Skipping to the end reports a skip, not completion or reward.
     */
    override fun onVideoSkipToEnd(playDuration: Long) {
        listener?.onSkippedVideo(this)
    }

    override fun onExtraRewardVerify(extraRewardAmount: Int) {

    }
}
