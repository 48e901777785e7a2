/*
 * Declares the read-only view of a native ad that display code consumes. It covers text, icon,
 * image materials, ad-logo styling and ad source. For app ads it adds the app info and the
 * miit-prefixed compliance fields. The default videoCoverImage indexes imageList[0], so an
 * implementor that keeps this default needs a non-empty image list, or the getter throws
 * IndexOutOfBoundsException.
 */
package com.sdk.ad.base.interfaces

import com.sdk.ad.base.bean.AppInfoData

/**
 * Only three members have defaults: videoCoverImage, isAppLandingPage (false) and webViewUrl.
 * Implementors must override every other property.
 */
interface INativeAd {
    /**
     * 标题
     */
    val title: String?

    /**
     * 正文
     */
    val desc: String?

    /**
     * APP 图标
     */
    val iconUrl: String?

    /**
     * APP 名称
     */
    val appName: String?

    /**
     * 包名
     */
    val pkgName: String?

    /**
     * 图片宽度
     */
    val imageWidth: Int

    /**
     * 图片高度
     */
    val imageHeight: Int

    /**
     * 广告按钮文本
     */
    val creativeText: String

    /**
     * 广告标识的资源名称,如eg_ad_logo_small
     */
    val adLogoResName: String

    /**
     * 广告标识图片地址
     */
    val adLogoUrl: String

    /**
     * 广告标识尺寸,长度必须等于2,第一项是宽,第二项是高
     */
    val adLogoSize: IntArray

    /**
     * 图片素材
     */
    val imageList: List<String>

    /**
     * 视频封面,默认取第一张图片素材
     */
    val videoCoverImage: String? get() = imageList[0]

    /**
     * 广告来源
     */
    val adSource: String

    // 以下是应用类广告

    /**
     * 是否是应用类广告
     */
    val isAppAd: Boolean

    /**
     * 是否为应用落地页
     */
    val isAppLandingPage: Boolean get() = false

    /**
     * 应用信息
     */
    val appInfoData: AppInfoData?

    /**
     * 广告web端文件路径
     */
    val webViewUrl: String get() = ""

    /**
     * 应用名称
     */
    val miitAppName: String?

    /**
     * 开发者名称
     */
    val miitAuthorName: String?

    /**
     * 权限地址
     */
    val miitPermissionUrl: String?

    /**
     * 隐私条款地址
     */
    val miitPrivacyUrl: String?

    /**
     * 应用版本号
     */
    val miitVersionName: String?

    /**
     * 功能描述地址
     */
    val miitFunctionDescUrl: String?

    /**
     * 模板广告样式
     */
    val adStyle: String?
}
