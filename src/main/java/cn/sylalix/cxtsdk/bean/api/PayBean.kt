/*
 * Plain data holder of three nullable strings: orderNo, payInfo and productIdentities.
 */
package cn.sylalix.cxtsdk.bean.api

import cn.sylalix.fly.bean.BaseBean

data class PayBean constructor(
        val orderNo: String?,
        val payInfo: String?,
        val productIdentities: String?
) : BaseBean
