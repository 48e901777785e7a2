/*
 * Fills the view with a vertical gradient from startColor to closeColor, and gives it a lower edge
 * that follows one sine wave across the width. Both colour setters trigger a redraw straight away.
 * phase moves the wave sideways.
 */
package com.evrirel.questionbank.view.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * A header with a wavy lower edge, filled with a vertical gradient from the start colour to the
 * close colour.
 */
public class MultiWaveHeader extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int startColor = 0xFF1E88E5;
    private int closeColor = 0xFF64B5F6;
    private float phase;

    public MultiWaveHeader(Context context) {
        this(context, null);
    }

    public MultiWaveHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStartColor(int color) {
        this.startColor = color;
        invalidate();
    }

    public void setCloseColor(int color) {
        this.closeColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // Before layout the size is 0, and a zero width would divide by zero in the sine term.
        if (w == 0 || h == 0) {
            return;
        }
        // The gradient is rebuilt on each draw so it follows the current height and colours.
        paint.setShader(new LinearGradient(0, 0, 0, h, startColor, closeColor, Shader.TileMode.CLAMP));
        // The edge swings between h - 2*amp and h; e.g. h 200 gives amp 12, so the edge runs
        // between y 176 and y 200.
        float amp = h * 0.06f;
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(w, 0);
        // Walks from right to left in 8 px steps. 2πx/w fits exactly one full sine period across
        // the width.
        for (int x = w; x >= 0; x -= 8) {
            path.lineTo(x, h - amp - amp * (float) Math.sin(2 * Math.PI * x / w + phase));
        }
        // Adds the x = 0 point in case the 8 px steps skipped it; e.g. a width of 100 stops at x =
        // 4.
        path.lineTo(0, h - amp - amp * (float) Math.sin(phase));
        path.close();
        canvas.drawPath(path, paint);
    }
}
