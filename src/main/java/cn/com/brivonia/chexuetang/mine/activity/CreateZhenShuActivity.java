/*
 * Reads the url extra and sets the WebView to fit the page to the screen width, with pinch zoom
 * but no on-screen zoom buttons. It loads the page only when a url is present.
 */
package cn.com.brivonia.chexuetang.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseActivity2;
import cn.com.brivonia.chexuetang.base.BasePresenter;

/**
 * Shows the training certificate the server generated (v3/user/cert): the "url" extra from
 * MineFragment.onCreateZSSuccess, loaded in a WebView.
 */
public class CreateZhenShuActivity extends BaseActivity2 implements View.OnClickListener {
    WebView web_zs;
    ImageView title_img_back;
    TextView title_bar_name;

    protected void initViews() {
        setStatusBarBg(R.color.exam_blue);
        title_bar_name.setText("结训证书");
        Bundle bundle = getIntent().getExtras();
        String url = bundle == null ? null : bundle.getString("url");
        WebSettings settings = web_zs.getSettings();
        // Wide viewport with overview mode zooms out so that a page wider than the screen fits on
        // first display.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // A plain WebViewClient keeps followed links inside this WebView instead of opening a
        // browser.
        web_zs.setWebViewClient(new WebViewClient());
        // Without a url the WebView stays blank.
        if (url != null) {
            web_zs.loadUrl(url);
        }
        title_img_back.setOnClickListener(this);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_img_back:
                finish();
                break;
        }
    }
}
