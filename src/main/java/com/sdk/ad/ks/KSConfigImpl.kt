/*
 * Builds the KS ad source config by passing the scene id, code id and extra data straight through.
 */
package com.sdk.ad.ks

import android.os.Bundle

import com.sdk.ad.base.interfaces.IAdConfig
import com.sdk.ad.ks.config.KSAdSourceConfig

class KSConfigImpl : IAdConfig {
    override fun createAdConfig(
        sceneId: String?,
        codeId: String?,
        data: Bundle?
    ): KSAdSourceConfig {
        return KSAdSourceConfig(sceneId, codeId, data)
    }
}
