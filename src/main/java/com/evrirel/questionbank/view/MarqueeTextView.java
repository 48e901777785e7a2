/*
 * Draws one line of text itself and moves it left by step pixels about every 16 ms, through a
 * Runnable that reposts itself while running is true. Call initScrollTextView before starScroll.
 * Until then, the text is empty and every width is zero. Detaching from the window stops the loop.
 */
package com.evrirel.questionbank.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * A one-line text that scrolls from right to left, again and again, at the given step (pixels per
 * frame).
 */
public class MarqueeTextView extends TextView implements Runnable {
    private String scrollText = "";
    private float step;
    private float offset;
    private float textWidth;
    private int viewWidth;
    private boolean running;

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initScrollTextView(WindowManager windowManager, String text, float step) {
        this.scrollText = text;
        this.step = step;
        // This is the display width, not the view's width, so the text enters from the screen's
        // right edge.
        this.viewWidth = windowManager.getDefaultDisplay().getWidth();
        this.textWidth = getPaint().measureText(text);
        this.offset = 0;
    }

    public void starScroll() {
        running = true;
        // Removing first keeps a second start from running two loops that step twice per frame.
        removeCallbacks(this);
        post(this);
    }

    public void stopScroll() {
        running = false;
        removeCallbacks(this);
    }

    @Override
    public void run() {
        if (!running) {
            return;
        }
        offset += step;
        // The text's x is viewWidth - offset, so it restarts once it is fully off the left edge.
        // With viewWidth 1080, textWidth 400 and step 4, the reset comes on tick 371, at offset
        // 1484, roughly every 6 seconds.
        if (offset > textWidth + viewWidth) {
            offset = 0;
        }
        invalidate();
        postDelayed(this, 16);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        // The baseline is placed so the glyphs sit centred vertically. For height 40, ascent -20
        // and descent 5, y = 20 + 7.5 = 27.5.
        float y = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
        canvas.drawText(scrollText, viewWidth - offset, y, paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopScroll();
        super.onDetachedFromWindow();
    }
}
