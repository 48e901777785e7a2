// Stand-in for CameraX (androidx.camera:camera-core): the live preview use case. This machine has
// no camera device, so the surface it feeds is told that preview frames are (not) flowing only.
package androidx.camera.core;

public final class Preview extends UseCase {
    private SurfaceProvider surfaceProvider;

    private Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
        if (surfaceProvider != null) {
            surfaceProvider.onSurfaceRequested(isBound());
        }
    }

    @Override
    void setBound(boolean bound) {
        super.setBound(bound);
        if (surfaceProvider != null) {
            surfaceProvider.onSurfaceRequested(bound);
        }
    }

    /**
     * Receives the preview stream; here only whether a camera is streaming into it.
     */
    public interface SurfaceProvider {
        void onSurfaceRequested(boolean streaming);
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
