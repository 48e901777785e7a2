package cn.com.brivonia.chexuetang.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ListView that takes the height of all its rows, to sit inside a ScrollView; the question bank's
 * ListviewInScrollView under the app's name.
 */
public class ListviewInScrollView extends com.evrirel.questionbank.ui.ListviewInScrollView {
    public ListviewInScrollView(Context context) {
        super(context);
    }

    public ListviewInScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListviewInScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
