/*
 * Scroller that sets its own scroll durations: 1500 ms unless setDuration changes it, or half the
 * requested duration when a scroll starts within 2000 ms of the touch time given at construction.
 */
package cn.com.brivonia.chexuetang.didi.pager;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class FixedSpeedScroller extends Scroller {
    private int mDuration = 1500;
    private long mRecentTouchTime;

    FixedSpeedScroller(Context context, Interpolator interpolator, long mRecentTouchTime) {
        super(context, interpolator);
        this.mRecentTouchTime = mRecentTouchTime;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Example: touch time 1 s ago and a requested 600 ms gives 300 ms; 3 s ago gives
        // mDuration. The touch time never changes after construction.
        super.startScroll(startX, startY, dx, dy, System.currentTimeMillis() - mRecentTouchTime > 2000 ? mDuration : duration / 2);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    void setDuration(int duration) {
        mDuration = duration;
    }
}
