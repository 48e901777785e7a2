/*
 * Records whether the app is debuggable. isEnabled stays false until init(app) has been called on
 * the shared instance, and each later init recomputes it.
 */
package cn.sylalix.fly.config

import android.app.Application
import android.content.pm.ApplicationInfo

/**
 * 调试开关：调试包(debuggable)打开
 */
class DebugConfig private constructor() {
    private var enabled = false

    fun init(app: Application) {
        enabled = app.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    }

    companion object {
        @JvmStatic
        val instance = DebugConfig()

        @JvmStatic
        fun isEnabled(): Boolean = instance.enabled
    }
}
