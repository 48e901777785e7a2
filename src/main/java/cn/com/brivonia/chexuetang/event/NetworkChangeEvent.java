/*
 * Carries one flag telling receivers whether the network is connected.
 */
package cn.com.brivonia.chexuetang.event;

public class NetworkChangeEvent {

    public boolean isConnected;

    public NetworkChangeEvent(boolean isConnected) {
        this.isConnected = isConnected;
    }
}
