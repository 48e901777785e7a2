/*
 * A bound and started service that runs one bank download at a time. onStartCommand reads the
 * licence, defaulting to 2, and unless a download is running starts a thread that calls download
 * and then finish. download streams the zip, posts a ProgressChangeEvent whenever the whole
 * percent changes, unpacks it and returns a result code. finish switches to the main thread to
 * clear the running flag, call the listener and stop the service. Callers must bind and set the
 * listener before starting, or the result goes unreported.
 */
package com.evrirel.questionbank.net;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.evrirel.questionbank.db.Configuration;
import com.evrirel.questionbank.event.ProgressChangeEvent;
import com.evrirel.questionbank.listener.CallBackListener;
import com.evrirel.questionbank.utils.ZipFileUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the full question bank of a licence (intent extra "licence") from the server as
 * YJHtml.zip into Configuration.BLACKTECH_HOT_UPDATE_FILE_PATH, unpacks its img/ folder there,
 * posts the progress as ProgressChangeEvent and calls the listener back with 200 (done), 404 (no
 * bank for this licence) or 100 (failed).
 */
public class DownloadZipService extends Service {
    /**
     * Handed to binding clients so they can reach getService and set the listener.
     */
    private final Binder binder = new Binder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CallBackListener listener;
    /**
     * Set on the main thread when a download starts and cleared in finish, so start commands that
     * arrive during a download are ignored.
     */
    private boolean running;

    public class Binder extends android.os.Binder {
        public DownloadZipService getService() {
            return DownloadZipService.this;
        }
    }

    public void setUpdateProgressListner(CallBackListener listener) {
        this.listener = listener;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && !running) {
            final int licence = intent.getIntExtra("licence", 2);
            running = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int result = download(licence);
                    finish(result);
                }
            }).start();
        }
        return START_NOT_STICKY;
    }

    private int download(int licence) {
        String dir = Configuration.BLACKTECH_HOT_UPDATE_FILE_PATH;
        File zip = new File(dir, "YJHtml.zip");
        Request request = new Request.Builder()
                .url(RetrofitFactory.INSTANCE.baseUrl() + "tiku/download/" + licence + "?licence_id=" + licence)
                .build();
        try (Response response = OkHttpFactory.INSTANCE.get().newCall(request).execute()) {
            // A 404 is checked before isSuccessful so that it is reported as "no bank" rather than
            // as a general failure.
            if (response.code() == 404) {
                return 404;
            }
            if (!response.isSuccessful() || response.body() == null) {
                return 100;
            }
            new File(dir).mkdirs();
            long total = response.body().contentLength();
            long done = 0;
            int lastPercent = -1;
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(zip)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        int percent = (int) (done * 100 / total);
                        // lastPercent starts at -1, so the first chunk always posts. For example,
                        // with a 1,000,000-byte body, 8,192 bytes give 0 and 16,384 give 1, and
                        // each value is posted only once.
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            EventBus.getDefault().post(new ProgressChangeEvent(100, percent, false));
                        }
                    }
                }
            }
            ZipFileUtil.upZipFile(zip, dir);
            // A final 100 is posted after unpacking, which also covers bodies of unknown length
            // that posted no progress.
            EventBus.getDefault().post(new ProgressChangeEvent(100, 100, false));
            return 200;
        } catch (Exception e) {
            e.printStackTrace();
            return 100;
        }
    }

    private void finish(final int result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                running = false;
                if (listener != null) {
                    listener.CallBack(result, null);
                }
                stopSelf();
            }
        });
    }
}
