/*
 * Loads template-rendered native ads through NativeExpressAD and converts each SDK callback into a
 * JzNativeADListener call. Every event that carries a NativeExpressADView gets a new JzNativeAd
 * around that view, so wrappers from different callbacks are distinct objects even for the same
 * ad; callers should compare the adView fields, not the wrappers. The load callback wraps the
 * whole list, errors become JzError, and the setters pass straight to the SDK.
 */
package com.jz.myad.jzadlibrary;

import android.content.Context;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JzNativeExpressAD implements NativeExpressAD.NativeExpressADListener {
    private NativeExpressAD nativeExpressAD;
    private JzNativeADListener listener;

    public JzNativeExpressAD(Context context, JzADSize adSize, String appId, String posId, JzNativeADListener listener) {
        this.listener=listener;
        // The JzADSize values are copied into the SDK's ADSize as given, so a size of 300 by -2
        // becomes ADSize(300, -2).
        ADSize size=new ADSize(adSize.getWidth(),adSize.getHeight());
        // This object is registered as the callback target, which is why the listener is assigned
        // on the line before.
        nativeExpressAD=new NativeExpressAD(context,size,appId,posId,this);
    }

    public void loadAD(int count) {
        nativeExpressAD.loadAD(count);
    }

    public void onADClicked(NativeExpressADView view) {
        // Built per event and not kept, so this wrapper is not the one given in onADLoaded.
        JzNativeAd nativeAd=new JzNativeAd(view);
        listener.onADClicked(nativeAd);
    }

    public void onADCloseOverlay(NativeExpressADView view) {
        JzNativeAd nativeAd=new JzNativeAd(view);
        listener.onADCloseOverlay(nativeAd);
    }

    public void onADClosed(NativeExpressADView view) {
        JzNativeAd nativeAd=new JzNativeAd(view);
        listener.onADClosed(nativeAd);
    }

    public void onADExposure(NativeExpressADView view) {
        JzNativeAd nativeAd=new JzNativeAd(view);
        listener.onADExposure(nativeAd);
    }

    public void onADLeftApplication(NativeExpressADView view) {
        JzNativeAd nativeAd=new JzNativeAd(view);
        listener.onADLeftApplication(nativeAd);
    }

    public void onADLoaded(List<NativeExpressADView> list) {
        // Builds a new list of the same length in the same order; an empty SDK list yields an
        // empty list, which is still forwarded.
        List<JzNativeAd> adList=new ArrayList<>();
        JzNativeAd nativeAd;
        for(NativeExpressADView adView:list){
            nativeAd=new JzNativeAd(adView);
            adList.add(nativeAd);
        }
        listener.onADLoaded(adList);

    }

    public void onADOpenOverlay(NativeExpressADView view) {
        JzNativeAd nativeAd=new JzNativeAd(view);
        listener.onADOpenOverlay(nativeAd);
    }

    public void onNoAD(AdError error) {
        // Only the code and message survive the conversion.
        JzError jzError=new JzError(error.getErrorCode(),error.getErrorMsg());
        listener.onNoAD(jzError);
    }

    public void onRenderFail(NativeExpressADView view) {
        // Render results arrive per view after the caller has called render on a loaded ad.
        JzNativeAd nativeAd=new JzNativeAd(view);
        listener.onRenderFail(nativeAd);
    }

    public void onRenderSuccess(NativeExpressADView view) {
        JzNativeAd nativeAd=new JzNativeAd(view);
        listener.onRenderSuccess(nativeAd);
    }

    public void setMaxVideoDuration(int duration) {
        nativeExpressAD.setMaxVideoDuration(duration);
    }

    public void setTag(Map tag) {
        nativeExpressAD.setTag(tag);
    }

    public void setVideoOption(VideoOption videoOption) {
        nativeExpressAD.setVideoOption(videoOption);
    }
}
