/*
 * Interstitial ad view that shows the ad's first image in one image view with a visible close
 * button. It reports the ad as closed to the state listener whenever the view is detached from its
 * window.
 */
package com.sdk.ad.view.template;

import adsdk.ImageLoader;

import android.content.Context;
import android.widget.ImageView;

import com.adsdk.sdk.R;
import com.sdk.ad.base.interfaces.IAdDataBinder;
import com.sdk.ad.base.listener.IAdStateListener;
import com.sdk.ad.view.template.base.BaseTemplate;

public class AdInterstitialRenderTemplate1 extends BaseTemplate {

    public ImageView image;

    public AdInterstitialRenderTemplate1(Context context, IAdDataBinder data, IAdStateListener listener) {
        super(context, data, listener);
    }

    @Override
    public void bindData() {
        super.bindData();

        String url = adDataBinder.getNativeAd().getImageList().get(0);
        // Plain load without a context argument; the image list must not be empty.
        ImageLoader.loadImage(image, url);
    }

    @Override
    public void findViews() {
        super.findViews();
        image = (ImageView) findViewById(R.id.ad_image);
        findViewById(R.id.btn_close);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ad_layout_interstitial_render;
    }

    @Override
    public int getMainImageId() {
        return R.id.ad_image;
    }

    @Override
    public boolean isCloseButtonHidden() {
        return false;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (null != adStateListener) {
            // Fires on every detach, passing the binder's native request and this view; it is
            // skipped when no listener was given.
            adStateListener.onAdClosed(adDataBinder.getAdRequestNative(),this);
        }
    }
}
