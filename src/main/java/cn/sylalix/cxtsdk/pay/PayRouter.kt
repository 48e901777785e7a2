package cn.sylalix.cxtsdk.pay

import android.app.Activity
import android.widget.Toast

/**
 * App支付(微信/支付宝)的分发。两家的支付SDK都不在本构建中，所以支付不会成功：
 * 提示未完成，不回调onSuccess，订单保持未支付。
 */
object PayRouter {
    fun pay(activity: Activity?, request: PayRequest, callback: PayCallback) {
        activity ?: return
        val name = if (request.payPlatform == PayPlatform.ALI_MOBILE) "支付宝" else "微信"
        Toast.makeText(activity, "${name}支付未完成", Toast.LENGTH_SHORT).show()
    }
}
