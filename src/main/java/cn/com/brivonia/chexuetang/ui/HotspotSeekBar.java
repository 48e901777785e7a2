/*
 * Custom-drawn bar holding one fraction from 0 to 1. setProgress sets it from a current and total
 * pair unless a drag is under way, so playback updates do not fight the finger. Touches set the
 * fraction from the finger's x, mark tracking from DOWN until UP or CANCEL, and report the start
 * and the final fraction through OnSeekBarChangeListener. onDraw paints a gray track, the filled
 * part and a knob at that fraction.
 */
package cn.com.brivonia.chexuetang.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Video progress bar. setProgress(current, total) moves it; dragging it reports the released
 * position as a fraction (0..1) of the whole.
 */
public class HotspotSeekBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Kept within 0..1, since setProgress and the touch handler both clamp before storing.
     */
    private float fraction;
    private boolean tracking;
    private OnSeekBarChangeListener seekBarChangeListener;
    private OnIndicatorTouchListener indicatorTouchListener;

    public HotspotSeekBar(Context context) {
        this(context, null);
    }

    public HotspotSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int current, int total) {
        if (tracking) {
            return;
        }
        // A total of 0 or less gives 0 rather than dividing by zero; e.g. 30 of 120 gives 0.25,
        // and 150 of 120 clamps to 1.
        fraction = total <= 0 ? 0 : Math.max(0f, Math.min(1f, current / (float) total));
        invalidate();
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.seekBarChangeListener = listener;
    }

    public void setOnIndicatorTouchListener(OnIndicatorTouchListener listener) {
        this.indicatorTouchListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Math.max(1, width) avoids dividing by zero before layout; x past either end clamps, so
        // dragging beyond the right edge reports 1.
        float x = Math.max(0f, Math.min(1f, event.getX() / Math.max(1, getWidth())));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                tracking = true;
                fraction = x;
                if (seekBarChangeListener != null) {
                    seekBarChangeListener.onStartTrackingTouch(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                fraction = x;
                break;
            case MotionEvent.ACTION_UP:
            // CANCEL reports a stop too, so a listener that got a start call also gets the
            // matching stop.
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                fraction = x;
                if (seekBarChangeListener != null) {
                    seekBarChangeListener.onStopTrackingTouch(this, fraction);
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        // The stroke is a sixth of the height but at least 2 px; e.g. a 24 px height gives a 4 px
        // line and an 8 px knob radius.
        paint.setStrokeWidth(Math.max(2, getHeight() / 6f));
        paint.setColor(Color.GRAY);
        canvas.drawLine(0, cy, getWidth(), cy, paint);
        paint.setColor(0xFF1E88E5);
        canvas.drawLine(0, cy, getWidth() * fraction, cy, paint);
        canvas.drawCircle(getWidth() * fraction, cy, getHeight() / 3f, paint);
    }

    public interface OnSeekBarChangeListener {
        void onStartTrackingTouch(HotspotSeekBar seekBar);

        void onStopTrackingTouch(HotspotSeekBar seekBar, float progress);
    }

    public interface OnIndicatorTouchListener {
        void onIndicatorTouch(int hotspot);
    }
}
