/*
 * Shows one remote image full-size in a dialog that is built entirely from the constructor. init
 * inflates the layout, shows a separate loading dialog, and starts a Glide request that loads
 * imgUrl, appended to a fixed base address, into the PhotoView. The Glide listener closes the
 * loading dialog whether the load succeeds or fails, and on failure it also shows a toast asking
 * the user to reconnect. Tapping the GIF view, the container, or the area outside the photo inside
 * the PhotoView dismisses this dialog.
 */
package com.evrirel.questionbank.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.tu.loadingdialog.LoadingDailog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.OnOutsidePhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.evrirel.questionbank.R;
import com.pnikosis.materialishprogress.ProgressWheel;

import pl.droidsonroids.gif.GifImageView;

public class BigPictureDialog extends Dialog {
    private GifImageView  imageView;
    private PhotoView photoView;
    private RelativeLayout box;
    private Activity activity;
    private String imgUrl;
    /**
     * Loading indicator shown while the image downloads. Both Glide callbacks read it, so it must
     * be assigned before the request starts.
     */
    LoadingDailog dialog=null;

    /**
     * imgUrl is appended as-is to a fixed base address, and no separator is added between them.
     */
    public BigPictureDialog(Activity activity, int themeResId, String imgUrl) {
        super(activity, themeResId);
        this.activity = activity;
        this.imgUrl = imgUrl;
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_big_picture);

        box = findViewById(R.id.rl_gif);
        imageView = findViewById(R.id.gif_photo_view);
        photoView = findViewById(R.id.image_view);
        ProgressWheel progressWheel = findViewById(R.id.progress_wheel);
        TextView progressText = findViewById(R.id.tv_progress);
        Log.e("test","https://images.example/"+imgUrl);
        photoView.setVisibility(View.VISIBLE);

        // The layout's progress wheel and text stay hidden; the loading dialog is shown in their
        // place.
        progressWheel.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
        dialog = new LoadingDailog.Builder(activity)
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(true)
                .create();
        dialog.show();
        // The loading dialog is shown first so it is visible for the whole request. It is
        // cancelable, so the user can close it before either callback runs.
        Glide.with(activity)
                .load(Uri.parse("https://images.example/"+imgUrl))
                .addListener(new RequestListener() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        Toast.makeText(BigPictureDialog.this.activity, "网络不好,请您连接网络后重试", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                        // Returning true tells Glide the failure is handled, so the target's own
                        // failure handling is skipped.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        // 加载完成
                        dialog.dismiss();
                        // Returning false lets Glide deliver the image into the PhotoView as
                        // usual.
                        return false;
                    }
                })
                .into(photoView);
        // The dismiss listeners are attached right after the request starts and do not wait for it
        // to finish.
        initActions();
    }

    private void initActions() {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        photoView.setOnOutsidePhotoTapListener(new OnOutsidePhotoTapListener() {
            @Override
            public void onOutsidePhotoTap(ImageView imageView) {
                dismiss();
            }
        });
        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
