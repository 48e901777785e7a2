/*
 * One-method interface; an implementer receives a single Boolean flag through setTouchSpanHint.
 */
package cn.sylalix.fly.ui.fixspan

/**
 * 触摸落在可点击span上时，由SpanMovement通知控件
 */
interface TouchSpanHintable {
    fun setTouchSpanHint(hintTouchSpan: Boolean)
}
