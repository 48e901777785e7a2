/*
 * Static file helpers for the app's files directory: deleting a named file, extracting a ZIP
 * archive and copying streams or files. Extraction and the File overload of copy both pass streams
 * to copy(InputStream, OutputStream), which closes both streams it is given. IOExceptions are
 * rethrown through sneakyThrow, so checked IOExceptions can escape methods whose signatures don't
 * declare them.
 */
package cn.sylalix.cxtsdk.utils;

import cn.sylalix.fly.AppContext;
import cn.sylalix.fly.common.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class FileUtils {

    // 删除文件的方法
    public static boolean deleteFile(File extractDir, String fileName) {
        File file = new File(extractDir, fileName);
        if (file.exists()) {
            return file.delete();
        }
        // Returns false when the file is absent, and also, through delete(), when deletion fails.
        return false;
    }

    // 解压ZIP文件的方法
    public static void extractZipFile(File zipFile, File extractTo) throws FileNotFoundException, ZipException {
        try {
            try (ZipFile zipFileObj = new ZipFile(zipFile)) {
                Enumeration<? extends ZipEntry> entries = zipFileObj.entries();

                while (entries.hasMoreElements()) {
                    ZipEntry zipEntry = entries.nextElement();
                    File newFile = new File(extractTo, zipEntry.getName());

                    // 跳过指向解压目录之外的条目
                    if (!newFile.getCanonicalPath().startsWith(extractTo.getCanonicalPath() + File.separator)) {
                        // Reached for entries such as ../a.txt whose canonical path leaves
                        // extractTo. The separator appended to the prefix also stops a sibling
                        // folder such as out2 from matching out.
                        continue;
                    }

                    // 确保父目录存在
                    newFile.getParentFile().mkdirs();

                    if (zipEntry.isDirectory()) {
                        newFile.mkdirs();
                    } else {
                        // copy closes both the entry stream and the FileOutputStream once each
                        // entry is written.
                        copy(zipFileObj.getInputStream(zipEntry), new FileOutputStream(newFile));
                    }
                }
            } catch (SecurityException e) {
                // A SecurityException from the file checks is wrapped so that it joins the
                // IOException path below.
                throw new IOException(e);
            }
        } catch (IOException e) {
            // sneakyThrow throws the IOException itself, so this throw is never reached. The
            // keyword only lets the line end the method.
            throw sneakyThrow(e);
        }
    }

    public static File questionExtractDir() {
        return AppContext.INSTANCE.getApplication().getFilesDir();
    }

    public static void copy(InputStream input, OutputStream output) {
        byte[] buffer = new byte[8192];// 8KB 缓冲区
        try {
            int n = 0;
            while ((n = input.read(buffer)) != -1) {
                output.write(buffer, 0, n);
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        } finally {
            IoUtils.closeQuietly(input);
            IoUtils.closeQuietly(output);
        }

    }

    public static void copy(File source, File dest) throws FileNotFoundException {
        InputStream input = new FileInputStream(source);
        OutputStream output;
        try {
            output = new FileOutputStream(dest);
        } catch (FileNotFoundException | RuntimeException e) {
            IoUtils.closeQuietly(input);
            // Closes the input that is already open before rethrowing, so it does not leak when
            // dest cannot be opened.
            throw e;
        }
        copy(input, output);
    }

    // 不经包装地抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original Throwable is thrown
        // unchanged.
        throw (T) thrown;
    }
}
