/*
 * Walks the network interfaces in the order the system lists them and returns the first IPv4
 * address that is not loopback. With several networks up, that order decides which address is
 * returned.
 */
package cn.com.brivonia.chexuetang.util;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Facts about this device.
 */
public class GetLocalMessage {

    /**
     * The device's first non-loopback IPv4 address, or "" when it has none.
     */
    public static String getUser_ip(Context context) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while listing, such as a SocketException, falls through to the empty
            // string.
            e.printStackTrace();
        }
        return "";
    }
}
