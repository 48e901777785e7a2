/*
 * Drives phone verification-code screens in three modes chosen by type. Mode 1 logs in with an SMS
 * code. Mode 2 verifies a code and then opens SetNewPwdActivity_. Mode 3 logs in with a code,
 * taking the phone from the extras and requesting a code at once. All requests go through
 * GetPhoneCodePresenter, whose callbacks lead either to the new-password screen or, after login,
 * to the main screen. A 120-second TimeCount locks the code button between requests and is
 * cancelled when the activity is destroyed.
 */
package cn.com.brivonia.chexuetang.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseActivity2;
import cn.com.brivonia.chexuetang.event.MessageEvent;
import cn.com.brivonia.chexuetang.main.activity.MainActivity_;
import cn.com.brivonia.chexuetang.manager.AppManager;
import cn.com.brivonia.chexuetang.manager.UIManager;
import cn.com.brivonia.chexuetang.mine.bean.UserModel;
import cn.com.brivonia.chexuetang.mine.presenter.GetPhoneCodePresenter;
import cn.com.brivonia.chexuetang.mine.view.GetPhoneCodeView;
import cn.com.brivonia.chexuetang.util.CheckUserInfoUtil;
import cn.com.brivonia.chexuetang.util.GetMapParams;
import cn.com.brivonia.chexuetang.util.GetRequestBodyUtil;
import cn.com.brivonia.chexuetang.util.MyTextUtils;
import cn.com.brivonia.chexuetang.util.MyTextWatch;
import cn.com.brivonia.chexuetang.util.PrefereStringUtil;
import cn.com.brivonia.chexuetang.util.PreferenceUtils;
import cn.com.brivonia.chexuetang.util.TiKuSdkInitUtil;
import cn.com.brivonia.chexuetang.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ForgetPWDActivity extends BaseActivity2<GetPhoneCodePresenter> implements View.OnClickListener, GetPhoneCodeView {

    EditText edit_phone, edit_code;
    Button btn_get_phone_code, btn_find_pwd;
    ImageView title_img_back;
    TextView title_bar_name,text_red_hint;

    private Context context;

    /**
     * Selects the mode. Any value other than 1, 2 or 3 leaves the title and button text unchanged
     * and makes the submit button do nothing.
     */
    int type;

    protected void initViews() {
        // context must be assigned before setListener, which hands it to the phone text watcher.
        context = this;
        setStatusBarBg(R.color.exam_blue);
        if (type==1){
            title_bar_name.setText("验证码登录");
            btn_find_pwd.setText("登录");
        }else if (type==2){
            title_bar_name.setText("忘记密码");
            btn_find_pwd.setText("下一步");
        }else if (type==3){
            // Mode 3 needs extras holding phone. A non-empty number gets a code sent and the
            // countdown started, just as a button tap would; an empty one leaves everything to the
            // user.
            phoneNumber = getIntent().getExtras().getString("phone");
            title_bar_name.setText("验证码登录");
            btn_find_pwd.setText("登录");
            if (!MyTextUtils.isEmpty(phoneNumber)){
                edit_phone.setText(phoneNumber);
                sendSmsCode(phoneNumber);
                timeCount.start();
                btn_get_phone_code.setClickable(false);
                btn_get_phone_code.setBackgroundResource(R.drawable.ragnle_bg_gray);
                btn_get_phone_code.setText("120s");
            }
        }
        setListener();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvent event){
        if ((event != null)&&(event.message==MessageEvent.FINISH_ACTIVITY)) {
            finish();
        }
    }

    protected void setListener() {
        btn_get_phone_code.setOnClickListener(this);
        btn_find_pwd.setOnClickListener(this);
        title_img_back.setOnClickListener(this);
        edit_phone.addTextChangedListener(new MyTextWatch(context, edit_phone, 11));
    }

    @Override
    public GetPhoneCodePresenter createPresenter() {
        return new GetPhoneCodePresenter(this);
    }

    /**
     * Holds the number from the last code request or from the mode 3 extra. The submit button uses
     * this value rather than the current text, so editing the field after requesting a code does
     * not change the number sent.
     */
    private String phoneNumber;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_img_back:
                finish();
                break;
            case R.id.btn_get_phone_code:
                phoneNumber = edit_phone.getText().toString().trim();
                // Only a non-empty, valid number sends a code. The button is then locked and
                // greyed until TimeCount.onFinish restores it.
                if (!MyTextUtils.isEmpty(phoneNumber)) {
                    if (CheckUserInfoUtil.isPhoneNumber(phoneNumber)) {
                        sendSmsCode(phoneNumber);
                        timeCount.start();
                        btn_get_phone_code.setClickable(false);
                        btn_get_phone_code.setBackgroundResource(R.drawable.ragnle_bg_gray);
                        btn_get_phone_code.setText("120s");
                    } else {
                        ToastUtils.showToast("手机号格式不正确!");
                    }
                } else {
                    ToastUtils.showToast("请输入手机号");
                }
                break;
            case R.id.btn_find_pwd:
                String phoneCode = edit_code.getText().toString().trim();
                // Only an empty code is rejected here; no length or format check is made.
                if (!MyTextUtils.isEmpty(phoneCode)) {
                    if (type==1||type==3){
                        login(phoneNumber, phoneCode);
                    }else if (type==2){
                        verifyCode(phoneNumber, phoneCode);
                    }
                } else {
                    ToastUtils.showToast("请输入验证码");
                }
                break;
        }
    }


    private void sendSmsCode(String phone) {
        Map<String, String> params = new HashMap<>();
        // The request type is "1" for both login modes and "2" for password recovery. Any other
        // mode sends no type at all.
        if (type==1||type==3){
            params.put("type", "1");
        }else if (type==2){
            params.put("type", "2");
        }
        params.put("phone", phone);
        presenter.getPhoneCode(GetRequestBodyUtil.getBody(params), GetMapParams.getHeaderMap(params, context));
    }

    private void verifyCode(String phone, String code) {
        Map<String, String> params = new HashMap<>();
        // Only mode 2 reaches this method, so the type sent is "2".
        params.put("type", type + "");
        params.put("phone", phone);
        params.put("code", code);
        presenter.verifyPhoneCode(GetRequestBodyUtil.getBody(params), GetMapParams.getHeaderMap(params, context));
    }

    @Override
    public void verifyCodeSuccess(String result) {
        Bundle bundle = new Bundle();
        // The new-password screen receives the mode as openType and the phone number the code was
        // sent to.
        bundle.putInt("openType", type);
        bundle.putString("phone", phoneNumber);
        UIManager.turnToAct(context, SetNewPwdActivity_.class,bundle);
    }

    private void login(String user, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("loginname", user);
        params.put("code", password);
        params.put("type", "2");
        RequestBody rb = GetRequestBodyUtil.getBody(params);
        presenter.login(rb, GetMapParams.getHeaderMap(params, context));
        // The login time is stored in whole seconds as soon as the request is sent, before any
        // reply arrives.
        PreferenceUtils.setPrefString(context, PrefereStringUtil.LoginTime, "" + System.currentTimeMillis() / 1000l);
    }


    @Override
    public void onGetCodeSuccess(String result) {
    }

    @Override
    public void onLoginSucc(UserModel user) {
        UserModel.updateUserModel(context, user);
        TiKuSdkInitUtil.initSDK(context);
        startToMainAct();
    }

    private void startToMainAct(){
        // Login flags are written before the main screen is launched with isFromLogin true and
        // startType 1. AppManager then finishes its tracked activities.
        PreferenceUtils.setPrefBoolean(context, PrefereStringUtil.isLogin, true);
        PreferenceUtils.setPrefBoolean(context, PrefereStringUtil.has_first_login, true);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromLogin",true);
        bundle.putInt("startType",1);
        UIManager.turnToAct(context, MainActivity_.class, bundle);
        AppManager.getAppManager().finishAllActivity();
    }


    /**
     * Counts down 120000 ms in 1000 ms steps. It is created with the instance, so it exists before
     * initViews may start it.
     */
    private TimeCount timeCount = new TimeCount(1000 * 120, 1000);

    @Override
    protected void onDestroy() {
        // Cancelling first stops further ticks from updating the button after the activity is
        // gone.
        timeCount.cancel();
        super.onDestroy();
    }

    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {//计时完毕时触发
            btn_get_phone_code.setText("获取验证码");
            btn_get_phone_code.setBackgroundResource(R.drawable.btn_small_rangle);
            btn_get_phone_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Integer division shows whole seconds, so 119500 ms left displays "119s".
            btn_get_phone_code.setText(millisUntilFinished / 1000 + "s");
        }
    }

}
