/*
 * Sets equal side margins on each tab view inside the TabLayout's first child.
 */
package cn.com.brivonia.chexuetang.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

/**
 * Tab spacing.
 */
public class TabLayoutUtil {

    /**
     * Puts a margin of marginDp on both sides of every tab.
     */
    public static void setTabWidth(final TabLayout tabLayout, final int marginDp) {
        // Posted so that tabs added before this call are in place. Here 10 dp at density 3 becomes
        // 30 px.
        tabLayout.post(() -> {
            ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
            int margin = DensityUtils.dip2px(tabLayout.getContext(), marginDp);
            for (int i = 0; i < strip.getChildCount(); i++) {
                View tab = strip.getChildAt(i);
                // Assumes one view per tab with LinearLayout params; any other layout makes these
                // casts throw.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getLayoutParams();
                params.leftMargin = margin;
                params.rightMargin = margin;
                tab.setLayoutParams(params);
            }
            strip.invalidate();
        });
    }
}
