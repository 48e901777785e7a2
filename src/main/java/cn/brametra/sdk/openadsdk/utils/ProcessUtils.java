/*
 * Records the current process name, and whether it equals the package name (the main process), by
 * finding this pid in the running-process list. init must run first; until then the getters return
 * null and false.
 */
package cn.brametra.sdk.openadsdk.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ProcessUtils {
    private static String currentProcessName;
    private static boolean mainProcess;

    private ProcessUtils() {
    }

    public static String getCurrentProcessName() {
        return currentProcessName;
    }

    public static void init(Context context) {
        final int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // If the service, the process list, or a matching pid is missing, the fields keep their
        // earlier values.
        if (activityManager == null) return;

        List<ActivityManager.RunningAppProcessInfo> runningApps = activityManager.getRunningAppProcesses();
        if (Utils.isEmpty(runningApps)) return;

        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid != pid) continue;
            currentProcessName = procInfo.processName;
            mainProcess = context.getPackageName().equals(currentProcessName);
            return;
        }
    }

    public static boolean isMainProcess() {
        return mainProcess;
    }
}
