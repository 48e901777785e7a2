/*
 * Front for VIP state over SessionManager, plus its own preferences file for guide count, last
 * guide time, last question id and a guide-shown flag. Most methods forward to the session, and
 * many are aliases. Every entrance, guide and skill check reads showVipEntrance, and every login
 * or bind check reads whether a token is stored. clear() wipes the session's in-memory data and
 * pending orders as well as this object's preferences.
 */
package cn.sylalix.cxtsdk.vip

import androidx.core.content.edit
import cn.sylalix.cxtsdk.bean.api.Authority
import cn.sylalix.fly.AppContext

/**
 * VIP状态：入口开关、权限、技巧引导次数，会话见SessionManager
 */
object VipManager {

    /**
     * SessionManager and session below both point to the same singleton object.
     */
    val SessionManager = cn.sylalix.cxtsdk.vip.session.SessionManager

    val session = cn.sylalix.cxtsdk.vip.session.SessionManager

    /**
     * A getter, so the preferences are fetched from AppContext at each use rather than when the
     * object is initialised; the file is separate from the session's.
     */
    private val prefs get() = AppContext.getSharedPreferences("__sp_vip")

    /**
     * VIP功能开关(服务端下发)
     */
    val isVip: Boolean
        get() = session.showVipEntrance

    fun setVipEntrance(show: Boolean) {
        session.showVipEntrance = show
    }

    fun setShowVipEntrance(show: Boolean) = setVipEntrance(show)

    fun getVipEntrance() = session.showVipEntrance

    fun hasVipEntrance() = session.showVipEntrance

    fun isVipEntranceEnabled() = session.showVipEntrance

    fun shouldShowVipGuide() = session.showVipEntrance

    fun isSkillEnabled() = session.showVipEntrance

    /**
     * The authority list is needed only when a token is stored.
     */
    fun needAuthorityList() = session.isLoggedIn()

    fun hasAuthority(authority: String) = session.hasAuthority(authority)

    fun getAuthority(authority: String): Authority? = session.findAuthority(authority)

    fun findAuthority(authority: String): Authority? = session.findAuthority(authority)

    fun updateAuthority(list: List<Authority>) = session.setAuthorities(list)

    fun setAuthorities(list: List<Authority>) = session.setAuthorities(list)

    fun setAuthorityList(list: List<Authority>) = session.setAuthorities(list)

    fun addAuthorityListener(listener: AuthorityListener) = session.addAuthorityListener(listener)

    fun removeAuthorityListener(listener: AuthorityListener) = session.removeAuthorityListener(listener)

    fun isLoggedIn() = session.isLoggedIn()

    fun isLogin() = session.isLoggedIn()

    fun isBindPhone() = session.isBound()

    /**
     * isBound equals isLoggedIn, so this is true exactly when no token is stored.
     */
    fun isBindRequired() = !session.isBound()

    fun saveToken(token: String) = session.saveToken(token)

    fun getLoginCallback() = session.getLoginCallback()

    fun savePendingOrders(orders: String) = session.savePendingOrders(orders)

    fun getPendingOrders() = session.getPendingOrders()

    /**
     * Each guide value reads as 0 until it has been written.
     */
    fun getGuideCount() = prefs.getInt("guideCount", 0)

    fun setGuideCount(count: Int) = prefs.edit { putInt("guideCount", count) }

    fun getLastGuideTime() = prefs.getLong("lastGuideTime", 0L)

    fun setLastGuideTime(time: Long) = prefs.edit { putLong("lastGuideTime", time) }

    fun getLastQuestionId() = prefs.getLong("lastQuestionId", 0L)

    fun setLastQuestionId(id: Long) = prefs.edit { putLong("lastQuestionId", id) }

    fun setGuideShown(shown: Boolean) = prefs.edit { putBoolean("guideShown", shown) }

    /**
     * session.clear keeps the token and showVipEntrance, so the user stays logged in; the prefs
     * clear removes every guide value here.
     */
    fun clear() {
        session.clear()
        prefs.edit { clear() }
    }
}
