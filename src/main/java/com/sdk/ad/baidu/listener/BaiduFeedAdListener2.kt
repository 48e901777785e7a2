/*
 * Turns Baidu feed responses from BaiduNativeManager into BaiduFeedBinder objects for an
 * IAdDataListener, one binder per response and in the same order. Empty results, load failures and
 * no-fill are all reported as errors; the last two use code -5436 with Baidu's message.
 */
package com.sdk.ad.baidu.listener

import adsdk.DebugConfig
import adsdk.AdLogger
import com.baidu.mobads.sdk.api.BaiduNativeManager
import com.baidu.mobads.sdk.api.NativeResponse
import com.sdk.ad.baidu.config.BaiduAdSourceConfig
import com.sdk.ad.baidu.parser.BaiduFeedBinder
import com.sdk.ad.base.interfaces.IAdDataBinder
import com.sdk.ad.base.listener.IAdDataListener

class BaiduFeedAdListener2(
    listener: IAdDataListener,
    config: BaiduAdSourceConfig
) : BaiduBaseAdListener(config), BaiduNativeManager.FeedAdListener {
    val listener: IAdDataListener

    override fun onNativeLoad(datas: List<NativeResponse>?) {
        // Null and empty lists both become error -5432 "no data". Baidu's own code p0 is not
        // passed on here or in either failure callback.
        if (datas == null || datas.isEmpty()) {
            if (DebugConfig.isDebugVersion) {
                AdLogger.d("[BaiduFeedAdListener2|onNativeLoad] ad size = 0 , code id:" + config.codeId)
            }
            listener.onError(this, -5432, "no data")
        } else {
            if (DebugConfig.isDebugVersion) {
                AdLogger.d("[BaiduFeedAdListener2|onNativeLoad] ad size = ${datas.size}" + ", code id:" + config.codeId)
            }
            val nativeDataList = ArrayList<IAdDataBinder>()
            for (nativeResponse in datas) {
                nativeDataList.add(BaiduFeedBinder(nativeResponse, config))
            }
            // For bidding sources, the first response's ecpmLevel is stored as the config's price,
            // and this happens before onAdLoad runs.
            if (config.isBidding){
                config.setCpm(datas[0].ecpmLevel.toFloat())
            }
            listener.onAdLoad(this, nativeDataList)
        }
    }

    override fun onNativeFail(p0: Int, p1: String?) {
        if (DebugConfig.isDebugVersion) {
            AdLogger.d("[BaiduFeedAdListener2|onNativeFail] $p1" + ", code id:" + config.codeId)
        }
        listener.onError(this, -5436, p1)
    }

    override fun onNoAd(p0: Int, p1: String?) {
        if (DebugConfig.isDebugVersion) {
            AdLogger.d("[BaiduFeedAdListener2|onNoAd] $p1" + ", code id:" + config.codeId)
        }
        listener.onError(this, -5436, p1)
    }

    override fun onLpClosed() {
    }

    override fun onVideoDownloadSuccess() {
    }

    override fun onVideoDownloadFailed() {
    }
    init {
        this.listener = listener
    }
}
