/*
 * Holds a version number plus a mutable download outcome flag and message.
 */
package cn.sylalix.cxtsdk.bean.api

import cn.sylalix.fly.bean.BaseBean

data class TiKuVersion(
        val version: Int,
        var downloadSuccess: Boolean,
        var message: String?
) : BaseBean
