/*
 * Base activity for buying a VIP membership. Subclasses load prices with getNewPrice and show
 * either the reason survey or the payment sheet. pay() then creates an order on the server and
 * passes its payload to the Alipay SDK or the WeChat SDK, depending on payType. On confirmation,
 * verifystatus queries the order with a signed request; a paid status leads to bindOrder, which
 * ties the order to the user's phone or ID card, updates the stored VIP flags and opens the page
 * chosen by type. The order number in out_trade_no, the chosen pay_mode and the shared loading
 * dialog dialog1 carry state between these steps.
 */
package com.evrirel.questionbank.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.tu.loadingdialog.LoadingDailog;
import com.fastgo.sydialoglib.IDialog;
import com.fastgo.sydialoglib.SYDialog;
import com.evrirel.questionbank.R;
import com.evrirel.questionbank.db.SharedPreferencesDB;
import com.evrirel.questionbank.dialog.PaymentDialog;
import com.evrirel.questionbank.helper.QuestionBankHelper;
import com.evrirel.questionbank.model.NewVipModel;
import com.evrirel.questionbank.model.PayResult;
import com.evrirel.questionbank.model.VipPay;
import com.evrirel.questionbank.net.RetrofitFactory2;
import com.evrirel.questionbank.net.RxUtils;
import com.evrirel.questionbank.projecttwo.GetMapParams;
import com.evrirel.questionbank.utils.DateUtil;
import com.evrirel.questionbank.utils.GetPayTypeSubject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The payment and navigation methods read the protected fields, so subclasses set type and
 * subjectType before a purchase reaches bindOrder and gotoActivity.
 */
public class BasePayActivity extends BaseActivity{
    /**
     * The what value the Alipay worker thread puts on its Message, so mHandler can recognise the
     * payment result.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Sent as platid with the price list, order creation and order query requests, and part of the
     * string signed in verifystatus.
     */
    private static final int PLATID =4;
    /**
     * A value of 2 selects Alipay in pay(); any other value takes the WeChat branch. onResume
     * re-checks the order only when the value is 1. newPayDialog sets it from the payment sheet
     * before calling pay().
     */
    protected int payType;//支付方式
    /**
     * The destination chosen in gotoActivity after an order is bound: 6, 2, 3 and 4 have their own
     * pages, and any other value opens VipActivity. It is a different value from the type
     * parameter of pay().
     */
    protected int type;//支付后需要跳转的页面
    /**
     * The VIP type of the latest order, copied from the argument to pay(). bindOrder reads it to
     * decide whether modes 3 and 4 also unlock a second subject and the video flag.
     */
    private int pay_mode;

    protected boolean isClassHour;

    protected int subjectType;//科目

    protected double price;

    protected TextView priceText;
    protected TextView moneyText;

    /**
     * The order number of the last created order. It stays empty until pay() succeeds, and
     * onResume treats a non-empty value as an order waiting to be checked.
     */
    String out_trade_no ="";

    /**
     * Loading dialog shared by getNewPrice and bindOrder. Only getNewPrice builds it, so bindOrder
     * needs getNewPrice to have run first.
     */
    LoadingDailog dialog1 = null;

    /**
     * WeChat API handle, created again for each WeChat order with the appid from the server
     * payload.
     */
    private IWXAPI api;

    @Override
    protected void initViews() {
        // When a listener is registered, reports entry to the purchase page with the licence id,
        // the subject and event code 10086.
        if (QuestionBankHelper.buriedPointListener!=null){
            QuestionBankHelper.buriedPointListener.onClick(SharedPreferencesDB.getInstance(mContext).getLicenceId(), subjectType, 10086,"进入购买页");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The WeChat branch of pay() only sends the request, so the order is queried here when the
        // activity returns to the foreground with payType 1 and an order number set.
        if(payType==1&&out_trade_no.length()>0){
            verifystatus();
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initActions() {

    }

    public interface VipPriceCallBack{
        void onPriceGetSuccess(List<NewVipModel> data);
    }

    /**
     * Shows the loading dialog, then posts licence_id and platid; the same map also builds the
     * header. On success it closes the dialog and passes the list to vipPriceCallBack. On failure
     * the callback is never called, so callers get no result.
     */
    protected void getNewPrice(int vipType, VipPriceCallBack vipPriceCallBack){
        SharedPreferencesDB sdb=SharedPreferencesDB.getInstance(getApplicationContext());
        int liencenId=sdb.getLicenceId();
        // Cancelable loading dialog, kept in dialog1 so bindOrder can show it again later.
        dialog1 = new LoadingDailog.Builder(BasePayActivity.this)
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(true)
                .create();
        dialog1.show();
        Map<String, String> map = new HashMap<>();
        map.put("licence_id",liencenId+"");
        map.put("platid",PLATID+"");

        RxUtils.wrapRestCall(RetrofitFactory2.INSTANCE.getRetrofit().getVipPriceList(
                GetMapParams.getTiKuHeaderMap(map,mContext), map))
                .subscribe(new Consumer<List<NewVipModel>>() {
                    @Override
                    public void accept(List<NewVipModel> vipPay) throws Exception {
                        dialog1.dismiss();
                        vipPriceCallBack.onPriceGetSuccess(vipPay);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dialog1.dismiss();
                        // Only a failed host lookup produces a message for the user; every other
                        // error just closes the dialog.
                        if (throwable.toString().contains("java.net.UnknownHostException")){
                            Toast.makeText(getApplicationContext(), "网络不好", Toast.LENGTH_SHORT
                            ).show();
                        }
                    }
                });
    }

    /**
     * Creates an order for VIP type `type` and launches the chosen payment app. The argument is
     * sent as vip_type and kept in pay_mode for bindOrder. payType must already be set, because it
     * picks both the pay_type sent to the server and the client branch below.
     */
    protected void pay(int type){
        this.pay_mode = type;
        SharedPreferencesDB sdb=SharedPreferencesDB.getInstance(getApplicationContext());

        int provinceId=sdb.getProvinceId();
        int cityId=sdb.getCityId();
        int jiaxiaoId=sdb.getJiaxiaoId();

        Map<String, String> map = new HashMap<>();
        // user_id is sent only when the stored id is positive; otherwise the order rests on
        // device_id and the location and licence fields.
        if(sdb.getUserId()>0)
            map.put("user_id",sdb.getUserId()+"");
        map.put("vip_type",type+"");
        map.put("device_id",getMacAddress());
        map.put("pay_type",payType+"");
        map.put("licence_id",sdb.getLicenceId()+"");
        map.put("platid",PLATID+"");
        map.put("province_id",provinceId+"");
        map.put("city_id",cityId+"");
        map.put("jiaxiao_id",jiaxiaoId+"");
        // The same map goes to getTiKuHeaderMap and getBody, so the header is derived from exactly
        // the fields sent in the body.
        map.put("push_token",sdb.getPushToken());
        RxUtils.wrapRestCall(RetrofitFactory2.INSTANCE.getRetrofit().newVipPay(
                GetMapParams.getTiKuHeaderMap(map,mContext),
                GetMapParams.getBody(map)))
                .subscribe(new Consumer<VipPay>() {
            @Override
            public void accept(final VipPay vipPay) throws Exception {
                // The order number and order time are saved before the payment app check, so they
                // stay set even when that check stops the payment.
                out_trade_no = vipPay.out_trade_no;
                SharedPreferencesDB.getInstance(BasePayActivity.this).setVipOrderTime(System.currentTimeMillis());
                if(payType==2){
                    // If no app handles the alipays scheme, a message is shown and the created
                    // order is left unpaid.
                    if (!isAliPayInstalled(BasePayActivity.this)){
                        Toast.makeText(getApplicationContext(), "您未安装支付宝", Toast.LENGTH_SHORT
                        ).show();
                        return;
                    }
                    // payV2 blocks until the user finishes in the Alipay screens, so it runs on a
                    // new thread and posts its result map to mHandler instead of handling it here.
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            // 构造PayTask 对象
                            PayTask alipay = new PayTask(BasePayActivity.this);
                            // 调用支付接口，获取支付结果
                            Map<String, String> result = alipay.payV2(vipPay.payload, true);
                            // what = SDK_PAY_FLAG lets handleMessage recognise this result; obj
                            // carries the raw result map from payV2.
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };
                    // 必须异步调用
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } else {
                    // For WeChat, the payload is a JSON object whose appid, partnerid, prepayid,
                    // package, noncestr, timestamp and sign fields are copied into a PayReq.
                    // optString returns an empty string for a missing key instead of throwing.
                    JSONObject json = new JSONObject(vipPay.payload);
                    // The appid is stored in preferences and is also used to create the API handle
                    // below.
                    SharedPreferencesDB.getInstance(getApplicationContext()).setWechatId(json.optString("appid"));
                    api = WXAPIFactory.createWXAPI(BasePayActivity.this, json.optString("appid"));
                    if (!api.isWXAppInstalled()) {
                        Toast.makeText(getApplicationContext(), "您未安装微信", Toast.LENGTH_SHORT
                        ).show();
                        return;
                    }
                    PayReq request = new PayReq();
                    request.appId = json.optString("appid");
                    request.partnerId = json.optString("partnerid");
                    request.prepayId= json.optString("prepayid");
                    request.packageValue = json.optString("package");
                    request.nonceStr= json.optString("noncestr");
                    request.timeStamp= json.optString("timestamp");
                    request.sign= json.optString("sign");
                    // sendReq only opens WeChat; the outcome is checked later, when onResume calls
                    // verifystatus.
                    api.sendReq(request);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (throwable.toString().contains("java.net.UnknownHostException")){
                    Toast.makeText(getApplicationContext(), "网络不好", Toast.LENGTH_SHORT
                    ).show();
                }
            }
        });
    }

    /**
     * Created on the activity's main thread without an explicit Looper, so handleMessage runs on
     * that thread and may update views and start requests.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult wraps the map returned by payV2. Only resultStatus 9000 leads to
                    // an order query; any other status leaves the order unchecked.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        verifystatus();
                    }
                    break;
                }
                default:
                    break;
            }
        };
    };


    /**
     * Asks the server for the state of out_trade_no. A non-zero status reports the purchase and
     * continues to bindOrder. Status 0 changes nothing, and a failed request only shows the
     * network message for a failed host lookup.
     */
    private void verifystatus(){
        // The order number is saved in preferences before the query, so it is kept even if this
        // request fails.
        SharedPreferencesDB.getInstance(mContext).setOutTradeNo(out_trade_no);

       // Seconds since the epoch. The same value is sent as timestamp and included in the signed
       // string, so the two always match.
       int timeStamp = (int) (System.currentTimeMillis()/1000);
        // 签名：参数串先做一次MD5，再拼接盐值做第二次MD5
        String sign = DateUtil.stringToMD5("out_trade_no="+out_trade_no+"&platid="+PLATID+"&timestamp="+timeStamp);
        // Example: for order X and timestamp T, the first digest is the MD5 of
        // "out_trade_no=X&platid=4&timestamp=T". Its hex result is joined with the fixed salt
        // string and hashed again, and that second digest is sent as sign. Changing the field
        // order or the separators gives a different digest.
        sign = DateUtil.stringToMD5(sign+"API_SIGN_SALT_PLACEHOLDER");

        RxUtils.wrapRestCall(RetrofitFactory2.INSTANCE.getRetrofit().vipQuery(
                timeStamp,sign,out_trade_no,PLATID))
                .subscribe(new Consumer<VipPay>() {
                    @Override
                    public void accept(final VipPay vipPay) throws Exception {
                        Log.e("test","status===="+vipPay.status);
                        // Any non-zero status counts as paid here, and event 10087 is reported
                        // before the order is bound.
                        if(vipPay.status!=0){
                            if (QuestionBankHelper.buriedPointListener!=null){
                                QuestionBankHelper.buriedPointListener.onClick(SharedPreferencesDB.getInstance(mContext).getLicenceId(), subjectType, 10087,"购买成功");
                            }
                            SharedPreferencesDB.getInstance(mContext);
                            bindOrder();
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (throwable.toString().contains("java.net.UnknownHostException")){
                            Toast.makeText(getApplicationContext(), "网络不好", Toast.LENGTH_SHORT
                            ).show();
                        }
                    }
                });
    }

    /**
     * 判断支付宝客户端是否已安装，建议调用前提前判断
     * @param context
     * @return
     */
    public static boolean isAliPayInstalled(Context context) {
        // Builds a VIEW intent for the alipays URI and asks the package manager which activity
        // would handle it. A null component means no installed app claims that scheme.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * 绑定已支付订单
     */
    private void bindOrder(){
        // Shows dialog1 again, the dialog built in getNewPrice; it stays visible until the bind
        // request answers.
        dialog1.show();
        Map<String, String> reqMap = new HashMap<>();
        reqMap.put("out_trade_no", out_trade_no);
        SharedPreferencesDB sdb=SharedPreferencesDB.getInstance(getApplicationContext());
        // The value sent as phone is the stored phone number, or the stored ID card value when no
        // phone number is saved.
        String phone=sdb.getPhone();
        if(!TextUtils.isEmpty(phone)){
            reqMap.put("phone", phone);
        }else{
            reqMap.put("phone", sdb.getCxtidCard());
        }
        RxUtils.wrapRestCall(RetrofitFactory2.INSTANCE.getRetrofit().vipBind2(
                GetMapParams.getTiKuHeaderMap(reqMap,mContext),
                GetMapParams.getBody(reqMap)))
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean vipPay) throws Exception {
                        dialog1.dismiss();
                        // A true answer means the order is bound. The code then sets the VIP
                        // flags, clears the order number kept in preferences, reports event 10088,
                        // opens the destination page and finishes this activity.
                        if(vipPay){
                            Log.e("test","绑定成功！！");
                            // Modes 3 and 4 also unlock the subject that getOtherSubjectId returns
                            // for subjectType, and mode 4 also sets the video VIP flag under key
                            // 223. Every successful mode unlocks subjectType itself.
                            if(pay_mode==3||pay_mode==4){
                                if(pay_mode==4){
                                    SharedPreferencesDB.getInstance(mContext).setTiKuVideoVip(223,true);
                                }
                                SharedPreferencesDB.getInstance(mContext).setNewIsExamVip(GetPayTypeSubject.getOtherSubjectId(subjectType), true);
                            }
                            SharedPreferencesDB.getInstance(mContext).setNewIsExamVip(subjectType, true);
                            SharedPreferencesDB.getInstance(mContext).setOutTradeNo("");
                            if (QuestionBankHelper.buriedPointListener!=null){
                                QuestionBankHelper.buriedPointListener.onClick(SharedPreferencesDB.getInstance(mContext).getLicenceId(), subjectType, 10088,"绑定已购买vip");
                            }
                            gotoActivity();
                            finish();
                        } else{
                            Log.e("test","绑定失败！！");
                            // A false answer sets to false the same flags the success branch would
                            // have set, following the same mode rules. The order number in
                            // preferences is kept.
                            SharedPreferencesDB.getInstance(mContext).setNewIsExamVip(subjectType, false);
                            if(pay_mode==3||pay_mode==4){
                                if(pay_mode==4){
                                    SharedPreferencesDB.getInstance(mContext).setTiKuVideoVip(223,false);
                                }
                                SharedPreferencesDB.getInstance(mContext).setNewIsExamVip
                                        (GetPayTypeSubject.getOtherSubjectId(subjectType), false);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed bind request only closes the dialog; the VIP flags and the
                        // stored order number are left as they were.
                        dialog1.dismiss();
                    }
                });
    }

    /**
     * 根据type跳转支付后的页面
     */
    private void gotoActivity(){
        // Example: type 4 with licence id 2 opens AnswerActivity with type 100 and the subject.
        // Type 4 with any other licence, like types 2 and 3, opens HaveOpenedVipActivity.
        if (type == 6){
            startActivity(new Intent(mContext, YaTiActivity.class));
        } else if(type==2){
            startHaveOpendedActivity(type);
        } else if(type==3){
            startHaveOpendedActivity(type);
        }else if(type==4){
            if(SharedPreferencesDB.getInstance(getApplicationContext()).getLicenceId()==2){
                Intent intent = new Intent(getApplicationContext(), AnswerActivity.class);
                intent.putExtra("subjectType", subjectType);
                intent.putExtra("type", 100);
                startActivity(intent);
            }else{
                startHaveOpendedActivity(type);
            }
        }else {
            Intent intent = new Intent(mContext, VipActivity.class);
            intent.putExtra("subjectType", subjectType);
            startActivity(intent);
        }
    }

    /**
     * Passes the destination type and the subject to HaveOpenedVipActivity. The parameter shadows
     * the field, but every caller here passes the field's value.
     */
    private void startHaveOpendedActivity(int type) {
        Intent intent = new Intent(mContext, HaveOpenedVipActivity.class);
        intent.putExtra("type",  type);
        intent.putExtra("subjectType", subjectType);
        startActivity(intent);
    }

    /**
     * 绑定手机号
     */
    protected void gotoBindPhone() {
        // This route passes out_trade_no along with the subject and the destination type; the vivo
        // route below passes isClassHour instead of the order number.
        Intent intent = new Intent(mContext, BindPhoneActivity.class);
        intent.putExtra("subjectType", subjectType);
        intent.putExtra("type", type);
        intent.putExtra("out_trade_no", out_trade_no);
        startActivity(intent);
    }

    /**
     * 绑定手机号（vivo）
     */
    protected void gotoVivoBindPhone(){
        Intent intent2 = new Intent(mContext, com.evrirel.questionbank.ui.vivo.BindPhoneActivity.class);
        intent2.putExtra("type", type);
        intent2.putExtra("isClassHour", isClassHour);
        intent2.putExtra("subjectType", subjectType);
        startActivity(intent2);
    }

    /**
     * 提示用户非vip 弹框
     * @param vip_price 支付价格
     * @param pay_subject 支付科目的id
     */
    protected void showNotBuyVipDialog(final double vip_price, final int pay_subject){

        // Builds a dialog at 80% of screen width with four preset answers, a free-text field with
        // a submit button, a close icon and a buy button.
        SYDialog.Builder dialog = new SYDialog.Builder(this);
        dialog.setDialogView(R.layout.dialog_close_vip_hint_layout)
                .setScreenWidthP(0.8f)
                .setBuildChildListener(new IDialog.OnBuildListener() {
                    @Override
                    public void onBuildChildView(final IDialog dialog, View view, int layoutRes) {
                        TextView select_one = view.findViewById(R.id.dialog_tv_1);//选择1
                        TextView select_two = view.findViewById(R.id.dialog_tv_2);//选择2
                        TextView select_three = view.findViewById(R.id.dialog_tv_3);//选择3
                        TextView select_four = view.findViewById(R.id.dialog_tv_4);//选择4

                        TextView submitButton = view.findViewById(R.id.dialog_btn_1);//提交按钮
                        TextView noticeButton = view.findViewById(R.id.dialog_btn_2);//购买vip按钮

                        final EditText mEditText = view.findViewById(R.id.dialog_ed_1);//输入框
                        final ImageView close_btn = view.findViewById(R.id.vote_close_btn);
                        // The close icon and every survey answer both dismiss the dialog and
                        // finish the activity, so leaving without buying ends the purchase page.
                        close_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                        select_one.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (QuestionBankHelper.buriedPointListener!=null){
                                    // Each preset answer reports its label with an index from 1 to
                                    // 4. The submit button uses index 5 and sends whatever text
                                    // was typed, even an empty string.
                                    QuestionBankHelper.buriedPointListener.onDialogButtonClick("随便看看", 1);
                                }
                                dialog.dismiss();
                                finish();
                            }
                        });
                        select_two.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (QuestionBankHelper.buriedPointListener!=null){
                                    QuestionBankHelper.buriedPointListener.onDialogButtonClick("不小心点错了", 2);
                                }
                                dialog.dismiss();
                                finish();
                            }
                        });
                        select_three.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (QuestionBankHelper.buriedPointListener!=null){
                                    QuestionBankHelper.buriedPointListener.onDialogButtonClick("价格偏高", 3);
                                }
                                dialog.dismiss();
                                finish();
                            }
                        });
                        select_four.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (QuestionBankHelper.buriedPointListener!=null){
                                    QuestionBankHelper.buriedPointListener.onDialogButtonClick("内容不合适", 4);
                                }
                                dialog.dismiss();
                                finish();
                            }
                        });
                        submitButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (QuestionBankHelper.buriedPointListener!=null){
                                    QuestionBankHelper.buriedPointListener.onDialogButtonClick(mEditText.getText().toString(), 5);
                                }
                                dialog.dismiss();
                                finish();
                            }
                        });
                        noticeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                    SharedPreferencesDB sdb=SharedPreferencesDB.getInstance(getApplicationContext());
                                    // With vipBeforeLogin set, a user logged in neither way, or
                                    // logged in with neither a phone nor an ID card stored, goes
                                    // to the vivo bind-phone screen; everyone else gets the
                                    // payment sheet. Without that setting, the sheet opens
                                    // directly.
                                    if (QuestionBankHelper.vipBeforeLogin){ //如果开启支付前需要登录的配置，判断登录之后走新支付流程或者绑定手机号
                                        if(!sdb.getLogin()&&!sdb.getCxtLogin()){
                                            gotoVivoBindPhone();
                                        } else {
                                            if(TextUtils.isEmpty(sdb.getPhone())&&
                                                    TextUtils.isEmpty(sdb.getCxtidCard())){
                                                gotoVivoBindPhone();
                                            } else {
                                                newPayDialog(false,vip_price,pay_subject);
                                            }
                                        }
                                    } else { //无需登录时直接弹出支付框
                                        newPayDialog(false,vip_price,pay_subject);
                                    }
                            }
                        });
                    }
                }).show();
    }

    /**
     * Shows the bottom payment sheet for vip_price. Choosing a method stores it in payType and
     * calls pay with pay_subject, so pay_subject becomes the vip_type that pay() sends and keeps
     * in pay_mode.
     */
    public void newPayDialog(boolean isClassHour,final double vip_price, final int pay_subject) {
        PaymentDialog paymentDialog = new PaymentDialog(this, R.style.mc_share_dialog_style,
                vip_price, isClassHour);
        paymentDialog.setListener(new PaymentDialog.DialogClickLisener() {
            @Override
            public void positive(int type) {
                payType = type;
                pay(pay_subject);
            }
        });
        // The listener is attached before the fast-click check, but on a fast repeat the sheet is
        // never shown, so no payment can start from it.
        if (isFastClick())return;
        // Before show(), the window is pinned to the bottom of the screen and widened to the
        // display width.
        Window window = paymentDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        Display d = getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = paymentDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = d.getWidth(); //宽度设置为全屏
        paymentDialog.getWindow().setAttributes(p);     //设置生效
        paymentDialog.show();
    }

}
