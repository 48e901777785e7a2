/*
 * Shows a web page inside the fragment, with an address built from the stored user and city ids,
 * and handles fullscreen video from that page. onCreateView configures the WebView, installs a
 * chrome client and a page client, and then loads the page. The chrome client moves a fullscreen
 * video view into video_fullView and switches to landscape, then undoes both on exit. inCustomView
 * and hideCustomView let the host check and leave that state. Links followed inside the page open
 * in WebActivity instead of here.
 */
package com.evrirel.questionbank.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evrirel.questionbank.R;
import com.evrirel.questionbank.db.SharedPreferencesDB;
import com.evrirel.questionbank.ui.WebActivity;
import com.evrirel.questionbank.view.MyWebView;

public class KeMuSanWebFragment extends Fragment {
    private MyWebView webView;
    private FrameLayout video_fullView;
    private String loadUrl;
    /**
     * xCustomView is non-null exactly while a fullscreen video view is shown; xCustomViewCallback
     * is the callback that must be told when that view is dismissed.
     */
    private View xCustomView;
    private WebChromeClient.CustomViewCallback xCustomViewCallback;
    private myWebChromeClient xwebchromeclient;

    /**
     * Template with two %s slots, filled in order with the user id and the city id.
     */
    private String url = "https://video.theory-course.example/#/pages/theory/index?userId=%s&citycode=%s";
    private ProgressDialog waitdialog = null;

    /**
     * Stores the given string under the key url, which onCreate reads back.
     */
    public static KeMuSanWebFragment newInstance(String loadUrl) {
        KeMuSanWebFragment fragment = new KeMuSanWebFragment();
        Bundle args = new Bundle();
        args.putString("url", loadUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_kemusan_web, container, false);
        webView = (MyWebView) view.findViewById(R.id.web_buy_car);
        video_fullView = view.findViewById(R.id.video_fullView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(true); // 显示放大缩小按钮（wap网页不支持）
        webSettings.setUseWideViewPort(true); // 与setLoadWithOverviewMode配合，支持双击缩放
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕大小
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);// 保存表单数据
        webSettings.setJavaScriptEnabled(true);// 启用js
        webSettings.setGeolocationEnabled(true);// 启用地理定位
        webSettings.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");// 设置定位的数据库路径

        webSettings.setDomStorageEnabled(true);// 开启 DOM storage API 功能
        webSettings.setSupportMultipleWindows(true);

        xwebchromeclient = new myWebChromeClient();
        webView.setWebChromeClient(xwebchromeclient);
        webView.setWebViewClient(new myWebViewClient());

        // The initial loadUrl call does not pass through shouldOverrideUrlLoading, so this first
        // page loads in this WebView.
        String pageUrl = String.format(url,  SharedPreferencesDB.getInstance(getActivity()).getUserId(), SharedPreferencesDB.getInstance(getActivity()).getCityId());
        Log.i("info", pageUrl);
        webView.loadUrl(pageUrl);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            loadUrl = getArguments().getString("url");
        }
    }

    public class myWebChromeClient extends WebChromeClient {

        private View xprogressvideo;

        // 播放网络视频时全屏会被调用的方法
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            webView.setVisibility(View.INVISIBLE);

            // Only one fullscreen view is kept: a second request while one is shown is dismissed
            // at once through its own callback.
            if (xCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            video_fullView.addView(view);
            xCustomView = view;
            xCustomViewCallback = callback;
            video_fullView.setVisibility(View.VISIBLE);
        }

        // 视频播放退出全屏会被调用的
        @Override
        public void onHideCustomView() {
            if (xCustomView == null)// 不是全屏播放状态
                return;
            // Restores portrait, removes the video view and clears xCustomView, then notifies the
            // stored callback and shows the page again.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            xCustomView.setVisibility(View.GONE);
            video_fullView.removeView(xCustomView);
            xCustomView = null;
            video_fullView.setVisibility(View.GONE);
            xCustomViewCallback.onCustomViewHidden();
            webView.setVisibility(View.VISIBLE);
        }

        // 视频加载时进程loading
        @Override
        public View getVideoLoadingProgressView() {
            return xprogressvideo;
        }

    }

    /**
     * True while a fullscreen video view is showing.
     */
    public boolean inCustomView() {
        return (xCustomView != null);
    }

    public void hideCustomView() {
        // onHideCustomView returns early when nothing is fullscreen, but the orientation is set to
        // portrait either way.
        xwebchromeclient.onHideCustomView();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }

    public class myWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("info", "--------->" + url);
            Intent intent = new Intent(getActivity(), WebActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            intent.putExtras(bundle);
            startActivity(intent);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            super.onPageFinished(view, url);
        }
    }

}
