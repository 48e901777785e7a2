/*
 * Stand-in for the GDT (Tencent) ad SDK, com.qq.e, which cannot be had: it loads no ad.
 * loadData reports onNoAD to the listener.
 */
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.NoAd;

import java.util.List;
import java.util.Map;

public class NativeUnifiedAD {
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String appId, String posId, NativeADUnifiedListener listener) {
        this.listener = listener;
    }

    public void loadData(int count) {
        NoAd.report(listener::onNoAD);
    }

    public void setCategories(List<String> categories) {
    }

    public void setMaxVideoDuration(int duration) {
    }

    public void setTag(Map tag) {
    }
}
