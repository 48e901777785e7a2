/*
 * Supplies the ad SDK's device-permission answers: phone state, location and Android ID are
 * allowed; Wi-Fi state, external writes, audio recording and alist are refused; and the OAID comes
 * from OaidHelper.
 */
package com.sdk.ad.gromore

import adsdk.OaidHelper

import com.bytedance.sdk.openadsdk.TTCustomController

internal class DefaultCustomController : TTCustomController() {
    override fun isCanUsePhoneState(): Boolean {
        return true
    }

    override fun getDevOaid(): String {
        // OaidHelper is asked on each call, and any caching is left to that helper.
        return OaidHelper.oaid()
    }

    override fun alist(): Boolean {
        return false
    }

    override fun isCanUseWifiState(): Boolean {
        return false
    }

    override fun isCanUseWriteExternal(): Boolean {
        return false
    }

    override fun isCanUseLocation(): Boolean {
        return true
    }

    override fun isCanUseAndroidId(): Boolean {
        return true
    }

    override fun isCanUsePermissionRecordAudio(): Boolean {
        return false
    }
}
