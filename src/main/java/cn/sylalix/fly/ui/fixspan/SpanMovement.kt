/*
 * Finds the FixSpan under the touch point and tells TouchSpanHintable widgets when a touch starts
 * or stops on one. It clicks the span on up. getInstance hands out one shared lazy instance. super
 * is never called, so LinkMovementMethod's own touch handling does not run.
 */
package cn.sylalix.fly.ui.fixspan

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.widget.TextView

/**
 * 处理span点击的MovementMethod：按下span时通知TouchSpanHintable控件，抬起时点击span
 */
class SpanMovement : LinkMovementMethod() {

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        val span = findSpan(widget, buffer, event)
        if (widget is TouchSpanHintable) {
            when (event.action) {
                // The hint is true only when the down event lands on a span.
                MotionEvent.ACTION_DOWN -> widget.setTouchSpanHint(span != null)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> widget.setTouchSpanHint(false)
            }
        }
        // The click fires only on up. Other events on a span return true with no click, and events
        // off a span return false so the widget handles them.
        if (span != null && event.action == MotionEvent.ACTION_UP) {
            span.onClick(widget)
            return true
        }
        return span != null
    }

    private fun findSpan(widget: TextView, buffer: Spannable, event: MotionEvent): FixSpan? {
        val layout = widget.layout ?: return null
        // Converts view coordinates to layout coordinates; event.x 50 with totalPaddingLeft 10 and
        // scrollX 0 gives x 40.
        val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
        val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY
        val line = layout.getLineForVertical(y)
        val offset = layout.getOffsetForHorizontal(line, x.toFloat())
        // A zero-width range returns spans covering or touching that character offset; the first
        // one wins.
        return buffer.getSpans(offset, offset, FixSpan::class.java).firstOrNull()
    }

    companion object {
        private val movement by lazy { SpanMovement() }

        @JvmStatic
        fun getInstance(): SpanMovement = movement
    }
}
