/*
 * Plain data holder pairing two flags: paid and setUserInfo.
 */
package cn.sylalix.cxtsdk.bean.api

import cn.sylalix.fly.bean.BaseBean

data class OrderStatus(
        val paid: Boolean,
        val setUserInfo: Boolean
):BaseBean
