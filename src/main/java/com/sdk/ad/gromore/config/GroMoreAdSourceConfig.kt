/*
 * Ad source config registered under the name "gromore". It reuses the CSJ config and sets the ad
 * logo size to 20 by 20 dp.
 */
package com.sdk.ad.gromore.config

import adsdk.DensityUtils

import android.os.Bundle

import com.sdk.ad.csj.config.CSJAdSourceConfig

class GroMoreAdSourceConfig(sceneId: String?, codeId: String?, data: Bundle?) :
    CSJAdSourceConfig("gromore", sceneId, codeId, data) {
    init {
        mAdLogoSize = intArrayOf(DensityUtils.dp(20.0f), DensityUtils.dp(20.0f))
    }
}
