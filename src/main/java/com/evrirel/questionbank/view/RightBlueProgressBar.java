/*
 * Draws a full light ring, a blue arc over it for progress, and the percent text in the centre.
 * setProgress clamps the value and redraws. The stroke width and text size scale with density.
 */
package com.evrirel.questionbank.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring showing the share of right answers (0 to 100) in blue, with the percent in the middle.
 */
public class RightBlueProgressBar extends View {
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint frontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public RightBlueProgressBar(Context context) {
        this(context, null);
    }

    public RightBlueProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeWidth(8 * d);
        backPaint.setColor(Color.parseColor("#DDE8F7"));
        frontPaint.setStyle(Paint.Style.STROKE);
        frontPaint.setStrokeWidth(8 * d);
        frontPaint.setColor(Color.parseColor("#1E88E5"));
        textPaint.setColor(Color.parseColor("#1E88E5"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(24 * d);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = frontPaint.getStrokeWidth();
        // The ring is inset by one stroke on each side, because a stroke straddles the oval line.
        // At 200 by 300 px with an 8 dp stroke at density 2 (16 px), size is 168, left is 16 and
        // top is 66.
        float size = Math.min(getWidth(), getHeight()) - stroke * 2;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        RectF oval = new RectF(left, top, left + size, top + size);
        canvas.drawArc(oval, 0, 360, false, backPaint);
        // The arc starts at the top (-90 degrees) and runs clockwise. For example, progress 25
        // sweeps 90 degrees, from the top to the right side.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, frontPaint);
        // The baseline offset centres the text vertically, as ascent is negative and descent
        // positive.
        canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
    }
}
