/*
 * Base for the GroMore listeners. It reports "gromore" as the provider, no extra info and an empty
 * real source. The expiration is the value held in timestamp, which stays 0 unless a subclass or
 * caller sets it.
 */
package com.sdk.ad.gromore.listener

import adsdk.AdExtraInfo

import android.text.TextUtils

import com.sdk.ad.csj.listener.BaseAdListener
import com.sdk.ad.gromore.config.GroMoreAdSourceConfig

import java.util.Hashtable

open class MBaseAdListener(val config: GroMoreAdSourceConfig) : BaseAdListener(config) {
    open var timestamp: Long = 0

    init {
        Hashtable<Any?, Any?>()
    }

    override fun getAdProvider(): String {
        return "gromore"
    }

    override fun getAdExtraInfo(): AdExtraInfo? {
        return null
    }

    override fun getExpirationTimestamp(): Long {
        return timestamp
    }

    /**
     * getUnsetCodeId returns "-1", so this falls back to config.codeId.
     */
    override fun getCodeId(): String {
        val id = getUnsetCodeId()
        if (TextUtils.isEmpty(id) || "-1" == id) {
            return config.codeId
        }
        return id
    }

    override fun getRealAdSource(): String {
        return ""
    }

    fun getUnsetCodeId(): String {
        return "-1"
    }
}
