/*
 * Downloads one image by name from the server's img/ path into the hot-update folder on a
 * background thread, and does nothing for a null or empty name. Bytes go to a temp-suffixed file
 * that is renamed over the target only after the whole body is written. Any failure is logged and
 * dropped, with no result reported to the caller.
 */
package com.evrirel.questionbank.net;

import android.content.Context;

import com.evrirel.questionbank.db.Configuration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches the picture of an updated question (cover_img 1) into
 * Configuration.BLACKTECH_HOT_UPDATE_FILE_PATH + "img/" + image_url, where AnswerFragment reads it.
 */
public class DownLoadImg {

    public static void downloadFile(final String image_url, Context context) {
        if (image_url == null || image_url.length() == 0) {
            return;
        }
        // The name is appended unchanged to both the local path and the URL, so a name with
        // subfolders lands in matching local subfolders.
        final File target = new File(Configuration.BLACKTECH_HOT_UPDATE_FILE_PATH + "img/" + image_url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Request request = new Request.Builder().url(RetrofitFactory.INSTANCE.baseUrl() + "img/" + image_url).build();
                try (Response response = OkHttpFactory.INSTANCE.get().newCall(request).execute()) {
                    if (!response.isSuccessful() || response.body() == null) {
                        return;
                    }
                    // Creates img/ and any folders in the name before the temp file is opened.
                    target.getParentFile().mkdirs();
                    File part = new File(target.getPath() + Configuration.UXUE_TEMP_FILE_SUFFIX);
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    }
                    part.renameTo(target);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
