/*
 * Each start takes the newest last-known fix across enabled providers. No updates are requested,
 * so the values change only on the next start. Without coarse location permission nothing is
 * written, and the values stay null or as before.
 */
package cn.sylalix.fly.location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import cn.sylalix.fly.AppContext

/**
 * 记录最近一次已知的经纬度(需定位权限，无权限时不记录)
 */
object LocationTracker {
    var latitude: Double? = null
        private set
    var longitude: Double? = null
        private set

    fun start() {
        val app = AppContext.getApplication()
        if (app.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return
        }
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Providers with no cached fix drop out, and the latest time wins; when none remain,
        // nothing is updated.
        lm.getProviders(true).mapNotNull { lm.getLastKnownLocation(it) }.maxByOrNull { it.time }?.let {
            latitude = it.latitude
            longitude = it.longitude
        }
    }
}
