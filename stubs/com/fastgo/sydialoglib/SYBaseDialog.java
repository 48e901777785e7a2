// Stand-in for the SYDialog library (com.fastgo.sydialoglib), not served by Maven: the screen
// measure that its base dialog offers to callers.
package com.fastgo.sydialoglib;

import android.content.Context;

public class SYBaseDialog {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
