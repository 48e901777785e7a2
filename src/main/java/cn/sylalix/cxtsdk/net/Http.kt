/*
 * Runs a blocking GET on the shared client after moving URLs whose host ends in .example onto the
 * configured base address. Any failure yields null instead of an exception.
 */
package cn.sylalix.cxtsdk.net

import cn.sylalix.cxtsdk.network.ApiClient
import okhttp3.HttpUrl
import okhttp3.Request
import okhttp3.Response

/**
 * 同步HTTP请求。代码中的占位主机(*.example)换成设置的服务地址，路径不变。
 */
object Http {
    fun get(url: String): Response? {
        return try {
            ApiClient.okHttpClient.newCall(Request.Builder().url(resolve(url)).build()).execute()
        } catch (e: Exception) {
            null
        }
    }

    fun resolve(url: String): String {
        // HttpUrl.get throws on a malformed URL; get catches it, but direct callers of resolve do
        // not.
        val parsed = HttpUrl.get(url)
        if (!parsed.host().endsWith(".example")) return url
        val base = HttpUrl.get(ApiClient.baseUrl())
        return base.newBuilder().encodedPath(base.encodedPath() + parsed.encodedPath().removePrefix("/"))
            .encodedQuery(parsed.encodedQuery()).build().toString()
    }
}
