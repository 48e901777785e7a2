/*
 * Serializable response envelope: message, status code, optional data and success flag.
 */
package cn.sylalix.fly.http

import java.io.Serializable

data class ApiResponse<T>(val message: String?, val code: Int, val data: T?, val success: Boolean) : Serializable
