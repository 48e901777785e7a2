/*
 * Single-method callback; SessionManager stores one instance and returns it through
 * getLoginCallback.
 */
package cn.sylalix.cxtsdk.vip

/**
 * 绑定手机(登录)成功的回调
 */
interface LoginCallback {
    fun onLogin()
}
