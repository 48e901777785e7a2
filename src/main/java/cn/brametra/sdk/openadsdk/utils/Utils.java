/*
 * Two static helpers: closing a Closeable while logging and dropping its IOException, and an
 * emptiness test for collections.
 */
package cn.brametra.sdk.openadsdk.utils;

import java.io.Closeable;
import java.io.IOException;
import java.util.Collection;

public class Utils {
    private Utils() {
    }

    /**
     * Null-safe; an error while closing is logged and dropped.
     */
    public static void close(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException e) {
            LogUtils.d("close", e);
        }
    }

    /**
     * A null collection counts as empty, the same as size 0.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
