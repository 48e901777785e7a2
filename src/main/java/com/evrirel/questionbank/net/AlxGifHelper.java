/*
 * Shows a GIF from a URL and caches it on disk, so a URL that already has a cache file is not
 * fetched again. displayImage checks for the cache file first. If the file is absent, it downloads
 * on a background thread into a .part file and posts percent updates to the main thread. It then
 * renames the finished file and calls show, which hides the progress views and sets a GifDrawable.
 * On failure, the wheel is hidden and the text shows a failure message instead.
 */
package com.evrirel.questionbank.net;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pnikosis.materialishprogress.ProgressWheel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Downloads a GIF into the app's cache (once per URL), shows the progress in the wheel and the
 * text, then plays it in the GifImageView.
 */
public class AlxGifHelper {

    public static void displayImage(final String url, final GifImageView gifView, final ProgressWheel progressBar,
                                    final TextView progressText, int displayWidth) {
        final Handler handler = new Handler(Looper.getMainLooper());
        // The cache name comes from the URL's hash in hex, so the same URL always maps to the same
        // file; for example, a hash of 255 gives gif_ff.gif.
        final File file = new File(gifView.getContext().getCacheDir(), "gif_" + Integer.toHexString(url.hashCode()) + ".gif");
        if (file.exists()) {
            show(file, gifView, progressBar, progressText);
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        progressText.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Request request = new Request.Builder().url(url).build();
                boolean ok = false;
                try (Response response = OkHttpFactory.INSTANCE.get().newCall(request).execute()) {
                    if (response.isSuccessful() && response.body() != null) {
                        long total = response.body().contentLength();
                        long done = 0;
                        // Bytes go to a .part file that is renamed only after the stream ends, so
                        // a partial download never satisfies the exists() check above.
                        File part = new File(file.getPath() + ".part");
                        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                            byte[] buffer = new byte[8192];
                            int n;
                            while ((n = in.read(buffer)) != -1) {
                                out.write(buffer, 0, n);
                                done += n;
                                // contentLength is -1 when the server sends no length, so progress
                                // is posted only when the length is known. For example, 4096 of
                                // 8192 bytes gives 50, shown as 0.5 on the wheel and "50%" in the
                                // text.
                                if (total > 0) {
                                    final int percent = (int) (done * 100 / total);
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressBar.setProgress(percent / 100f);
                                            progressText.setText(percent + "%");
                                        }
                                    });
                                }
                            }
                        }
                        ok = part.renameTo(file);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Copied into a final local so the main-thread runnable can read it; the views are
                // touched only through handler posts.
                final boolean done = ok;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (done) {
                            show(file, gifView, progressBar, progressText);
                        } else {
                            progressBar.setVisibility(View.GONE);
                            progressText.setText("加载失败");
                        }
                    }
                });
            }
        }).start();
    }

    private static void show(File file, GifImageView gifView, ProgressWheel progressBar, TextView progressText) {
        progressBar.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
        try {
            gifView.setImageDrawable(new GifDrawable(file));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
