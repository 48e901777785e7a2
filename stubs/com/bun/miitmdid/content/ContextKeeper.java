// Stand-in for the MSA OAID SDK's ContextKeeper (com.bun.miitmdid), proprietary and not served:
// hands out the running application's context.
package com.bun.miitmdid.content;

import android.content.Context;

public class ContextKeeper {
    public static Context getApplicationContext() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return (Context) app;
        } catch (Exception e) {
            return null;
        }
    }
}
