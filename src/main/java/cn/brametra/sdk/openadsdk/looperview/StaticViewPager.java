/*
 * ViewPager subclass that passes touch events to ViewPager only while more than two child views
 * are attached, returning false from both touch methods otherwise. getChildCount counts the views
 * currently attached, which need not equal the adapter's page count.
 */
package cn.brametra.sdk.openadsdk.looperview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 子视图不超过两个时，既不拦截也不处理触摸事件，完全交给父级处理。
 */
public class StaticViewPager extends ViewPager {
    public StaticViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getChildCount() > 2) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() > 2) {
            return super.onTouchEvent(ev);
        }
        return false;
    }

    public StaticViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
