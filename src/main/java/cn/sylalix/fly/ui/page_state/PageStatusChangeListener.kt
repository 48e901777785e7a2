/*
 * Both methods have defaults: onRetry forwards to onReload, which does nothing.
 */
package cn.sylalix.fly.ui.page_state

interface PageStatusChangeListener {
    fun onRetry() {
        onReload()
    }

    fun onReload() {}
}
