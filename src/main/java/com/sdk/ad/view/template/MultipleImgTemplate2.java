/*
 * Three-small-image card without text. findViews collects the three image views in order. bindData
 * gives each view a 4:3 height from the computed slot width, then fills them with the ad's first
 * three images or, when there are fewer than three, with one shared placeholder bitmap.
 */
package com.sdk.ad.view.template;

import adsdk.ImageLoader;
import adsdk.ScreenUtils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.adsdk.sdk.R;
import com.sdk.ad.base.interfaces.IAdDataBinder;
import com.sdk.ad.base.listener.IAdStateListener;
import com.sdk.ad.view.template.base.BaseTemplate;

import java.util.ArrayList;

public class MultipleImgTemplate2 extends BaseTemplate {

    public ArrayList<ImageView> imageViews;
    /**
     * Created on first use and reused for all three views.
     */
    public Bitmap placeholderBitmap;

    public MultipleImgTemplate2(Context context, IAdDataBinder data, IAdStateListener listener) {
        super(context, data, listener);
    }

    @Override
    public void bindData() {
        super.bindData();
        int width = getImageWidth();
        for (ImageView imageView : imageViews) {
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            // For example, a width of 324 gives 324 * 150 / 200 = 243.
            params.height = width * 150 / 200;
            imageView.setLayoutParams(params);
        }
        // 图片不足三张时显示占位图
        int imageSize = adDataBinder.getNativeAd().getImageList().size();
        // All or nothing: one or two real URLs are ignored in favour of placeholders.
        if (imageSize < 3) {
            for (int i = 0; i < imageViews.size(); i++) {
                loadPlaceholder(imageViews.get(i), width);
            }
        } else { // 加载真实图片
            // Bounded by both the list and the three views, so URLs past the third are ignored.
            for (int i = 0; i < adDataBinder.getNativeAd().getImageList().size() && i < imageViews.size(); i++) {
                ImageLoader.loadImageWithFallback(getResContent(), imageViews.get(i), adDataBinder.getNativeAd().getImageList().get(i));
            }
        }

    }

    @Override
    public void findViews() {
        super.findViews();

        imageViews = new ArrayList<>();
        imageViews.add((ImageView) findViewById(R.id.ad_image_one));
        imageViews.add((ImageView) findViewById(R.id.ad_image_two));
        imageViews.add((ImageView) findViewById(R.id.ad_image_three));
    }

    @Override
    public int getImageWidth() {
        // Removes 36 dp of spacing and divides the rest by three in either orientation: 1080 px at
        // density 3 gives (1080 - 108) / 3 = 324.
        double width = ScreenUtils.getDensity() * 36.0;
        int orientation = ScreenUtils.getOrientation();
        int avgScreenWidth;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            avgScreenWidth = (int) ((ScreenUtils.getScreenWidth() - width) / 3.0);
        } else {
            avgScreenWidth = (int) ((ScreenUtils.getScreenWidth() - width) / 3.0);
        }
        return avgScreenWidth;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ad_layout_multiple_image;
    }

    @Override
    public int getMainImageId() {
        return R.id.ad_image_one;
    }

    public final void loadPlaceholder(ImageView imageView, int w) {
        if (placeholderBitmap == null) {
            // 创建一个指定宽高和图像配置的 Bitmap
            placeholderBitmap = Bitmap.createBitmap(182, 136, Bitmap.Config.ARGB_8888);
            placeholderBitmap.eraseColor(Color.parseColor("#f8f8fa")); // 用指定的颜色填充 Bitmap
        }
        Bitmap decodeResource = placeholderBitmap;
        // The placeholder keeps a 182:136 ratio and replaces the 4:3 height from bindData: a width
        // of 324 gives 242 after integer division.
        int h = w * decodeResource.getHeight() / decodeResource.getWidth();
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.height = h;
        imageView.setLayoutParams(lp);
        imageView.setImageBitmap(decodeResource);
    }

}
