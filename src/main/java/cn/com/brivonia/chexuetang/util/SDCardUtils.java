package cn.com.brivonia.chexuetang.util;

import android.content.Context;

import java.io.File;

/**
 * The app's storage folders.
 */
public class SDCardUtils {

    /**
     * The app's own storage: its external files folder when there is one, otherwise its internal
     * files folder.
     */
    public static StorageInfo getInternal(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return new StorageInfo(dir.getAbsolutePath());
    }

    /**
     * Creates the folder name under the app's storage if needed and returns its path.
     */
    public static String makeDirecotry(Context context, String name) {
        File dir = new File(getInternal(context).getMountPoint(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static class StorageInfo {
        private final String mountPoint;

        StorageInfo(String mountPoint) {
            this.mountPoint = mountPoint;
        }

        public String getMountPoint() {
            return mountPoint;
        }
    }
}
