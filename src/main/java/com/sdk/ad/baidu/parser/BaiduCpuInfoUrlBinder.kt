/*
 * Wraps a content URL as a BaiduCpuUrlAd and reports the web view's click and show events to the
 * bound state listener, along with the binder's adView.
 */
package com.sdk.ad.baidu.parser

import adsdk.AdWebView

import com.sdk.ad.baidu.bean.BaiduCpuUrlAd
import com.sdk.ad.baidu.config.BaiduAdSourceConfig

class BaiduCpuInfoUrlBinder(url: String, config: BaiduAdSourceConfig): BaiduBaseDataBinder(config) {
    init {
        nativeAd = BaiduCpuUrlAd(url)
    }

    /**
     * The base provider name with _url appended.
     */
    override fun getAdProvider(): String {
        return super.getAdProvider()+"_url"
    }

    override fun getWebviewStateListener(): AdWebView.StateListener {
        return object : AdWebView.StateListener {
            override fun onClick() {
                stateListener!!.onADClicked(this@BaiduCpuInfoUrlBinder, adView)
            }
            override fun onShow() {
                stateListener!!.onAdShow(this@BaiduCpuInfoUrlBinder, adView)
            }
        }
    }

}
