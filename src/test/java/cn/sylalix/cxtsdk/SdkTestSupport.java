package cn.sylalix.cxtsdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import cn.sylalix.cxtsdk.db.QuestionDatabase;
import cn.sylalix.cxtsdk.question.CarStyle;
import cn.sylalix.cxtsdk.subject.vm.SubjectViewModel;
import cn.sylalix.fly.AppContext;

import org.robolectric.RuntimeEnvironment;

/**
 * What the SDK tests share: the host's init for each test's fresh Application, the bundled bank
 * imported the way the SDK home imports it, and waiting for the SDK's background work.
 */
final class SdkTestSupport {
    private SdkTestSupport() {
    }

    static Application initHost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // AppContext and the database are process-wide singletons; each Robolectric test has its
        // own Application, so they are pointed at it again.
        Field initialized = AppContext.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(AppContext.INSTANCE, false);
        SDKManager.INSTANCE.init(app);
        SDKManager.INSTANCE.setCarStyle(CarStyle.XIAOCHE);
        return app;
    }

    /** Imports xiaoche.qb from the assets, as the SDK home does for a new user. */
    static void importBundledBank() {
        new SubjectViewModel().copyDefaultDatabase(false);
        waitFor(() -> offMain(() -> SDKManager.INSTANCE.getSubjectOneQuestionInfoSync().getTotalCount()) > 0);
    }

    /** Runs a "Sync" SDK call on a worker thread, as the host must. */
    static <T> T offMain(Callable<T> call) {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        Thread thread = new Thread(() -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                error.set(e);
            }
        });
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        if (error.get() != null) {
            throw new IllegalStateException(error.get());
        }
        return result.get();
    }

    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("condition not met");
    }

    static void closeDatabase() {
        QuestionDatabase.Companion.close2();
    }
}
