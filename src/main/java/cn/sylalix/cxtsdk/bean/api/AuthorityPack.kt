/*
 * Wraps a mutable list of Authority entries.
 */
package cn.sylalix.cxtsdk.bean.api

import cn.sylalix.fly.bean.BaseBean

data class AuthorityPack(
    val itemList:MutableList<Authority>
) :BaseBean
