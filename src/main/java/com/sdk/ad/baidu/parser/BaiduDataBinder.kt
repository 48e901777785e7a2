/*
 * Connects one Baidu NativeResponse to the base binder's view flow for self-rendered native ads.
 * getAdContainer supplies an XNativeView for media, bindMediaView renders the response into it,
 * and onViewAttached records the impression. bindAction wires the click, creative and dislike
 * views. Taps report onADClicked, or hide the view and report onAdClosed, to the bound
 * stateListener.
 */
package com.sdk.ad.baidu.parser

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.baidu.mobads.sdk.api.NativeResponse
import com.baidu.mobads.sdk.api.XNativeView
import com.sdk.ad.base.listener.IAdStateListener
import com.sdk.ad.base.listener.IAdVideoListener

/**
 * The base is built with a null config. isDarkMode reads mConfig. The response to show is handed
 * in when the binder is built.
 */
class BaiduDataBinder(private val nativeResponse: NativeResponse) : BaiduBaseDataBinder(null) {

    /**
     * Type 1 yields a new XNativeView; every other type gets null.
     */
    override fun getAdContainer(context: Context?, type: Int): View? {
        when (type) {
            1 -> return XNativeView(context)
        }
        return null
    }

    override fun isDarkMode(): Boolean {
        return mConfig.isDarkMode
    }

    /**
     * Only reports onADClicked. The view argument is not used, and no click call is made on
     * nativeResponse.
     */
    fun clickAd(view:View?){
        stateListener?.onADClicked(this,adView)
    }

    /**
     * The impression is recorded with the view passed in, while onAdShow gets the adView property.
     */
    override fun onViewAttached(adView: View?) {
        super.onViewAttached(adView)
        nativeResponse.recordImpression(adView)
        stateListener?.onAdShow(this,this.adView)
    }

    override fun bindAction(
        activity: Activity?,
        container: ViewGroup?,
        clickViews: List<View?>?,
        creativeView: List<View?>?,
        dislikeView: View?,
        stateListener: IAdStateListener?
    ) {
        super.bindAction(activity, container, clickViews, creativeView, dislikeView, stateListener)
        // Null entries are skipped, and both lists share the same click handler.
        clickViews?.let { for (item in it) {
            item?.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    clickAd(view)
                }

            })
        }}
        creativeView?.let { for (item in it) {
            item?.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    clickAd(view)
                }

            })
        }}
        dislikeView?.let {
            it.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    // Hides the ad view, if there is one, before reporting the close through the
                    // binder's own stateListener.
                    adView?.visibility = View.GONE
                    this@BaiduDataBinder.stateListener?.onAdClosed(this@BaiduDataBinder,adView)
                }

            })
        }
    }

    override fun bindMediaView(mediaView: View?, listener: IAdVideoListener?) {
        // mediaView must be an XNativeView, such as the type-1 container from getAdContainer; any
        // other value makes this cast throw.
        val xad = mediaView as XNativeView
        // The response is set before render so the view has an ad to draw. Clicks on the view then
        // report onADClicked, and the listener parameter is not used.
        xad.setNativeItem(nativeResponse)
        xad.render()
        xad.setNativeViewClickListener(object : XNativeView.INativeViewClickListener{
            override fun onNativeViewClick(view: XNativeView?) {
                stateListener?.onADClicked(this@BaiduDataBinder,adView)
            }
        })
    }

}
