/*
 * Draws five dots in a row, filling the first star of them. setStar clamps its value, and
 * onMeasure sizes the row from a 16 dp height.
 */
package com.evrirel.questionbank.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Five stars; setStar(n) fills n of them (a question's difficulty).
 */
public class RatingBar extends View {
    private final Paint onPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint offPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int star;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        onPaint.setColor(Color.parseColor("#FFB300"));
        offPaint.setColor(Color.parseColor("#DDDDDD"));
    }

    public void setStar(int star) {
        // Values are clamped to 0 to 5: -1 becomes 0, and 7 becomes 5.
        this.star = Math.max(0, Math.min(5, star));
        invalidate();
    }

    public int getStar() {
        return star;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (16 * getResources().getDisplayMetrics().density);
        // The width asks for six heights, enough for five dots 1.2 heights apart. At density 2
        // this requests 192 by 32 pixels.
        setMeasuredDimension(resolveSize(h * 6, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = getHeight();
        for (int i = 0; i < 5; i++) {
            // The last centre is at 5.3 heights, and its radius is 0.4, so the row ends at 5.7
            // heights, inside the requested width.
            float cx = size / 2f + i * size * 1.2f;
            canvas.drawCircle(cx, size / 2f, size * 0.4f, i < star ? onPaint : offPaint);
        }
    }
}
