/*
 * Writes event messages to logcat at info level under the given tag.
 */
package cn.sylalix.fly.common

import android.util.Log

/**
 * 事件日志
 */
object LogWriter {
    @JvmStatic
    fun log(tag: String, msg: String) {
        Log.i(tag, msg)
    }
}
