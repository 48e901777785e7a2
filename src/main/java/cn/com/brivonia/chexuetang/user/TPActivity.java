/*
 * Shows a titled agreement page whose HTML is read from an assets file named in the launching
 * Intent's extras, as supplied by the agreement rows in SettingActivity.
 */
package cn.com.brivonia.chexuetang.user;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseActivity;
import cn.com.brivonia.chexuetang.util.AssetsUtil;

/**
 * 协议文本展示
 */
public class TPActivity extends BaseActivity implements View.OnClickListener {
    private ImageView title_img_back;
    private WebView web_tp;
    private Context context = this;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_tp);
        setStatusBarBg(R.color.exam_blue);
        // Expects extras holding title and fileName; both are read without defaults.
        Bundle bundle = getIntent().getExtras();
        title_img_back = (ImageView) findViewById(R.id.title_img_back);
        TextView title_bar_name = (TextView) findViewById(R.id.title_bar_name);
        String title = bundle.getString("title");
        String fileName = bundle.getString("fileName");
        title_bar_name.setText(title);
        web_tp = (WebView) findViewById(R.id.web_tp);
        //读取assets文件夹下传入的文件
        String fromAssets = AssetsUtil.getFromAssets(context, fileName);
        if (fromAssets != null) {
            // Loads the asset text as HTML with no base URL; when AssetsUtil returns null, the
            // WebView stays empty.
            web_tp.loadDataWithBaseURL(null, fromAssets, "text/html", "UTF-8", null);
        }

    }

    @Override
    protected void setListener() {
        // A plain WebViewClient keeps link navigation inside this WebView, and JavaScript is
        // enabled for the loaded page.
        web_tp.setWebViewClient(new WebViewClient());
        web_tp.getSettings().setJavaScriptEnabled(true);
        title_img_back.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_img_back:
                finish();
                break;
        }
    }
}
