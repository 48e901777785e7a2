// Stand-in for CameraX (androidx.camera:camera-core): the still-capture use case. There is no
// camera sensor here, so a bound capture takes a frame of a dark, empty scene (a plain JPEG of
// 480 x 640) and hands it over as the real one would; an unbound one fails.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.Executor;

public final class ImageCapture extends UseCase {
    public static final int CAPTURE_MODE_MAXIMIZE_QUALITY = 0;
    public static final int CAPTURE_MODE_MINIMIZE_LATENCY = 1;

    private final int captureMode;

    private ImageCapture(int captureMode) {
        this.captureMode = captureMode;
    }

    public int getCaptureMode() {
        return captureMode;
    }

    public void takePicture(Executor executor, final OnImageCapturedCallback callback) {
        if (!isBound()) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    callback.onError(new ImageCaptureException("Not bound to a valid Camera"));
                }
            });
            return;
        }
        // captureMode plays no part in the frame, unlike CameraX, where it trades capture latency
        // against image quality.
        Bitmap frame = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.DKGRAY);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        final byte[] jpeg = out.toByteArray();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                callback.onCaptureSuccess(new JpegImage(jpeg));
            }
        });
    }

    /**
     * The receiver owns the image and closes it when done.
     */
    public abstract static class OnImageCapturedCallback {
        public void onCaptureSuccess(ImageProxy image) {
        }

        public void onError(ImageCaptureException exception) {
        }
    }

    public static final class Builder {
        private int captureMode = CAPTURE_MODE_MINIMIZE_LATENCY;

        public Builder setCaptureMode(int captureMode) {
            this.captureMode = captureMode;
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture(captureMode);
        }
    }

    private static final class JpegImage implements ImageProxy {
        private ByteBuffer buffer;

        JpegImage(byte[] jpeg) {
            buffer = ByteBuffer.wrap(jpeg);
        }

        @Override
        public void close() {
            buffer = null;
        }

        @Override
        public PlaneProxy[] getPlanes() {
            final ByteBuffer plane = buffer;
            if (plane == null) {
                throw new IllegalStateException("image is closed");
            }
            return new PlaneProxy[]{new PlaneProxy() {
                @Override
                public ByteBuffer getBuffer() {
                    return plane;
                }
            }};
        }
    }
}
