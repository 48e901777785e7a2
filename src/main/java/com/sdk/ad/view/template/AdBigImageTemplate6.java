/*
 * Big-image card that resizes its image and moves the delete button to match the screen
 * orientation. findViews looks up the image, delete button and logo itself, then applies the
 * orientation layout once. Configuration changes and regaining window focus reapply it, and
 * lastOrientation turns repeat calls with an unchanged orientation into no-ops. bindData loads the
 * first image with rounded corners.
 */
package com.sdk.ad.view.template;

import adsdk.DensityUtils;
import adsdk.ImageLoader;
import adsdk.SdkManager;

import android.content.Context;
import android.content.res.Configuration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.adsdk.sdk.R;
import com.sdk.ad.base.interfaces.IAdDataBinder;
import com.sdk.ad.base.listener.IAdStateListener;
import com.sdk.ad.view.template.base.BaseTemplate;

/**
 * card6模板
 */
public class AdBigImageTemplate6 extends BaseTemplate {

    public ImageView mainImage;

    /**
     * Starts at -1, which matches no Configuration orientation, so the first adjustment always
     * runs.
     */
    public int lastOrientation = -1;

    public AdBigImageTemplate6(Context context, IAdDataBinder data, IAdStateListener listener) {
        super(context, data, listener);
    }

    @Override
    public void bindData() {
        super.bindData();

        ImageLoader.loadRoundedImage(getResContent(), mainImage, adDataBinder.getNativeAd().getImageList().get(0), 10);
    }

    @Override
    public void findViews() {
        // The parent's findViews is not called; the delete button must be assigned before
        // adjustLayoutForOrientation, which dereferences it.
        mainImage = (ImageView) findViewById(R.id.img);
        deleteButton = (ImageView) findViewById(R.id.btn_delete);
        adLogo = (ImageView) findViewById(R.id.ad_logo);
        adjustLayoutForOrientation();
    }

    @Override
    public int getLayoutId() {
        return R.layout.card6_big_img_layout;
    }

    @Override
    public int getMainImageId() {
        return R.id.img;
    }

    @Override
    public boolean isCloseButtonHidden(){
        return false;
    }

    @Override
    public boolean isSkippable() {
        return true;
    }

    /**
     * 根据屏幕方向动态调整布局
     */
    public final void adjustLayoutForOrientation() {
        ImageView deleteBtn = deleteButton;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) deleteBtn.getLayoutParams();
        // Orientation is read from the host context's current configuration, not from the
        // Configuration passed to onConfigurationChanged.
        int orientation = SdkManager.getInstance().getHostContext().
                getResources().getConfiguration().orientation;
        if (orientation == lastOrientation) {
            return;
        }
        lastOrientation = orientation;
        int imageWidth;
        int imageHeight;
        // Landscape gives a 384x216 dp image with the delete button centred below it, 20 dp down.
        // The opposite rules are removed first so the two rule sets never coexist.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            imageWidth = DensityUtils.dpToPx(384);
            imageHeight = DensityUtils.dpToPx(216);
            deleteBtn.setImageResource(R.mipmap.icon_delete_white);
            if (params != null) {
                params.removeRule(RelativeLayout.ALIGN_RIGHT);
                params.removeRule(RelativeLayout.ALIGN_TOP);

                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.addRule(RelativeLayout.BELOW, mainImage.getId());

                params.topMargin = DensityUtils.dpToPx(20);
            }
        } else {
            // Any other orientation gives a 215x121 dp image, both sizes close to 16:9, with the
            // button pinned to the image's top-right corner and no top margin.
            imageWidth = DensityUtils.dpToPx(215);
            imageHeight = DensityUtils.dpToPx(121);
            deleteBtn.setImageResource(R.mipmap.icon_delete_white2);
            if (params != null) {
                params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                params.removeRule(RelativeLayout.BELOW);

                params.addRule(RelativeLayout.ALIGN_RIGHT, mainImage.getId());
                params.addRule(RelativeLayout.ALIGN_TOP, mainImage.getId());

                params.topMargin = 0;
            }
        }
        ViewGroup.MarginLayoutParams mainImageParams = (ViewGroup.MarginLayoutParams) mainImage.getLayoutParams();
        if (mainImageParams != null) {
            mainImageParams.height = imageHeight;
            mainImageParams.width = imageWidth;
            // Setting the params again makes the view lay out with the new size.
            mainImage.setLayoutParams(mainImageParams);
        }

        if (params != null) {
            deleteBtn.setLayoutParams(params);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConf) {
        super.onConfigurationChanged(newConf);
        adjustLayoutForOrientation();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Rechecks only on gaining focus; an unchanged orientation returns early inside the
        // method.
        if (hasFocus) {
            adjustLayoutForOrientation();
        }
    }
}
