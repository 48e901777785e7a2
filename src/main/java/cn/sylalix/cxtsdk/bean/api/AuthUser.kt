/*
 * Holds the token string for an authenticated user.
 */
package cn.sylalix.cxtsdk.bean.api

import cn.sylalix.fly.bean.BaseBean

data class AuthUser(val token: String) : BaseBean {

}
