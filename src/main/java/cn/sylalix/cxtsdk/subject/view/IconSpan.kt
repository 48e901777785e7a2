/*
 * Wraps a drawable resource in an ImageSpan so an icon can sit inline in text; iconOf resolves the
 * resource and sizes it before the span receives it.
 */
package cn.sylalix.cxtsdk.subject.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/**
 * 标题前的题型图标；res为0时是空白
 */
class IconSpan(context: Context, @DrawableRes res: Int, verticalAlignment: Int) :
    ImageSpan(iconOf(context, res), verticalAlignment)

private fun iconOf(context: Context, @DrawableRes res: Int): Drawable {
    /**
     * A zero resource id, or a lookup that returns null, falls back to a fully transparent
     * ColorDrawable.
     */
    val drawable = (if (res != 0) ContextCompat.getDrawable(context, res) else null) ?: ColorDrawable(0)
    /**
     * ImageSpan takes its size from these bounds. A ColorDrawable reports -1 as its intrinsic
     * size, so coerceAtLeast(0) gives it 0×0 bounds.
     */
    drawable.setBounds(0, 0, drawable.intrinsicWidth.coerceAtLeast(0), drawable.intrinsicHeight.coerceAtLeast(0))
    return drawable
}
