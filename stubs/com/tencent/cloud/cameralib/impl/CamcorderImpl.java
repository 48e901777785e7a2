/*
 * Stand-in for CamcorderImpl of the Tencent Cloud camera library (com.tencent.cloud.cameralib),
 * not part of this source: only the listener type that RecorderHelper takes.
 */
package com.tencent.cloud.cameralib.impl;

import android.media.MediaRecorder;

public class CamcorderImpl {
    public interface OnMediaRecorderSetupListener {
        void onMediaRecorderBindCamera(MediaRecorder mediaRecorder);

        void onMediaRecorderRelease();
    }
}
