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
 * Promotion page: opens the "url" extra in a WebView. Started through AdDetalActivity_.
 */
public class AdDetalActivity extends BaseActivity2 implements View.OnClickListener {
    WebView web_ad;
    ImageView title_img_back;
    TextView title_bar_name;

    protected void initViews() {
        setStatusBarBg(R.color.exam_blue);
        Bundle bundle = getIntent().getExtras();
        String url = bundle == null ? null : bundle.getString("url");
        title_bar_name.setText("活动详情");
        WebSettings settings = web_ad.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        web_ad.setWebViewClient(new WebViewClient());
        if (url != null) {
            web_ad.loadUrl(url);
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
