/*
 * Sets up a "baidu" ad source, reading the CPU channel id from the bundle and fixing the logo
 * resource name and its two dip2Px sizes (15f, 14f).
 */
package com.sdk.ad.baidu.config

import adsdk.DensityUtils
import android.os.Bundle
import com.sdk.ad.base.config.AdSourceConfigBase

class BaiduAdSourceConfig(sceneId: String?, codeId: String?, data: Bundle) :
    AdSourceConfigBase("baidu", sceneId, codeId, data) {

    override fun toString(): String {
        return super.toString() + " mCpuChannelId:${mCpuChannelId}"
    }

    init {
        // Keeps the inherited value when the bundle has no "cpu_channel_id" key.
        mCpuChannelId = data.getInt("cpu_channel_id", mCpuChannelId)
        mAdLogoResName = "baidu_ad_logo"
        mAdLogoSize = intArrayOf(DensityUtils.dip2Px(15f), DensityUtils.dip2Px(14f))
    }
}
