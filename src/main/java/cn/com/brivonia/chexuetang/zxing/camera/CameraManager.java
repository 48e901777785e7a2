package cn.com.brivonia.chexuetang.zxing.camera;

import android.graphics.Bitmap;

/**
 * Stand-in for the camera, a device this build cannot reach: it is the scanner's frame source and
 * opens nothing. A frame handed to it (a picture of a code) goes to the listener that waits for
 * one; without a camera no frame ever comes by itself.
 */
public final class CameraManager {

    public interface FrameListener {
        void onFrame(Bitmap frame);
    }

    private static CameraManager cameraManager;
    private FrameListener listener;

    public static CameraManager get() {
        if (cameraManager == null) {
            cameraManager = new CameraManager();
        }
        return cameraManager;
    }

    public void openDriver(FrameListener listener) {
        this.listener = listener;
    }

    public void closeDriver() {
        listener = null;
    }

    /**
     * Delivers one frame to the open scanner, if any.
     */
    public void deliverFrame(Bitmap frame) {
        if (listener != null) {
            listener.onFrame(frame);
        }
    }
}
