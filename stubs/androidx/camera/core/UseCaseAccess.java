// Stand-in for CameraX (androidx.camera:camera-core): lets the provider (another package) switch a
// use case between bound and unbound.
package androidx.camera.core;

public final class UseCaseAccess {
    private UseCaseAccess() {
    }

    public static void setBound(UseCase useCase, boolean bound) {
        useCase.setBound(bound);
    }
}
