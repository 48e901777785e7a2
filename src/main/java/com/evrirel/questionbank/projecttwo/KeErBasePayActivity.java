/*
 * Gates a paid video section behind a purchase. initBottomView either hides the pay bar, when a
 * VIP flag is stored for vip_lic_id, or shows the agreement text and fetches the price. The pay
 * button then calls getPayStatus with the stored user id, or opens a phone-and-SMS-code dialog
 * when no id is stored. getPayStatus posts the phone, code and vip_lic_id and keeps the returned
 * out_trade_no. It then either marks the purchase paid or opens the pay-method dialog, whose
 * choice drives getPaySign, which in turn calls wxPay or alipay. Paid state is reached through the
 * status response, the WeChat EventBus event or the Alipay result on mHandler, and each of these
 * calls paySuccess.
 */
package com.evrirel.questionbank.projecttwo;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alipay.sdk.app.PayTask;
import com.android.tu.loadingdialog.LoadingDailog;
import com.google.gson.Gson;
import com.evrirel.questionbank.R;
import com.evrirel.questionbank.db.SharedPreferencesDB;
import com.evrirel.questionbank.model.PayResult;
import com.evrirel.questionbank.ui.WebActivity;
import com.evrirel.questionbank.utils.TiKuToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class KeErBasePayActivity extends AppCompatActivity {
    /**
     * Views bound by the subclass; initBottomView and setBottomText dereference them, so they must
     * be assigned before initBottomView runs.
     */
    protected TextView ke_er_buy_tp,tv_ke_er_price,tv_ke_er_pay;
    protected LinearLayout kaoshi_kemuer_pay_bottom;

    /**
     * vip_lic_id keys the locally stored VIP flag and is sent as licence_id for the price request
     * and as producttype for the order request.
     */
    protected int li_id=0,vip_lic_id=0,type=0,subjectType,payType;
    private Context mContext;
    /**
     * Created and registered in onCreate through regToWx; wxPay sends through it, so it is usable
     * only after onCreate.
     */
    public IWXAPI api;
    /**
     * Order number from the latest getPayStatus response; getPaySign sends it, so it stays empty
     * until a status response with a result has arrived.
     */
    String out_trade_no="";
    /**
     * Loading indicator for getPayStatus; each call replaces it, and both network callbacks
     * dismiss it.
     */
    LoadingDailog dialog=null;
    protected double  price=0;
    /**
     * Message code that ties the result posted from alipay's worker thread to the matching case in
     * mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Hides the pay bar and stores the VIP flag for vip_lic_id, so a later initBottomView keeps
     * the bar hidden without a network call.
     */
    protected void paySuccess(){
        kaoshi_kemuer_pay_bottom.setVisibility(View.GONE);
        SharedPreferencesDB.getInstance(mContext).setTiKuVideoVip(vip_lic_id,true);
    }
    /**
     * Price and agreement text are loaded only when no VIP flag is stored; a purchased section
     * makes no price request.
     */
    protected void initBottomView(){
        if(SharedPreferencesDB.getInstance(mContext).isTiKuVideoVip(vip_lic_id)){
            kaoshi_kemuer_pay_bottom.setVisibility(View.GONE);
        }else{
            kaoshi_kemuer_pay_bottom.setVisibility(View.VISIBLE);
            setBottomText();
            getCoursePrice();
        }
        // The click listener is attached even when the bar is hidden. A non-zero stored user id is
        // sent in the phone field with an empty code, which skips the phone dialog.
        tv_ke_er_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int userId=SharedPreferencesDB.getInstance(mContext).getUserId();
                if(userId!=0){
                    getPayStatus(userId+"","");
                }else{
                    showBandPhoneDialog();
                }
            }
        });
    }



    /**
     * Requests an SMS code for the given phone with type 5. The reply body is only written to the
     * log, and the UI-thread runnable is empty, so the user sees nothing on success or failure.
     */
    private void sendSmsCode(String phone) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "5");
        params.put("phone", phone);
        OkHttpNetUtil.post(OkHttpNetUtil.SEN_PHONE_CODE, GetMapParams.getHeaderMap(params, mContext), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {//失败日志
                Log.i("info","------请求失败------->"+e.toString());
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    Log.i("info","------验证吗------->"+response.body().string());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mContext must be set before any SharedPreferencesDB call. EventBus registration lets
        // onEventMainThread receive WeChat results and is undone in onDestroy.
        mContext=this;
        EventBus.getDefault().register(this);
        regToWx();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Only an event with isOK true has an effect; a failed or cancelled WeChat payment is ignored
     * here.
     */
    @Subscribe
    public void onEventMainThread(U_MyWXPayEvent event) {
        if (event.isOK){
            Log.i("info","---------->支付成功");
            paySuccess();
        }
    }

    /**
     * Used when no user id is stored. Both callbacks accept a phone only if it is non-empty,
     * starts with 1 and has exactly 11 characters. For example, a 10-character number starting
     * with 1 shows the toast. verifCode also needs a non-empty code before calling getPayStatus.
     */
    private void showBandPhoneDialog(){
        BandPhoneDialog dialog = new BandPhoneDialog(KeErBasePayActivity.this, R.style.mc_share_dialog_style);
        dialog.setListener(new BandPhoneDialog.DialogClickLisener() {
            @Override
            public void getPhoneCode(String phone) {
                if(TextUtils.isEmpty(phone)||!phone.startsWith("1")||phone.length()!=11){
                    TiKuToastUtil.showToast(mContext,"请填写正确的手机号");
                }else{
                    sendSmsCode(phone);
                }
            }
            @Override
            public void verifCode(String phone, String yzm) {
                if(TextUtils.isEmpty(phone)||!phone.startsWith("1")||phone.length()!=11){
                    TiKuToastUtil.showToast(mContext,"请填写正确的手机号");
                }else {
                    if(TextUtils.isEmpty(yzm)){
                        TiKuToastUtil.showToast(mContext,"请填写验证码");
                    }else{
                        getPayStatus(phone,yzm);
                    }
                }
            }
        });
        // Stretches the dialog to the full display width before showing it.
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth();
        dialog.getWindow().setAttributes(p); // 设置生效
        dialog.show();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * Requests the price for vip_lic_id using the stored city and province ids, then writes the
     * JSON result string into tv_ke_er_price. A network, read or parse failure leaves the previous
     * text in place.
     */
    protected void getCoursePrice(){
        Map<String, String> params = new HashMap<String, String>();
        params.put("licence_id", vip_lic_id+"");
        params.put("appid", "1");
        params.put("term", "1");
        params.put("city_id", SharedPreferencesDB.getInstance(mContext).getCityId()+"");
        params.put("province_id", SharedPreferencesDB.getInstance(mContext).getProvinceId()+"");
        OkHttpNetUtil.get(OkHttpNetUtil.CoursePrice, GetMapParams.getHeaderMap(params,mContext), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {//失败日志
                Log.i("info","------请求失败------->"+e.toString());
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = null;
                try {
                    body = response.body().string();
                    Log.i("info","------价格------->"+body);
                } catch (IOException e) {
                    e.printStackTrace();
                    // Returning here keeps a null body from reaching the JSON parser.
                    return;
                }
                final String finalResult = body;
                // OkHttp runs callbacks on a background thread, and views may only be changed on
                // the main thread, hence runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject=new JSONObject(finalResult);
                            tv_ke_er_price.setText(jsonObject.getString("result"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
    /**
     * Posts the phone or user id, the SMS code and vip_lic_id, shows a loading dialog, and reads
     * out_trade_no and is_pay from the reply. This decides between marking the purchase paid and
     * starting a new payment.
     */
    protected void getPayStatus(String phone,String code){
        Map<String, String> params = new HashMap<String, String>();
        params.put("platid", "4");
        params.put("phone", phone);
        params.put("code", code);
        params.put("producttype",vip_lic_id+"");
        dialog = new LoadingDailog.Builder(KeErBasePayActivity.this)
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(true)
                .create();
        dialog.show();
        OkHttpNetUtil.post(OkHttpNetUtil.BAND_PHONE_PAY, GetMapParams.getHeaderMap(params, mContext), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {//失败日志
                // Dismissing on failure as well keeps the loading dialog from staying on screen
                // when the request never completes.
                dialog.dismiss();
                Log.i("info","------请求失败------->"+e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = null;
                try {
                    body = response.body().string();
                    Log.i("info","------获取信息------->"+body);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final String finalResult = body;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        // If reading the body failed, finalResult is null; Gson returns null for
                        // null input, so the null check below skips all further work.
                        PayStatusAndTypeModel payStatusAndTypeModel = new Gson().fromJson(finalResult, PayStatusAndTypeModel.class);
                        if (payStatusAndTypeModel != null) {
                            PayStatusAndTypeModel.ResultDTO result = payStatusAndTypeModel.getResult();
                            if (result != null) {
                                // Saved before branching so that getPaySign, called later from the
                                // method dialog, can send it.
                                out_trade_no = result.getOut_trade_no();
                                // Any is_pay above 1 counts as paid. For example, 2 calls
                                // paySuccess, while 0 or 1 stores the order time and opens the
                                // method chooser.
                                if(result.getIs_pay()>1){
                                    paySuccess();
                                }else {
                                    SharedPreferencesDB.getInstance(KeErBasePayActivity.this).setKeVipOrderTime(System.currentTimeMillis());
                                    KeErPaySelelctDialog dialog = new KeErPaySelelctDialog(KeErBasePayActivity.this, R.style.mc_share_dialog_style);
                                    dialog.setListener(new KeErPaySelelctDialog.DialogClickLisener() {
                                        @Override
                                        public void positive(int payType) {
                                            // Method 1 goes ahead only if the WeChat app is
                                            // installed, otherwise a toast is shown; every other
                                            // method goes straight to getPaySign.
                                            if(payType==1){
                                                if(registerWx()){
                                                    getPaySign(payType);
                                                }else{
                                                    TiKuToastUtil.showToast(mContext,"您未安装微信");
                                                }
                                            }else {
                                                getPaySign(payType);
                                            }
                                        }
                                    });
                                    // Lays the chooser out as a full-width sheet pinned to the
                                    // bottom of the screen.
                                    Window dialogWindow = dialog.getWindow();
                                    dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                                    dialogWindow.setGravity(Gravity.BOTTOM);

                                    WindowManager m = getWindowManager();
                                    Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
                                    WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
                                    p.width = d.getWidth();
                                    dialog.getWindow().setAttributes(p); // 设置生效
                                    dialog.show();
                                }
                            }
                        }
                    }
                });
            }
        });
    }
    /**
     * Sends out_trade_no with the chosen method, used as both paytype and mid. When the reply code
     * is 0, the result string goes to wxPay for type 1 and to alipay for any other type. Other
     * codes and parse errors end the flow silently.
     */
    private void getPaySign(int type){
        Map<String, String> params = new HashMap<String, String>();
        params.put("out_trade_no", out_trade_no);
        params.put("paytype",""+type);
        params.put("platid","4");
        params.put("mid", type+"");
        OkHttpNetUtil.put(OkHttpNetUtil.ORDER_CONFIRM, GetMapParams.getHeaderMap(params, mContext), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {//失败日志
                Log.i("info","------请求失败------->"+e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = null;
                try {
                    body = response.body().string();
                    Log.i("info","------支付签名获取------->"+body);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                final String finalResult = body;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject=new JSONObject(finalResult);
                            if(jsonObject.getInt("code")==0){
                                String result=jsonObject.getString("result");
                                if(type==1){
                                    wxPay(result);
                                }else {
                                    alipay(result);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
    /**
     * Only checks whether WeChat is installed, using a separate API instance; registration itself
     * happens in regToWx.
     */
    private boolean registerWx(){
        return WXAPIFactory.createWXAPI(KeErBasePayActivity.this, "YOUR_WX_APP_ID", true).isWXAppInstalled();
    }
    public void regToWx() {
        api = WXAPIFactory.createWXAPI(KeErBasePayActivity.this, "YOUR_WX_APP_ID", true);
        // 将应用的appId注册到微信
        api.registerApp("YOUR_WX_APP_ID");
    }
    /**
     * 微信支付
     */
    public void wxPay(String body) {

        try {
            // Copies the server's signed fields into a PayReq by key. A missing key throws
            // JSONException, which is logged, and no request is sent.
            JSONObject json = new JSONObject(body);
            PayReq request = new PayReq();
            request.appId = json.getString("appid");
            request.partnerId = json.getString("partnerid");
            request.prepayId = json.getString("prepayid");
            request.nonceStr = json.getString("noncestr");
            request.timeStamp = json.getString("timestamp");
            request.packageValue = json.getString("package");
            request.sign = json.getString("sign");
            request.extData = "app data"; // optional
            // 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
            api.sendReq(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * 处理支付宝支付结果
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            // The Handler is created during field initialisation on the main thread, so this runs
            // there and paySuccess may touch views.
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Only status 9000 unlocks the section; any other status leaves the pay
                        // bar visible and shows nothing.
                        paySuccess();
                    }
                    break;
                }
                default:
                    break;
            }
        };
    };

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result map returns
     * to the main thread through mHandler with SDK_PAY_FLAG.
     */
    public void alipay(final String payInfo) {

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(KeErBasePayActivity.this);
                Map<String, String> result = alipay.payV2(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    /**
     * Resolves a view intent for the alipays scheme; a null component means no installed app
     * handles that scheme.
     */
    public static boolean isAliPayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * Builds the agreement line with two tappable, coloured ranges that open local HTML pages in
     * WebActivity.
     */
    private void setBottomText() {
        String content = "开通前请阅读《VIP用户协议》和《隐私协议》。";
        SpannableString styledText = new SpannableString(content);

        // Range 6 to 15: the first 《 sits after six leading characters, and 《VIP用户协议》 is 9
        // characters long.
        styledText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //这里处理点击事件
                WebActivity.startSelf(mContext, "用户协议", "file:////android_asset/user_agreement.html");
            }
        }, 6, 6 + "《VIP用户协议》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Range 16 to 22: index 15 is 和, and 《隐私协议》 is 6 characters long, which leaves the final 。
        // outside the span.
        styledText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //这里处理点击事件
                WebActivity.startSelf(mContext, "隐私协议", "file:////android_asset/privacy_policy1.html");
            }
        }, 16, 16 + "《隐私协议》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The colour spans reuse the same ranges, so editing the text means updating all four
        // offsets together.
        styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_xieyi)), 6 , 6 + "《VIP用户协议》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_xieyi)), 16 , 16 + "《隐私协议》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ke_er_buy_tp.setText(styledText);
        // Without LinkMovementMethod, the ClickableSpans would not receive taps.
        ke_er_buy_tp.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
