/*
 * Provides a seek bar that ignores every touch, so its progress changes only from code; the three
 * constructors simply pass through to AppCompatSeekBar.
 */
package cn.com.brivonia.chexuetang.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

public class MyProgressSeekBar extends AppCompatSeekBar {
    public MyProgressSeekBar(Context context) {
        super(context);
    }

    public MyProgressSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyProgressSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returning false without calling super means no drag ever starts and the touch goes on to
     * parent views.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 禁掉Seekbar的触摸事件
        return false;
    }

}
