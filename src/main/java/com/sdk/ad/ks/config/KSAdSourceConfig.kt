/*
 * Binds scene, code id and data to an ad source config keyed "ks".
 */
package com.sdk.ad.ks.config

import android.os.Bundle

import com.sdk.ad.base.config.AdSourceConfigBase

class KSAdSourceConfig(sceneId: String?, codeId: String?, data: Bundle?) :
    AdSourceConfigBase("ks", sceneId, codeId, data)
