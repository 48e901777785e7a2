package cn.com.brivonia.chexuetang.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView meant to sit inside a ScrollView. It takes the height of all its rows instead of
 * scrolling by itself.
 */
public class ListviewInScrollView extends ListView {
    public ListviewInScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListviewInScrollView(Context context) {
        super(context);
    }

    public ListviewInScrollView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * MAX_VALUE >> 2 fits the 30 size bits of a MeasureSpec. The top two bits hold the mode.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with a very large AT_MOST height so every item is laid out inside a ScrollView
        super.onMeasure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                        MeasureSpec.AT_MOST));
    }

}
