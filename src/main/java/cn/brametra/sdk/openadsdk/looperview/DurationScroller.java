package cn.brametra.sdk.openadsdk.looperview;

import android.content.Context;
import android.widget.Scroller;

/**
 * A Scroller whose every scroll takes the set duration, whatever duration the ViewPager asks for.
 */
public class DurationScroller extends Scroller {
    private int duration = 250;

    public DurationScroller(Context context) {
        super(context);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
