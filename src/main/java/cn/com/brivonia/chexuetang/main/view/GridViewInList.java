/*
 * GridView that measures itself to the full height of its content, so it can sit inside a list or
 * scroll view without scrolling on its own.
 */
package cn.com.brivonia.chexuetang.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class GridViewInList extends GridView {
    public GridViewInList(Context context) {
        super(context);
    }

    public GridViewInList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewInList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Using AT_MOST with a huge bound lets the grid take as much height as its rows need; the
        // shift by 2 keeps the size inside the 30 bits MeasureSpec reserves for size, since the
        // top two bits hold the mode.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
