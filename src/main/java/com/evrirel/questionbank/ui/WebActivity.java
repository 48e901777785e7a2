/*
 * Shows a web page in a WebView under a title bar and a progress bar. Callers use startSelf, which
 * stores the URL and title under the URL and TITLE keys that onCreate reads back. onCreate does
 * all the setup, so initViews and initActions stay empty. Links that do not start with "http" go
 * to another app when one can handle them, and are never loaded in the WebView. The back button
 * and the back key step back through the WebView history and close the screen once there is none.
 */
package com.evrirel.questionbank.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrirel.questionbank.R;

public class WebActivity extends BaseActivity {

    private LinearLayout backBtn;
    WebView mWebView;
    private ProgressBar progressBar;


    /**
     * The title and URL must come through these keys, because onCreate reads them back from the
     * same extras.
     */
    public static void startSelf(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(TITLE, title);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//设置状态栏黑色字体
        }
        setContentView(R.layout.activity_web);

        backBtn = findViewById(R.id.back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        expandViewTouchDelegate(backBtn, 30, 30, 30, 30);

        TextView mTitle = findViewById(R.id.title);
        mTitle.setText(getIntent().getStringExtra(TITLE));

        progressBar = findViewById(R.id.pb);
        mWebView = findViewById(R.id.webView);
        //设置进度条最大值
        progressBar.setMax(100);
        //使用WebSettings类来控制 WebView 的行为
        WebSettings webSettings = mWebView.getSettings();
        //是否支持 viewport 元标记指定的宽度
        webSettings.setUseWideViewPort(true);
        //指定页面内容是否应该以概览模式加载，即缩放内容以适合可用的宽度。默认值为 false。
        webSettings.setLoadWithOverviewMode(true);
        //是否启用 DOM 存储（本地存储）功能
        webSettings.setDomStorageEnabled(true);
        //设置 WebView 是否支持缩放功能。默认值 true
        webSettings.setSupportZoom(true);
        //设置WebView是否支持JavaScript脚本执行，默认值 false
        webSettings.setJavaScriptEnabled(true);
        //设置JavaScript窗口是否自动打开，默认值为 false。
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        //长按监听：图片上的长按被消费
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press on an image or an image link is consumed by returning true; any
                // other long press is left to the default handling.
                android.webkit.WebView.HitTestResult hitTestResult = mWebView.getHitTestResult();
                if (hitTestResult == null) {
                    return false;
                }
                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    return true;
                }

                return false;
            }
        });

        //分别是WebChromeClient的一些回调方法
        mWebView.setWebChromeClient(new WebChromeClient() {

            /**
             * 获得网页的主标题
             */
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            /**
             * 获得网页的加载进度
             */
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs against the maximum of 100 set above; the bar hides at 100 and
                // reappears with the new value while a page loads.
                if (progressBar != null) {
                    if (newProgress >= 100) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(newProgress);
                    }

                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Confirming at once and returning true lets the page script go on without any
                // alert dialog being shown.
                result.confirm();
                return true;
            }


        });

        //主要的实现网页渲染和交互
        mWebView.setWebViewClient(new WebViewClient() {

            /**
             * WebView加载页面资源的时候会回调该方法，返回null时为默认，不进行拦截
             */
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }

            /**
             * 非 http 链接交给能处理它的其它应用，不在 WebView 中加载
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The "http" prefix also covers "https"; schemes such as "tel:" are checked for a
                // handler instead.
                if (!url.startsWith("http")) {
                    if (hasResolveActivity(WebActivity.this, url)) {
                        // 跳转其它应用界面
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        // Steps the WebView back one history entry after handing the link to
                        // another app, when there is one to go back to.
                        if (mWebView != null && mWebView.canGoBack()) {
                            mWebView.goBack();
                        }
                    }
                    // Returns true even when no app can handle the link, so the WebView never
                    // tries to load it.
                    return true;
                }

                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            /**
             * 结束加载网页
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

        });

        // The URL comes from the extra written by startSelf.
        mWebView.loadUrl(getIntent().getStringExtra(URL));

    }

    /**
     * True when some installed activity can handle ACTION_VIEW for this URI, since resolveActivity
     * returns null otherwise.
     */
    public boolean hasResolveActivity(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        return (intent.resolveActivity(context.getPackageManager()) != null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // When goBack finishes the screen and returns false, the key still goes on to the
            // default back handling.
            if (goBack()) return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns true only when it moved back in the WebView history; otherwise it finishes the
     * activity and returns false.
     */
    private boolean goBack() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        } else {
            finish();
        }
        return false;
    }


    /**
     * Intent extra keys shared by startSelf and onCreate.
     */
    public final static String URL = "url";
    public final static String TITLE = "title";

    /**
     * Empty: every listener is set in onCreate.
     */
    @Override
    protected void initActions() {

    }

    @Override
    protected void initViews() {

    }
}
