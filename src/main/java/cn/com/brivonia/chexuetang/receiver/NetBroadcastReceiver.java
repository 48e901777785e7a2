/*
 * On each broadcast it receives, this receiver checks whether the device is connected through
 * NetUtil. It then posts that true or false result as a NetworkChangeEvent on the default EventBus
 * for subscribers.
 */
package cn.com.brivonia.chexuetang.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.brivonia.chexuetang.event.NetworkChangeEvent;
import cn.com.brivonia.chexuetang.util.LogUtil;
import cn.com.brivonia.chexuetang.util.NetUtil;

import org.greenrobot.eventbus.EventBus;

public class NetBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isConnected = NetUtil.isConnected(context);
        LogUtil.log("网络变化");
        EventBus.getDefault().post(new NetworkChangeEvent(isConnected));
    }
}
