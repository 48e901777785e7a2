/*
 * Shows a short toast through the application context rather than the caller's context.
 */
package com.evrirel.questionbank.utils;

import android.content.Context;
import android.widget.Toast;

public class TiKuToastUtil {
    public static void showToast(Context context, String msg) {
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
