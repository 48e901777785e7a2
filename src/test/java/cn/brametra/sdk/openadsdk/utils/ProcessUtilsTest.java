/*
 * Tests ProcessUtils. After init it reports the name of the process whose pid matches this one, as
 * listed by ActivityManager, and counts a process as main only when that name equals the package
 * name.
 */
package cn.brametra.sdk.openadsdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ProcessUtilsTest {

    /**
     * Registers a single running process with this pid and the given name, then calls init, so
     * each call replaces what the earlier one recorded.
     */
    private void runIn(String processName) {
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.pid = android.os.Process.myPid();
        info.processName = processName;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(info));
        ProcessUtils.init(context);
    }

    @Test
    public void onlyTheProcessNamedLikeThePackageIsMain() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        runIn(pkg);
        assertTrue(ProcessUtils.isMainProcess());
        assertEquals(pkg, ProcessUtils.getCurrentProcessName());

        // A name that only starts with the package, here with a ":push" suffix, is not main.
        runIn(pkg + ":push");
        assertFalse(ProcessUtils.isMainProcess());
        assertEquals(pkg + ":push", ProcessUtils.getCurrentProcessName());
    }
}
