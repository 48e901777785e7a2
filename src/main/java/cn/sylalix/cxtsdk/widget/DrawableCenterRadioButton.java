/*
 * Radio button that draws its compound drawable and text as one centred block by translating the
 * canvas before the normal draw. For a left or right drawable the block width is the measured text
 * width plus the drawable width and the drawable padding. For a top or bottom drawable the block
 * height is the text size plus 10, plus the drawable height and padding. When the matching padding
 * is zero, it also sets that padding to the leftover space, which changes layout on later passes.
 */
package cn.sylalix.cxtsdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

public class DrawableCenterRadioButton extends AppCompatRadioButton {
    public DrawableCenterRadioButton(Context context) {
        super(context);
    }

    public DrawableCenterRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterRadioButton(Context context, AttributeSet attrs, int defStyle) {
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
            // Example: a width of 200, text of 60, an icon of 24 and padding of 8 give a body of
            // 92 and a shift of 54.
            float bodyWidth = textWidth + drawableLeft.getIntrinsicWidth() + drawablePadding;
            if (getPaddingRight() == 0) {
                // Runs only while right padding is 0, so once a nonzero value is set, later draws
                // skip it. The full leftover width goes to right padding, and the other three
                // paddings are reset to 0.
                setPadding(0, 0, (int) (getWidth() - bodyWidth), 0);
            }
            canvas.translate((getWidth() - bodyWidth) / 2, 0);
        }
        if (drawableRight != null) {
            float textWidth = getPaint().measureText(getText().toString());
            int drawablePadding = getCompoundDrawablePadding();
            float bodyWidth = textWidth + drawableRight.getIntrinsicWidth() + drawablePadding;
            if (getPaddingRight() == 0) {
                setPadding(0, 0, (int) (getWidth() - bodyWidth), 0);
            }
            canvas.translate((getWidth() - bodyWidth) / 2, 0);
        }
        if (drawableTop != null) {
            // Text height is approximated as the text size plus 10 pixels rather than a measured
            // line height.
            float textHeight = getPaint().getTextSize() + 10;
            int drawablePadding = getCompoundDrawablePadding();
            float bodyHeight = textHeight + drawableTop.getIntrinsicHeight() + drawablePadding;
            if (getPaddingBottom() == 0) {
                setPadding(0, 0, 0, (int) (getHeight() - bodyHeight));
            }
            // Each non-null drawable adds its own translation, and these add up on the same
            // canvas.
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
        // Called after the translations, so the superclass draws the text and drawable at the
        // shifted origin.
        super.onDraw(canvas);
    }
}
