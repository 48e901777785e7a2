/*
 * Fetches a remote picture's header on a new background thread and reports its width and height
 * through OnPicListener on the main thread. Each call starts its own thread, and the Handler is
 * bound to the main looper, so getPicSize may be called from any thread. A failed request, a
 * missing body, an undecodable stream or any exception ends the call without invoking the
 * listener.
 */
package com.evrirel.questionbank.utils;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.evrirel.questionbank.net.OkHttpFactory;

import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Reads the size of a remote picture from its header, off the main thread, and reports it on the
 * main thread. Nothing is reported when the picture cannot be read.
 */
public class GitImageOriginWidthAndHeight {

    public interface OnPicListener {
        void onImageSize(int imageWidth, int imageHeight);
    }

    public static void getPicSize(final String url, final OnPicListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Request request = new Request.Builder().url(url).build();
                try (Response response = OkHttpFactory.INSTANCE.get().newCall(request).execute()) {
                    if (!response.isSuccessful() || response.body() == null) {
                        return;
                    }
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Only the header is decoded: no bitmap is allocated, decodeStream returns
                    // null, and the size lands in options.
                    options.inJustDecodeBounds = true;
                    try (InputStream in = response.body().byteStream()) {
                        BitmapFactory.decodeStream(in, null, options);
                    }
                    final int w = options.outWidth;
                    final int h = options.outHeight;
                    // When the bytes are not a picture, outWidth and outHeight stay non-positive
                    // (for example -1), so this check keeps the listener silent.
                    if (w > 0 && h > 0) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onImageSize(w, h);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
