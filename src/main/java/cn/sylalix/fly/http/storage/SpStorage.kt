/*
 * String store in "__sp_storage"; put writes asynchronously with apply, and get returns null for
 * an absent key.
 */
package cn.sylalix.fly.http.storage

import cn.sylalix.fly.AppContext

/**
 * 网络层用到的键值存储(用户标识等)
 */
object SpStorage {
    private val prefs get() = AppContext.getSharedPreferences("__sp_storage")

    fun put(key: String, value: String) {
        prefs.edit().putString(key, value).apply()
    }

    fun get(key: String): String? = prefs.getString(key, null)
}
