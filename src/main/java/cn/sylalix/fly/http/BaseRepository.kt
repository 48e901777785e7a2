package cn.sylalix.fly.http

import cn.sylalix.fly.bean.BaseBean

/**
 * 基本仓库
 * 用于网络请求
 */
open class BaseRepository {

    /**
     * 网络请求，返回完整的响应
     */
    suspend fun <T : BaseBean> apiCall(function: suspend () -> ApiResponse<T>): ApiResponse<T> {
        // No check of success or code; the caller gets the whole response.
        return function()
    }

    /**
     * 网络请求，没有数据或者不要，直接获取是否成功
     */
    suspend fun apiCallBoolean(function: suspend () -> ApiResponse<Boolean>): Boolean {
        // Returns data, not success; false when the response carries no data.
        return function().data ?: false
    }

    /**
     * 网络请求，直接获取data
     */
    suspend fun <T : BaseBean> apiCallData(function: suspend () -> ApiResponse<T>): T {
        // Drops code and success; a response without data fails with its message.
        val response = function()
        return response.data ?: throw IllegalStateException(response.message ?: "no data")
    }
}
