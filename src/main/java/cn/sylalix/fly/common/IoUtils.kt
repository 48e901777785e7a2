/*
 * Null-tolerant close that delegates to the closeSafety extension.
 */
package cn.sylalix.fly.common

import cn.sylalix.fly.ktx.closeSafety
import java.io.Closeable

object IoUtils {
    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        closeable?.closeSafety()
    }
}
