/*
 * Opens the APK at apkPath with ACTION_VIEW through a FileProvider content URI, granting read
 * permission so the installer can read the file.
 */
package cn.com.brivonia.chexuetang.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Hands a downloaded APK to the system installer.
 */
public class ApkController {

    public static void install(String apkPath, Context context) {
        File file = new File(apkPath);
        // The authority is the package name plus .fileProvider; getUriForFile throws if no
        // provider with that authority is declared.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a context that is not an activity start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
