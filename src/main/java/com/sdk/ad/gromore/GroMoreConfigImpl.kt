/*
 * Factory that turns a scene ID, code ID and extras bundle into a GroMoreAdSourceConfig, which is
 * the config type FeedAdLoadListener casts to.
 */
package com.sdk.ad.gromore

import android.os.Bundle

import com.sdk.ad.base.config.AdSourceConfigBase
import com.sdk.ad.base.interfaces.IAdConfig
import com.sdk.ad.gromore.config.GroMoreAdSourceConfig

class GroMoreConfigImpl : IAdConfig {
    override fun createAdConfig(sceneId: String, codeId: String, data: Bundle): AdSourceConfigBase {
        return GroMoreAdSourceConfig(sceneId, codeId, data)
    }
}
