/*
 * Relays Baidu express feed-ad callbacks to the SDK's own listeners. A load failure or an empty
 * result becomes an error on viewListener. Otherwise the first response gets close, dislike and
 * interaction listeners attached and is then rendered. Only after render success is the express
 * view passed to viewListener.onLoadedView and the rendered view kept. Later close, click and
 * exposure events report that view to stateListener.
 */
package com.sdk.ad.baidu.listener

import adsdk.AdLogger
import adsdk.DebugConfig

import android.view.View

import com.baidu.mobads.sdk.api.BaiduNativeManager
import com.baidu.mobads.sdk.api.ExpressResponse
import com.sdk.ad.baidu.config.BaiduAdSourceConfig
import com.sdk.ad.base.listener.AdViewListener
import com.sdk.ad.base.listener.IAdStateListener

import java.util.ArrayList

class BaiduFeedExpressAdListener(val stateListener:IAdStateListener?, config: BaiduAdSourceConfig,val viewListener:AdViewListener?): BaiduBaseAdListener(config), BaiduNativeManager.ExpressAdListener {

    // Set once the express ad has rendered successfully
    private lateinit var mAdView: View

    /**
     * Reported with code -5436, while onNoAd, an empty load and a render failure all report -5432.
     */
    override fun onNativeFail(code: Int, msg: String?) {
        if (DebugConfig.DEBUG)
            AdLogger.log("[BaiduFeedExpressAdListener|onNativeFail] $msg")
        viewListener?.onError(this,-5436,msg)
    }

    /**
     * Video download results and landing-page close events are received but not acted on.
     */
    override fun onVideoDownloadSuccess() {

    }

    override fun onNativeLoad(list: List<ExpressResponse>?) {
        if (list.isNullOrEmpty()){
            if (DebugConfig.DEBUG)
                AdLogger.log("[BaiduFeedExpressAdListener|onNativeLoad] ad size = 0")
            viewListener?.onError(this,-5432,"no data")
        }else{
            if (DebugConfig.DEBUG)
                AdLogger.log("[BaiduFeedExpressAdListener|onNativeLoad] ad size = "+ list.size)
            try {
                // When bidding, the first response's ecpmLevel is converted to a float to become
                // the cpm. Any exception from that is caught and logged, so rendering still goes
                // ahead with the cpm left unset.
                if(config.isBidding)
                    config.setCpm(list[0].ecpmLevel.toFloat())
            } catch (e: Exception) {
                if (DebugConfig.DEBUG)
                    AdLogger.log("[BaiduFeedExpressAdListener|setCpm] err $e")
            }
            // Only the first response is used; any others in the list are ignored.
            val expressResponse = list[0]
            // Closing the ad and closing the dislike window both report onAdClosed with the view
            // kept at render time.
            expressResponse.setAdCloseListener {
                stateListener?.onAdClosed(this,mAdView)
            }
            expressResponse.setAdDislikeListener(object : ExpressResponse.ExpressDislikeListener {
                override fun onDislikeWindowClose() {
                    stateListener?.onAdClosed(this@BaiduFeedExpressAdListener,mAdView)
                }
                override fun onDislikeItemClick(item: String?) {
                }
                override fun onDislikeWindowShow() {

                }
            })
            expressResponse.setInteractionListener(object : ExpressResponse.ExpressInteractionListener {

                override fun onAdRenderFail(adView: View?, msg: String?, code: Int) {
                    if (DebugConfig.DEBUG)
                        AdLogger.log("[BaiduFeedExpressAdListener|onRenderFail] $code$msg")
                    viewListener?.onError(this@BaiduFeedExpressAdListener, -5432,"RenderFail!")
                }
                override fun onAdRenderSuccess(adView: View?, width: Float, height: Float) {
                    if (DebugConfig.DEBUG)
                        AdLogger.log("[BaiduFeedExpressAdListener|onRenderSuccess] width:$width height:$height")
                    // A null view throws here, before anything is handed to viewListener.
                    this@BaiduFeedExpressAdListener.mAdView = (adView ?: throw NullPointerException())
                    // The list handed on holds the response's expressAdView, not the adView given
                    // to this callback.
                    val views = ArrayList<View>()
                    views.add(expressResponse.expressAdView)
                    viewListener?.onLoadedView(this@BaiduFeedExpressAdListener, views)
                }
                override fun onAdClick() {
                    if (DebugConfig.DEBUG)
                        AdLogger.log("[BaiduFeedExpressAdListener|onAdClick]")
                    stateListener?.onADClicked(this@BaiduFeedExpressAdListener,mAdView)
                }

                // A union click is reported exactly like a normal click, through onADClicked.
                override fun onAdUnionClick() {
                    if (DebugConfig.DEBUG)
                        AdLogger.log("[BaiduFeedExpressAdListener|onAdUnionClick]")
                    stateListener?.onADClicked(this@BaiduFeedExpressAdListener,mAdView)
                }

                override fun onAdExposed() {
                    if (DebugConfig.DEBUG)
                        AdLogger.log("[BaiduFeedExpressAdListener|onAdExposed]")
                    stateListener?.onAdShow(this@BaiduFeedExpressAdListener,mAdView)
                }
            })
            // render is called last, after every listener is attached, so its result reaches
            // onAdRenderSuccess or onAdRenderFail above.
            expressResponse.render()
        }
    }

    override fun onNoAd(code: Int, msg: String?) {
        if (DebugConfig.DEBUG)
            AdLogger.log("[BaiduFeedExpressAdListener|onNativeFail] $msg")
        viewListener?.onError(this,-5432,msg)
    }

    override fun onVideoDownloadFailed() {

    }

    override fun onLpClosed() {

    }

}
