/*
 * Consumes every touch itself: DOWN records the start point and time, each MOVE shifts the button
 * by the pointer's raw delta within its parent, and UP turns the gesture into a click only if
 * nothing moved and it took at most 500 ms. Because onTouchEvent always returns true and never
 * calls super, clicks come only from that performClick call.
 */
package cn.com.brivonia.chexuetang.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Floating button the user can drag inside its parent. A short touch without a move is a click.
 */
public class CanMoveFloatingButton extends AppCompatButton {
    private int lastX;
    private int lastY;
    private long startTime;
    private boolean moved;

    public CanMoveFloatingButton(Context context) {
        super(context);
    }

    public CanMoveFloatingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CanMoveFloatingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                startTime = System.currentTimeMillis();
                // Raw screen coordinates are used because the view moves under the finger, and
                // view-local ones would shift along with it.
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) event.getRawX() - lastX;
                int dy = (int) event.getRawY() - lastY;
                // Any nonzero delta, even one pixel, marks a drag, so a touch with slight jitter
                // is not a click.
                if (dx != 0 || dy != 0) {
                    moved = true;
                    moveBy(dx, dy);
                }
                // Updated after each move so the next MOVE applies only the delta since this
                // event.
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                if (!moved && System.currentTimeMillis() - startTime <= 500) {
                    performClick();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Moves the button, kept inside the parent.
     */
    private void moveBy(int dx, int dy) {
        View parent = (View) getParent();
        // With no parent the upper limits become huge, so only the lower bound of 0 applies.
        int parentWidth = parent == null ? Integer.MAX_VALUE : parent.getWidth();
        int parentHeight = parent == null ? Integer.MAX_VALUE : parent.getHeight();
        // Clamps to 0..parentWidth-width; e.g. parent 1000, button 200, left 750 and dx 100 give
        // min(850, 800) = 800.
        int left = Math.max(0, Math.min(getLeft() + dx, parentWidth - getWidth()));
        int top = Math.max(0, Math.min(getTop() + dy, parentHeight - getHeight()));
        layout(left, top, left + getWidth(), top + getHeight());
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
