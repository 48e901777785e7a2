/*
 * Wraps a content URL as one data binder and hands it to the data listener, without making any
 * network request itself.
 */
package com.sdk.ad.baidu.listener

import adsdk.DebugConfig
import adsdk.AdLogger
import com.sdk.ad.baidu.config.BaiduAdSourceConfig
import com.sdk.ad.baidu.parser.BaiduCpuInfoUrlBinder
import com.sdk.ad.base.listener.IAdDataListener

class BaiduCpuInfoByUrlListener(
    listener: IAdDataListener,
    config: BaiduAdSourceConfig
) :
    BaiduBaseAdListener(
        config
    ) {
    val listener: IAdDataListener

    fun loadCpuInfo(url: String?) {
        if (DebugConfig.isDebugVersion) {
            AdLogger.d("[BaiduCpuInfoByUrlListener|onNativeLoad] url = $url")
        }
        // A null or empty URL is reported as error -5432 "no data", the same code the other Baidu
        // listeners use for empty results.
        if (url.isNullOrEmpty()) {
            listener.onError(this, -5432, "no data")
        } else {
            listener.onAdLoad(this, listOf(BaiduCpuInfoUrlBinder(url, config)))

        }
    }

    init {
        this.listener = listener
    }
}
