/*
 * Main-looper helpers. runOnUi runs inline when already on the main thread and posts otherwise.
 * post always queues, even with delay 0. showToast goes through runOnUi, so it works from any
 * thread.
 */
package cn.sylalix.fly.utils

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import cn.sylalix.fly.AppContext

/**
 * 主线程工具
 */
object ThreadUtils {
    private val handler = Handler(Looper.getMainLooper())

    fun runOnUi(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else handler.post(block)
    }

    fun post(runnable: Runnable, delayMillis: Long = 0) {
        handler.postDelayed(runnable, delayMillis)
    }

    fun showToast(message: String) {
        runOnUi { Toast.makeText(AppContext.getApplication(), message, Toast.LENGTH_SHORT).show() }
    }
}
