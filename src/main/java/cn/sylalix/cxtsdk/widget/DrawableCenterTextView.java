/*
 * Text view that centres its compound drawable and text together by shifting the canvas by half
 * the unused space before the normal draw. The horizontal block is the text width plus the
 * drawable width and padding. The vertical block is the text size plus 10, plus the drawable
 * height and padding. When the matching padding is zero, it also writes padding derived from the
 * leftover space.
 */
package cn.sylalix.cxtsdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class DrawableCenterTextView extends AppCompatTextView {
    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        Drawable drawableLeft = drawables[0];
        Drawable drawableTop = drawables[1];
        Drawable drawableRight = drawables[2];
        Drawable drawableBottom = drawables[3];
        if (drawableLeft != null) {
            float textWidth = getPaint().measureText(getText().toString());
            int drawablePadding = getCompoundDrawablePadding();
            // Example: a width of 200 and a body of 92 give a shift of 54, and if right padding is
            // 0, a right padding of 54.
            float bodyWidth = textWidth + drawableLeft.getIntrinsicWidth() + drawablePadding;
            if (getPaddingRight() == 0) {
                // Pads with half the leftover width. The cast happens before the integer division,
                // so an odd leftover rounds down: 109 becomes 54.
                setPadding(0, 0, (int) (getWidth() - bodyWidth) / 2, 0);
            }
            canvas.translate((getWidth() - bodyWidth) / 2, 0);
        }
        if (drawableRight != null) {
            float textWidth = getPaint().measureText(getText().toString());
            int drawablePadding = getCompoundDrawablePadding();
            float bodyWidth = textWidth + drawableRight.getIntrinsicWidth() + drawablePadding;
            if (getPaddingRight() == 0) {
                setPadding(0, 0, (int) (getWidth() - bodyWidth) / 2, 0);
            }
            canvas.translate((getWidth() - bodyWidth) / 2, 0);
        }
        if (drawableTop != null) {
            float textHeight = getPaint().getTextSize() + 10;
            int drawablePadding = getCompoundDrawablePadding();
            float bodyHeight = textHeight + drawableTop.getIntrinsicHeight() + drawablePadding;
            if (getPaddingBottom() == 0) {
                // Vertical padding gets the full leftover height, not half, and this call also
                // resets left, top and right padding to 0.
                setPadding(0, 0, 0, (int) (getHeight() - bodyHeight));
            }
            // Example: a height of 120 and a body of 80 shift the canvas down by 20.
            canvas.translate(0, (getHeight() - bodyHeight) / 2);
        }
        if (drawableBottom != null) {
            float textHeight = getPaint().getTextSize() + 10;
            int drawablePadding = getCompoundDrawablePadding();
            float bodyHeight = textHeight + drawableBottom.getIntrinsicHeight() + drawablePadding;
            if (getPaddingBottom() == 0) {
                setPadding(0, 0, 0, (int) (getHeight() - bodyHeight));
            }
            canvas.translate(0, (getHeight() - bodyHeight) / 2);
        }
        // The superclass draws at the translated origin, so the text and drawable move together.
        super.onDraw(canvas);
    }
}
