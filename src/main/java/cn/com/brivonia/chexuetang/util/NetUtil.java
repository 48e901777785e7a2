/*
 * Reads the active network from ConnectivityManager and reduces it to three codes; isConnected is
 * true for either wifi or mobile.
 */
package cn.com.brivonia.chexuetang.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state.
 */
public class NetUtil {
    public static final int NETWORK_NONE = -1;
    public static final int NETWORK_MOBILE = 0;
    public static final int NETWORK_WIFI = 1;

    public static boolean isConnected(Context context) {
        return getNetWorkState(context) != NETWORK_NONE;
    }

    /**
     * -1 no network, 0 mobile data, 1 wifi.
     */
    public static int getNetWorkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service is treated like a missing network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        // Every connected type other than wifi, ethernet included, is reported as mobile.
        return NETWORK_MOBILE;
    }
}
