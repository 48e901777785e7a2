package cn.com.brivonia.chexuetang.util;

import android.content.Context;

/**
 * Reads the device's advertising id (OAID) through the MSA service and keeps it under the
 * preference "cxt_oaid", where LoadingActivity reads it. This build has no MSA service, so no id
 * is found and nothing is stored.
 */
public class MsaHelper {

    public void getDeviceIds(Context context) {
        String oaid = readOaid(context);
        if (!MyTextUtils.isEmpty(oaid)) {
            PreferenceUtils.setPrefString(context, "cxt_oaid", oaid);
        }
    }

    private String readOaid(Context context) {
        return null;
    }
}
