/*
 * Receives native ads as the SDK's raw data objects, or a converted error.
 */
package com.jz.myad.jzadlibrary;

import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.List;

public interface JzNativeADCustomListener {
    void onADLoaded(List<NativeUnifiedADData> list);
    void onNoAD(JzError error);
}
