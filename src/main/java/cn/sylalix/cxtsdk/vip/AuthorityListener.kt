/*
 * onAuthoritiesLoaded by default forwards a mutable copy to onAuthorityChanged, which does nothing
 * unless overridden.
 */
package cn.sylalix.cxtsdk.vip

import cn.sylalix.cxtsdk.bean.api.Authority

/**
 * VIP权限变化的监听
 */
interface AuthorityListener {
    fun onAuthoritiesLoaded(authorities: List<Authority>) {
        onAuthorityChanged(authorities.toMutableList())
    }

    fun onAuthorityChanged(authorities: MutableList<Authority>) {}
}
