/*
 * Builds the Baidu source config from a scene id, code id and bundle; BaiduAdImpl later casts this
 * config to BaiduAdSourceConfig.
 */
package com.sdk.ad.baidu

import android.os.Bundle
import com.sdk.ad.baidu.config.BaiduAdSourceConfig
import com.sdk.ad.base.config.AdSourceConfigBase
import com.sdk.ad.base.interfaces.IAdConfig

class BaiduConfigImpl : IAdConfig {
    override fun createAdConfig(
        sceneId: String?,
        codeId: String?,
        data: Bundle
    ): AdSourceConfigBase {
        return BaiduAdSourceConfig(sceneId,codeId,data)
    }
}
