/*
 * Click listener that calls onLazyClick only when the view's clickEnable throttle accepts the
 * click.
 */
package cn.sylalix.fly.ktx

import android.view.View

/**
 * 快速设置界面Click
 */
interface OnLazyClickListener : View.OnClickListener {

    override fun onClick(v: View?) {
        if (v?.clickEnable() == true) {
            onLazyClick(v)
        }
    }

    /**
     * 点击可用时的回调
     */
    fun onLazyClick(v: View)
}
