/*
 * Adapts a mediated native ad to the shared CSJ binding flow. Context, dark mode, image height and
 * the activity check come from the GroMore config or fixed answers. binViewId builds a
 * MediationViewBinder from the layout's view ids and stores it. bindAction then uses that binder,
 * or a bare one made from the container id, when it registers the ad's views for interaction.
 * bindAction also stores the state listener and creative views on the instance, and the ad
 * callbacks read those fields when they fire, so they report to the listener from the latest
 * bindAction.
 */
package com.sdk.ad.gromore.parser

import adsdk.AdDebugUtils
import adsdk.AdViewBinderId
import adsdk.ViewClickUtils
import adsdk.DebugConfig
import adsdk.AdLogger
import adsdk.ContextUtils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.bytedance.sdk.openadsdk.TTNativeAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder
import com.sdk.ad.base.interfaces.INativeAd
import com.sdk.ad.base.listener.IAdDownloadListener
import com.sdk.ad.base.listener.IAdStateListener
import com.sdk.ad.csj.parser.CSJBaseAdDataBinder
import com.sdk.ad.gromore.config.GroMoreAdSourceConfig

open class MBaseAdDataBinder(
    mAdItem: TTNativeAd,
    mAdConfig: GroMoreAdSourceConfig
) : CSJBaseAdDataBinder(mAdItem, mAdConfig) {
    /**
     * Null until binViewId runs; bindAction fills it with a binder that carries only the container
     * id if it is still null.
     */
    private var mediationViewBinder: MediationViewBinder? = null

    override fun getPluginContext(): Context {
        return ContextUtils.getApplicationContext()
    }

    override fun isRegisterAtyLifecycleCallback(): Boolean {
        return true
    }

    /**
     * True only when the activity's runtime class name exactly equals this fixed string, so a
     * subclass of that activity does not match.
     */
    override fun isAdActivity(activity: Activity): Boolean {
        return activity.javaClass.name == "com.qq.e.ads.ADActivity"
    }

    override fun isDarkMode(): Boolean {
        return mAdConfig.isDarkMode
    }

    override fun isLimitImgHeight(): Boolean {
        return mAdConfig.isLimitImgHeight
    }

    override fun getAdContainer(context: Context, type: Int): View? {
        return super.getAdContainer(context, type)
    }

    override fun setAdDownloadListener(downloadListener: IAdDownloadListener) {}

    /**
     * Copies each id from binderId, plus its extras, into the mediation binder; call this before
     * bindAction so these ids are used instead of the container-id fallback.
     */
    override fun binViewId(binderId: AdViewBinderId) {
        mediationViewBinder =
            com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder.Builder(binderId.layoutId)
                .titleId(binderId.titleId).descriptionTextId(binderId.descriptionTextId).mainImageId(binderId.mainImageId)
                .iconImageId(binderId.iconImageId).callToActionId(binderId.callToActionId).sourceId(binderId.sourceId)
                .logoLayoutId(binderId.logoLayoutId).mediaViewIdId(binderId.mediaViewId).groupImage1Id(binderId.groupImage1Id)
                .groupImage2Id(binderId.groupImage2Id).groupImage3Id(binderId.groupImage3Id)
                .addExtras(binderId.extras).build()
    }

    override fun getNativeAd(): INativeAd {
        return mNativeAd
    }

    override fun bindAction(
        activity: Activity, container: ViewGroup, clickViews: List<View>,
        creativeViews: List<View>, dislikeView: View?, stateListener: IAdStateListener
    ) {
        // Kept on the instance because the close and interaction callbacks below read these fields
        // when they fire, not when they are created.
        this.stateListener = stateListener
        this.creativeViews = creativeViews
        dislikeView?.let {
            if (it.hasOnClickListeners()) {
                // keep the existing click handler and add the close callback
                ViewClickUtils.addOnClickListener(it, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (this@MBaseAdDataBinder.stateListener != null) this@MBaseAdDataBinder.stateListener!!.onAdClosed(
                            this@MBaseAdDataBinder,
                            adView
                        )
                    }
                })
            } else it.setOnClickListener(
                dislikeClickListener
            )
        }
        // Fallback when binViewId was never called: only the container id is passed, as the layout
        // id.
        if (mediationViewBinder == null) {
            mediationViewBinder = com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder.Builder(container.id).build()
        }
        val ttNativeAd = adItem
        // Precondition: the container's first child exists and is a ViewGroup, otherwise the cast
        // throws; that child, not the container itself, is registered with the ad.
        val adParent = container.getChildAt(0) as ViewGroup
        ttNativeAd.registerViewForInteraction(
            activity, adParent, clickViews,
            creativeViews,
            null, object : TTNativeAd.AdInteractionListener {
                override fun onAdClicked(view: View?, ad: TTNativeAd?) {
                    if (DebugConfig.DEBUG) {
                        AdLogger.log("[CSJBaseAdDataBinder|onAdClicked]")
                    }
                    notifyAdClicked(this@MBaseAdDataBinder.stateListener)
                }

                override fun onAdCreativeClick(view: View?, ad: TTNativeAd?) {

                    if (DebugConfig.DEBUG) {
                        AdLogger.log("[CSJBaseAdDataBinder|onAdCreativeClick]")
                    }
                    this@MBaseAdDataBinder.stateListener?.onAdCreativeClick(this@MBaseAdDataBinder, adView)
                }

                override fun onAdShow(ad: TTNativeAd?) {
                    if (DebugConfig.DEBUG) {
                        AdLogger.log("[CSJBaseAdDataBinder|onAdShow]")
                        AdDebugUtils.printAdInfo(ad)
                    }
                    // CPM falls back to 0 when the ad, its mediation manager or the shown eCPM is
                    // missing.
                    mAdConfig.setCpm(ad?.mediationManager?.showEcpm?.ecpm?.toFloat() ?: 0f)
                    this@MBaseAdDataBinder.stateListener?.onAdShow(this@MBaseAdDataBinder, adView)
                    // The download listener is attached only once the ad is shown, and it wraps
                    // the creative views stored by bindAction.
                    adItem.setDownloadListener(
                        CSJBaseAdDataBinder.AdDownloadListener(
                            this@MBaseAdDataBinder.creativeViews
                        )
                    )
                }

            }, mediationViewBinder
        )
    }
}
