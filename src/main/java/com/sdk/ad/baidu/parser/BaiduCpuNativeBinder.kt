/*
 * Binds one Baidu content-unit data item (IBasicCPUData) into the SDK's native-ad flow as a
 * BaiduCpuNativeAd. When the view is attached, it records the impression on the data and reports
 * onAdShow. bindAction routes taps on the click and creative views through clickAd, which hands
 * the click to the data and then reports onADClicked. It also wires the dislike view to hide the
 * ad and report onAdClosed.
 */
package com.sdk.ad.baidu.parser

import adsdk.DebugConfig
import adsdk.AdLogger

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import com.baidu.mobads.sdk.api.IBasicCPUData
import com.sdk.ad.baidu.bean.BaiduCpuNativeAd
import com.sdk.ad.baidu.config.BaiduAdSourceConfig
import com.sdk.ad.base.listener.IAdStateListener

class BaiduCpuNativeBinder(val adData: IBasicCPUData, config: BaiduAdSourceConfig):BaiduBaseDataBinder(config) {

    init {
        if (DebugConfig.DEBUG)
            AdLogger.log("[BaiduCpuNativeAdListener|BaiduCpuNativeBinder] " +
                    "title:"+adData.title+
                    " desc:"+adData.desc +" "+adData.type+" "+adData.actionType+
                    "  "+adData.appPackageName
            )
        nativeAd = BaiduCpuNativeAd(adData)
    }

    /**
     * The _sdk suffix sets this form apart from the URL form, which uses _url.
     */
    override fun getAdProvider(): String {
        return super.getAdProvider()+"_sdk"
    }

    /**
     * super runs first. The impression then gets the view passed in, while onAdShow gets the
     * adView property.
     */
    override fun onViewAttached(adView: View?) {
        super.onViewAttached(adView)
        adData.onImpression(adView)
        stateListener?.onAdShow(this,this.adView)
    }

    fun clickAd(view:View?){
        if (DebugConfig.DEBUG)
            AdLogger.log("[BaiduCpuNativeAdListener|clickAd] title:${adData.title} desc:${adData.desc}" )
        adData.handleClick(view);
        stateListener?.onADClicked(this,adView)
    }

    override fun bindAction(
        activity: Activity?,
        container: ViewGroup?,
        clickViews: List<View?>?,
        creativeView: List<View?>?,
        dislikeView: View?,
        stateListener: IAdStateListener?
    ) {
        // super is called before any listener is set. The dislike handler then reads the binder's
        // stateListener property, not this parameter.
        super.bindAction(activity, container, clickViews, creativeView, dislikeView, stateListener)
        // Null entries are skipped. Click views and creative views get the same handler, so a tap
        // on either counts as an ad click.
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
                    // Hides the ad view, if there is one, before reporting the close.
                    adView?.visibility = View.GONE
                    this@BaiduCpuNativeBinder.stateListener?.onAdClosed(this@BaiduCpuNativeBinder,adView)
                }

            })
        }
    }
}
