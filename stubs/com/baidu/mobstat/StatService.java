// Stand-in for the Baidu Mobile Stat SDK (proprietary, not served): analytics start does nothing.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
    public static void start(Context context) {
    }
}
