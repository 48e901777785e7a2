/*
 * Reports whether the active network is connected; no active network counts as not connected.
 */
package cn.sylalix.fly.http

import android.content.Context
import android.net.ConnectivityManager
import cn.sylalix.fly.AppContext

object NetworkHelper {
    @Suppress("DEPRECATION")
    fun isConnected(): Boolean {
        val cm = AppContext.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.activeNetworkInfo?.isConnected == true
    }
}
