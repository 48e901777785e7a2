package cn.com.brivonia.chexuetang.activity;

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
 * Shows a web page: extras "title" (bar text) and "url". Started through WebViewActivity_.
 */
public class WebViewActivity extends BaseActivity2 implements View.OnClickListener {
    WebView web_bill;
    ImageView title_img_back;
    TextView title_bar_name;

    protected void initViews() {
        setStatusBarBg(R.color.exam_blue);
        Bundle bundle = getIntent().getExtras();
        String title = bundle == null ? null : bundle.getString("title");
        String url = bundle == null ? null : bundle.getString("url");
        if (title != null) {
            title_bar_name.setText(title);
        }
        WebSettings settings = web_bill.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(true);
        web_bill.setWebViewClient(new WebViewClient());
        if (url != null) {
            web_bill.loadUrl(url);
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
                if (web_bill.canGoBack()) {
                    web_bill.goBack();
                } else {
                    finish();
                }
                break;
        }
    }
}
