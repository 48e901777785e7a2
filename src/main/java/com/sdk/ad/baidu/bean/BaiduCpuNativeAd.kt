/*
 * Adapts a Baidu IBasicCPUData item to the INativeAd interface so shared ad views can show it.
 * Most getters read adData directly on each call, and a few add fallbacks such as title for
 * description or package name for app name. isNeedDownloadApp sets the button label, isAppAd and
 * whether getAppInfoData builds any app info. The app info is built on the first request and
 * cached in appInfoData. The Miit app name and function description reuse getAppName and getDesc,
 * so they follow the same fallbacks.
 */
package com.sdk.ad.baidu.bean

import adsdk.ContextUtils
import adsdk.DensityUtils
import android.text.TextUtils
import com.adsdk.sdk.R
import com.baidu.mobads.sdk.api.IBasicCPUData
import com.sdk.ad.base.bean.AppInfoData
import com.sdk.ad.base.interfaces.INativeAd

/**
 * 描述 百度 cpu
 */
class BaiduCpuNativeAd(private val adData: IBasicCPUData) :
    INativeAd {

    /**
     * Cache filled by getAppInfoData the first time it runs for a download ad; it stays null for
     * browse ads.
     */
    private var appInfoData: AppInfoData?=null


    /**
     * 广告来源
     */
    override fun getAdSource(): String {
        return adData.brandName
    }

    /**
     * 标题
     */
    override fun getTitle(): String {
        return adData.title
    }

    /**
     * 文字描述
     */
    override fun getDesc(): String {
        // TextUtils.isEmpty is true for both null and "", so a blank description falls back to the
        // title.
        return  if (TextUtils.isEmpty(adData.desc)) adData.title else adData.desc
    }

    /**
     * 广告icon地址
     */
    override fun getIconUrl(): String {
        return adData.iconUrl
    }

    /**
     * 创意文案,如直接打开,查看详情
     */
    override fun getCreativeText(): String {
        // The label is looked up in the application context's resources on every call: the browse
        // text for non-download ads, otherwise the download text.
        if (!adData.isNeedDownloadApp) {
            return ContextUtils.getApplicationContext().resources.getString(R.string.btn_text_browse)
        } else {
           return ContextUtils.getApplicationContext().resources.getString(R.string.btn_text_download)
        }
    }

    /**
     * 是否是应用广告
     */
    override fun isAppAd(): Boolean {
        return adData.isNeedDownloadApp
    }

    /**
     *下载应用时候的appInfo
     */
    override fun getAppInfoData(): AppInfoData? {
        // Built only once per instance, so later calls return the same object even if adData
        // changes; the name comes from getAppName, so it follows that method's fallback order.
        if (adData.isNeedDownloadApp && appInfoData == null) {
            //下载广告
            appInfoData = AppInfoData(
                adData.appPackageName,
                getAppName(),
                adData.iconUrl,
                0
            )
        }
        return appInfoData;
    }

    /**
     * 下载应用的名字
     */
    override fun getAppName(): String {
        // Order of preference is brand name, then package name, then "". For example, an empty
        // brandName with package "a.b" gives "a.b".
        return if(!TextUtils.isEmpty(getAdSource())) getAdSource() else if (!TextUtils.isEmpty(adData.appPackageName)) adData.appPackageName else ""
    }

    /**
     * 广告大图宽
     */
    override fun getImageWidth(): Int {
        return 0
    }

    /**
     * 广告大图高
     */
    override fun getImageHeight(): Int {
        return 0
    }

    /**
     * 广告大图地址
     */
    override fun getImageList(): List<String> {
       // Small images win only when there are three or more. For example, two small URLs plus one
       // large URL returns the large list, and with neither list filled the result is a one-item
       // list holding thumbUrl.
       return  if (adData.smallImageUrls != null && adData.smallImageUrls.size > 2) adData.smallImageUrls
        else if (adData.imageUrls != null && adData.imageUrls.size > 0) adData.imageUrls
        else listOf(adData.thumbUrl)
    }

    /**
     * 视频宣传封面图
     */
    override fun getVideoCoverImage(): String {
        return super.getVideoCoverImage()
    }

    /**
     * 广告logo
     */
    override fun getAdLogoUrl(): String? {
        return adData.baiduLogoUrl
    }

    /**
     * 广告logo 名称
     */
    override fun getAdLogoResName(): String {
        return  "baidu_ad_logo";
    }

    override fun getAdLogoSize(): IntArray {
        // Returns width then height in pixels, converted from 15dp by 14dp.
        return intArrayOf(DensityUtils.dp2px(15f), DensityUtils.dp2px(14f))
    }

    /**
     * 广告点击打开url
     */
    override fun getWebViewUrl(): String? {
        return super.getWebViewUrl()
    }

    /**
     * 广告样式
     */
    override fun getAdStyle(): String {
        return "1"
    }



    /**
     * 下载应用的包名
     */
    override fun getPkgName(): String? {
        return adData.appPackageName
    }

    /**
     * 应用名称
     */
    override fun getMiitAppName(): String {
        return getAppName()
    }

    /**
     * 开发者
     */
    override fun getMiitAuthorName(): String? {
        return adData.appPublisher
    }

    /**
     * 应用版本
     */
    override fun getMiitVersionName(): String? {
        return adData.appVersion
    }

    /**
     * 权限页面
     */
    override fun getMiitPermissionUrl(): String? {
        return adData.appPermissionUrl
    }

    /**
     * 隐私协议
     */
    override fun getMiitPrivacyUrl(): String? {
        return adData.appPrivacyUrl
    }

    /**
     * 功能介绍
     */
    override fun getMiitFunctionDescUrl(): String {
        // Returns the description text from getDesc, not a URL, so it falls back to the title when
        // the description is blank.
        return getDesc()
    }
    
    /**
     * 是否是应用落地页
     */
    override fun isAppLandingPage(): Boolean {
        return super.isAppLandingPage()
    }
}
