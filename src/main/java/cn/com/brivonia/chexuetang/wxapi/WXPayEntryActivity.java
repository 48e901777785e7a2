/*
 * Receives WeChat's callback intent and lets the WeChat SDK route it to onResp. For a payment
 * response it posts a U_MyWXPayEvent on the default EventBus, carrying whether errCode was ERR_OK,
 * and then the activity finishes.
 */
package cn.com.brivonia.chexuetang.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evrirel.questionbank.projecttwo.U_MyWXPayEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat hands the payment result to this activity: it posts U_MyWXPayEvent (isOK when WeChat
 * reports success) for the pay pages and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // An intent the SDK does not handle closes the activity at once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current when an existing instance is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof PayResp) {
            EventBus.getDefault().post(new U_MyWXPayEvent(resp.errCode == BaseResp.ERR_OK));
        }
        // Finishes after every response, whether or not it is a payment.
        finish();
    }
}
