/*
 * Draws a score out of 100 as a half ring. A faint half arc is drawn as the track, a white arc
 * sweeps over it in proportion to the score, and the score is written at the ring's centre.
 * setProgress clamps the value and asks for a redraw. onDraw fits the arc to the view's current
 * size on every pass, so a resize needs no extra call.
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
 * A half-ring gauge of a score out of 100, with the score written in the middle.
 */
public class SemicircleProgressBar extends View {
    protected final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint frontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected double progress;

    public SemicircleProgressBar(Context context) {
        this(context, null);
    }

    public SemicircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeWidth(8 * d);
        backPaint.setColor(Color.parseColor("#33FFFFFF"));
        frontPaint.setStyle(Paint.Style.STROKE);
        frontPaint.setStrokeWidth(8 * d);
        frontPaint.setStrokeCap(Paint.Cap.ROUND);
        frontPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(36 * d);
    }

    public void setProgress(double progress) {
        // Out-of-range values are clamped, so 130 becomes 100 and -5 becomes 0, and the sweep in
        // onDraw never passes 180 degrees.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public double getProgress() {
        return progress;
    }

    protected String label() {
        // A whole number drops its decimal part, so 85.0 reads "85" while 85.5 stays "85.5".
        return progress == Math.floor(progress) ? String.valueOf((int) progress) : String.valueOf(progress);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = frontPaint.getStrokeWidth();
        // The diameter is the smaller of the width and twice the height, less one stroke on each
        // side, because a half circle needs only half its diameter in height; e.g. a 400x150 px
        // view with an 8 px stroke gives min(400, 300) - 16 = 284.
        float size = Math.min(getWidth(), getHeight() * 2) - stroke * 2;
        float left = (getWidth() - size) / 2f;
        // The oval starts one stroke down so the outer half of the stroke stays inside the view,
        // and it is centred horizontally.
        RectF oval = new RectF(left, stroke, left + size, stroke + size);
        // Canvas angles run clockwise from the right, so starting at 180 and sweeping 180 covers
        // the upper half from the left end to the right end.
        canvas.drawArc(oval, 180, 180, false, backPaint);
        // The sweep is 180 * progress / 100, so a score of 50 gives 90 degrees and the arc ends at
        // the top.
        canvas.drawArc(oval, 180, (float) (180 * progress / 100), false, frontPaint);
        // The text baseline sits at the circle's centre height, which is the flat edge of the half
        // ring.
        canvas.drawText(label(), getWidth() / 2f, stroke + size / 2f, textPaint);
    }
}
