/*
 * Passes the Baidu AdView banner callbacks on to the SDK's state and view listeners, sending this
 * object with every event so the receiver can read its code id and scene. The caller sets the four
 * public properties before the banner loads. Any listener left null turns its callbacks into
 * no-ops. When the banner is ready, the listener gets the stored adView, not the one the callback
 * passes in.
 */
package com.sdk.ad.baidu.listener

import adsdk.DebugConfig
import adsdk.AdLogger
import android.content.Context
import android.view.View
import com.baidu.mobads.sdk.api.AdView
import com.baidu.mobads.sdk.api.AdViewListener
import com.sdk.ad.baidu.config.BaiduAdSourceConfig
import com.sdk.ad.base.listener.IAdStateListener
import org.json.JSONObject

class BaiduBannerAdListener(config: BaiduAdSourceConfig) :
    BaiduBaseAdListener(config), AdViewListener {
    var context: Context? = null
    var adView: AdView? = null
    var adViewListener: com.sdk.ad.base.listener.AdViewListener? = null
    var adStateListener: IAdStateListener? = null

    override fun onAdClick(json: JSONObject?) {
        if (DebugConfig.isDebugVersion) {
            AdLogger.d("[BaiduBannerAdListener|onAdClick] " + json?.toString())
        }
        adStateListener?.onADClicked(this, adView)
    }

    override fun onAdClose(p0: JSONObject?) {
        adStateListener?.onAdClosed(this, adView)
    }

    override fun onAdFailed(error: String?) {
        // Baidu gives only a message here, so the error code is always -1.
        adStateListener?.onError(this, -1, error)
    }

    override fun onAdReady(p0: AdView?) {
        val list = ArrayList<View>()
        adView?.let { list.add(it) }
        adViewListener?.onLoadedView(this, list)
    }

    override fun onAdShow(json: JSONObject?) {
        if (DebugConfig.isDebugVersion) {
            AdLogger.d("[BaiduBannerAdListener|onAdShow] " + json?.toString())
        }
        adStateListener?.onAdShow(this, adView)
    }

    override fun onAdSwitch() {
    }
}
