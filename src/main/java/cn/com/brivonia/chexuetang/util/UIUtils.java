/*
 * Looks up the status bar height by its system dimen name and returns it in pixels, or 0 when no
 * such resource exists.
 */
package cn.com.brivonia.chexuetang.util;

import android.content.Context;

/**
 * Screen measures.
 */
public class UIUtils {

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
