/*
 * A welcome screen that pages through three stretched images. When the last image is tapped, it
 * opens the licence picker on first launch or the main screen otherwise, then closes itself.
 * initViews is the entry point, run once the layout is bound. It builds the pages and reads the
 * first-launch flag that onClick branches on.
 */
package cn.com.brivonia.chexuetang.main.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.adapter.MyPageAdapter;
import cn.com.brivonia.chexuetang.base.BaseActivity2;
import cn.com.brivonia.chexuetang.base.BasePresenter;
import cn.com.brivonia.chexuetang.manager.UIManager;
import cn.com.brivonia.chexuetang.util.PrefereStringUtil;
import cn.com.brivonia.chexuetang.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局启动页
 */
public class SplashActivity extends BaseActivity2 implements View.OnClickListener {
    ViewPager pager_welcome;
    private Context context = this;
    private List<View> views;
    private MyPageAdapter adapter;
    /**
     * Page order follows this array, and only the last entry gets the click listener.
     */
    private static final int[] pics = {R.drawable.welcome_1, R.drawable.welcome_2,
            R.drawable.welcome_3};
    private boolean isFrist = true;

    protected void initViews() {
        initView();
    }

    private void initView() {
        pager_welcome =  findViewById(R.id.pager_welcome);
        views = new ArrayList<>();
        // 初始化引导图片列表
        for (int i = 0; i < pics.length; i++) {
            ImageView iv = new ImageView(this);
            iv.setImageResource(pics[i]);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);//设置图片拉伸
            if (i == pics.length - 1) {
                iv.setOnClickListener(this);
            }
            views.add(iv);
        }
        // 设置数据
        adapter = new MyPageAdapter(views);
        pager_welcome.setAdapter(adapter);
        // Defaults to true when the flag was never stored. UserCheckLicenceActivity writes false
        // once a licence is confirmed.
        isFrist = PreferenceUtils.getPrefBoolean(context, PrefereStringUtil.isFirst,true);
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        if (isFrist){
            // startType 0 makes the picker save the choice and go straight to the main screen.
            bundle.putInt("startType",0);
            UIManager.turnToAct(context,UserCheckLicenceActivity_.class,bundle);
        }else {
            bundle.putInt("startType",1);
            bundle.putBoolean("isFromLogin", false);
            UIManager.turnToAct(context,MainActivity_.class,bundle);
        }
        // Finishing removes the splash, so pressing back does not return to it.
        finish();
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
