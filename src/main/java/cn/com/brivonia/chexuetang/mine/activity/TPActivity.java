/*
 * Shows an HTML page read from the app's assets in a WebView. The page's title and asset file name
 * come from the "title" and "fileName" extras of the launching intent. The back arrow closes the
 * screen.
 */
package cn.com.brivonia.chexuetang.mine.activity;

import android.content.Context;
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
import cn.com.brivonia.chexuetang.util.AssetsUtil;

public class TPActivity extends BaseActivity2 implements View.OnClickListener {
    WebView web_tp;
    TextView title_bar_name;
    ImageView title_img_back;
    private Context context=this;

    /**
     * Runs only after the three view fields are bound; TPActivity_.onViewChanged assigns them and
     * then calls this method.
     */
    protected void initViews() {
        setStatusBarBg(R.color.exam_blue);
        Bundle bundle = this.getIntent().getExtras();
        String title = bundle.getString("title");
        String filename = bundle.getString("fileName");
        title_bar_name.setText(title);
        String json = AssetsUtil.getFromAssets(context,filename);
        // When the asset can't be read, nothing is loaded, but the settings and the back listener
        // below are still applied.
        if(json!=null){
            web_tp.loadDataWithBaseURL(null, json, "text/html", "UTF-8", null);
        }
        WebSettings settings=web_tp.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // Cached resources are used even when expired; the network is used only when nothing is
        // cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        // A plain WebViewClient keeps link navigation inside this WebView rather than passing it
        // to another app.
        web_tp.setWebViewClient(new WebViewClient());
        title_img_back.setOnClickListener(this);
    }
    @Override
    public BasePresenter createPresenter() {
        // The screen has no presenter.
        return null;
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_img_back:
                this.finish();
                break;
        }
    }
}
