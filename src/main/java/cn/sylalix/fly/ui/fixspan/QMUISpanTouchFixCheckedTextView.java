package cn.sylalix.fly.ui.fixspan;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatCheckedTextView;

/**
 * This is a light-weighted fix for developers who use
 * {@link android.widget.TextView#setMovementMethod(MovementMethod)}.
 * You can only change {@link android.widget.TextView} to this class in order to
 * fix incorrectly dispatched click event in span area.
 * <p>
 * You can also implement {@link TouchSpanHintable} to take full control.
 * <p>
 * 这个简单的修复方案，用于解决使用 {@link android.widget.TextView#setMovementMethod(MovementMethod)} 时span的点击事件问题。
 * 你只需要将 TextView 替换成本类，即可修复错误的span点击事件。
 * 当然你也可以实现 {@link TouchSpanHintable} 自行实现最完整的修复方案。
 */
public class QMUISpanTouchFixCheckedTextView extends AppCompatCheckedTextView implements TouchSpanHintable {
    private boolean pressedState = false;
    private boolean touchSpanHint;
    private boolean consumeEvent = true;

    public QMUISpanTouchFixCheckedTextView(Context context) {
        this(context, null);
    }

    public QMUISpanTouchFixCheckedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QMUISpanTouchFixCheckedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A transparent highlight keeps a tapped span from being painted in the highlight colour.
        setHighlightColor(Color.TRANSPARENT);
        setMovementMethod(SpanMovement.getInstance());
    }

    /**
     * Sets the pressed state directly, bypassing the final setPressed filter.
     */
    protected void superSetPressed(boolean pressed) {
        super.setPressed(pressed);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!(getText() instanceof Spannable)) {
            return super.onTouchEvent(event);
        }
        // This is always false here; a subclass returning true marks the touch as on a span before
        // default handling.
        if (isSpanTouchAllowed()) {
            touchSpanHint = true;
        }
        boolean result = super.onTouchEvent(event);
        // When not consuming, the event is claimed only while a span is hinted, so other touches
        // can pass to the parent.
        return consumeEvent ? result : touchSpanHint;
    }

    public boolean isSpanTouchAllowed() {
        return false;
    }

    @Override
    public void setTouchSpanHint(boolean hintTouchSpan) {
        if (touchSpanHint != hintTouchSpan) {
            touchSpanHint = hintTouchSpan;
            // Re-applies the last requested pressed state, so the whole view's press is held back
            // while a span is touched and restored afterwards.
            setPressed(pressedState);
        }
    }

    @Override
    public final void setPressed(boolean pressed) {
        pressedState = pressed;
        // pressedState always records the request, which reaches the view only when no span is
        // hinted.
        if (!touchSpanHint) {
            superSetPressed(pressed);
        }
    }

    @Override
    public boolean performClick() {
        // No click happens while a span is touched or while the view doesn't consume events; the
        // same holds for long click.
        if (touchSpanHint || !consumeEvent) {
            return false;
        }
        return super.performClick();
    }

    @Override
    public boolean performLongClick() {
        if (touchSpanHint || !consumeEvent) {
            return false;
        }
        return super.performLongClick();
    }

    /**
     * 设置是否允许 {@link android.view.View} 接管事件
     *
     *
     * @param consumeEvent 是否允许接管事件
     */
    public void setShouldConsumeEvent(boolean consumeEvent) {
        this.consumeEvent = consumeEvent;
        setFocusable(consumeEvent);
        setClickable(consumeEvent);
        setLongClickable(consumeEvent);
    }

    /**
     * 设置 MovementMethod
     *
     * @param movement 要设置的 MovementMethod
     */
    public void setMovementMethodCompat(MovementMethod movement) {
        // TextView.setMovementMethod turns focusable and clickable back on, which is why the
        // setting is re-applied below.
        setMovementMethod(movement);
        if (!consumeEvent) {
            // 不接管事件时重新应用该设置
            setShouldConsumeEvent(false);
        }
    }
}
