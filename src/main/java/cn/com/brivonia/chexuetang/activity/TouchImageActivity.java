/*
 * Shows a full-screen zoomable image and closes when it is tapped. The image is read from a cache
 * folder on internal storage, under the name passed in the img extra. With no network the screen
 * closes when the cached file is missing; online, a missing file just leaves the view empty.
 */
package cn.com.brivonia.chexuetang.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.util.NetUtil;
import cn.com.brivonia.chexuetang.util.SDCardUtils;
import cn.com.brivonia.chexuetang.util.ZoomImageView;

import java.io.File;

public class TouchImageActivity extends Activity {
    private ZoomImageView mImageView;
    private String mImageUrl;
    private Context context=this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_touch_image);
        Bundle bundle=getIntent().getExtras();
        // getExtras returns null when the intent carries no extras, so callers have to put img.
        mImageUrl=bundle.getString("img");
        mImageView= (ZoomImageView) findViewById(R.id.image);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        int netType= NetUtil.getNetWorkState(context);
        // The suffix check is case-sensitive and matches any name ending in gif, with or without a
        // dot.
        boolean isGif= mImageUrl.endsWith("gif");
        String path=SDCardUtils.getInternal(context).getMountPoint()+"/chexuetang/img/"+mImageUrl;
        File file=new File(path);
        if (netType==NetUtil.NETWORK_NONE){
            if (isGif){
                if (!file.exists()){
                   finish();
                }
            }else {
                if (file.exists()){
                    // decodeFile reads the full bitmap with no sampling, so memory use grows with
                    // the image's pixel size.
                    Bitmap bitmap=BitmapFactory.decodeFile(path);
                    mImageView.setImageBitmap(bitmap);
                }else {
                    finish();
                }
            }
        }else {
            // Online, the GIF flag is not consulted and any existing file is decoded as a still
            // bitmap.
            if (file.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                mImageView.setImageBitmap(bitmap);
            }
        }

    }
}
