/*
 * Immutable record of an app's package, name, icon URL and landing-page value.
 */
package com.sdk.ad.base.bean

data class AppInfoData(val pkgName: String, val appName: String, val iconUrl: String, val appLandingPage: Int)
