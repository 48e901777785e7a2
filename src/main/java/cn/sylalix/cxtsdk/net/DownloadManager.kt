/*
 * Creates download calls for question-bank files on a client derived from the shared ApiClient
 * client. A network interceptor wraps each response body so that reading it reports bytes to one
 * global progress listener. Progress fires only while the caller reads the body of the returned
 * Call.
 */
package cn.sylalix.cxtsdk.net

import cn.sylalix.cxtsdk.network.ApiClient
import cn.sylalix.cxtsdk.question.QuestionConfig
import cn.sylalix.fly.http.HttpProgress
import okhttp3.Call
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Okio

/**
 * 题库下载：GET download/<key>，读取响应时回报进度
 */
object DownloadManager {

    val instance get() = this

    /**
     * One listener serves every download. Registering replaces the previous one, and null silences
     * reporting. It is looked up on each chunk, so a change takes effect mid-download.
     */
    private var listener: HttpProgress.ProgressListener? = null

    fun getListener() = listener

    fun registerProgressListener(progressListener: HttpProgress.ProgressListener?) {
        listener = progressListener
    }

    private val client by lazy {
        // newBuilder keeps the shared client's settings, including the ut header interceptor, and
        // adds progress wrapping only to this client.
        ApiClient.okHttpClient.newBuilder().addNetworkInterceptor { chain ->
            val response = chain.proceed(chain.request())
            val body = response.body() ?: return@addNetworkInterceptor response
            response.newBuilder().body(ProgressBody(chain.request().url().toString(), body)).build()
        }.build()
    }

    fun download(key: String): Call? {
        val url = ApiClient.baseUrl() + "download/" + key + "?licence_id=" + QuestionConfig.carStyle.licenceId
        return client.newCall(Request.Builder().url(url).build())
    }

    private class ProgressBody(private val url: String, private val body: ResponseBody) : ResponseBody() {
        private val source: BufferedSource by lazy {
            Okio.buffer(object : ForwardingSource(body.source()) {
                var read = 0L
                override fun read(sink: Buffer, byteCount: Long): Long {
                    val n = super.read(sink, byteCount)
                    if (n > 0) read += n
                    // read is the running total. contentLength may be -1 when the size is unknown,
                    // and n == -1 marks the end of the stream.
                    listener?.onProgress(url, read, body.contentLength(), n == -1L)
                    return n
                }
            })
        }

        override fun contentType(): MediaType? = body.contentType()
        override fun contentLength(): Long = body.contentLength()
        override fun source(): BufferedSource = source
    }
}
