// Stand-in for Tencent push (com.tencent.android.tpush.XGPushManager). There is no push service
// here: registration always fails with "no push service", and tags are not sent.
package com.tencent.android.tpush;

import android.content.Context;

import java.util.Set;

public class XGPushManager {
    public static final int ERROR_NO_SERVICE = -1;

    public static void registerPush(Context context, XGIOperateCallback callback) {
        if (callback != null) {
            callback.onFail(null, ERROR_NO_SERVICE, "no push service");
        }
    }

    public static void clearAndAppendTags(Context context, String operateName, Set<String> tags) {
    }
}
