/*
 * Shows a single web page. newInstance stores the url in the arguments under "ex|url", and
 * getLayoutId names the layout. Once the view exists, onViewCreated builds a SuperWebView, adds it
 * to the layout's container filling it, and loads that url.
 */
package cn.sylalix.cxtsdk.webview

import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.sylalix.cxtsdk.R
import cn.sylalix.fly.ui.BaseFragment

class WebViewFragment : BaseFragment() {

    /**
     * 初始化WebView
     */
    private fun initWebView(rootView: View) { //SuperWebView 继承自WebView
        // If building the view with the fragment's context throws Resources.NotFoundException, it
        // is built again with the application context; context!! throws if the fragment has no
        // context at that point.
        val webView: WebView = try {
            SuperWebView(context)
        } catch (e: Resources.NotFoundException) {
            SuperWebView(context!!.applicationContext)
        }
        webView.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The layout must contain a ConstraintLayout with id container.
        rootView.findViewById<ConstraintLayout>(R.id.container).addView(webView)
        arguments?.let {
            // A missing or null url becomes an empty string passed to loadUrl.
            webView.loadUrl(it.getString("ex|url").orEmpty())
        }

    }


    companion object Factory {
        fun newInstance(url: String?): WebViewFragment {
            val bundle = Bundle()
            bundle.putString("ex|url", url)
            val fragment = WebViewFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fly__f_webview
    /**
     * Runs after super so the base class has finished its own view setup before the web view is
     * added.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initWebView(view)
    }
}
