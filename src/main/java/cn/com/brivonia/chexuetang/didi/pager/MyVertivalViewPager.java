/*
 * Turns a ViewPager into a vertical pager: touch events are remapped so vertical drags look
 * horizontal to ViewPager, and the page transformer cancels the horizontal shift and moves each
 * page along y instead. Both constructors call init, so the transformer is set however the view is
 * made.
 */
package cn.com.brivonia.chexuetang.didi.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class MyVertivalViewPager extends ViewPager {


    public MyVertivalViewPager(Context context) {
        super(context);
        init();
    }


    public MyVertivalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    /**
     * 垂直滑动需要设置
     */
    private void init() {
        setPageTransformer(true, new VerticalPageTransformer());
        // 取消边缘滑动效果
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * 垂直滑动页面的类
     */
    private class VerticalPageTransformer implements PageTransformer {

        @Override
        public void transformPage(View view, float position) {

            if (position < -1) {
                view.setAlpha(0);
            } else if (position <= 1) {
                view.setAlpha(1);

                // Example: at position 0.5, a page that ViewPager placed half its width to the
                // right is pulled back by half its width and moved down by half its height.
                view.setTranslationX(view.getWidth() * -position);
                float yPosition = position * view.getHeight();
                view.setTranslationY(yPosition);

            } else {
                view.setAlpha(0);
            }
        }
    }


    /**
     * swap x and y
     *
     * @param ev MotionEvent
     * @return MotionEvent
     */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();

        // Scales each axis to the other's range, for example on a 1000x2000 view a touch at y=1000
        // becomes x=500.
        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;

        //设置x，y轴的坐标
        ev.setLocation(newX, newY);

        return ev;
    }

    /**
     * swapXY changes the event object in place, and applying it twice restores the original
     * coordinates, so views that see the event after interception get it unchanged.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //截获事件
        boolean intercept = super.onInterceptTouchEvent(swapXY(ev));
        //交换回原坐标
        swapXY(ev);
        return intercept;
    }

    /**
     * Unlike interception, the event stays swapped after the pager handles it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        //分发
        return super.onTouchEvent(swapXY(ev));
    }
}
