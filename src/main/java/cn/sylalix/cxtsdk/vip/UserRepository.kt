/*
 * Wraps the phone-login API calls in the base repository's helpers: sendCode reports success as a
 * Boolean, and bind submits the code it requested and returns the AuthUser.
 */
package cn.sylalix.cxtsdk.vip

import cn.sylalix.cxtsdk.network.ApiClient
import cn.sylalix.cxtsdk.bean.api.AuthUser
import cn.sylalix.fly.http.BaseRepository

class UserRepository : BaseRepository() {

    /*
    * 获取手机验证码
    * */
    suspend fun sendCode(phoneNumber: String): Boolean {
        return apiCallBoolean { ApiClient.getApiService().sendCode(phoneNumber) }
    }


    /**
     * 绑定手机号 完成登录注册
     * */
    suspend fun bind(phoneNumber: String, code: String): AuthUser {
        return apiCallData { ApiClient.getApiService().bind(phoneNumber, code) }
    }
}
