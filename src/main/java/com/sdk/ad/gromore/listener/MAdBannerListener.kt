/*
 * Handles a banner express ad load by keeping the first ad in the list and fetching its view on
 * the main handler. Click, show and render callbacks are routed to the state and view listeners,
 * and the price is filled into cpmValue and the config. The price is first taken from the ad's
 * "price" extra. For bidding requests it is then replaced by the first positive result of three
 * reflective readers. admanagerClassNames is shared by every instance and decides whether the
 * first reader runs.
 */
package com.sdk.ad.gromore.listener

import adsdk.AdLogger
import adsdk.CpmFinder
import adsdk.DebugConfig
import adsdk.MainHandler
import adsdk.ReflectUtils
import adsdk.ViewUtils

import android.view.View

import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.sdk.ad.base.listener.AdViewListener
import com.sdk.ad.base.listener.IAdStateListener
import com.sdk.ad.csj.listener.CSJNativeAdExpressListener
import com.sdk.ad.gromore.config.GroMoreAdSourceConfig

class MAdBannerListener(stateListener: IAdStateListener,
                        listener: AdViewListener,
                        config: GroMoreAdSourceConfig) :
    CSJNativeAdExpressListener(listener, stateListener, config) {
    /**
     * Set before the delayed post runs, so it is non-null even if the view later turns out to be
     * missing.
     */
    var expressAd: TTNativeExpressAd? = null
    override fun onNativeExpressAdLoad(list: List<TTNativeExpressAd>) {
        if (DebugConfig.enabled) {
            AdLogger.log("[MAdBannerListener|onNativeExpressAdLoad] size:" + list.size)
        }

        // An empty list is reported at once as -5432 "no data", and nothing is posted.
        if (list.isEmpty()) {
            if (adViewListener != null) {
                adViewListener.onError(this, -5432, "no data")
            }
            return
        }

        val nativeExpressAd = list[0]
        expressAd = nativeExpressAd
        // The express view and its price are read after a 500 ms delay
        MainHandler.handler.postDelayed({
            mAdView = nativeExpressAd.expressAdView
            // A null view is reported with the same no-data error, so the caller gets neither a
            // view nor a price.
            if (mAdView == null) {
                if (adViewListener != null) {
                    adViewListener.onError(this@MAdBannerListener, -5432, "no data")
                }
            } else {
                nativeExpressAd.setVideoAdListener(object : TTNativeExpressAd.ExpressVideoAdListener {
                    override fun onVideoLoad() {}
                    override fun onVideoError(errorCode: Int, extraCode: Int) {}
                    override fun onVideoAdStartPlay() {}
                    override fun onVideoAdPaused() {}
                    override fun onVideoAdContinuePlay() {}
                    override fun onProgressUpdate(current: Long, duration: Long) {}
                    override fun onVideoAdComplete() {
                        if (adViewListener != null) {
                            stateListener.onVideoComplete(this@MAdBannerListener)
                        }
                    }

                    override fun onClickRetry() {}
                })
                // bindAd reads mAdView, so it has to run after the view has been assigned and
                // checked above.
                bindAd(nativeExpressAd)

                try {
                    // The cast throws when the "price" extra is missing or is not a Float, and the
                    // catch then leaves cpmValue and the config unchanged.
                    cpmValue = nativeExpressAd.mediaExtraInfo["price"] as Float
                    if (adConfig != null) {
                        adConfig.cpm = (nativeExpressAd.mediaExtraInfo["price"] as Float)
                    }
                } catch (e: Throwable) {
                }

                // The reflective readers replace the "price" value only when one of them finds a
                // positive number.
                if (isBidding) {
                    updateCpm(nativeExpressAd)
                }

                if (adViewListener != null) {
                    val viewList: ArrayList<View> = ArrayList()
                    viewList.add(mAdView)
                    adViewListener.onLoadedView(this@MAdBannerListener, viewList)
                }
            }
        }, 500)


    }

    /**
     * Tries the readers in order and stops at the first positive value. For example, if
     * readCpmFromGmAd gives 0 and readCpmFromMediaVl gives 12.5, then readBannerCpm is skipped and
     * 12.5 is stored. If all three give 0 or less, the earlier values stay.
     */
    private fun updateCpm(data: TTNativeExpressAd) {
        var cpm = 0f

        // This reader runs only while the shared class-name list is still empty.
        if (admanagerClassNames.isEmpty()) {
            cpm = readCpmFromGmAd(data)
        }
        if (cpm <= 0) {
            cpm = readCpmFromMediaVl(data)
        }
        if (cpm <= 0) {
            cpm = readBannerCpm(data)
        }
        if (cpm > 0) {
            cpmValue = cpm
            adConfig.cpm = cpm
        }
    }

    /**
     * Asks CpmFinder first with a list ending in "TTBannerView". If that gives nothing positive,
     * it asks again with a list ending in "PangleNativeExpressAd" and returns that result as is,
     * even when it is 0.
     */
    fun readBannerCpm(data: TTNativeExpressAd): Float {
        val cpm = CpmFinder.findCpm(data, admanagerClassNames, arrayListOf("com.bytedance.msdk.core.admanager", "com.bytedance.msdk.core.admanager","TTBannerView"))
        if (cpm > 0) {
            return cpm
        }
        val cpm2 = CpmFinder.findCpm(data, admanagerClassNames, arrayListOf("com.bytedance.msdk.core.admanager", "com.bytedance.msdk.core.admanager","PangleNativeExpressAd"))
        return cpm2
    }

    /**
     * Walks a fixed chain of fields from the ad to a price and a network name. Any Exception along
     * the way is logged and gives 0.
     */
    fun readCpmFromGmAd(data: TTNativeExpressAd): Float {
        // Reads the price through the ad's internal fields; only used when the network is "pangle"
        var cpm = 0f
        try {
            val aa = ReflectUtils.getField(data, "pf")
            val bb = ReflectUtils.getField(aa, "pf")
            val cc = ReflectUtils.getField(bb, "kd")
            val dd = ReflectUtils.getField(cc, "kb")
            val gg = ReflectUtils.getField(dd, "ig")
            val hh = ReflectUtils.getField(gg, "mGMAd")
            val `object` = ReflectUtils.getField(hh, "sm")
            val objectName = ReflectUtils.getField(hh, "ww")
            AdLogger.log("[CPM]onNativeExpressAdLoad getCsjBestCPM5815=${`object`} adnName=${objectName}")
            if ("pangle" == objectName) {
                // The price is held as a Double and narrowed to Float. A non-Double or null value
                // throws and is caught below.
                cpm = (`object` as Double).toFloat()
                return cpm
            }
        } catch (e: Exception) {
            AdLogger.log("[CPM]onNativeExpressAdLoad getCsjBestCPM5815 error")
        }
        return cpm
    }

    /**
     * Uses the same approach as readCpmFromGmAd over a shorter chain, reading the price and the
     * network name from the same object. Any Exception gives 0.
     */
    fun readCpmFromMediaVl(data: TTNativeExpressAd): Float {
        // Reads the price through the ad's internal fields; only used when the network is "pangle"
        var cpm = 0f
        try {
            val  aa = ReflectUtils.getField(data, "pf")
            val  bb = ReflectUtils.getField(aa, "mk")
            val  cc = ReflectUtils.getField(bb, "s")
            val  dd = ReflectUtils.getField(cc, "vl")
            val `object` = ReflectUtils.getField(dd, "qo")
            val objectName = ReflectUtils.getField(dd, "mv")
            AdLogger.log("[CPM]onNativeExpressAdLoad getCsjBestCPM6001=${`object`} adnName=${objectName}")
            if ("pangle" == objectName) {
                cpm = (`object` as Double).toFloat()
                return cpm
            }
        } catch (e: Exception) {
            AdLogger.log("[CPM]onNativeExpressAdLoad getCsjBestCPM6001 error")
        }
        return cpm
    }

    override fun bindAd(ad: TTNativeExpressAd) {
        if (mAdView != null) {
            // Show is forwarded when the view is attached, using the Activity found from the view.
            // The listener removes itself on the first detach, so a later reattach forwards
            // nothing.
            mAdView!!.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View?) {
                    val activity = ViewUtils.getActivity(mAdView)
                    AdLogger.log("[MAdBannerListener|onViewAttachedToWindow] activity=$activity")
                    forwardShow(activity, ad, false)
                }

                override fun onViewDetachedFromWindow(v: View?) {
                    AdLogger.log("[MAdBannerListener|onViewDetachedFromWindow]")
                    mAdView!!.removeOnAttachStateChangeListener(this)
                }
            })
        }
        ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(view: View, i: Int) {
                if (DebugConfig.enabled) {
                    AdLogger.log("[MAdBannerListener|onAdClicked] $i")
                }
                if (stateListener != null) {
                    stateListener.onADClicked(this@MAdBannerListener, view)
                }
            }

            // Reports mAdView rather than the view passed in by the SDK.
            override fun onAdShow(view: View?, i: Int) {
                if (DebugConfig.enabled) {
                    AdLogger.log("[MAdBannerListener|onAdShow] $i param view=$view ad.expressAdView=$mAdView")
                }
                if (stateListener != null) {
                    stateListener.onAdShow(this@MAdBannerListener, mAdView)
                }
            }

            // The SDK's own code and message are only logged. The view listener receives the fixed
            // -5432 "RenderFail!".
            override fun onRenderFail(view: View, msg: String, i: Int) {
                if (DebugConfig.enabled) {
                    AdLogger.log("[MAdBannerListener|onRenderFail] $i$msg")
                }
                if (adViewListener != null) {
                    adViewListener.onError(this@MAdBannerListener, -5432, "RenderFail!")
                }
            }

            override fun onRenderSuccess(view: View, width: Float, height: Float) {
                if (DebugConfig.enabled) {
                    AdLogger.log("[MAdBannerListener|onRenderSuccess] width:$width height:$height")
                }
            }
        })

        // Only download-type ads get a download listener, and that listener ignores every event.
        if (ad.interactionType != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return
        }

        ad.setDownloadListener(NoOpDownloadListener())
    }

    companion object {
        @JvmField
        val admanagerClassNames = ArrayList<String>()
    }
}
