/*
 * Payment chooser showing the price, the title only when renderProduct is set, and two buttons.
 * Each button dismisses the dialog and passes its PayPlatform to pay.
 */
package cn.sylalix.cxtsdk.vip.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import cn.sylalix.cxtsdk.R
import cn.sylalix.cxtsdk.bean.api.Product
import cn.sylalix.cxtsdk.pay.PayPlatform

/**
 * 支付：商品信息(renderProduct时)与支付方式
 */
class PayDialog(context: Context, product: Product, renderProduct: Boolean, pay: (PayPlatform) -> Unit) :
    Dialog(context, R.style.Comm_Dialog) {
    init {
        setContentView(R.layout.fly__dialog_pay)
        findViewById<TextView>(R.id.productTitle).apply {
            text = product.title
            // GONE also frees the title's layout space, not just hides it.
            visibility = if (renderProduct) View.VISIBLE else View.GONE
        }
        // priceCent is divided by 100f into yuan as a float, so 1990 shows "¥19.9" and 2000 shows
        // "¥20.0".
        findViewById<TextView>(R.id.productPrice).text = "¥${product.priceCent / 100f}"
        findViewById<TextView>(R.id.payWeixin).setOnClickListener {
            dismiss()
            pay(PayPlatform.WEIXIN_WAP)
        }
        findViewById<TextView>(R.id.payAli).setOnClickListener {
            dismiss()
            pay(PayPlatform.ALI_MOBILE)
        }
    }
}
