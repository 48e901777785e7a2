/*
 * Shows a short toast with the application context; unlike ThreadUtils.showToast it does not
 * switch to the main thread.
 */
package cn.sylalix.fly.util

import android.widget.Toast
import cn.sylalix.fly.AppContext

object ToastUtil {
    fun show(message: String) {
        Toast.makeText(AppContext.getApplication(), message, Toast.LENGTH_SHORT).show()
    }
}
