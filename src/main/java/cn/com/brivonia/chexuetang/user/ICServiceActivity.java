/*
 * Shows the customer-service chat page inside a WebView titled "智能客服". Its back button just
 * finishes the screen.
 */
package cn.com.brivonia.chexuetang.user;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseActivity;

public class ICServiceActivity extends BaseActivity {
    private View title_back;
    private WebView web_bill;

    @Override
    protected void initViews() {
        setStatusBarBg(R.color.exam_blue);
        setContentView(R.layout.activity_icservice);
        title_back = findViewById(R.id.title_img_back);
        ((TextView) findViewById(R.id.title_bar_name)).setText("智能客服");

        web_bill = findViewById(R.id.web_service);
        WebSettings settings = web_bill.getSettings();
        // JavaScript is turned on for the chat page. The wide viewport together with overview mode
        // fits the page to the screen width. Zoom works by pinch only, because the on-screen zoom
        // controls are hidden.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);  //支持缩放
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // Any cached copy is used even when it is stale. The network is used only when nothing is
        // cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        //允许访问文件
        settings.setAllowFileAccess(true);
        //自动打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //自动加载图片
        settings.setLoadsImagesAutomatically(true);
        // A plain WebViewClient keeps links opening inside this WebView instead of handing them to
        // an external browser.
        web_bill.setWebViewClient(new WebViewClient());
        web_bill.loadUrl("https://www.sobot.com/chat/h5/index.html?sysNum=YOUR_SOBOT_SYS_NUM&source=2");
    }

    @Override
    protected void setListener() {
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Nothing to do here, because initViews already loads the page.
     */
    @Override
    protected void loadData() {

    }
}
