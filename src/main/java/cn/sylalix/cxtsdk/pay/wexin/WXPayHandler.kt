/*
 * An activity that receives WeChat Pay callbacks. On creation and on each new intent, it hands the
 * intent to the API object from PayRouter.wxPayHelper, which calls back onResp. Pay responses go
 * to the helper's handleResult, and then the activity closes.
 */
package cn.sylalix.cxtsdk.pay.wexin

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import cn.sylalix.cxtsdk.pay.PayRouter
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

class WXPayHandler : AppCompatActivity(), IWXAPIEventHandler {
    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PayRouter.wxPayHelper.api()?.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes later reads of intent see this callback rather than
        // the one that launched the activity.
        setIntent(intent)
        PayRouter.wxPayHelper.api()?.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {}
    override fun onResp(resp: BaseResp) {
        Log.d(
            "WXPayBridgeActivity",
            "onPayFinish, errCode = " + resp.errCode
        )
        if (resp is PayResp) {
            PayRouter.wxPayHelper.handleResult(resp)
        }
        // Closes after every response, including non-pay ones, which are only logged.
        finish()
    }
}
