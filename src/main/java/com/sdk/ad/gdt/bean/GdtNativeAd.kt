/*
 * Adapts a GDT NativeUnifiedADData to the INativeAd interface, mostly by forwarding its fields
 * with fallbacks. App details such as package, name and the landing-page flag are not read from
 * public getters. They are pulled by reflection from the SDK's inner ad object into a JSON, which
 * becomes an AppInfoData cached after the first successful read. pkgName, appName,
 * isAppLandingPage and creativeText all go through appInfoData, so whichever runs first triggers
 * that reflective read.
 */
package com.sdk.ad.gdt.bean

import adsdk.DebugConfig
import adsdk.AdLogger
import adsdk.ContextUtils
import adsdk.DensityUtils
import adsdk.PackageUtils
import adsdk.ReflectUtils
import com.adsdk.sdk.R
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.NativeUnifiedADDataAdapter
import com.sdk.ad.base.bean.AppInfoData
import com.sdk.ad.base.interfaces.INativeAd
import org.json.JSONObject

/**
 * [INativeAd] implementation backed by a GDT [NativeUnifiedADData].
 */
class GdtNativeAd(val adData: NativeUnifiedADData) : INativeAd {

    /**
     * Set only after a successful build; a null result is not stored, so a failed read is retried
     * on every access to appInfoData.
     */
    private var cachedAppInfo: AppInfoData? = null

    // Reads the app info from the SDK's internal ad JSON via reflection.
    private fun buildAppInfoJson(): JSONObject? {
        val innerData = (adData as NativeUnifiedADDataAdapter).adData
        // Any failure in the reflective chain, such as a missing field, a wrong type or an absent
        // "ext" object, yields null instead of an exception.
        return try {
            val tObj = ReflectUtils.getFieldValue(innerData, "t") ?: return null
            val e = ReflectUtils.getFieldValue(tObj, "E") as JSONObject
            val ext = e.get("ext") as JSONObject
            val json = JSONObject()
            // Failures while filling the JSON are swallowed, so a partly filled object can still
            // be returned and used.
            try {
                json.put("appLandingPage", e.optInt("app_landing_page"))
                json.put("packageName", ext.optString("packagename"))
                json.put("appName", ext.optString("appname"))
                json.put("iconUrl", iconUrl)
            } catch (ignored: Exception) {
            }
            json
        } catch (e: Exception) {
            null
        }
    }

    override val adStyle: String?
        get() = when (adData.adPatternType) {
            // Maps the SDK's pattern type to this interface's style codes: 2 gives "3", 3 gives
            // "2", and 1 or 4 give "1"; any other value gives null.
            2 -> "3"
            3 -> "2"
            1, 4 -> "1"
            else -> null
        }

    override val title: String get() = adData.title

    override val desc: String get() = adData.desc

    override val imageList: List<String>
        get() {
            val list = adData.imgList
            // When the SDK gives no image list, falls back to a single-element list holding the
            // main image URL.
            return if (list.isNullOrEmpty()) listOf(adData.imgUrl) else adData.imgList
        }

    override val iconUrl: String
        get() = if (!adData.iconUrl.isNullOrEmpty()) adData.iconUrl else adData.imgUrl

    override val isAppAd: Boolean get() = adData.isAppAd

    override val appInfoData: AppInfoData?
        get() {
            if (cachedAppInfo != null) return cachedAppInfo
            if (adData.isAppAd) {
                // Only app ads go through reflection; for any other ad this getter returns null.
                val json = buildAppInfoJson()
                if (json != null) {
                    if (DebugConfig.printLog) AdLogger.d("[GdtNativeAd|getAppInfoData] AppInfoJson = $json")
                    cachedAppInfo = AppInfoData(
                        json.optString("packageName"),
                        json.optString("appName"),
                        json.optString("iconUrl"),
                        json.optInt("appLandingPage"),
                    )
                    return cachedAppInfo
                }
            }
            return null
        }

    override val isAppLandingPage: Boolean
        get() = appInfoData?.appLandingPage == 1

    override val pkgName: String?
        get() = appInfoData?.pkgName?.ifEmpty { null }

    override val appName: String?
        get() = appInfoData?.appName?.ifEmpty { null }

    override val creativeText: String
        get() {
            AdLogger.d("$appName appStatus ${adData.appStatus}")
            val resources = ContextUtils.getApplicationContext().resources
            if (!adData.isAppAd) return resources.getString(R.string.btn_text_browse)
            // An installed package takes priority over the SDK's reported status, so the button
            // reads "open" whatever appStatus says.
            if (PackageUtils.isInstall(pkgName)) return resources.getString(R.string.btn_text_open)
            return when (adData.appStatus) {
                0 -> resources.getString(R.string.btn_text_download)
                1 -> resources.getString(R.string.btn_text_open)
                2 -> resources.getString(R.string.btn_text_update)
                // A download in progress shows the numeric progress, so progress 37 yields "37%".
                4 -> "${adData.progress}%"
                8 -> resources.getString(R.string.btn_text_complete)
                16 -> resources.getString(R.string.btn_text_error)
                32 -> resources.getString(R.string.btn_text_continue)
                else -> resources.getString(R.string.btn_text_browse)
            }
        }

    override val miitPrivacyUrl: String?
        get() = if (adData.appMiitInfo != null) adData.appMiitInfo.privacyAgreement else ""

    override val miitPermissionUrl: String?
        get() = if (adData.appMiitInfo != null) adData.appMiitInfo.permissionsUrl else ""

    override val miitVersionName: String?
        get() = if (adData.appMiitInfo != null) adData.appMiitInfo.versionName else ""

    override val miitFunctionDescUrl: String?
        get() = if (adData.appMiitInfo != null) adData.appMiitInfo.descriptionUrl else ""

    override val miitAuthorName: String?
        get() = if (adData.appMiitInfo != null) adData.appMiitInfo.authorName else ""

    /**
     * Unlike the other MIIT fields, which fall back to an empty string, this one falls back to the
     * app name from appInfoData.
     */
    override val miitAppName: String?
        get() = if (adData.appMiitInfo != null) adData.appMiitInfo.appName else appName

    override val imageWidth: Int get() = adData.pictureWidth

    override val imageHeight: Int get() = adData.pictureHeight

    /**
     * Uses the same icon-then-main-image fallback as iconUrl.
     */
    override val adLogoUrl: String?
        get() = if (!adData.iconUrl.isNullOrEmpty()) adData.iconUrl else adData.imgUrl

    override val adLogoResName: String get() = "gdt_ad_logo"

    override val adLogoSize: IntArray
        get() {
            // The logo size is fixed in dp and converted to pixels for the current display.
            val widthDp = 35f
            val heightDp = 11f
            return intArrayOf(DensityUtils.dp2px(widthDp), DensityUtils.dp2px(heightDp))
        }

    override val adSource: String? get() = ""
}
