/*
 * Asks Android whether the app currently holds read access to external storage, through the
 * context's own permission check.
 */
package cn.com.brivonia.chexuetang.util;

import android.Manifest;
import android.content.Context;

public class CheckPermission {

    public static void checkStoragePermission(Context context){
        //检查读取外部存储权限
        context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
    }
}
