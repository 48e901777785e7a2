// Stand-in for the bokecc CC video SDK (com.bokecc), proprietary with native code: dp to pixels.
package com.bokecc.common.utils;

import android.content.Context;

public class DensityUtil {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
