/*
 * ClickableSpan that routes clicks to onSpanClick. updateDrawState skips super, so neither the
 * underline nor the link colour is applied.
 */
package cn.sylalix.fly.ui.fixspan

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * 可点击的文字片段(无下划线)，点击回调onSpanClick
 */
abstract class FixSpan : ClickableSpan() {

    abstract fun onSpanClick(view: View)

    override fun onClick(widget: View) {
        onSpanClick(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}
