/*
 * Implements every native ad callback as an empty method except onNoAD, which logs the error.
 * Callers can pass it where a listener is required but only failures matter, or subclass it and
 * override the events they need.
 */
package cn.com.brivonia.chexuetang.callback;

import cn.com.brivonia.chexuetang.util.LogUtil;

import com.jz.myad.jzadlibrary.JzError;
import com.jz.myad.jzadlibrary.JzNativeADListener;
import com.jz.myad.jzadlibrary.JzNativeAd;

import java.util.List;

public class NativeAdListener implements JzNativeADListener{


    @Override
    public void onNoAD(JzError jzError) {
        // Writes the code and message joined by "//onNoAD//", for example 5004//onNoAD//no fill;
        // it reads from jzError, so a null error would throw here.
        LogUtil.log(jzError.getErrorCode()+"//onNoAD//"+jzError.getErrorMsg());

    }

    @Override
    public void onADLoaded(List<JzNativeAd> list) {

    }

    @Override
    public void onRenderSuccess(JzNativeAd nativeAd) {

    }

    @Override
    public void onADExposure(JzNativeAd nativeAd) {

    }

    @Override
    public void onRenderFail(JzNativeAd nativeAd) {

    }

    @Override
    public void onADClicked(JzNativeAd nativeAd) {

    }

    @Override
    public void onADOpenOverlay(JzNativeAd nativeAd) {

    }

    @Override
    public void onADLeftApplication(JzNativeAd nativeAd) {

    }

    @Override
    public void onADCloseOverlay(JzNativeAd nativeAd) {

    }

    @Override
    public void onADClosed(JzNativeAd nativeAd) {

    }
}
