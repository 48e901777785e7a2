// Stand-in for CameraX (androidx.camera:camera-core): a failed still capture.
package androidx.camera.core;

public class ImageCaptureException extends Exception {
    public ImageCaptureException(String message) {
        super(message);
    }
}
