package cn.com.brivonia.chexuetang.ui;

import android.content.Context;
import android.util.AttributeSet;

import cn.com.brivonia.chexuetang.main.view.GridViewInList;

/**
 * GridView that takes the height of all its rows, to sit inside a ScrollView; GridViewInList under
 * the name the discover tab uses.
 */
public class GridViewInScrollView extends GridViewInList {
    public GridViewInScrollView(Context context) {
        super(context);
    }

    public GridViewInScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewInScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
