/*
 * Namespace for a listener that reports bytes read against content length for a url.
 */
package cn.sylalix.fly.http

/**
 * 下载进度
 */
object HttpProgress {
    abstract class ProgressListener {
        abstract fun onProgress(url: String, bytesRead: Long, contentLength: Long, done: Boolean)
    }
}
