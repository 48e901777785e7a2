/*
 * Full-screen video load listener that keeps the GroMore base behaviour for provider and code ID.
 * Every SDK callback is passed unchanged to a CSJFullVideoAdRequestListener built from the same
 * config and jump listener.
 */
package com.sdk.ad.gromore.listener

import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.sdk.ad.base.listener.IJumpAdDataListener
import com.sdk.ad.csj.listener.CSJFullVideoAdRequestListener
import com.sdk.ad.gromore.config.GroMoreAdSourceConfig

class MFullVideoAdRequestListener : MBaseAdListener, TTAdNative.FullScreenVideoAdListener {
    private val jumpListener: IJumpAdDataListener?
    private val csjListener: CSJFullVideoAdRequestListener

    constructor(config: GroMoreAdSourceConfig, mListener: IJumpAdDataListener?) : super(config) {
        jumpListener = mListener
        // The delegate does all the load handling, so results reach mListener through it rather
        // than through this class.
        csjListener = CSJFullVideoAdRequestListener(config, mListener)
    }

    override fun onError(code: Int, msg: String?) {
        csjListener.onError(code, msg)
    }

    override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
        csjListener.onFullScreenVideoAdLoad(ad)
    }

    override fun onFullScreenVideoCached() {
        csjListener.onFullScreenVideoCached()
    }

    override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
        csjListener.onFullScreenVideoCached(ad)
    }
}
