/*
 * Routes an app payment by platform: a WEIXIN_MOBILE request is turned into an OpenSDK PayReq and
 * sent, and any other platform only shows a toast. The single WxPayHelper holds the IWXAPI and the
 * pending PayCallback between pay() and handleResult(), so the WeChat result must be handed to
 * this same PayRouter.wxPayHelper. The callback is cleared on every result and on a failed send,
 * so one request reports success at most once.
 */
package cn.sylalix.cxtsdk.pay

import android.app.Activity
import android.widget.Toast
import cn.sylalix.fly.AppContext
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.json.JSONObject

/**
 * App支付的分发：微信App支付经OpenSDK发起，结果由WXPayHandler交回；支付宝SDK不在本构建中，
 * 支付宝App支付只提示未完成，订单保持未支付。
 */
object PayRouter {

    /**
     * api() returns the IWXAPI created by the latest WeChat payment, and it is null until the
     * first one.
     */
    val wxPayHelper = WxPayHelper()

    fun pay(activity: Activity?, request: PayRequest, callback: PayCallback) {
        // A null activity drops the request silently, and the callback is never invoked.
        activity ?: return
        if (request.payPlatform == PayPlatform.WEIXIN_MOBILE) {
            wxPayHelper.pay(activity, request, callback)
        } else {
            Toast.makeText(activity, "支付宝支付未完成", Toast.LENGTH_SHORT).show()
        }
    }

    class WxPayHelper {
        private var api: IWXAPI? = null
        private var callback: PayCallback? = null

        fun api(): IWXAPI? = api

        /**
         * payInfo是服务端返回的微信支付参数(JSON)
         */
        fun pay(activity: Activity, request: PayRequest, payCallback: PayCallback) {
            // request.content must hold the payment JSON; keys that are missing become empty
            // strings through optString, except package, which defaults to Sign=WXPay.
            val info = JSONObject(request.content.orEmpty())
            val req = PayReq().apply {
                appId = info.optString("appid")
                partnerId = info.optString("partnerid")
                prepayId = info.optString("prepayid")
                packageValue = info.optString("package", "Sign=WXPay")
                nonceStr = info.optString("noncestr")
                timeStamp = info.optString("timestamp")
                sign = info.optString("sign")
            }
            // The API is created and registered with the appid taken from the payment JSON itself,
            // before the request is sent.
            val wxApi = WXAPIFactory.createWXAPI(activity, req.appId)
            api = wxApi
            callback = payCallback
            wxApi.registerApp(req.appId)
            // When sendReq returns false, the callback is dropped so that no later response can
            // trigger it.
            if (!wxApi.sendReq(req)) {
                callback = null
                Toast.makeText(activity, "微信支付未完成", Toast.LENGTH_SHORT).show()
            }
        }

        fun handleResult(resp: PayResp) {
            // The callback is taken and cleared first, so a repeated response cannot report
            // success twice; a failure only toasts through the application context, because no
            // activity is kept.
            val cb = callback
            callback = null
            if (resp.errCode == BaseResp.ERR_OK) {
                cb?.onSuccess()
            } else {
                Toast.makeText(AppContext.getApplication(), "支付未完成", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
