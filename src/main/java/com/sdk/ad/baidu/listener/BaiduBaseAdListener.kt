/*
 * Exposes a Baidu source configuration through IAdRequestNative, so each Baidu listener subclass
 * can be handed over as the request behind an event. The ad type comes from the scene id, and the
 * provider is always "baidu".
 */
package com.sdk.ad.baidu.listener

import com.sdk.ad.baidu.config.BaiduAdSourceConfig
import com.sdk.ad.base.AbstractBaseSdkImp
import com.sdk.ad.base.interfaces.IAdRequestNative

open class BaiduBaseAdListener(val config: BaiduAdSourceConfig) : IAdRequestNative {

    override fun getAdType(): Int {
        return AbstractBaseSdkImp.adSceneToAdType(config.sceneId)
    }

    override fun getCodeId(): String {
        return config.codeId
    }

    override fun getECpm(): Float {
        return config.getECpm()
    }

    override fun getSceneId(): String {
        return config.sceneId
    }

    override fun isBidding(): Boolean {
        return config.isBidding
    }

    override fun getAdProvider(): String {
        return "baidu"
    }
}
