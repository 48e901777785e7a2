// Stand-in for CameraX (androidx.camera:camera-lifecycle): binds use cases to a lifecycle owner.
// Bound use cases stay live until the owner is destroyed or unbindAll is called.
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.camera.core.UseCaseAccess;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public final class ProcessCameraProvider {
    private static ProcessCameraProvider instance;

    private final List<UseCase> bound = new ArrayList<>();

    private ProcessCameraProvider() {
    }

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        if (instance == null) {
            instance = new ProcessCameraProvider();
        }
        // The returned future is already done, so get() never blocks and each listener goes
        // straight to its executor; CameraX completes it only after camera initialization.
        return new DoneFuture(instance);
    }

    /**
     * cameraSelector is ignored and nothing is returned, so binding works with no camera; CameraX
     * throws IllegalArgumentException when no camera matches and returns the bound Camera.
     */
    public void bindToLifecycle(LifecycleOwner owner, CameraSelector cameraSelector, UseCase... useCases) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            throw new IllegalArgumentException("Trying to create use case mediator with destroyed lifecycle.");
        }
        for (final UseCase useCase : useCases) {
            if (!bound.contains(useCase)) {
                bound.add(useCase);
                UseCaseAccess.setBound(useCase, true);
            }
        }
        owner.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    unbindAll();
                }
            }
        });
    }

    public void unbindAll() {
        for (UseCase useCase : bound) {
            UseCaseAccess.setBound(useCase, false);
        }
        bound.clear();
    }

    private static final class DoneFuture implements ListenableFuture<ProcessCameraProvider> {
        private final ProcessCameraProvider value;

        DoneFuture(ProcessCameraProvider value) {
            this.value = value;
        }

        @Override
        public void addListener(Runnable listener, Executor executor) {
            executor.execute(listener);
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            return false;
        }

        @Override
        public boolean isCancelled() {
            return false;
        }

        @Override
        public boolean isDone() {
            return true;
        }

        @Override
        public ProcessCameraProvider get() {
            return value;
        }

        @Override
        public ProcessCameraProvider get(long timeout, TimeUnit unit) {
            return value;
        }
    }
}
