// Stand-in for RefreshRelativeLayout (com.mbg.library), not served by Maven: a RelativeLayout that
// starts a refresh when pulled down while its content is at the top, shows the refresher header
// until positiveRefreshComplete(), and calls the listeners.
package com.mbg.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the pull-down path is handled here: onNegativeRefresh is never called, and negativeEnable
 * and overlayUsed are stored but never read. The header is shown or hidden at once, with no drag
 * animation.
 */
public class RefreshRelativeLayout extends RelativeLayout {
    private final List<IRefreshListener> listeners = new ArrayList<>();
    private DefaultPositiveRefreshers.PositiveRefresherWithText refresher;
    private View header;
    private boolean positiveEnable = true;
    private boolean positiveDragEnable = true;
    private boolean negativeEnable = true;
    private boolean overlayUsed;
    private boolean refreshing;
    private float downY;
    private final int touchSlop;

    public RefreshRelativeLayout(Context context) {
        this(context, null);
    }

    public RefreshRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPositiveRefresher(DefaultPositiveRefreshers.PositiveRefresherWithText refresher) {
        this.refresher = refresher;
        if (header != null) {
            removeView(header);
        }
        header = refresher.createView(getContext());
        header.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_TOP);
        addView(header, lp);
    }

    public void setPositiveEnable(boolean enable) {
        this.positiveEnable = enable;
    }

    public void setPositiveOverlayUsed(boolean used) {
        this.overlayUsed = used;
    }

    public void setPositiveDragEnable(boolean enable) {
        this.positiveDragEnable = enable;
    }

    public void setNegativeEnable(boolean enable) {
        this.negativeEnable = enable;
    }

    public void addRefreshListener(IRefreshListener listener) {
        listeners.add(listener);
    }

    /** Shows the header; the caller's listener already runs the refresh itself. */
    public void startPositiveRefresh() {
        refreshing = true;
        if (header != null) {
            header.setVisibility(VISIBLE);
            header.bringToFront();
        }
    }

    public void positiveRefreshComplete() {
        refreshing = false;
        if (header != null) {
            header.setVisibility(GONE);
        }
    }

    private boolean contentAtTop() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child.canScrollVertically(-1)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!positiveEnable || !positiveDragEnable || refreshing) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - downY > touchSlop && contentAtTop()) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Listeners fire when the finger is lifted more than four touch slops below the down
        // point, but this does not set refreshing or show the header. The listener must call
        // startPositiveRefresh itself.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && !refreshing && ev.getY() - downY > touchSlop * 4) {
            for (IRefreshListener listener : new ArrayList<>(listeners)) {
                listener.onPositiveRefresh();
            }
            return true;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_DOWN || ev.getActionMasked() == MotionEvent.ACTION_MOVE
                || super.onTouchEvent(ev);
    }
}
