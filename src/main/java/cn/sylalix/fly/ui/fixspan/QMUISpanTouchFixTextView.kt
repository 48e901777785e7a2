/*
 * TextView driven by SpanMovement, which turns touchSpanHint on when a touch lands on a span and
 * off on up or cancel. While the hint is on, press state is recorded but not applied, and
 * performClick returns false. A touch on a span therefore neither shows the view pressed nor fires
 * its own click.
 */
package cn.sylalix.fly.ui.fixspan

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 文字中的FixSpan可以点击，点击span时不触发整个控件的按下和点击
 */
class QMUISpanTouchFixTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr), TouchSpanHintable {

    private var pressedState = false
    private var touchSpanHint = false

    init {
        // A transparent highlight keeps a touched span from being tinted.
        highlightColor = Color.TRANSPARENT
        movementMethod = SpanMovement.getInstance()
    }

    override fun setTouchSpanHint(hintTouchSpan: Boolean) {
        if (touchSpanHint != hintTouchSpan) {
            touchSpanHint = hintTouchSpan
            // Re-applies the recorded press state, so the view catches up on a press it withheld
            // while the hint was on.
            isPressed = pressedState
        }
    }

    override fun setPressed(pressed: Boolean) {
        pressedState = pressed
        if (!touchSpanHint) {
            super.setPressed(pressed)
        }
    }

    override fun performClick(): Boolean = if (touchSpanHint) false else super.performClick()
}
