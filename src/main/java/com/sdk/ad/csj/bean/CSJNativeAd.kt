/*
 * Adapts a TTNativeAd to INativeAd by reading each property from the wrapped adData on every
 * access, so nothing is cached. Size values read the first raw SDK image. imageList filters to
 * valid URLs and backs the video cover fallback. The compliance fields fall back to other values
 * when the SDK gives no complianceInfo.
 */
package com.sdk.ad.csj.bean

import adsdk.DensityUtils

import com.bytedance.sdk.openadsdk.TTNativeAd
import com.sdk.ad.base.bean.AppInfoData
import com.sdk.ad.base.interfaces.INativeAd

/**
 * 穿山甲广告
 */
open class CSJNativeAd(@JvmField val adData: TTNativeAd) : INativeAd {
    override val title: String
        get() = adData.title
    override val desc: String
        get() = adData.description
    override val iconUrl: String
        get() = adData.icon.imageUrl
    override val appName: String?
        get() = adData.title
    /**
     * Width and height come from the first raw SDK image, before the filtering in imageList, so an
     * empty SDK list makes both getters throw.
     */
    override val imageWidth: Int
        get() = adData.imageList[0].width
    override val imageHeight: Int
        get() = adData.imageList[0].height
    /**
     * Interaction types 2, 3 and 5 get the browse label. Any other type gets the download label,
     * including 4, which isAppAd treats as an app ad.
     */
    override val creativeText: String
        get() = when (adData.interactionType) {
            2, 3, 5 ->
                "浏览"
            else ->
                "下载"
        }
    override val adLogoUrl: String
        get() = adData.icon.imageUrl
    /**
     * A fixed 20dp by 20dp square converted to pixels, width first and then height.
     */
    override val adLogoSize: IntArray
        get() = intArrayOf(DensityUtils.dp2px(20f), DensityUtils.dp2px(20f))
    /**
     * Builds a new list on each access and keeps the SDK order. It skips null entries and images
     * whose isValid is false, so the result may be empty.
     */
    override val imageList: List<String>
        get() {
            val imageListSrc = adData.imageList
            val list = mutableListOf<String>()
            imageListSrc.forEach { image ->
                image ?: return@forEach
                val isValid = image.isValid
                if (isValid) {
                    list.add(image.imageUrl)
                }
            }
            return list
        }
    override val appInfoData: AppInfoData?
        get() = null
    override val adSource: String
        get() = adData.source
    override val isAppAd: Boolean
        get() = adData.interactionType == 4
    override val pkgName: String?
        get() = null
    /**
     * Some image modes share a code: 3 and 16 give "1", and 5 and 15 give "3". Unmatched modes
     * yield null.
     */
    override val adStyle: String?
        get() = when (adData.imageMode) {
            2 -> "0"
            3, 16 -> "1"
            4 -> "2"
            5 -> "3"
            15 -> "3"
            else -> null
        }
    override val adLogoResName: String
        get() = "tt_ad_logo_small"
    /**
     * Without complianceInfo, the app name falls back to appName, which is the title. The other
     * compliance fields fall back to an empty string.
     */
    override val miitAppName: String?
        get() = if (adData.complianceInfo != null) adData.complianceInfo.appName else appName
    override val miitAuthorName: String?
        get() = if (adData.complianceInfo != null) adData.complianceInfo.developerName else ""
    override val miitPermissionUrl: String?
        get() = if (adData.complianceInfo != null) adData.complianceInfo.permissionUrl else ""
    override val miitPrivacyUrl: String?
        get() = if (adData.complianceInfo != null) adData.complianceInfo.privacyUrl else ""
    override val miitVersionName: String?
        get() = if (adData.complianceInfo != null) adData.complianceInfo.appVersion else ""
    override val miitFunctionDescUrl: String?
        get() = if (adData.complianceInfo != null) adData.complianceInfo.functionDescUrl else ""
    /**
     * Prefers the SDK cover when it is non-null and valid. Otherwise it takes the first filtered
     * image, so at least one valid image is needed or indexing throws.
     */
    override val videoCoverImage: String
        get() {
            val coverImage = adData.videoCoverImage
            return if (coverImage != null && coverImage.isValid) coverImage.imageUrl
            else imageList[0]
        }
}
