/*
 * Connects the host ad framework to the Baidu mobile ad SDK. A one-time init sets up the SDK with
 * the app key. Each load method then picks a Baidu request by the config's adPosType and hands the
 * results to a Baidu listener wrapper, which reports to the framework listener. Types a method
 * does not handle are reported back through onError with code -1. The companion object holds
 * shared state: the init flag, the app key used later to build info URLs, and a counter that
 * numbers CPU requests. Every load first passes its context through AdContextHelper.beforeLoadAd
 * with the tag "baidu".
 */
package com.sdk.ad.baidu

import adsdk.ActivityUtils
import adsdk.AdContextHelper
import adsdk.AdLogger
import adsdk.AdSdkUtils
import android.content.Context
import android.view.ViewGroup
import com.baidu.mobads.sdk.api.AppActivity
import com.baidu.mobads.sdk.api.BDAdConfig
import com.baidu.mobads.sdk.api.BaiduNativeManager
import com.baidu.mobads.sdk.api.CPUAdRequest
import com.baidu.mobads.sdk.api.CPUWebAdRequestParam
import com.baidu.mobads.sdk.api.CpuAdView
import com.baidu.mobads.sdk.api.MobadsPermissionSettings
import com.baidu.mobads.sdk.api.NativeCPUManager
import com.baidu.mobads.sdk.api.RequestParameters
import com.baidu.mobads.sdk.api.RewardVideoAd
import com.baidu.mobads.sdk.api.SplashAd
import com.sdk.ad.baidu.config.BaiduAdSourceConfig
import com.sdk.ad.baidu.listener.BaiduCpuInfoByUrlListener
import com.sdk.ad.baidu.listener.BaiduCpuNativeAdListener
import com.sdk.ad.baidu.listener.BaiduCpuNativeAdViewListener
import com.sdk.ad.baidu.listener.BaiduFeedAdListener2
import com.sdk.ad.baidu.listener.BaiduFeedExpressAdListener
import com.sdk.ad.baidu.listener.BaiduRewardVideoAdRequestListener
import com.sdk.ad.baidu.listener.BaiduSplashAdListener
import com.sdk.ad.base.AbstractBaseSdkImp
import com.sdk.ad.base.config.AdAppConfigBase
import com.sdk.ad.base.config.AdSourceConfigBase
import com.sdk.ad.base.interfaces.IAdSdkImplement
import com.sdk.ad.base.interfaces.IFileProviderImpl
import com.sdk.ad.base.listener.AdViewListener
import com.sdk.ad.base.listener.IAdDataListener
import com.sdk.ad.base.listener.IAdStateListener
import com.sdk.ad.base.listener.IJumpAdDataListener
import com.sdk.ad.base.listener.ISplashAdStateListener
import java.util.UUID

class BaiduAdImpl : AbstractBaseSdkImp() {
    companion object {
        @JvmField
        var initialized = false
        @JvmField
        var appKey: String? = null
        @JvmField
        var cpuRequestCounter = 1
    }

    /**
     * Holds the listener created by the view-based adPosType 15 load, so a reference stays after
     * loadAd returns; each such load replaces it.
     */
    @JvmField
    var cpuAdViewListener: BaiduCpuNativeAdViewListener? =
        null

    /**
     * Returns 2 for adPosType 4, 3, 17 or 15, and 1 for anything else, including a null config;
     * for example, type 2 gives 1 and type 3 gives 2.
     */
    override fun getAdRenderType(adSourceConfig: AdSourceConfigBase?): Int {
        if (adSourceConfig?.adPosType == 4 || adSourceConfig?.adPosType == 3 || adSourceConfig?.adPosType == 17 || adSourceConfig?.adPosType == 15) {
            return 2
        }
        return 1
    }

    override fun init(context: Context?, config: AdAppConfigBase?, fileProviderImp: IFileProviderImpl?) {
        if (initialized)
            return
        // The flag is set before the null check, so later calls return early even when the first
        // call had a null config.
        initialized = true

        if (config != null) {

            val applicationContext = AdContextHelper.getContext(context)
            appKey = config.appKey
            BDAdConfig.Builder()
                .setAppsid(appKey)
                .setDebug(if (AdLogger.isDebug) true else false)
                .build(applicationContext)
                .init()

            // 允许(true)/禁止(false)SDK读取设备ID.
            MobadsPermissionSettings.setPermissionReadDeviceID(true)
            //允许(true)/禁止(false)SDK获取用户地址位置信息.
            MobadsPermissionSettings.setPermissionLocation(true)
            //允许(true)/禁止(false)SDK获取用户应用列表
            MobadsPermissionSettings.setPermissionAppList(false)
            //允许(true)/禁止(false)SDK获取设备信息
            MobadsPermissionSettings.setPermissionDeviceInfo(true)
            //允许(true)/禁止(false)SDK获取用户储存空间.
            MobadsPermissionSettings.setPermissionStorage(false)
            //允许(true)/禁止(false)开发者在锁屏界面的Activity上调用SDK展现广告.
            AppActivity.canLpShowWhenLocked(false)
        }

    }

    override fun loadAd(
        context: Context?,
        config: AdSourceConfigBase,
        backupAdSourceConfig: AdSourceConfigBase?,
        backupAdSdkImpl: IAdSdkImplement?,
        listener: IAdDataListener,
        adStateListener: IAdStateListener?
    ) {
        // Replaces the caller's context with the one prepared by the helper, and every branch
        // below uses this one.
        val context = AdContextHelper.getInstance().beforeLoadAd(context, "baidu")
        val adId = config.codeId

        if(AdLogger.isDebug) {
            AdLogger.v("[BaiduAdImpl|loadAd]code id:" + config.codeId)
        }

        if (config.adPosType == 8) {//百度cpu资讯广告以非cpu接口请求，特殊
            // Type 8 is fetched through a URL built from the app key and code id rather than
            // through the Baidu manager classes.
            val infoUrl = AdSdkUtils.buildCpuInfoUrl(appKey, adId)
            // The cast throws ClassCastException if the config is not a BaiduAdSourceConfig; the
            // same holds for the casts in the other branches.
            BaiduCpuInfoByUrlListener(listener, config as BaiduAdSourceConfig).loadCpuInfo(infoUrl)
        }else if (config.adPosType == 15) {
            // 此处调用CPU接口
            val cpuListener =
                BaiduCpuNativeAdListener(listener, config as BaiduAdSourceConfig)
            val manager = NativeCPUManager(
                context,
                adId,
                cpuListener
            )
            val paramBuilder = CPUAdRequest.Builder()
            // 用户标识：去掉横线的随机UUID前16位
            val randomUUID = UUID.randomUUID().toString()
            // A new id is generated for each request, so it differs from call to call.
            val customUserId = randomUUID.replace("-", "").substring(0, 16)
            paramBuilder.setDownloadAppConfirmPolicy(1)
            paramBuilder.setCustomUserId(customUserId)
            manager.setRequestParameter(paramBuilder.build())
            // Requests twice the configured count; for example, adCount 3 asks for a page size of
            // 6.
            manager.setPageSize(2 * config.adCount)
            // The current counter value is sent, then the counter is incremented.
            manager.loadAd(
                cpuRequestCounter++,
                config.cpuChannelId,
                true
            )
        } else if (config.adPosType == 18 || config.adPosType == 2) {
            val builder = RequestParameters.Builder()
            builder.downloadAppConfirmPolicy(1)
            // Checks run in this order and the first match wins, so a sceneId containing both
            // "tingshu_infor" and "_banner" gets 350x400. The "_banner" and "diguang_infor" cases
            // set only the height.
            if (config.sceneId.contains("tingshu_infor")) {
                builder.setWidth(350)
                builder.setHeight(400)
            } else if (config.sceneId.contains("zhongcha_infor")) {
                builder.setWidth(350)
                builder.setHeight(400)
            } else if (config.sceneId.contains("_banner")) {
                builder.setHeight(70)
            } else if (config.sceneId.contains("diguang_infor")) {
                builder.setHeight(70)
            }

            val parameters = builder.build()
            val sdk = BaiduNativeManager(context, adId)
            sdk.loadFeedAd(
                parameters,
                BaiduFeedAdListener2(listener, config as BaiduAdSourceConfig)
            )
        } else {
            // 找不到的类型直接返回
            listener.onError(
                buildAdRequestNative(config),
                -1,
                "广告类型 AdPosType 不支持"
            )
        }
    }


    /**
     * Only adPosType 5 is loaded as a reward video; a null config returns without calling any
     * listener.
     */
    override fun loadJumpAd(
        context: Context?,
        adSourceConfig: AdSourceConfigBase?,
        adDataListener: IJumpAdDataListener?
    ) {
        val context =
            AdContextHelper.getInstance().beforeLoadAd(context, "baidu")
        adSourceConfig?.let {
            if(it.adPosType==5){
                val posId = it.codeId
                val baiduRewardVideoAdRequestListener = BaiduRewardVideoAdRequestListener(it, adDataListener)
                val rewardVideoAd = RewardVideoAd(context, posId, baiduRewardVideoAdRequestListener)
                // The ad is handed to the listener after it is built, because the ad's constructor
                // already needs the listener.
                baiduRewardVideoAdRequestListener.setRewardVideoAd(rewardVideoAd)
                rewardVideoAd.load()
            }
            else{
                adDataListener?.onError(
                    buildAdRequestNative(it),
                    -1,
                    "广告类型 AdPosType 不支持"
                )
            }
        }
    }

    override fun loadSplashAd(
        context: Context?,
        adSourceConfig: AdSourceConfigBase?,
        container: ViewGroup?,
        adStateListener: ISplashAdStateListener<Any>?
    ) {
        // Only types 4 and 201 are loaded as splash ads; everything else, including a null config,
        // goes to onError.
        if (adSourceConfig?.adPosType == 4 || adSourceConfig?.adPosType == 201)
        {
            val sourceConfig = adSourceConfig as BaiduAdSourceConfig?
            val listener = BaiduSplashAdListener(adStateListener, sourceConfig)
            // Asks for a full-screen size and passes the timeout and fetchAd extras as strings.
            val parameters = RequestParameters.Builder()
                .setHeight(AdSdkUtils.getScreenHeight(context))
                .setWidth(AdSdkUtils.getScreenWidth(context))
                .addExtra("timeout", "4000")
                .addExtra("fetchAd", "false")
                .build()

            val splashAd = SplashAd(context, sourceConfig?.codeId, parameters, listener)
            // The listener gets the ad after construction, for the same reason as in the reward
            // video load.
            listener.setSplashAd(splashAd)
            if (AdLogger.isDebug) {
                AdLogger.v("[BaiduAdImpl|loadSplashAd]code id:" + sourceConfig!!.codeId)
            }
            splashAd.load()
        } else {
            adStateListener?.onError(
                buildAdRequestNative(adSourceConfig),
                -1,
                "广告类型 AdPosType 不支持"
            )
        }
    }

    /**
     * The view-based load: results come back as views through adViewListener rather than as data.
     */
    override fun loadAd(
        context: Context?,
        config: AdSourceConfigBase?,
        adViewListener: AdViewListener?,
        adStateListener: IAdStateListener?
    ) {
        val adContext =
            AdContextHelper.getInstance().beforeLoadAd(context, "baidu")
        val adId = config?.codeId
        val adPosType = config?.adPosType
        // A null config gives a null adPosType, which falls to the else branch.
        when (adPosType) {
            3 -> {
                val builder = RequestParameters.Builder()
                builder.downloadAppConfirmPolicy(1)
                // Only the width is set for "tingshu_infor", and only the height for
                // "diguang_infor".
                if (config!!.sceneId.contains("tingshu_infor")) {
                    builder.setWidth(350)
                } else if (config.sceneId.contains("diguang_infor")) {
                    builder.setHeight(70)
                }

                val parameters = builder.build()
                val sdk = BaiduNativeManager(adContext, adId)
                sdk.loadExpressAd(
                    parameters,
                    BaiduFeedExpressAdListener(
                        adStateListener,
                        config as BaiduAdSourceConfig,
                        adViewListener
                    )
                )
            }
            15 -> {
                // 此处调用CPU接口
                cpuAdViewListener = BaiduCpuNativeAdViewListener(
                    context,
                    adViewListener,
                    config as BaiduAdSourceConfig, adStateListener
                )
                cpuAdViewListener!!.loadAd(false)
            }
            // The CpuAdView is built here and passed to onLoadedView at once as a one-element
            // list, without any listener callback in between.
            17 -> {
                // 用户标识：去掉横线的随机UUID前16位
                val randomUUID = UUID.randomUUID().toString()
                val customUserId = randomUUID.replace("-","").substring(0,16)
                val requestParam = CPUWebAdRequestParam.Builder()
                    .setCustomUserId(customUserId)
                    .build()
                // CpuAdView takes the Activity resolved from the prepared context rather than the
                // context itself.
                val appActivity  = ActivityUtils.getActivity(adContext)
                val channelId = (config as BaiduAdSourceConfig).cpuChannelId
                val cpuInfoAdView = CpuAdView(appActivity, adId, channelId,requestParam)
                adViewListener?.onLoadedView(buildAdRequestNative(config),listOf(cpuInfoAdView))
            }
            else -> {
                // 找不到的类型直接返回
                adViewListener?.onError(
                    buildAdRequestNative(config),
                    -1,
                    "广告类型 AdPosType 不支持"
                )
            }
        }
    }

    /**
     * Does nothing; the companion flag, app key and counter keep their values.
     */
    override fun destroy() {
    }

}
