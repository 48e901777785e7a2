// Stand-in for CameraX (androidx.camera:camera-core), which Maven Central does not serve: the base
// of the use cases a camera provider binds (preview, still capture).
package androidx.camera.core;

public abstract class UseCase {
    private boolean bound;

    void setBound(boolean bound) {
        this.bound = bound;
    }

    boolean isBound() {
        return bound;
    }
}
