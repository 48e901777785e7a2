/*
 * Shows an order passed in the launching Intent and lets the user pay it by WeChat or Alipay.
 * initViews fills the order fields, makes visible the layout for each payment type the order lists
 * and preselects Alipay when its layout is visible, otherwise WeChat. Layout clicks switch the
 * shared type field. The confirm button resolves mid from the matching paytype entry and asks the
 * presenter for a payment signature, and GetPaySignSuccess hands the returned string to alipay or
 * wxPay by the same type. Alipay results arrive through mHandler and WeChat results through the
 * U_MyWXPayEvent subscriber; both report success to the server, update the stored user model and
 * open the result screen.
 */
package cn.com.brivonia.chexuetang.pay.activity;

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
import cn.com.brivonia.chexuetang.base.BaseActivity2;
import cn.com.brivonia.chexuetang.event.MessageEvent;
import cn.com.brivonia.chexuetang.manager.UIManager;
import cn.com.brivonia.chexuetang.mine.bean.UserModel;
import cn.com.brivonia.chexuetang.pay.PriceUtil;
import cn.com.brivonia.chexuetang.pay.bean.OrderModel;
import cn.com.brivonia.chexuetang.pay.bean.PayResult;
import cn.com.brivonia.chexuetang.pay.presenter.GetPaySignPresenter;
import cn.com.brivonia.chexuetang.pay.view.GetPaySignView;
import cn.com.brivonia.chexuetang.util.GetMapParams;
import cn.com.brivonia.chexuetang.util.GetRequestBodyUtil;
import cn.com.brivonia.chexuetang.util.LogUtil;

import com.alipay.sdk.app.PayTask;
import com.evrirel.questionbank.projecttwo.U_MyWXPayEvent;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class PaySelectActivity extends BaseActivity2<GetPaySignPresenter> implements View.OnClickListener, GetPaySignView {

    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    /**
     * Bound to this instance at construction and passed to UIManager, UserModel and the header
     * builder.
     */
    private Context context = PaySelectActivity.this;

    ImageView title_img_back;
    ImageView image_ali_paySelect;
    ImageView image_wx_select;
    TextView tv_order_num;
    TextView tv_buy_time;
    TextView tv_to_time;
    TextView text_pay_money;
    TextView text_course_name;

    TextView title_bar_name;
    LinearLayout layout_aliPay_select;
    LinearLayout layout_wxPay_select;
    Button btn_pay_ok;
    public IWXAPI api;
    /**
     * Selected payment type, 1 for WeChat and 2 for Alipay. It is read again in GetPaySignSuccess,
     * so the string from the server goes to whichever SDK is selected when the response arrives.
     */
    private int type=1;
    private OrderModel orderBean;


    /**
     * Copied in getMid from the paytype entry whose type equals type; it stays 0 if no entry
     * matches and is then sent as "0".
     */
    private int mid;

    @Override
    protected void initViews() {
        setStatusBarBg(R.color.exam_blue);
        title_bar_name.setText("订单支付");
        regToWx();
        // The launching Intent must carry a serializable OrderModel under "orderBean"; every line
        // below reads from it.
        orderBean = (OrderModel) getIntent().getExtras().getSerializable("orderBean");
        text_pay_money.setText("￥" + PriceUtil.changeF2Y(orderBean.getTotal_fee()));
        text_course_name.setText(orderBean.getLicence_title());
        tv_buy_time.setText(orderBean.getCreate_time());
        tv_to_time.setText(orderBean.getValid_time());
        tv_order_num.setText(orderBean.getOut_trade_no());
        title_img_back.setOnClickListener(this);
        layout_aliPay_select.setOnClickListener(this);
        layout_wxPay_select.setOnClickListener(this);
        btn_pay_ok.setOnClickListener(this);
        List<OrderModel.PaytypeBean> paytype = orderBean.getPaytype();
        for (int i = 0; i < paytype.size(); i++) {
            OrderModel.PaytypeBean bean = paytype.get(i);
            if (bean.getPaytype() == 1) {
                layout_wxPay_select.setVisibility(View.VISIBLE);
            }
            if (bean.getPaytype() == 2) {
                layout_aliPay_select.setVisibility(View.VISIBLE);
            }
        }
        // Alipay is checked here, so it wins when both types are listed; if neither is listed,
        // type falls back to 1 (WeChat).
        if (layout_aliPay_select.getVisibility() == View.VISIBLE) {
            type = 2;
            image_ali_paySelect.setBackgroundResource(R.drawable.select_active_iconn);
            image_wx_select.setBackgroundResource(R.drawable.select_def_iconn);
        } else {
            type = 1;
            image_wx_select.setBackgroundResource(R.drawable.select_active_iconn);
            image_ali_paySelect.setBackgroundResource(R.drawable.select_def_iconn);
        }
    }

    /**
     * Creates a separate IWXAPI only to ask whether WeChat is installed; requests are still sent
     * through the api field set in regToWx.
     */
    private boolean registerWx() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI api = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        return api.isWXAppInstalled();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, so
     * Alipay results posted from the payment thread are handled back on that thread, where views
     * and activity starts are allowed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:

                    // msg.obj is the result map that payV2 returned in alipay.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    LogUtil.log("---->" + payResult.toString());
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        putPayResult();
                        // Success order: report to the server, set is_pay to 2 on the stored user,
                        // then open the result screen with isSuccess true.
                        changeUserInfo();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isSuccess", true);
                        UIManager.turnToAct(context, PayResultActivity_.class,bundle);
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Bundle bundle = new Bundle();
                        showToast(PaySelectActivity.this, "支付失败");
                        bundle.putBoolean("isSuccess", false);
                        UIManager.turnToAct(context, PayResultActivity_.class,bundle);
                    }
                    break;
            }
        }
    };

    /**
     * 支付宝支付
     * payInfo  后台返回的支付信息
     */
    public void alipay(final String payInfo) {
        // payV2 blocks until the Alipay flow ends, so it runs on its own thread and posts the map
        // as a what == 1 message for mHandler.
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PaySelectActivity.this);
                Map<String, String> result = alipay.payV2(payInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 把你的应用注册到微信上
     */
    public void regToWx() {
        // Called from initViews, so api is set before any pay click reaches wxPay.
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        api.registerApp(WX_APP_ID);
    }

    /**
     * 微信支付
     */
    public void wxPay(String content) {
        // Parses the server string as JSON with the seven keys read below. A missing key or bad
        // JSON throws JSONException, which is only printed, so no request is sent and no result
        // screen opens.
        JSONObject object = null;
        try {
            object = new JSONObject(content);
            PayReq request = new PayReq();
            request.appId = object.getString("appid");
            request.partnerId = object.getString("partnerid");
            request.prepayId = object.getString("prepayid");
            request.nonceStr = object.getString("noncestr");
            request.timeStamp = object.getString("timestamp");
            request.packageValue = object.getString("package");
            request.sign = object.getString("sign");
            request.extData = "app data"; // optional
            api.sendReq(request);

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_img_back:
                finish();
                break;
            case R.id.layout_aliPay_select:
                type = 2;
                image_ali_paySelect.setBackgroundResource(R.drawable.select_active_iconn);
                image_wx_select.setBackgroundResource(R.drawable.select_def_iconn);
                break;
            case R.id.layout_wxPay_select:
                type = 1;
                image_wx_select.setBackgroundResource(R.drawable.select_active_iconn);
                image_ali_paySelect.setBackgroundResource(R.drawable.select_def_iconn);
                break;

            // getMid runs first so mid matches the current selection. The WeChat path sends
            // nothing unless WeChat is installed.
            case R.id.btn_pay_ok:
                getMid();
                if (type == 1) {
                    boolean b = registerWx();
                    if (b) {
                        getPaySign(type);
                    } else {
                        showToast(PaySelectActivity.this, "您未安装微信");
                    }
                } else {
                    getPaySign(type);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Scans every paytype entry; with duplicate types the last match wins, and with no match mid
     * keeps its earlier value.
     */
    private void getMid() {
        List<OrderModel.PaytypeBean> paytype = orderBean.getPaytype();
        for (int i = 0; i < paytype.size(); i++) {
            OrderModel.PaytypeBean bean = paytype.get(i);
            if (type == bean.getPaytype()) {
                mid= bean.getMid();
            }
        }
    }

    /**
     * Reads the stored user, sets is_pay to 2 and writes it back, so later screens see the updated
     * value.
     */
    private void changeUserInfo() {
        UserModel userModel = UserModel.getUserModel(context);
        userModel.setIs_pay(2);
        UserModel.updateUserModel(context,userModel);
    }

    @Override
    public GetPaySignPresenter createPresenter() {
        return new GetPaySignPresenter(this);
    }


    @Subscribe
    public void onEventMainThread(U_MyWXPayEvent event) {
        if (event.isOK) {
            putPayResult();
            changeUserInfo();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isSuccess", true);
            UIManager.turnToAct(context, PayResultActivity_.class,bundle);
        } else {
            Bundle bundle = new Bundle();
            showToast(PaySelectActivity.this, "支付失败");
            bundle.putBoolean("isSuccess", false);
            UIManager.turnToAct(context, PayResultActivity_.class,bundle);
        }
    }

    @Subscribe
    public void onEventMainThread(MessageEvent event) {

        if (event.message == 1) {
            finish();
        }
    }

    /**
     * 支付成功后上报结果
     */
    private void putPayResult() {
        // The same map builds both the request body and the header map, so both are derived from
        // the same keys.
        Map<String, String> map = new HashMap<>();
        map.put("out_trade_no", orderBean.getOut_trade_no());
        map.put("platid", "4");
        presenter.subPayResult(GetRequestBodyUtil.getBody(map), GetMapParams.getHeaderMap(map, context));
    }

    /**
     * 获取支付签名
     *
     * @param paytype 1微信 2支付宝
     */
    private void getPaySign(int paytype) {
        // Example: Alipay with mid 5 sends out_trade_no, paytype "2", platid "4" and mid "5".
        Map<String, String> map = new HashMap<>();
        map.put("out_trade_no", orderBean.getOut_trade_no());
        map.put("paytype", paytype + "");
        map.put("platid", "4");
        map.put("mid", mid + "");

        presenter.getPaySign(GetRequestBodyUtil.getBody(map), GetMapParams.getHeaderMap(map, context));
    }


    @Override
    public void GetPaySignSuccess(String s) {
        if (type == 2) {
            alipay(s);
        } else {
            wxPay(s);
        }
    }

    @Override
    public void subPayResultSuccess(String s) {

    }
}
