/*
 * Starts the preview only once both a camera and a surface exist, whichever comes second:
 * setCamera starts it if the surface is ready, and surfaceCreated starts it if a camera is already
 * set. Destroying the surface stops the preview but keeps the camera reference, so a new surface
 * starts it again.
 */
package cn.com.brivonia.chexuetang.ui;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Shows the preview of the camera given with setCamera while the surface exists.
 */
public class CameraPreview2 extends SurfaceView implements SurfaceHolder.Callback {
    private Camera camera;
    /**
     * Follows the surface's lifetime so setCamera does not bind a display before surfaceCreated.
     */
    private boolean surfaceReady;

    public CameraPreview2(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public CameraPreview2(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
        if (surfaceReady) {
            startPreview();
        }
    }

    private void startPreview() {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared first, so a setCamera after destruction does not try to use the gone surface.
        surfaceReady = false;
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }
}
