/*
 * Adapts a NativeExpressADView to JzAdData: the descriptive getters read the data bound to the
 * view, while render, resize, media listener and destroy act on the view itself. JzNativeExpressAD
 * builds a fresh wrapper for each callback, so two wrappers can share one view.
 */
package com.jz.myad.jzadlibrary;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.pi.AdData;

public class JzNativeAd implements JzAdData {
    /**
     * Public so callers can add the view to a layout; every other member reaches the ad through
     * this field.
     */
    public NativeExpressADView adView;

    public JzNativeAd(NativeExpressADView adView) {
        this.adView = adView;
    }

    private AdData getBoundADData(){
        // Fetched again on every call rather than cached, so each getter sees the data bound at
        // that moment.
        return adView.getBoundData();
    }

    public void destroy() {
        adView.destroy();
    }

    @Override
    public int getAdPatternType() {
        return getBoundADData().getAdPatternType();
    }

    public JzAdData getBoundData() {
        // Returns the wrapper itself, since it already implements the data interface.
        return this;
    }

    @Override
    public String getDesc() {
        return getBoundADData().getDesc();
    }

    @Override
    public int getECPM() {
        return getBoundADData().getECPM();
    }

    @Override
    public String getECPMLevel() {
        return getBoundADData().getECPMLevel();
    }

    @Override
    public String getProperty(String property) {
        return getBoundADData().getProperty(property);
    }

    @Override
    public <T> T getProperty(Class<T> cls) {
        return getBoundADData().getProperty(cls);
    }

    @Override
    public String getTitle() {
        return getBoundADData().getTitle();
    }

    public void render() {
        adView.render();
    }

    public void setAdSize(JzADSize size) {
        // Converts with width and height unchanged.
        ADSize adSize=new ADSize(size.getWidth(),size.getHeight());
        adView.setAdSize(adSize);
    }

    public void setMediaListener(NativeExpressMediaListener listener) {
        adView.setMediaListener(listener);
    }
}
