/*
 * Unpacks a zip file into a folder, entry by entry, creating any folders the entries need.
 * Existing files with the same names are overwritten. If an entry fails, the entries before it
 * stay written.
 */
package com.evrirel.questionbank.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipFileUtil {

    /** Unpacks every entry of the zip under folderPath, keeping the entries' folders. */
    public static void upZipFile(File zipFile, String folderPath) throws Exception {
        File root = new File(folderPath);
        root.mkdirs();
        // The trailing separator keeps the prefix check exact: without it, a target under /x/out2
        // would pass for root /x/out.
        String rootPath = root.getCanonicalPath() + File.separator;
        try (ZipFile zf = new ZipFile(zipFile)) {
            Enumeration<? extends ZipEntry> entries = zf.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(root, entry.getName());
                // Canonical paths resolve ".." in names, so an entry such as "../a.txt" lands
                // outside root and stops the whole unpack.
                if (!target.getCanonicalPath().startsWith(rootPath)) {
                    throw new IOException("zip entry outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Zips may list a file without a separate entry for its folder, so the parent
                // folders are created here.
                target.getParentFile().mkdirs();
                try (InputStream in = zf.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}
