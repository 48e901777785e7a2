/*
 * Loads self-rendered native ads through NativeUnifiedAD and passes the results to a
 * JzNativeADCustomListener. Unlike the express wrapper it does not wrap each ad: the SDK's data
 * objects reach the caller unchanged, and only errors are converted to JzError. Configuration
 * setters pass through to the SDK object and belong before loadData.
 */
package com.jz.myad.jzadlibrary;

import android.content.Context;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Map;

public class JzNativeCustomAD implements NativeADUnifiedListener {
    private NativeUnifiedAD nativeAD;
    private JzNativeADCustomListener listener;

    public JzNativeCustomAD(Context context, String appId, String posId, JzNativeADCustomListener listener) {
        this.listener = listener;
        // The listener field is assigned first because this object is registered as the SDK
        // callback.
        nativeAD = new NativeUnifiedAD(context, appId, posId, this);
    }

    public void loadData(int count) {
        // Count is passed as given; how many ads come back is up to the SDK.
        nativeAD.loadData(count);
    }

    public void onADLoaded(List<NativeUnifiedADData> list) {
        // Hands over the SDK's list object itself, not a copy.
        listener.onADLoaded(list);
    }

    public void onNoAD(AdError errorCode) {
        JzError error=new JzError(errorCode.getErrorCode(),errorCode.getErrorMsg());
        listener.onNoAD(error);
    }

    public void setCategories(List<String> list) {
        nativeAD.setCategories(list);
    }

    public void setMaxVideoDuration(int duration) {
        nativeAD.setMaxVideoDuration(duration);
    }

    public void setTag(Map tag) {
        nativeAD.setTag(tag);
    }
}
