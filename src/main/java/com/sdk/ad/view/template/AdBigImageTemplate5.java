/*
 * Skippable variant of the third big-image card with its own layout. It points the main image at a
 * different view id and, after the parent's rounded load, also loads the same first image plainly
 * into the inherited content image view.
 */
package com.sdk.ad.view.template;

import adsdk.ImageLoader;

import android.content.Context;
import android.widget.ImageView;

import com.adsdk.sdk.R;
import com.sdk.ad.base.interfaces.IAdDataBinder;
import com.sdk.ad.base.listener.IAdStateListener;

public class AdBigImageTemplate5 extends AdBigImageTemplate3 {

    public AdBigImageTemplate5(Context context, IAdDataBinder data, IAdStateListener listener) {
        super(context, data, listener);

    }

    @Override
    public void bindData() {
        super.bindData();

        String url = adDataBinder.getNativeAd().getImageList().get(0);
        ImageLoader.loadImage(getResContent(), contentImage, url);
    }

    @Override
    public void findViews() {
        super.findViews();

        // Replaces the view the parent just found, so the parent's rounded load in bindData also
        // lands in R.id.img.
        mainImage = (ImageView) findViewById(R.id.img);
    }

    @Override
    public int getLayoutId() {
        return R.layout.card5_big_img_layout;
    }

    @Override
    public boolean isSkippable(){
        return true;
    }

    @Override
    public int getMainImageId() {
        return R.id.img;
    }
}
