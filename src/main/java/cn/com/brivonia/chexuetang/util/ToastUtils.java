package cn.com.brivonia.chexuetang.util;

import com.blankj.utilcode.util.Utils;

/**
 * Short toast on the application context.
 */
public class ToastUtils {

    public static void showToast(String msg) {
        android.widget.Toast.makeText(Utils.getApp(), msg, android.widget.Toast.LENGTH_SHORT).show();
    }
}
