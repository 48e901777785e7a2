/*
 * Lets a user set a password on first login or after a reset. The user enters an ID card number
 * and a phone number to request an SMS code, then enters the code and a new password. onClick
 * checks the input, keeps it in fields and asks the presenter to send the code, verify it or reset
 * the password. The presenter answers through the NewUserView callbacks below. A verified code
 * passes the collected values to FirstLoginActivity_; a successful reset saves the login state,
 * sets up TiKuSdkInitUtil and opens MainActivity_. The errcode from the last error callback
 * decides which request the login button sends.
 */
package cn.com.brivonia.chexuetang.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseActivity2;
import cn.com.brivonia.chexuetang.base.BaseModel;
import cn.com.brivonia.chexuetang.main.activity.MainActivity_;
import cn.com.brivonia.chexuetang.manager.AppManager;
import cn.com.brivonia.chexuetang.manager.UIManager;
import cn.com.brivonia.chexuetang.mine.bean.UserModel;
import cn.com.brivonia.chexuetang.mine.presenter.NewUserPresenter;
import cn.com.brivonia.chexuetang.mine.view.NewUserView;
import cn.com.brivonia.chexuetang.util.CheckUserInfoUtil;
import cn.com.brivonia.chexuetang.util.GetMapParams;
import cn.com.brivonia.chexuetang.util.GetRequestBodyUtil;
import cn.com.brivonia.chexuetang.util.MyTextUtils;
import cn.com.brivonia.chexuetang.util.PrefereStringUtil;
import cn.com.brivonia.chexuetang.util.PreferenceUtils;
import cn.com.brivonia.chexuetang.util.TiKuSdkInitUtil;
import cn.com.brivonia.chexuetang.util.ToastUtils;

import com.fastgo.sydialoglib.IDialog;
import com.fastgo.sydialoglib.SYDialog;

import java.util.HashMap;

public class NewUserLoginActivity extends BaseActivity2<NewUserPresenter> implements View.OnClickListener, NewUserView, CompoundButton.OnCheckedChangeListener {
    /**
     * Set when the object is built, so callbacks can use it before any view is bound; it always
     * refers to this activity.
     */
    private Context context = this;

    /**
     * Package-private and not final so that NewUserLoginActivity_ can assign these widgets in
     * onViewChanged; they stay null until setContentView has run.
     */
    Button btn_user_login;
    
    Button btn_get_phone_code;

    EditText login_idCard, edit_phone, edit_code, new_pwd;

    ImageView title_img_back;

    TextView title_bar_name;

    LinearLayout layout_root;

    CheckBox pwd_see_cb_2, check_agree;

    /**
     * onClick fills these: idCard and phoneNumber when a code is requested, code and pwd when
     * login is tapped. The requests and success callbacks read them from here, so a login tap
     * before any code request leaves idCard and phoneNumber null.
     */
    private String code, pwd, phoneNumber, idCard;
    // 设置倒计时时长
    private TimeCount timeCount = new TimeCount(1000 * 120, 1000);

    /**
     * Zero until onErrorCode copies a failed response's errcode into it. The login tap resets the
     * password when this is 3 and otherwise verifies the code, so the latest error decides what
     * the next tap does.
     */
    private int userType;

    @Override
    public NewUserPresenter createPresenter() {
        return new NewUserPresenter(NewUserLoginActivity.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_phone_code:
                // Checks run in this order: ID card present, ID card valid, phone present, phone
                // format. The first failure shows a toast and stops, so no request is sent and the
                // timer does not start.
                idCard = login_idCard.getText().toString().trim();
                if (MyTextUtils.isEmpty(idCard)) {
                    showToast(this, "请输入身份证号");
                    return;
                }

                if (!CheckUserInfoUtil.checkIdCard(idCard)) {
                    showToast(this, "身份证不合法");
                    return;
                }
                phoneNumber = edit_phone.getText().toString().trim();
                if (MyTextUtils.isEmpty(phoneNumber)) {
                    ToastUtils.showToast("请输入手机号");
                    return;
                }
                if (CheckUserInfoUtil.isPhoneNumber(phoneNumber)) {
                    sendSmsCode(phoneNumber, idCard);
                    // The request is sent before the countdown starts and does not wait for a
                    // reply. The button stays disabled and grey for 120000 ms; "120s" shows until
                    // the first TimeCount.onTick replaces it, and onFinish restores the button.
                    timeCount.start();
                    btn_get_phone_code.setClickable(false);
                    btn_get_phone_code.setBackgroundResource(R.drawable.ragnle_bg_gray);
                    btn_get_phone_code.setText("120s");
                } else {
                    ToastUtils.showToast("手机号格式不正确!");
                }
                break;

            case R.id.btn_user_login:
                // Only the code and password are read here. Phone and ID card come from the fields
                // saved at the last code request, so editing those boxes later without a new
                // request does not change what is sent.
                code = edit_code.getText().toString().trim();
                pwd = new_pwd.getText().toString().trim();

                if (MyTextUtils.isEmpty(code)) {
                    ToastUtils.showToast("请输入验证码");
                    return;
                }
                // The password checks run in order: empty, fewer than 8 characters (a 7-character
                // entry stops here), contains Chinese, then CheckUserInfoUtil.pwdIsTrue. Each
                // failure returns before the agreement box is checked.
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtils.showToast("请输入密码!");
                    return;
                } else {
                    if (pwd.length() < 8) {
                        ToastUtils.showToast("密码长度不够!");
                        return;
                    } else {
                        if (CheckUserInfoUtil.isContainsChinese(pwd)) {
                            ToastUtils.showToast("密码不能包含中文!");
                            return;
                        } else {
                            if (!CheckUserInfoUtil.pwdIsTrue(pwd)) {
                                ToastUtils.showToast("密码必须包含大小写字母、数字和特殊字符");
                                return;
                            }
                        }
                    }
                }
                // Nothing is sent unless the agreement box is ticked. Otherwise a one-button
                // dialog explains this, and its button only dismisses the dialog.
                if (check_agree.isChecked()) {
                    if (userType == 3) {
                        reSetPwd(phoneNumber, code, idCard);
                    } else {
                        verifyCode(phoneNumber, code, idCard);
                    }
                } else {
                    new SYDialog.Builder(NewUserLoginActivity.this)
                            .setTitle("温馨提示")
                            .setContent("需要同意用户协议及隐私政策才能登录")
                            .setPositiveButton("我知道了", new IDialog.OnClickListener() {
                                @Override
                                public void onClick(IDialog iDialog) {
                                    iDialog.dismiss();
                                }
                            })
                            .show();
                }
                break;

            case R.id.title_img_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked shows the password as plain text; unchecked masks it again.
        if (isChecked) {
            new_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            new_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    /**
     * Passes startType 1 and isFromLogin true to MainActivity_, then asks AppManager to finish all
     * activities it tracks.
     */
    private void startToMainAct() {
        Bundle bundle = new Bundle();
        bundle.putInt("startType", 1);
        bundle.putBoolean("isFromLogin", true);
        UIManager.turnToAct(context, MainActivity_.class, bundle);
        //退出登录页面
        AppManager.getAppManager().finishAllActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops any pending onTick or onFinish calls, which would otherwise update
        // btn_get_phone_code after the activity is destroyed. The field is then set to null, so
        // the null check keeps a second pass safe.
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
    }

    protected void initViews() {
        setStatusBarBg(R.color.exam_blue);
        title_bar_name.setText("设置密码");
        // Restores the agreement box from preferences before setListener runs, so this setChecked
        // does not fire the listener that writes the preference back.
        if (PreferenceUtils.getPrefBoolean(context, PrefereStringUtil.hasAgreePriAndUT, false)) {
            check_agree.setChecked(true);
        } else {
            check_agree.setChecked(false);
        }
        setListener();
    }

    // 验证验证码
    private void verifyCode(String phone, String code, String idCard) {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("type", "1");
        paramsMap.put("phone", phone);
        paramsMap.put("code", code);
        // The same map builds both the request body and the headers, so any key added here reaches
        // both.
        presenter.verifyPhoneCode(GetRequestBodyUtil.getBody(paramsMap), GetMapParams.getHeaderMap(paramsMap, context));
    }

    // 重置密码
    private void reSetPwd(String phone, String code, String idCard) {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("type", "1");
        paramsMap.put("phone", phone);
        paramsMap.put("code", code);
        paramsMap.put("idcard", idCard);
        // The new password comes from the pwd field set by the login tap, not from a parameter.
        paramsMap.put("newpwd", pwd);
        presenter.reSetPassword(GetRequestBodyUtil.getBody(paramsMap), GetMapParams.getHeaderMap(paramsMap, context));
    }

    // 获取验证码
    private void sendSmsCode(String phone, String idCard) {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("type", "1");
        paramsMap.put("phone", phone);
        paramsMap.put("idcard", idCard);
        presenter.getPhoneCode(GetRequestBodyUtil.getBody(paramsMap), GetMapParams.getHeaderMap(paramsMap, context));
    }

    protected void setListener() {
        btn_get_phone_code.setOnClickListener(this);
        btn_user_login.setOnClickListener(this);
        title_img_back.setOnClickListener(this);
        pwd_see_cb_2.setOnCheckedChangeListener(this);
        // Writes every change of the agreement box to hasAgreePriAndUT; initViews reads it the
        // next time this screen opens.
        check_agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    PreferenceUtils.setPrefBoolean(context, PrefereStringUtil.hasAgreePriAndUT, true);
                } else {
                    PreferenceUtils.setPrefBoolean(context, PrefereStringUtil.hasAgreePriAndUT, false);
                }
            }
    });
    }

    /**
     * 定义一个倒计时的内部类
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长, 和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            btn_get_phone_code.setText("获取验证码");
            btn_get_phone_code.setBackgroundResource(R.drawable.btn_small_rangle);
            btn_get_phone_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Shows whole seconds by integer division: 119600 ms left gives 119, shown as "119s".
            btn_get_phone_code.setText(millisUntilFinished / 1000 + "s");
        }
    }

    @Override
    public void verifyCodeSuccess(String msg) {
        Bundle bundle = new Bundle();
        bundle.putString("idCard", idCard);
        bundle.putString("phone", phoneNumber);
        bundle.putString("pwd", pwd);
        UIManager.turnToAct(context, FirstLoginActivity_.class, bundle);
    }

    @Override
    public void onGetCodeSuccess(String msg) {

    }

    @Override
    public void onResetPasswordSuccess(UserModel userModel) {
        //保存本地
        PreferenceUtils.setPrefString(context, PrefereStringUtil.LoginName, idCard);
        PreferenceUtils.setPrefString(context, PrefereStringUtil.LoginTime, (System.currentTimeMillis() / 1000) + "");
        PreferenceUtils.setPrefBoolean(context, PrefereStringUtil.isLogin, true);
        PreferenceUtils.setPrefBoolean(context, PrefereStringUtil.has_first_login, true);
        UserModel.updateUserModel(context, userModel);
        // 同步sdk userid 和 token
        TiKuSdkInitUtil.initSDK(context);
        TiKuSdkInitUtil.setUserIdAndToken(context, userModel);
        PreferenceUtils.setPrefBoolean(context, PrefereStringUtil.CXT_NEW_USER_LOGIN_SET_PWD, true);
        startToMainAct();
    }

    @Override
    public void onErrorCode(BaseModel baseModel) {
        // Lets the base class handle the error first, then keeps its errcode to choose what the
        // next login tap sends.
        super.onErrorCode(baseModel);
        userType = baseModel.getErrcode();
    }
}
