/*
 * Image view whose measured height follows the drawable's aspect ratio at the width from the width
 * spec, and ignores the height spec. Without a drawable it measures normally.
 */
package cn.sylalix.cxtsdk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ResizableImageView extends AppCompatImageView {
    public ResizableImageView(Context context) {
        super(context);
    }
    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        if (d != null) {
            // 按图片宽高比计算高度
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Example: a width of 300 and a 200x100 drawable give ceil(150.0) = 150. Rounding up
            // keeps a fractional height from cutting off a pixel row.
            int height = (int) Math.ceil((float) width * (float) d.getIntrinsicHeight() / (float) d.getIntrinsicWidth());
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
