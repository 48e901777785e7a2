/*
 * Measures and empties the app's internal cache folder and, when there is one, its external cache
 * folder. getTotalCacheSize sums both with the recursive getFolderSize and formats the byte count,
 * while clearAllCache passes both folders to deleteDir.
 */
package cn.com.brivonia.chexuetang.manager;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size and clearing of the app's caches (internal and external cache folders).
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        // getExternalCacheDir can return null when external storage is unavailable, so it is
        // checked before each use.
        if (context.getExternalCacheDir() != null) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (context.getExternalCacheDir() != null) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * Deletes what the folder holds; the folder itself stays.
     */
    private static void deleteDir(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        // Subfolders are emptied before their own delete, since File.delete fails on a non-empty
        // directory; a failed delete is ignored.
        for (File child : children) {
            if (child.isDirectory()) {
                deleteDir(child);
            }
            child.delete();
        }
    }

    static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Bytes as "0K", "12.5KB", "3.25MB", "1.5GB" (two decimals at most).
     */
    static String getFormatSize(double size) {
        double kilo = size / 1024;
        // Anything under 1024 bytes shows as 0K. For example, 1,536 bytes gives kilo 1.5 and mega
        // under 1, so scaled(1.5) returns "1.5KB".
        if (kilo < 1) {
            return "0K";
        }
        double mega = kilo / 1024;
        if (mega < 1) {
            return scaled(kilo) + "KB";
        }
        double giga = mega / 1024;
        if (giga < 1) {
            return scaled(mega) + "MB";
        }
        return scaled(giga) + "GB";
    }

    private static String scaled(double value) {
        // Double.toString keeps binary noise out of the BigDecimal. Rounding HALF_UP to two places
        // and then stripping zeros turns 3.250 into "3.25" and 2.00 into "2".
        return new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
    }
}
