/*
 * Describes one granted authority, its duration, and its start and expiry times.
 */
package cn.sylalix.cxtsdk.bean.api

import cn.sylalix.fly.bean.BaseBean

data class Authority(
    val authority: String,
    val durationDays: Int,
    val expireTime: Long,
    val expireTimeStr: String,
    val startTime: Long,
    val startTimeStr: String
) : BaseBean
