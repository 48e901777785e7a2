/*
 * WebView with JavaScript and DOM storage on. Its client lets http and https pages load inside the
 * view and hands every other scheme to an external activity through ACTION_VIEW.
 */
package cn.sylalix.cxtsdk.webview

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * 打开JS的WebView；weixin:// 和 alipay(s):// 链接交给对应的App(H5支付)
 */
@SuppressLint("SetJavaScriptEnabled")
class SuperWebView(context: Context?) : WebView(context!!) {
    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val url = request.url.toString()
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    // Returning false lets the WebView load the page itself.
                    return false
                }
                try {
                    // NEW_TASK is needed because view.context may not be an Activity.
                    view.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                } catch (e: Exception) {
                    // No app handles this scheme.
                }
                // True stops the WebView from loading the scheme even when no app took it, so the
                // current page stays.
                return true
            }
        }
    }
}
