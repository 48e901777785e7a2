/*
 * Holds the VIP session. The token, pending orders and showVipEntrance live in the
 * "__sp_vip_session" preferences; the authority list, listeners and login callback live only in
 * memory. setAuthorities replaces the list and notifies each listener. findAuthority and
 * hasAuthority match by name and unexpired time. Being logged in and being bound both just mean a
 * non-empty token.
 */
package cn.sylalix.cxtsdk.vip.session

import androidx.core.content.edit
import cn.sylalix.cxtsdk.bean.api.Authority
import cn.sylalix.cxtsdk.vip.AuthorityListener
import cn.sylalix.cxtsdk.vip.LoginCallback
import cn.sylalix.fly.AppContext

/**
 * VIP会话：用户标识、权限、待确认订单、VIP入口开关
 */
object SessionManager {

    private val prefs get() = AppContext.getSharedPreferences("__sp_vip_session")

    /**
     * In memory only, so it stays empty after a process restart until setAuthorities runs again.
     */
    private val authorities = mutableListOf<Authority>()

    private val listeners = mutableListOf<AuthorityListener>()

    private var loginCallback: LoginCallback? = null

    fun getUserTag(): String? = prefs.getString("token", null)

    fun saveToken(token: String) = prefs.edit { putString("token", token) }

    /**
     * A null or empty token counts as logged out.
     */
    fun isLoggedIn() = !getUserTag().isNullOrEmpty()

    fun isLogin() = isLoggedIn()

    fun isBound() = isLoggedIn()

    fun setLoginCallback(callback: LoginCallback?) {
        loginCallback = callback
    }

    fun getLoginCallback() = loginCallback

    fun getPendingOrderNo(): String? = prefs.getString("pendingOrderNo", null)

    /**
     * A null orderNo stores null, which SharedPreferences treats as removing the key.
     */
    fun setPendingOrderNo(orderNo: String?) = prefs.edit { putString("pendingOrderNo", orderNo) }

    fun getPendingOrders(): String? = prefs.getString("pendingOrders", null)

    fun savePendingOrders(orders: String) = prefs.edit { putString("pendingOrders", orders) }

    fun setAuthorities(list: List<Authority>) {
        authorities.clear()
        authorities.addAll(list)
        // Iterates a snapshot of listeners, so a listener that adds or removes itself during the
        // callback cannot break the loop; each call gets its own copy of the list.
        listeners.toList().forEach { it.onAuthoritiesLoaded(authorities.toList()) }
    }

    /**
     * 在有效期内的权限
     */
    fun findAuthority(authority: String): Authority? =
        authorities.firstOrNull { it.authority == authority && it.expireTime > System.currentTimeMillis() }

    /**
     * True only for an entry whose expireTime is later than now; an expireTime equal to the
     * current millis already counts as expired.
     */
    fun hasAuthority(authority: String) = findAuthority(authority) != null

    fun addAuthorityListener(listener: AuthorityListener) {
        listeners.add(listener)
    }

    fun removeAuthorityListener(listener: AuthorityListener) {
        listeners.remove(listener)
    }

    /**
     * Persisted and false until set; clear() does not reset it.
     */
    var showVipEntrance: Boolean
        get() = prefs.getBoolean("showVipEntrance", false)
        set(value) = prefs.edit { putBoolean("showVipEntrance", value) }

    fun shouldShowVipEntrance() = showVipEntrance

    /**
     * 清除会话(换车型、换城市、退出)
     */
    fun clear() {
        // Only in-memory data and the two order keys go; the token and showVipEntrance stay.
        authorities.clear()
        loginCallback = null
        prefs.edit { remove("pendingOrderNo").remove("pendingOrders") }
    }
}
