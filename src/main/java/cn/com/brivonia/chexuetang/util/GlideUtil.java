package cn.com.brivonia.chexuetang.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
<<<<<<< HEAD
 * Image loading through Glide.
 */
public class GlideUtil {

    /**
     * A banner or cover picture, cropped to fill its view.
     */
    public static void loadBanner(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(new RequestOptions().centerCrop()).into(imageView);
    }

    /**
     * A user's head photo, cut to a circle.
=======
 * Image loading with Glide.
 */
public class GlideUtil {

    public static void loadBanner(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * User photo, cropped to a circle.
>>>>>>> study
     */
    public static void loadHead(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

<<<<<<< HEAD
    public static void loadPic(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * A video thumbnail, cropped to fill its view.
     */
    public static void loadPic2(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(new RequestOptions().centerCrop()).into(imageView);
=======
    /**
     * Video thumbnail, cropped to fill the view.
     */
    public static void loadPic2(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).centerCrop().into(imageView);
>>>>>>> study
    }
}
