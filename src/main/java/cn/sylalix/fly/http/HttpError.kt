package cn.sylalix.fly.http

/**
 * 请求错误：-1 网络错误，-2 空数据
 */
class HttpError(val code: Int, val message: String)
