/*
 * Lets the user pay an order received as the "orderBean" extra, by Alipay or WeChat Pay. Tapping a
 * row sets type (1 or 2), and the pay button posts out_trade_no and type to the pay endpoint. The
 * raw reply then goes either to Alipay's PayTask on a background thread, whose result comes back
 * through mHandler, or is parsed as JSON into a WeChat PayReq sent through api. The WeChat outcome
 * arrives later as a U_MyWXPayEvent. Both success paths call putPayResult, which asks the server
 * to verify and then opens PayResultActivity; failures open it with isSuccess false.
 */
package cn.com.brivonia.chexuetang.pay;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseActivity;
import cn.com.brivonia.chexuetang.callback.MyCallBack;
import cn.com.brivonia.chexuetang.event.U_MyWXPayEvent;
import cn.com.brivonia.chexuetang.manager.UIManager;
import cn.com.brivonia.chexuetang.user.bean.UserBean;
import cn.com.brivonia.chexuetang.util.GetMapParams;
import cn.com.brivonia.chexuetang.util.LogUtil;
import cn.com.brivonia.chexuetang.util.MyHttpUtil;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class PaySelectActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout layout_aliPay, layout_wx_pay;
    private ImageView image_wx, image_aliPay;
    private OrderBean orderBean;
    private Button btn_pay;
    private Context context = this;
    private TextView text_course_monry, text_course_name, text_time_has;
    /**
     * Created and registered by regToWx during initViews; wxPay sends requests through it.
     */
    public IWXAPI api;
    private ImageView title_img_back;
    // 1 支付宝  2  微信
    private int type = 1;

    /**
     * Carries the Alipay result from the background pay thread back to the thread this activity
     * was built on; what == 1 is the only message handled.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 1 tells the verify endpoint that the payment went through Alipay.
                        putPayResult(1);
                    } else {
                        // Any other status opens the result screen in failure mode without
                        // contacting the server.
                        Bundle bundle = new Bundle();
                        showToast(PaySelectActivity.this, "支付失败");
                        bundle.putBoolean("isSuccess", false);
                        UIManager.turnToAct(context, PayResultActivity.class, bundle);
                    }
                    break;
            }
        }
    };

    @Override
    protected void initViews() {
        setStatusBarBg(R.color.exam_blue);
        setContentView(R.layout.activity_pay_select);
        TextView title_name = (TextView) findViewById(R.id.title_bar_name);
        title_name.setText("订单支付");
        title_img_back = (ImageView) findViewById(R.id.title_img_back);
        text_time_has = (TextView) findViewById(R.id.text_time_has);
        text_course_monry = (TextView) findViewById(R.id.text_pay_money);
        text_course_name = (TextView) findViewById(R.id.text_course_name);
        layout_aliPay = (LinearLayout) findViewById(R.id.layout_aliPay_select);
        layout_wx_pay = (LinearLayout) findViewById(R.id.layout_wxPay_select);
        image_aliPay = (ImageView) findViewById(R.id.image_ali_paySelect);
        image_wx = (ImageView) findViewById(R.id.image_wx_select);
        btn_pay = (Button) findViewById(R.id.btn_pay_ok);
        // Registered before any payment, so api is ready by the time wxPay sends a request.
        regToWx();
        Bundle bundle = getIntent().getExtras();

        // The extras must hold the OrderBean that BuyCourseActivity put under "orderBean"; the
        // lines below dereference it directly.
        orderBean = (OrderBean) bundle.getSerializable("orderBean");
        LogUtil.log("____________>" + orderBean.out_trade_no);
        // e.g. a total_fee of 99.0 shows as "￥99.0".
        text_course_monry.setText("￥" + orderBean.total_fee);
        text_course_name.setText(orderBean.subject);
        text_time_has.setText("" + orderBean.expire_time);

    }

    @Override
    protected void setListener() {
        title_img_back.setOnClickListener(this);
        layout_aliPay.setOnClickListener(this);
        layout_wx_pay.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
    }

    /**
     * Builds a separate, throwaway API instance only to check whether WeChat is installed; the pay
     * button uses this as a gate before asking for a WeChat sign.
     */
    private boolean registerWx() {
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        boolean bool = api.isWXAppInstalled();
        return bool;
    }

    /**
     * payV2 blocks while the Alipay flow runs, so it is called on a new thread. Its second
     * argument asks the SDK to show its own loading indicator.
     */
    public void alipay(final String payInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PaySelectActivity.this);
                Map<String, String> result = alipay.payV2(payInfo, true);
                Message msg = new Message();
                // what = 1 matches the only case mHandler handles.
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    public void regToWx() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * Expects a JSON object with the keys appid, partnerid, prepayid, noncestr, timestamp, package
     * and sign. Any missing key throws JSONException, which is caught and printed, so no request
     * is sent.
     */
    public void wxPay(String wx) {
        try {
            JSONObject json = new JSONObject(wx);
            PayReq req = new PayReq();
            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.packageValue = json.getString("package");
            req.sign = json.getString("sign");
            req.extData = "app data";
            api.sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay_ok:
                // Every path after this either closes the dialog here or in one of getPaySign's
                // callbacks.
                showProgressDialog();
                if (type == 2) {
                    // WeChat is only attempted when registerWx reports the app as installed.
                    if (registerWx()) {
                        getPaySign(type);
                    } else {
                        dismissProgressDialog();
                        showToast(this, "您未安装微信");
                    }
                } else {
                    getPaySign(type);
                }
                break;
            case R.id.layout_aliPay_select:
                // Choosing a method also swaps the active and default check icons between the two
                // rows.
                type = 1;
                image_aliPay.setBackgroundResource(R.drawable.select_active_iconn);
                image_wx.setBackgroundResource(R.drawable.select_def_iconn);
                break;
            case R.id.layout_wxPay_select:
                type = 2;
                image_wx.setBackgroundResource(R.drawable.select_active_iconn);
                image_aliPay.setBackgroundResource(R.drawable.select_def_iconn);
                break;
            case R.id.title_img_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void changeUserInfo() {
        UserBean userBean = UserBean.getUserBean(context);
        // is_pay is set to 2 in the locally cached user only after the server has verified the
        // payment.
        userBean.is_pay = 2;
        UserBean.updateUserBean(context, userBean);
    }

    /**
     * With no threadMode given, EventBus calls this on whichever thread posts the event.
     */
    @Subscribe
    public void onEventMainThread(U_MyWXPayEvent event) {
        if (event.isOK) {
            putPayResult(2);
        } else {
            Bundle bundle = new Bundle();
            showToast(this, "支付失败");
            bundle.putBoolean("isSuccess", false);
            UIManager.turnToAct(context, PayResultActivity.class, bundle);
        }
    }

    /**
     * The parameter shadows the type field and is final so the callback can choose which SDK gets
     * the reply.
     */
    private void getPaySign(final int type) {
        Map<String, Object> map = GetMapParams.getMap();
        map.put("out_trade_no", orderBean.out_trade_no);
        map.put("type", type + "");
        MyHttpUtil.post("v1/pay/pay", map, new MyCallBack(context) {
            @Override
            protected void accessNetworkSuccess(String response) {
                dismissProgressDialog();
                // Type 1 passes the reply body to Alipay as the order string; any other type
                // treats it as WeChat JSON.
                if (type == 1) {
                    alipay(response);
                } else {
                    wxPay(response);
                }
            }

            @Override
            public void codeIsNotZero(int code) {
                super.codeIsNotZero(code);
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                dismissProgressDialog();
            }
        });
    }

    /**
     * 提交支付结果
     *
     * @param type 1 支付宝 2微信
     */
    private void putPayResult(int type) {
        // Reached only after a client-side success from either SDK; the server's answer decides
        // which result screen is shown.
        Map<String, Object> map = GetMapParams.getMap();
        map.put("out_trade_no", orderBean.out_trade_no);
        map.put("type", type + "");
        MyHttpUtil.post("v1/pay/verify", map, new MyCallBack(context) {
            @Override
            protected void accessNetworkSuccess(String response) {
                // The local user is updated before the result screen opens, so later screens see
                // the paid state.
                changeUserInfo();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isSuccess", true);
                UIManager.turnToAct(context, PayResultActivity.class, bundle);
            }

            @Override
            public void codeIsNotZero(int code) {
                // A non-zero server code opens the result screen in failure mode after the base
                // handling has run.
                super.codeIsNotZero(code);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isSuccess", false);
                UIManager.turnToAct(context, PayResultActivity.class, bundle);
            }
        });
    }
}
