/*
 * Stand-in for the GDT (Tencent) ad SDK, com.qq.e, which cannot be had: it loads no ad.
 * The stand-in never loads an ad, so no such view is ever handed out.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.pi.AdData;

public class NativeExpressADView extends FrameLayout {
    public NativeExpressADView(Context context) {
        super(context);
    }

    public AdData getBoundData() {
        return null;
    }

    public void render() {
    }

    public void destroy() {
        removeAllViews();
    }

    public void setAdSize(ADSize size) {
    }

    public void setMediaListener(NativeExpressMediaListener listener) {
    }
}
