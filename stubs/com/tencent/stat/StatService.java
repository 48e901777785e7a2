// Stand-in for Tencent MTA statistics (com.tencent.stat.StatService): page visits are not recorded.
package com.tencent.stat;

import android.content.Context;

public class StatService {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
