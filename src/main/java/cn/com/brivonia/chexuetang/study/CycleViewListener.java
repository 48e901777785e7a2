/*
 * Serves banner images for ImageCycleView. Each image is loaded through GlideUtil, and a tap opens
 * either a knowledge video player or a page viewer, depending on the type fixed at construction.
 */
package cn.com.brivonia.chexuetang.study;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.com.brivonia.chexuetang.activity.JXBillActivity;
import cn.com.brivonia.chexuetang.drivingknowledge.KnowledgePlayerActivity;
import cn.com.brivonia.chexuetang.drivingknowledge.bean.VideoBean;
import cn.com.brivonia.chexuetang.manager.UIManager;
import cn.com.brivonia.chexuetang.ui.ImageCycleView;
import cn.com.brivonia.chexuetang.util.GlideUtil;
import cn.com.brivonia.chexuetang.util.MyTextUtils;

public class CycleViewListener implements ImageCycleView.ImageCycleViewListener {

    private Context context;
    private int type;

    public CycleViewListener(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    @Override
    public void displayImage(String url, ImageView imageView) {
        GlideUtil.loadBanner(context, url, imageView);
    }

    @Override
    public void onImageClick(VideoBean videoBean, int position, View imageView) {
        // Type 3 passes the whole VideoBean to KnowledgePlayerActivity. Any other type opens
        // JXBillActivity with the description as title plus the url, and a tap on a banner whose
        // url is empty does nothing.
        if (type == 3) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", videoBean);
            UIManager.turnToAct(context, KnowledgePlayerActivity.class, bundle);
        } else {
            if (!MyTextUtils.isEmpty(videoBean.url)) {
                Bundle bundle = new Bundle();
                bundle.putString("title", videoBean.description);
                bundle.putString("url", videoBean.url);
                UIManager.turnToAct(context, JXBillActivity.class, bundle);
            }
        }
    }
}
