/*
 * Three-small-image card with 4:3 image slots and no description line. bindData sizes the three
 * views and fills them with real images or a shared placeholder. Then, for app ads only, it builds
 * a privacy line whose fullwidth-bar segments become link spans; for other ads it hides that line
 * and returns early. Tapped spans read their URLs from the binder, skip empty ones and ignore the
 * tap when no activity can handle the link.
 */
package com.sdk.ad.view.template;

import adsdk.ImageLoader;
import adsdk.ScreenUtils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.adsdk.sdk.R;
import com.sdk.ad.base.interfaces.INativeAd;
import com.sdk.ad.view.template.base.BaseTemplate;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 三小图模板
 */

public class MultipleImgTemplate14 extends BaseTemplate {

    public TextView privacyText;

    public Bitmap placeholderBitmap;
    public ArrayList<ImageView> imageViews;

    /**
     * Passes null to the parent's single-argument constructor.
     */
    protected MultipleImgTemplate14() {
        super(null);
    }

    @Override
    public void bindData() {
        super.bindData();
        int width = getImageWidth();
        for (ImageView imageView : imageViews) {
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            // 4:3 slots: a width of 324 px gives 324 * 150 / 200 = 243 px tall.
            params.height = width * 150 / 200;
            imageView.setLayoutParams(params);
        }
        // 图片不足三张时显示占位图
        int imageSize = adDataBinder.getNativeAd().getImageList().size();
        // With fewer than three URLs all three views get the placeholder, which also applies its
        // own 182:136 height.
        if (imageSize < 3) {
            for (int i = 0; i < imageViews.size(); i++) {
                loadPlaceholder(imageViews.get(i), width);
            }
        } else { // 加载真实图片
            for (int i = 0; i < adDataBinder.getNativeAd().getImageList().size() && i < imageViews.size(); i++) {
                ImageLoader.loadImageWithFallback(getResContent(), imageViews.get(i), adDataBinder.getNativeAd().getImageList().get(i));
            }
        }
        String miitAppName;
        // Only app ads get the privacy line; for any other ad it is hidden and the method ends
        // here.
        if (!adDataBinder.getNativeAd().isAppAd() || adDataBinder.getNativeAd() == null) {
            privacyText.setVisibility(View.GONE);
            return;
        }
        privacyText.setVisibility(View.VISIBLE);
        INativeAd ad = adDataBinder.getNativeAd();
        miitAppName = ad.getMiitAppName();

        // Only the three fullwidth bars before the function, permission and privacy labels start
        // links; the bar before the version label is ASCII.
        miitAppName = miitAppName + " " + ad.getMiitAuthorName() + "|版本" + ad.getMiitVersionName() + "｜功能｜权限｜隐私";

        int linkIndex = 0;
        SpannableString builder = new SpannableString(miitAppName);

        // A match is a run of fullwidth bars plus the CJK ideographs after it, so the three
        // segments become link indices 0, 1 and 2 in text order.
        Pattern p = Pattern.compile("[｜]+[\\u4e00-\\u9fa5]{0,}", Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(miitAppName);
        int endIndex = 0;
        // Searching from the last match end always advances, because every match contains a bar.
        while (m.find(endIndex)) {
            endIndex = m.end();
            String needString = m.group();

            builder.setSpan(new MiitLinkSpan(linkIndex, getContext()), endIndex - needString.length(), endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            linkIndex++;
        }
        // Needed for taps on the spans to reach onClick.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        privacyText.setText(builder);
    }

    @Override
    public void findViews() {
        super.findViews();

        imageViews = new ArrayList<>();
        imageViews.add((ImageView) findViewById(R.id.ad_image_one));
        imageViews.add((ImageView) findViewById(R.id.ad_image_two));
        imageViews.add((ImageView) findViewById(R.id.ad_image_three));
        privacyText = (TextView) findViewById(R.id.privacy);

    }

    @Override
    public int getImageWidth() {
        // Removes 36 dp of spacing and splits the rest in three, the same in both orientations:
        // 1080 px at density 3 gives (1080 - 108) / 3 = 324.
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
        return R.layout.ad_layout_mutiple_img14;
    }

    @Override
    public int getMainImageId() {
        return R.id.ad_image_one;
    }

    public final void loadPlaceholder(ImageView imageView, int w) {
        // The bitmap is made once per card and reused for every placeholder view.
        if (placeholderBitmap == null) {
            // 创建一个指定宽高和图像配置的 Bitmap
            placeholderBitmap = Bitmap.createBitmap(182, 136, Bitmap.Config.ARGB_8888);
            placeholderBitmap.eraseColor(Color.parseColor("#f8f8fa")); // 用指定的颜色填充 Bitmap
        }
        Bitmap decodeResource = placeholderBitmap;
        // Height follows the bitmap's 182:136 ratio: a width of 324 gives 44064 / 182 = 242 after
        // integer division.
        int h = w * decodeResource.getHeight() / decodeResource.getWidth();
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.height = h;
        imageView.setLayoutParams(lp);
        imageView.setImageBitmap(decodeResource);
    }

    public class MiitLinkSpan extends ClickableSpan {
        public int index;
        public Context context;

        public MiitLinkSpan(int index, Context context) {
            this.index = index;
            this.context = context;
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri;
            if (index == 0) {
                // Index 0 opens the function description, 1 the permissions page, and any other
                // index the privacy policy.
                uri = parseUrl(adDataBinder.getNativeAd().getMiitFunctionDescUrl());
            } else if (index == 1) {
                uri = parseUrl(adDataBinder.getNativeAd().getMiitPermissionUrl());
            } else {
                uri = parseUrl(adDataBinder.getNativeAd().getMiitPrivacyUrl());
            }
            if (uri != null) {
                intent.setData(uri);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // no activity can open this link
                }
            }
        }

        private Uri parseUrl(String url) {
            // Returns null for null or empty input, so onClick skips the launch.
            return url == null || url.isEmpty() ? null : Uri.parse(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // No underline, and the gray text colour.
            ds.setUnderlineText(false);
            ds.setColor(ContextCompat.getColor(context, R.color.text_gray_color));
        }
    }

}
