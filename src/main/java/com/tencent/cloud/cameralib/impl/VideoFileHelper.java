/*
 * Supplies the file a recording is written to: video.mp4 in the app's internal files directory,
 * emptied on first use and then cached.
 */
package com.tencent.cloud.cameralib.impl;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class VideoFileHelper {
    private Context mContext;
    private File mFile;

    VideoFileHelper(Context context) {
        this.mContext = context;
    }

    File prepare() throws SecurityException, IOException {
        // Later calls return the cached file without emptying it again.
        if (mFile != null) {
            return mFile;
        }
        File file = new File(mContext.getFilesDir(), "video.mp4");
        RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");
        randomAccessFile.setLength(0L);
        randomAccessFile.close();
        this.mFile = file;
        return file;
    }
}
