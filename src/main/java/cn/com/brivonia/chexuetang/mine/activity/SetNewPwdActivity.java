/*
 * Lets the user set a new password for the phone number passed in the launching extras. The OK
 * button checks the two fields in a fixed order and shows a toast at the first failure. When every
 * check passes, it sends the phone and password through SetNewPwdPresenter. On success it opens
 * the login screen and posts a FINISH_ACTIVITY event on EventBus, and onMoonEvent closes any
 * subscribed screen that receives that event. The back button depends on openType: 0 just closes
 * the screen, and any other value marks the user as logged in and opens the main screen.
 */
package cn.com.brivonia.chexuetang.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseActivity2;
import cn.com.brivonia.chexuetang.event.MessageEvent;
import cn.com.brivonia.chexuetang.main.activity.MainActivity_;
import cn.com.brivonia.chexuetang.manager.AppManager;
import cn.com.brivonia.chexuetang.manager.UIManager;
import cn.com.brivonia.chexuetang.mine.presenter.SetNewPwdPresenter;
import cn.com.brivonia.chexuetang.mine.view.SetNewPwdView;
import cn.com.brivonia.chexuetang.util.CheckUserInfoUtil;
import cn.com.brivonia.chexuetang.util.GetMapParams;
import cn.com.brivonia.chexuetang.util.GetRequestBodyUtil;
import cn.com.brivonia.chexuetang.util.MyTextWatch;
import cn.com.brivonia.chexuetang.util.PrefereStringUtil;
import cn.com.brivonia.chexuetang.util.PreferenceUtils;
import cn.com.brivonia.chexuetang.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SetNewPwdActivity extends BaseActivity2<SetNewPwdPresenter> implements View.OnClickListener, SetNewPwdView {
    ImageView title_img_back;
    EditText new_pwd;
    EditText new_pwd_again;
    Button btn_ok;
    CheckBox pwd_see_cb_2;
    CheckBox pwd_see_cb_3;
    TextView title_bar_name;
    /**
     * Assigned in initViews, so it is null until the views have been bound.
     */
    private Context context;
    /**
     * Read from the extras. The value 0 makes back close this screen, and any other value sends
     * back to the main screen.
     */
    private int openType;
    private String phoneNumber;
    protected void initViews() {
        context = this;
        setStatusBarBg(R.color.exam_blue);
        // The launching intent must carry extras. getInt gives 0 for a missing openType, and
        // getString gives null for a missing phone, which is then sent as-is.
        Bundle bundle = this.getIntent().getExtras();
        openType = bundle.getInt("openType");
        phoneNumber = bundle.getString("phone");
        title_bar_name.setText(R.string.setting_pwd);
        // Only the first password field gets this watcher. The confirmation field has none.
        new_pwd.addTextChangedListener(new MyTextWatch(context, new_pwd, 16));
        setListener();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvent messageEvent) {
        // Closes on FINISH_ACTIVITY and ignores every other message. The event can come from
        // onSetPwdSuccess on this or another screen.
        if (messageEvent != null && messageEvent.message == MessageEvent.FINISH_ACTIVITY) {
            finish();
        }
    }

    @Override
    public SetNewPwdPresenter createPresenter() {
        return new SetNewPwdPresenter(this);
    }


    protected void setListener() {
        title_img_back.setOnClickListener(this);
        btn_ok.setOnClickListener(this);

        pwd_see_cb_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A checked box shows the password as plain text, and an unchecked box masks it
                // again.
                if (isChecked) {
                    new_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    new_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());

                }
            }
        });
        pwd_see_cb_3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    new_pwd_again.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    new_pwd_again.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_img_back:
                if (openType == 0) {
                    finish();
                } else {
                    startAppMain();
                }
                break;
            case R.id.btn_ok:
                // Both values are trimmed, so spaces at either end are ignored in the checks and
                // are not sent.
                String newPwd = new_pwd.getText().toString().trim();
                String newPwdAgain = new_pwd_again.getText().toString().trim();
                // The checks run as emptiness, length, Chinese characters, the rule in pwdIsTrue,
                // an empty confirmation, then equality, and the first failure stops the rest. For
                // example, "abc" is not empty but has length 3, which is not greater than 7, so
                // the toast reports it too short.
                if (!TextUtils.isEmpty(newPwd)) {
                    // The length must be greater than 7, which means at least 8 characters after
                    // trimming.
                    if (newPwd.length() > 7) {
                        if (!CheckUserInfoUtil.isContainsChinese(newPwd)) {
                            if (CheckUserInfoUtil.pwdIsTrue(newPwd)) {
                                if (!TextUtils.isEmpty(newPwdAgain)) {
                                    if (newPwd.equals(newPwdAgain)) {
                                        // The two values are equal here, so passing the
                                        // confirmation sends the same password.
                                        setNewPwd(phoneNumber, newPwdAgain);
                                    } else {
                                        ToastUtils.showToast("密码不一致");
                                    }
                                } else {
                                    ToastUtils.showToast("请确认密码!");
                                }
                            } else {
                                ToastUtils.showToast("密码必须包含大小写字母、数字和特殊字符");
                            }
                        } else {
                            ToastUtils.showToast("密码不能包含中文");
                        }
                    } else {
                        ToastUtils.showToast("新密码长度不够!");
                    }
                } else {
                    ToastUtils.showToast("请输入新密码!");
                }
                break;
        }
    }

    /**
     * The same two-entry map, with keys phone and newpwd, builds both the request body and the
     * header map, so the headers are derived from exactly the fields being sent.
     */
    private void setNewPwd(String phone, String newPwd) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("newpwd", newPwd);
        RequestBody body = GetRequestBodyUtil.getBody(params);
        presenter.setNewPwd(body, GetMapParams.getHeaderMap(params, context));

    }


    private void startAppMain() {
        Bundle bundle = new Bundle();
        // Writes both login flags before launching the main screen with isFromLogin true and
        // startType 1. It then closes the activities tracked by AppManager.
        PreferenceUtils.setPrefBoolean(context, PrefereStringUtil.isLogin, true);
        PreferenceUtils.setPrefBoolean(context, PrefereStringUtil.has_first_login, true);
        bundle.putBoolean("isFromLogin", true);
        bundle.putInt("startType", 1);
        UIManager.turnToAct(context, MainActivity_.class, bundle);
        AppManager.getAppManager().finishAllActivity();
    }

    @Override
    public void onSetPwdSuccess(String msg) {
        UIManager.turnToAct(context, LoginActivity_.class);
        EventBus.getDefault().post(new MessageEvent(MessageEvent.FINISH_ACTIVITY));
    }
}
