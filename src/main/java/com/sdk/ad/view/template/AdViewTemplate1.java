/*
 * Ad card with a title, a description and one image. findViews assigns the inherited title,
 * creative and delete-button fields from this layout's ids without calling the parent. bindData
 * fills the title and description after the parent's binding, then loads the first image with a
 * fallback when there is one. The close button is shown.
 */
package com.sdk.ad.view.template;

import adsdk.ImageLoader;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.adsdk.sdk.R;
import com.sdk.ad.base.interfaces.IAdDataBinder;
import com.sdk.ad.base.listener.IAdDownloadListener;
import com.sdk.ad.base.listener.IAdStateListener;
import com.sdk.ad.view.template.base.BaseTemplate;

import java.util.List;

public class AdViewTemplate1 extends BaseTemplate implements IAdDownloadListener {
    public TextView descText;      //描述内容
    public ImageView image;      //广告图片

    public AdViewTemplate1(Context context, IAdDataBinder data, IAdStateListener listener) {
        super(context, data, listener);
    }

    @Override
    public void bindData() {
        super.bindData();
        titleView.setText(adDataBinder.getNativeAd().getTitle());
        descText.setText(adDataBinder.getNativeAd().getDesc());
        List<String> imageList = adDataBinder.getNativeAd().getImageList();
        // A null or empty list leaves the image view untouched instead of failing on get(0).
        if (imageList != null && !imageList.isEmpty()){
            ImageLoader.loadImageWithFallback(getResContent(),image, adDataBinder.getNativeAd().getImageList().get(0));
        }

    }

    @Override
    public void findViews() {
        // The parent lookup is skipped, so titleView must be set here before bindData uses it.
        titleView = findViewById(R.id.ad_layout_1_title);
        descText = findViewById(R.id.ad_layout_1_desc);
        image = findViewById(R.id.ad_layout_1_image);
        creativeView = findViewById(R.id.ad_layout_1_creative);
        deleteButton = findViewById(R.id.ad_layout_1_dislike);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ad_layout_1;
    }

    @Override
    public int getMainImageId() {
        return R.id.ad_layout_1_image;
    }

    @Override
    public boolean isCloseButtonHidden(){
        return false;
    }
}
