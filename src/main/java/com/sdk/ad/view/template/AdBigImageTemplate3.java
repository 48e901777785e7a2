/*
 * Big-image ad card built on the third base template. It inflates its own layout and finds the
 * single main image after the parent's views. After the parent binds its data, it loads the ad's
 * first image into that view with rounded corners.
 */
package com.sdk.ad.view.template;

import adsdk.ImageLoader;

import android.content.Context;
import android.widget.ImageView;

import com.adsdk.sdk.R;
import com.sdk.ad.base.interfaces.IAdDataBinder;
import com.sdk.ad.base.listener.IAdStateListener;
import com.sdk.ad.view.template.base.BaseTemplate3;

/**
 * 大图第三套模板
 */
public class AdBigImageTemplate3 extends BaseTemplate3 {

    public ImageView mainImage;

    public AdBigImageTemplate3(Context context, IAdDataBinder data, IAdStateListener listener) {
        super(context, data, listener);
    }

    @Override
    public void bindData() {
        super.bindData();

        // The image list must hold at least one entry, since get(0) on an empty list throws; 10 is
        // the corner value passed to the loader.
        ImageLoader.loadRoundedImage(getResContent(), mainImage, adDataBinder.getNativeAd().getImageList().get(0), 10);
    }

    @Override
    public void findViews() {
        super.findViews();

        mainImage = (ImageView) findViewById(R.id.gdt_item_ad_single_image);
    }

    @Override
    public int getLayoutId() {
        return R.layout.card3_big_img_layout;
    }

    @Override
    public int getMainImageId() {
        return R.id.gdt_item_ad_single_image;
    }
}
