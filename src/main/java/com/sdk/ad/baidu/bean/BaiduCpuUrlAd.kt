/*
 * Wraps a single click-through URL as an INativeAd that carries no creative content of its own.
 * The URL passed to the constructor is stored once and handed back by getWebViewUrl. isAppAd is
 * fixed at false, so callers that branch on it take the non-download path. The video cover image
 * and app landing page flag come from the INativeAd defaults.
 */
package com.sdk.ad.baidu.bean

import com.sdk.ad.base.bean.AppInfoData
import com.sdk.ad.base.interfaces.INativeAd

/**
 * 描述:百度 cpu url 跳链广告
 *
 */
class BaiduCpuUrlAd(url:String) : INativeAd {

    /**
     * Set once from the constructor argument and never reassigned, so every getWebViewUrl call
     * returns the same string.
     */
    private val webViewUrl: String = url

    /**
     *  是否是应用广告
     */
    override fun isAppAd(): Boolean {
        // Always false, because this ad is only a link to open and has no app to download.
        return false
    }

    /**
     * 标题
     */
    override fun getTitle(): String {
        TODO("not implemented")
    }

    /**
     * 文字描述
     */
    override fun getDesc(): String {
        TODO("not implemented")
    }

    /**
     * 广告icon地址
     */
    override fun getIconUrl(): String {
        TODO("not implemented")
    }

    /**
     * 创意文案,如直接打开,查看详情
     */
    override fun getCreativeText(): String {
        TODO("not implemented")
    }

    /**
     * 下载应用时候的appInfo
     */
    override fun getAppInfoData(): AppInfoData? {
        TODO("not implemented")
    }

    /**
     * 下载应用的名字
     */
    override fun getAppName(): String {
        TODO("not implemented")
    }

    /**
     * 广告大图地址
     */
    override fun getImageList(): MutableList<String> {
        TODO("not implemented")
    }

    /**
     * 广告大图宽
     */
    override fun getImageWidth(): Int {
        TODO("not implemented")
    }

    /**
     * 广告大图高
     */
    override fun getImageHeight(): Int {
        TODO("not implemented")
    }

    /**
     * 视频宣传封面图
     */
    override fun getVideoCoverImage(): String {
        // Uses the INativeAd default rather than any value of its own.
        return super.getVideoCoverImage()
    }

    /**
     * 广告logo
     */
    override fun getAdLogoUrl(): String? {
        TODO("Not yet implemented")
    }

    /**
     *广告logo 名称
     */
    override fun getAdLogoResName(): String {
        TODO("not implemented")
    }

    /**
     * 广告logo尺寸
     */
    override fun getAdLogoSize(): IntArray {
        TODO("not implemented")
    }

    /**
     * 广告点击打开url
     */
    override fun getWebViewUrl(): String? {
        // Returns the constructor's URL unchanged, with no checks or rewriting applied.
        return webViewUrl
    }

    /**
     * 广告来源
     */
    override fun getAdSource(): String {
        TODO("not implemented")
    }

    /**
     *广告样式
     */
    override fun getAdStyle(): String {
        TODO("not implemented")
    }

    /**
     * 下载应用的包名
     */
    override fun getPkgName(): String? {
        TODO("not implemented")
    }

    /**
     * 应用名称
     */
    override fun getMiitAppName(): String {
        TODO("Not yet implemented")
    }

    /**
     * 开发者
     */
    override fun getMiitAuthorName(): String? {
        TODO("Not yet implemented")
    }

    /**
     * 应用版本
     */
    override fun getMiitVersionName(): String? {
        TODO("Not yet implemented")
    }

    /**
     * 权限页面
     */
    override fun getMiitPermissionUrl(): String? {
        TODO("Not yet implemented")
    }

    /**
     * 隐私协议
     */
    override fun getMiitPrivacyUrl(): String? {
        TODO("Not yet implemented")
    }

    /**
     * 功能介绍
     */
    override fun getMiitFunctionDescUrl(): String {
        TODO("Not yet implemented")
    }

    /**
     * Uses the INativeAd default for the landing page flag.
     */
    override fun isAppLandingPage(): Boolean {
        return super.isAppLandingPage()
    }
}
