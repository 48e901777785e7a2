/*
 * Loads the page named in the intent extras into a WebView with JavaScript and DOM storage on.
 * initViews expects the three view fields to be bound already. Back presses step through the page
 * history before the screen closes, and the title-bar icon closes it at once.
 */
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
 * Web page screen: shows the extra "url" under the title "title". Start WebViewActivity_, which
 * binds the views and calls initViews.
 */
public class WebViewActivity extends BaseActivity2 implements View.OnClickListener {
    ImageView title_img_back;
    WebView web_bill;
    TextView title_bar_name;

    protected void initViews() {
        setStatusBarBg(R.color.exam_blue);
        Bundle bundle = getIntent().getExtras();
        // Missing extras leave title and url null, so the layout's title stays and nothing is
        // loaded.
        String title = bundle == null ? null : bundle.getString("title");
        String url = bundle == null ? null : bundle.getString("url");
        if (title != null) {
            title_bar_name.setText(title);
        }
        WebSettings settings = web_bill.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A wide viewport with overview mode lets pages built for wider screens fit the view's
        // width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Links open inside this page, not in a browser.
        web_bill.setWebViewClient(new WebViewClient());
        if (url != null) {
            web_bill.loadUrl(url);
        }
        title_img_back.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // The null check covers a back press before the views are bound.
        if (web_bill != null && web_bill.canGoBack()) {
            web_bill.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public BasePresenter createPresenter() {
        // There is no presenter; BaseActivity2.onDestroy skips detachView when it is null.
        return null;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.title_img_back) {
            finish();
        }
    }
}
