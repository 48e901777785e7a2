/*
 * Takes content-unit results from NativeCPUManager and passes them on to an IAdDataListener as
 * binders. Only items whose type is "ad" become binders, and other content is dropped. So a
 * non-empty result can still produce an empty list, which is delivered as a load, not an error.
 */
package com.sdk.ad.baidu.listener

import adsdk.DebugConfig
import adsdk.AdLogger
import com.baidu.mobads.sdk.api.IBasicCPUData
import com.baidu.mobads.sdk.api.NativeCPUManager
import com.sdk.ad.baidu.config.BaiduAdSourceConfig
import com.sdk.ad.baidu.parser.BaiduCpuNativeBinder
import com.sdk.ad.base.interfaces.IAdDataBinder
import com.sdk.ad.base.listener.IAdDataListener

class BaiduCpuNativeAdListener(
    listener: IAdDataListener,
    config: BaiduAdSourceConfig
) : BaiduBaseAdListener(config), NativeCPUManager.CPUAdListener {
    /**
     * Set in init from the constructor argument, and it receives every result and error.
     */
    val listener: IAdDataListener
    /**
     * Passes Baidu's code p1 and message p0 on unchanged.
     */
    override fun onAdError(p0: String?, p1: Int) {
        if (DebugConfig.isDebugVersion) {
            AdLogger.d("[BaiduCpuNativeAdListener|onAdError]  ${p1} ${p0}")
        }
        listener.onError(this, p1, p0)
    }

    override fun onAdLoaded(list: List<IBasicCPUData>?) {
        // A null or empty result is reported as error -5432 "no data".
        if (list == null || list.isEmpty()) {
            if (DebugConfig.isDebugVersion) {
                AdLogger.d("[BaiduCpuNativeAdListener|onAdLoaded] ad size = 0")
            }
            listener.onError(this, -5432, "no data")
        } else {
            val nativeDataList = ArrayList<IAdDataBinder>()
            for (nativeResponse in list) {
                if ("ad" == nativeResponse.type) { // 需要过滤cpu广告
                    nativeDataList.add(
                        BaiduCpuNativeBinder(
                            nativeResponse,
                            config
                        )
                    )
                }
            }
            // Example: 10 items, 3 of them with type "ad", deliver 3 binders and log "result size
            // = 10, ad size = 3".
            if (DebugConfig.isDebugVersion) {
                AdLogger.d(
                    "[BaiduCpuNativeAdListener|onAdLoaded] result size = ${list.size}, ad size = ${nativeDataList.size}"
                )
            }
            listener.onAdLoad(this, nativeDataList)
        }
    }

    override fun onExitLp() {
        TODO("Not yet implemented")
    }

    override fun onVideoDownloadSuccess() {
    }

    override fun onVideoDownloadFailed() {
    }

    override fun onLpCustomEventCallBack(
        p0: HashMap<String, Any>?,
        p1: NativeCPUManager.DataPostBackListener?
    ) {
        TODO("Not yet implemented")
    }

    override fun onDisLikeAdClick(p0: Int, p1: String?) {
    }

    init {
        this.listener = listener
    }
}
