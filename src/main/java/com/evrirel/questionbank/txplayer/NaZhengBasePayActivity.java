/*
 * Base activity for a course-purchase screen. It fetches and shows a price, creates an order, lets
 * the user pick WeChat or Alipay, and fetches a signed payment payload for that choice. It then
 * hands the payload to the chosen SDK and, on success, reports the result back to the server. The
 * order number in out_trade_no links the steps: creatOrder sets it, and getPaySign and
 * putPayResult read it. Subclasses must assign li_id and the bottom-bar views before calling
 * initBottomView, which starts the chain. A success signal reaches paySuccess either from an
 * EventBus event (WeChat) or from mHandler (Alipay).
 */
package com.evrirel.questionbank.txplayer;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alipay.sdk.app.PayTask;
import com.android.tu.loadingdialog.LoadingDailog;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.evrirel.questionbank.R;
import com.evrirel.questionbank.db.SharedPreferencesDB;
import com.evrirel.questionbank.helper.QuestionBankHelper;
import com.evrirel.questionbank.model.PayResult;
import com.evrirel.questionbank.projecttwo.GetMapParams;
import com.evrirel.questionbank.projecttwo.KeErPaySelelctDialog;
import com.evrirel.questionbank.projecttwo.OkHttpNetUtil;
import com.evrirel.questionbank.projecttwo.U_MyWXPayEvent;
import com.evrirel.questionbank.ui.WebActivity;
import com.evrirel.questionbank.utils.TiKuToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class NaZhengBasePayActivity extends AppCompatActivity {
    /**
     * The message code mHandler matches to recognise an Alipay result posted from the payment
     * thread.
     */
    private final static int SDK_PAY_FLAG = 1;
    /**
     * Set by creatOrder and read by getPaySign and putPayResult, so it stays empty until an order
     * has been created.
     */
    String out_trade_no = "";
    LoadingDailog dialog = null;
    protected int li_id;
    protected double price;
    protected int type;
    protected int subjectType;
    protected LinearLayout kaoshi_kemuer_pay_bottom;
    protected TextView tv_ke_er_pay;
    protected int payType;
    protected TextView ke_er_buy_tp;
    protected TextView tv_ke_er_price;
    /**
     * Set to this activity in onCreate; the network callbacks and click listeners use it, so they
     * rely on onCreate having run.
     */
    private Context mContext;


    /**
     * Common end point for both payment paths. It hides the pay bar so the user cannot buy again,
     * broadcasts a PaySuccessEvent, then posts the order number back to the server.
     */
    protected void paySuccess() {
        kaoshi_kemuer_pay_bottom.setVisibility(View.GONE);
        EventBus.getDefault().post(new PaySuccessEvent(2));
        putPayResult();
    }


    /**
     * Entry point for subclasses once li_id and the bottom-bar views are set: it fills in the
     * agreement text, starts the price request and wires the pay button.
     */
    protected void initBottomView() {
        setBottomText();
        getCoursePrice();
        tv_ke_er_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user id of 0 is treated as not logged in, so ordering only starts for a stored
                // non-zero id.
                if (SharedPreferencesDB.getInstance(mContext).getUserId() != 0) {
                    creatOrder();
                } else {
                    // With no login callback registered, the click does nothing and the screen
                    // stays open; otherwise login is handed off and this screen closes.
                    if (QuestionBankHelper.examCallBackListener != null) {
                        QuestionBankHelper.examCallBackListener.logincxt(mContext);
                        finish();
                    }
                }
            }
        });
    }


    /**
     * 设置状态栏背景状态
     */
    public void setStatusBarBg(int resColor) {

        // Below API 19 the method does nothing, so the status bar keeps its default look.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            StatusBarCompat.setStatusBarColor(this, getResources().getColor(resColor), true);
        }

    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Registration here is paired with the unregister in onDestroy; the WeChat payment result
        // arrives through this subscription.
        EventBus.getDefault().register(this);
        // Creates the shared IWXAPI instance that wxPay later uses, so it must run before any
        // WeChat payment.
        regToWx();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(U_MyWXPayEvent event) {
        // Only events marked OK lead to paySuccess; failed or cancelled WeChat results are ignored
        // here.
        if (event.isOK) {
            Log.i("info", "---------->支付成功");
            paySuccess();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected void getCoursePrice() {
        Map<String, String> map = new HashMap<>();
        // The price is looked up for the current li_id plus the stored city and province ids, so
        // li_id must be set before this runs.
        map.put("licence_id", li_id + "");
        map.put("appid", "1");
        map.put("term", "1");
        map.put("city_id", SharedPreferencesDB.getInstance(mContext).getCityId() + "");
        map.put("province_id", SharedPreferencesDB.getInstance(mContext).getProvinceId() + "");
        OkHttpNetUtil.get(OkHttpNetUtil.CoursePrice, GetMapParams.getHeaderMap(map, mContext),
                map, new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        Log.i("info", "------请求失败------->" + e.toString());
                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                        String finalResult = null;
                        try {
                            // If reading the body fails the method returns early and the price
                            // label keeps whatever text it had.
                            finalResult = response.body().string();
                            Log.i("info", "------价格------->" + finalResult);
                        } catch (IOException e) {
                            e.printStackTrace();
                            return;
                        }

                        String finalFinalResult = finalResult;
                        // The OkHttp callback may run off the main thread, so the label update is
                        // posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject jsonObject = new JSONObject(finalFinalResult);
                                    // Expects a JSON body whose "result" field holds the display
                                    // text; a missing field or invalid JSON is only logged,
                                    // leaving the label unchanged.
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
     * Asks the server to create an order for li_id. On success it stores the returned order number
     * and opens the payment-method dialog.
     */
    protected void creatOrder() {
        Map<String, String> map = new HashMap<>();
        map.put("licence_id", li_id + "");
        OkHttpNetUtil.post(OkHttpNetUtil.Creat_order, GetMapParams.getHeaderMap(map, mContext),
                map, new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        Log.i("info", "------请求失败------->" + e.toString());
                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                        String finalResult = null;
                        try {
                            finalResult = response.body().string();
                            Log.i("info", "------价格------->" + finalResult);
                        } catch (IOException e) {
                            // No return here: finalResult stays null, and Gson then yields a null
                            // model, so the null check below stops the flow and no dialog appears.
                            e.printStackTrace();
                        }

                        String finalFinalResult = finalResult;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                NzOderModel nzOderModel = new Gson().fromJson(finalFinalResult, NzOderModel.class);
                                if (nzOderModel != null) {
                                    NzOderModel.ResultDTO result = nzOderModel.getResult();
                                    if (result != null) {
                                        // The order number must be stored before getPayStatus,
                                        // because the sign request and the final result report
                                        // both send it.
                                        out_trade_no = result.getOut_trade_no();
                                        getPayStatus();
                                    }
                                }
                            }
                        });
                    }
                });
    }

    //支付成功后接口
    protected void putPayResult() {
        // Reports a completed payment for the current order number; the response is only logged,
        // so a failure here does not undo the local success state.
        Map<String, String> map = new HashMap<>();
        map.put("out_trade_no", out_trade_no);
        map.put("platid", "4");
        OkHttpNetUtil.post(OkHttpNetUtil.PutPayResult, GetMapParams.getHeaderMap(map, mContext),
                map, new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        Log.i("info", "------请求失败------->" + e.toString());
                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                        try {
                            Log.i("info", "------putPayResult------->" + response.body().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }


    /**
     * Converts an integer amount in fen to a yuan string by exact decimal division, for example
     * 1999 becomes "19.99" and 150 becomes "1.5"; dividing by 100 always terminates, so no
     * rounding mode is needed.
     */
    public static String changeF2Y(int amount) {
        return BigDecimal.valueOf(Long.valueOf(amount)).
                divide(new BigDecimal(100)).toString();
    }

    /**
     * Shows the payment-choice dialog as a full-width sheet at the bottom of the screen. Position
     * 1 means WeChat, and any other position is treated as Alipay.
     */
    protected void getPayStatus() {

        KeErPaySelelctDialog keErPaySelelctDialog = new KeErPaySelelctDialog(this, R.style.mc_share_dialog_style);
        keErPaySelelctDialog.setListener(new KeErPaySelelctDialog.DialogClickLisener() {
            @Override
            public void positive(int position) {
                // WeChat is only attempted when its app is installed; otherwise a toast is shown
                // and no sign request is sent.
                if (position == 1) {
                    //微信支付
                    if (registerWx()) {
                        //已经安装了微信
                        getPaySign(position);
                    } else {
                        TiKuToastUtil.showToast(mContext, "您未安装微信");
                    }
                } else {
                    //支付宝支付
                    getPaySign(position);
                }

            }
        });
        Window window = keErPaySelelctDialog.getWindow();
        // The window is sized and anchored before show(); the width is then set again from the
        // display width so the sheet spans the screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = keErPaySelelctDialog.getWindow().getAttributes();
        p.width = d.getWidth();
        keErPaySelelctDialog.getWindow().setAttributes(p);
        keErPaySelelctDialog.show();
    }

    /**
     * Confirms the order with the chosen method and receives the signed payload. The same position
     * value is sent as both paytype and mid, so the server sees 1 for WeChat and the dialog's
     * other value for Alipay.
     */
    private void getPaySign(int position) {
        Map<String, String> map = new HashMap<>();
        map.put("out_trade_no", out_trade_no);
        map.put("paytype", position+"");
        map.put("platid", "4");
        map.put("mid", position+"");
        OkHttpNetUtil.put(OkHttpNetUtil.ORDER_CONFIRM, GetMapParams.getHeaderMap(map, mContext),
                map, new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        Log.i("info", "------请求失败------->" + e.toString());
                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                        String finalResult = null;
                        try {
                            finalResult = response.body().string();
                            Log.i("info", "------支付签名获取------->" + finalResult);

                        } catch (IOException e) {
                            e.printStackTrace();
                            // Returning here means a failed body read ends the payment attempt
                            // silently.
                            return;
                        }

                        String finalFinalResult = finalResult;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject jsonObject = new JSONObject(finalFinalResult);
                                    // Only code 0 starts a payment; any other code, or a body that
                                    // is not JSON, ends the flow without any message to the user.
                                    if (jsonObject.getInt("code") == 0) {
                                        //拿到支付签名 调起对应支付
                                        String payJson = jsonObject.getString("result");
                                        // The branch must match the one in getPayStatus, since the
                                        // payload format differs: a JSON object for WeChat, an
                                        // order string for Alipay.
                                        if (position == 1) {
                                            //微信支付
                                            wxPay(payJson);
                                        } else {
                                            //支付宝支付
                                            alipay(payJson);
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
     * Uses a separate IWXAPI instance only to check whether WeChat is installed; it does not touch
     * the shared api field.
     */
    private boolean registerWx() {
        IWXAPI wxApi = WXAPIFactory.createWXAPI(NaZhengBasePayActivity.this, "YOUR_WX_APP_ID", true);
        boolean isPaySupported = wxApi.isWXAppInstalled();
        return isPaySupported;
    }

    public IWXAPI api;

    public void regToWx() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * Copies the server's signed fields into a WeChat PayReq and sends it through the api field
     * set in onCreate. The outcome comes back later as a U_MyWXPayEvent, not as a return value.
     */
    public void wxPay(String payJson) {
        try {
            JSONObject object = new JSONObject(payJson);
            PayReq req = new PayReq();
            req.appId = object.getString("appid");
            req.partnerId = object.getString("partnerid");
            req.prepayId = object.getString("prepayid");
            req.nonceStr = object.getString("noncestr");
            req.timeStamp = object.getString("timestamp");
            req.packageValue = object.getString("package");
            req.sign = object.getString("sign");
            req.extData = "app data"; // optional
            // A missing field makes getString throw before this send, so an incomplete payload
            // never reaches WeChat.
            api.sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts Alipay on a new thread because payV2 blocks until the user finishes. The result map
     * is then passed to mHandler, which runs on the thread that created it.
     */
    public void alipay(final String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                //构造PayTask对象
                PayTask alipay = new PayTask(NaZhengBasePayActivity.this);
                //调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // A Handler only touches the UI on its own thread, so sending the result through
                // it lets paySuccess update views safely from the payment thread's result.
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created during field initialisation on the main thread without an explicit Looper, so it
     * binds to the main thread's looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        paySuccess();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * Makes the two agreement titles in the notice clickable and coloured, each opening a bundled
     * HTML page.
     */
    private void setBottomText() {

        SpannableString spannableString1 = new SpannableString("开通前请阅读《VIP用户协议》和《隐私协议》。");
        spannableString1.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebActivity.startSelf(mContext, "用户协议", "file:////android_asset/user_agreement.html");
            }
        }, 6, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString1.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebActivity.startSelf(mContext, "隐私协议", "file:////android_asset/privacy_policy1.html");
            }
        }, 16, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The colour spans reuse the same index ranges as the click spans; changing the notice
        // text means updating all four ranges together.
        spannableString1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_xieyi)), 6, 15
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_xieyi)), 16, 22
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ke_er_buy_tp.setText(spannableString1);
        // Without LinkMovementMethod the TextView would not send taps to the ClickableSpans, and
        // the agreement links would not open.
        ke_er_buy_tp.setMovementMethod(LinkMovementMethod.getInstance());


    }


}
