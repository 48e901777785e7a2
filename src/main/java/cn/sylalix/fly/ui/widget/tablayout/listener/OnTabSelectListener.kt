/*
 * Both tab layouts call onTabSelect for a newly chosen tab and onTabReselect for a tap on the
 * selected one.
 */
package cn.sylalix.fly.ui.widget.tablayout.listener

interface OnTabSelectListener {
    fun onTabSelect(position: Int)

    fun onTabReselect(position: Int)
}
