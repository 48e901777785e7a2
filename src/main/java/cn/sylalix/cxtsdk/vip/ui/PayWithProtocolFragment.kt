/*
 * Adds clickable text to the PayFragment screens. In initData, after the base setup, the vipDesc6
 * text gets a highlighted span that opens BindPhoneActivity. The protocol line then gets two spans
 * that open the agreement pages in WebViewActivity. Both views are found through view!!, so this
 * needs the fragment view to exist.
 */
package cn.sylalix.cxtsdk.vip.ui

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import cn.sylalix.cxtsdk.R
import cn.sylalix.cxtsdk.webview.WebViewActivity
import cn.sylalix.fly.ktx.toColorful
import cn.sylalix.fly.ui.fixspan.FixSpan
import cn.sylalix.fly.ui.fixspan.QMUISpanTouchFixTextView

abstract class PayWithProtocolFragment : PayFragment() {
    private fun initProtocol() {
        // Throws if called before the view is created.
        val protocol: AppCompatTextView = view!!.findViewById<QMUISpanTouchFixTextView>(R.id.protocol)
        protocol.text = "请阅读并同意后再购买《VIP用户协议》《隐私协议》"
            .toColorful(
                arrayOf("《VIP用户协议》", "《隐私协议》"),
                "#0091FF", 14, arrayOf(
                object : FixSpan() {
                    override fun onSpanClick(view: View) {
                        WebViewActivity.start(context, "VIP用户协议", "http://www.vendor.example/vip-user-agree.html")
                    }
                },
                object : FixSpan() {
                    override fun onSpanClick(view: View) {
                        WebViewActivity.start(context, "隐私协议", "http://www.vendor.example/vip-privacy-protocol.html")
                    }
                })
            )
    }

    override fun initData() {
        super.initData()
        val vipDesc6: AppCompatTextView = view!!.findViewById<QMUISpanTouchFixTextView>(R.id.vipDesc6)
        vipDesc6.text = "答：请尝试点击此处绑定手机号找回服务。"
            .toColorful("点击此处", "#32C5FF", 15,
                object : FixSpan() {
                    override fun onSpanClick(view: View) {
                        // No message is passed, unlike the bind prompt PayFragment uses for a paid
                        // order.
                        BindPhoneActivity.start2(context)
                    }
                })
        // Runs after the base initData and the vipDesc6 setup.
        initProtocol()
    }
}
