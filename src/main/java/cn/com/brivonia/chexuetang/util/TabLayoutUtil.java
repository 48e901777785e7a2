package cn.com.brivonia.chexuetang.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

/**
 * Tab strip helper.
 */
public class TabLayoutUtil {

    /**
     * Gives every tab of the strip a horizontal margin of marginDp on each side, so the tabs and
     * their indicators keep apart.
     */
    public static void setTabWidth(TabLayout tabLayout, int marginDp) {
        ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
        if (tabStrip == null) {
            return;
        }
        int margin = DensityUtils.dip2px(tabLayout.getContext(), marginDp);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tabView = tabStrip.getChildAt(i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
            params.leftMargin = margin;
            params.rightMargin = margin;
            tabView.setLayoutParams(params);
        }
        tabStrip.invalidate();
    }
}
