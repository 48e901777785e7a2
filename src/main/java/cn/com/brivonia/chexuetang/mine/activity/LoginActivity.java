/*
 * Runs the account-and-password login screen: it checks the input, sends an encrypted login
 * request through the presenter, and then handles one of two callbacks. onLoginSucc stores the
 * session and opens the main screen; onErrorCode either routes to first-login setup or records a
 * failure. A failure counter and the second of the first failure are kept in fields and
 * preferences, and the click handler reads them to block logins for 30 minutes after repeated
 * failures. initViews restores the saved name, password, remember and agreement state before
 * setListener attaches the handlers.
 */
package cn.com.brivonia.chexuetang.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseActivity2;
import cn.com.brivonia.chexuetang.base.BaseModel;
import cn.com.brivonia.chexuetang.event.MessageEvent;
import cn.com.brivonia.chexuetang.main.activity.MainActivity_;
import cn.com.brivonia.chexuetang.main.bean.LicenceBean;
import cn.com.brivonia.chexuetang.manager.AppManager;
import cn.com.brivonia.chexuetang.manager.ErroCodeManager;
import cn.com.brivonia.chexuetang.manager.UIManager;
import cn.com.brivonia.chexuetang.mine.bean.AreaModel;
import cn.com.brivonia.chexuetang.mine.bean.UserModel;
import cn.com.brivonia.chexuetang.mine.presenter.LoginPresenter;
import cn.com.brivonia.chexuetang.mine.view.LoginView;
import cn.com.brivonia.chexuetang.ui.ValidationCode;
import cn.com.brivonia.chexuetang.util.EncryptionUtil;
import cn.com.brivonia.chexuetang.util.GetMapParams;
import cn.com.brivonia.chexuetang.util.GetRequestBodyUtil;
import cn.com.brivonia.chexuetang.util.MyTextUtils;
import cn.com.brivonia.chexuetang.util.MyTextWatch;
import cn.com.brivonia.chexuetang.util.PreferenceUtils;
import cn.com.brivonia.chexuetang.util.TiKuSdkInitUtil;

import com.fastgo.sydialoglib.IDialog;
import com.fastgo.sydialoglib.SYDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static cn.com.brivonia.chexuetang.util.PrefereStringUtil.*;

public class LoginActivity extends BaseActivity2<LoginPresenter> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,LoginView {
    EditText login_edit_userName;
    EditText edit_very_code;
    EditText login_edit_userPassword;
    TextView text_forget_pwd;
    TextView tv_new_user;
    CheckBox check_box_login_memory_password;
    CheckBox check_agree;
    Button btn_user_login;
    Button btn_code_login;
    ImageView title_img_back;
    ImageView title_img_close;
    TextView title_bar_name;
    CheckBox pwd_see_cb;
    TextView text_userTp;
    TextView text_privacy;
    ValidationCode vali_code_img;


    private Context context = this;
    //登录失败次数
    private int login_fail_times;
    //第一次登录失败的时间
    private int firstLoginFailTime;
    /**
     * The account from the last login call, passed on to FirstLoginActivity_ if the server answers
     * with the first-login code.
     */
    private String idCard;
    /**
     * Set on each login click and read later by onLoginSucc and onErrorCode, so it always holds
     * the last submitted password.
     */
    private String pwd;
    /**
     * Updated by the captcha text watcher on every edit to track whether the typed code matches
     * the image.
     */
    private boolean image_code;


    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }


    /**
     * 用户名密码登录
     */
    private void login(String idCard, String pwd) {
        // Keeps the account so the asynchronous onErrorCode callback can forward it.
        this.idCard = idCard;
        Map<String, String> mParam = new HashMap<>();
        mParam.put("loginname", idCard);
        // Only the encrypted form of the password goes into the request body; the same map is also
        // used to build the headers.
        mParam.put("password", EncryptionUtil.encrypt(pwd));
        mParam.put("type", "1");
        mParam.put("version", "0");
        RequestBody body = GetRequestBodyUtil.getBody(mParam);

        presenter.login(body, GetMapParams.getHeaderMap(mParam, context));

        // The name and login time (in seconds) are saved before any answer arrives, so they are
        // stored even when the login fails.
        PreferenceUtils.setPrefString(context, LoginName, idCard);
        PreferenceUtils.setPrefString(context, LoginTime, System.currentTimeMillis() / 1000 + "");

        // Stores the remember choice at submit time; the password itself is saved only in
        // onLoginSucc.
        if (check_box_login_memory_password.isChecked()) {
            PreferenceUtils.setPrefBoolean(context, isremember, true);
        } else {
            PreferenceUtils.setPrefBoolean(context, isremember, false);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_code_login:
                Bundle bundle = new Bundle();
                bundle.putInt("openType", 1);
                UIManager.turnToAct(context, ForgetPWDActivity_.class, bundle);
                break;
            case R.id.btn_user_login:

                // Checks run in a fixed order and each one returns early: empty fields, password
                // length, agreement, captcha, then the failure lock.
                String accout = login_edit_userName.getText().toString().trim();
                pwd = login_edit_userPassword.getText().toString().trim();
                if (MyTextUtils.isEmpty(accout) || MyTextUtils.isEmpty(pwd)) {
                    showToast(this, "\u7528\u6237\u540d\u548c\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a");
                    return;
                }
                // Allowed length is 6 to 20 characters inclusive, so "abc12" (5 characters) is
                // rejected.
                if (pwd.length() < 6 || pwd.length() > 20) {
                    showToast(this, "\u5bc6\u7801\u957f\u5ea6\u4e0d\u6b63\u786e");
                    return;
                }
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(login_edit_userPassword.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                // The agreement box must be ticked; otherwise a dialog with a single dismiss
                // button is shown and nothing is sent.
                if (!check_agree.isChecked()) {
                    new SYDialog.Builder(this)
                            .setTitle("\u6e29\u99a8\u63d0\u793a")
                            .setContent("\u9700\u8981\u540c\u610f\u7528\u6237\u534f\u8bae\u53ca\u9690\u79c1\u653f\u7b56\u624d\u80fd\u767b\u5f55")
                            .setPositiveButton("\u6211\u77e5\u9053\u4e86", new IDialog.OnClickListener() {
                                @Override
                                public void onClick(IDialog dialog) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                    return;
                }

                // The captcha is compared without regard to case, directly against the image view,
                // on every click.
                if (!vali_code_img.isEqualsIgnoreCase(edit_very_code.getText().toString())) {
                    showToast(this, "\u9a8c\u8bc1\u7801\u9a8c\u8bc1\u4e0d\u901a\u8fc7");
                    return;
                }
                // Example: failures at seconds 0, 60, 120, 180 and 240 all fall inside the
                // 5-minute window and bring the count to 5. A click at second 300 gives elapsed
                // 300, which is under 1800, so it is blocked. At second 1800 or later the request
                // goes out again.
                if (login_fail_times > 4) {
                    int now = (int) (System.currentTimeMillis() / 1000);
                    int elapsed = now - firstLoginFailTime;
                    if (elapsed < 30 * 60) {
                        showToast(this, "\u767b\u5f55\u5931\u8d25\u9891\u7e41\uff0c\u8bf7\u4e09\u5341\u5206\u949f\u540e\u518d\u6b21\u5c1d\u8bd5");
                        return;
                    } else {
                        login(accout, pwd);
                    }
                } else {
                    login(accout, pwd);
                }
                break;

            case R.id.text_forget_pwd:
                // Until one login has succeeded, this link leads to new-user setup instead of
                // password recovery, matching the text chosen in initViews.
                if (PreferenceUtils.getPrefBoolean(context, has_first_login, false)) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("openType", 2);
                    UIManager.turnToAct(context, ForgetPWDActivity_.class, bundle1);
                } else {
                    UIManager.turnToAct(context, NewUserLoginActivity_.class);
                }
                break;

            case R.id.text_privacy:
                Bundle bundle2 = new Bundle();
                bundle2.putString("title", "\u9690\u79c1\u653f\u7b56");
                bundle2.putString("fileName", "privacy.txt");
                UIManager.turnToAct(context, TPActivity_.class, bundle2);
                break;
            case R.id.text_userTp:
                Bundle bundle3 = new Bundle();
                bundle3.putString("title", "\u7528\u6237\u534f\u8bae");
                bundle3.putString("fileName", "userTp.txt");
                UIManager.turnToAct(context, TPActivity_.class, bundle3);
                break;

            case R.id.title_img_back:
                finish();
                break;
            case R.id.tv_new_user:
                UIManager.turnToAct(context, NewUserLoginActivity_.class);
                break;
            default:
                break;

        }
    }

    @Override
    public void getAreaListSuss(List<AreaModel> list) {

    }

    @Override
    public void getLicenceListSuss(List<LicenceBean> list) {

    }

    /**
     * 进入主页面
     */
    private void startToMainAct() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromLogin", true);
        bundle.putInt("startType", 1);//从登录页登录完成之后的跳转
        UIManager.turnToAct(context, MainActivity_.class, bundle);
        AppManager.getAppManager().finishAllActivity();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected void initViews() {
        setStatusBarBg(R.color.white);
        // Restores the failure state saved by onErrorCode, so the lock survives restarting the
        // app.
        login_fail_times = PreferenceUtils.getPrefInt(context, LOGIN_FAIL_TIMES, 0);
        firstLoginFailTime = PreferenceUtils.getPrefInt(context, FIRST_LOGIN_FAIL_TIME, 0);

        if (PreferenceUtils.getPrefBoolean(context, has_first_login, false)) {
            text_forget_pwd.setText(R.string.btn_login_forget_password);
        } else {
            text_forget_pwd.setText("\u8bbe\u7f6e\u5bc6\u7801");
        }

        title_bar_name.setText(R.string.login);
        title_img_close.setVisibility(View.GONE);
        // Prefills the account from the last attempted login name, and falls back to the stored
        // user's phone.
        String name = PreferenceUtils.getPrefString(context, LoginName, "");
        if (MyTextUtils.isEmpty(name)) {
            login_edit_userName.setText(UserModel.getUserModel(context).getPhone());
        } else {
            login_edit_userName.setText(name);
        }
        login_edit_userName.addTextChangedListener(new MyTextWatch(context, login_edit_userName, 18));

        // The remember flag defaults to true, so on a fresh install the box starts ticked and the
        // password field is filled with the saved value, which is empty at that point.
        if (PreferenceUtils.getPrefBoolean(context, isremember, true)) {
            check_box_login_memory_password.setChecked(true);
            login_edit_userPassword.setText(PreferenceUtils.getPrefString(context, Password, ""));
        }
        // These setChecked calls run before setListener attaches the checkbox listeners, so
        // restoring the state does not write the preferences back.
        if (PreferenceUtils.getPrefBoolean(context, hasAgreePriAndUT, false)) {
            check_agree.setChecked(true);
        } else {
            check_agree.setChecked(false);
        }

        PreferenceUtils.getPrefBoolean(context, CXT_NEW_USER_LOGIN_SET_PWD, false);


        setListener();

        // Runs after every edit of the captcha field and keeps image_code in step with whether the
        // current input matches the image.
        edit_very_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (vali_code_img.isEqualsIgnoreCase(edit_very_code.getText().toString())) {
                    image_code = true;
                } else {
                    image_code = false;
                }
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvent messageEvent) {
        if (messageEvent != null) {
            if (messageEvent.message == MessageEvent.FINISH_ACTIVITY) {
                finish();
            }
        }
    }


    protected void setListener() {
        pwd_see_cb.setOnCheckedChangeListener(this);
        text_forget_pwd.setOnClickListener(this);
        btn_user_login.setOnClickListener(this);
        btn_code_login.setOnClickListener(this);
        title_img_back.setOnClickListener(this);
        text_userTp.setOnClickListener(this);
        text_privacy.setOnClickListener(this);
        tv_new_user.setOnClickListener(this);

        // Each toggle writes the remember flag at once, so the choice persists even if no login
        // follows.
        check_box_login_memory_password.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    PreferenceUtils.setPrefBoolean(context, isremember, true);
                } else {
                    PreferenceUtils.setPrefBoolean(context, isremember, false);
                }
            }
        });

        // Each toggle writes the agreement flag at once; initViews reads it back to restore the
        // box next time.
        check_agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    PreferenceUtils.setPrefBoolean(context, hasAgreePriAndUT, true);
                } else {
                    PreferenceUtils.setPrefBoolean(context, hasAgreePriAndUT, false);
                }
            }
        });

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the show-password box is handled here; the other checkboxes have their own
        // listeners set in setListener.
        switch (buttonView.getId()) {
            case R.id.pwd_see_cb:
                if (isChecked) {
                    login_edit_userPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    login_edit_userPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;

        }
    }

    @Override
    public void onLoginSucc(UserModel userModel) {
        // Clears both failure values in preferences. The in-memory count is not reset, but this
        // screen is left right after.
        PreferenceUtils.setPrefInt(context, FIRST_LOGIN_FAIL_TIME, 0);
        PreferenceUtils.setPrefInt(context, LOGIN_FAIL_TIMES, 0);
        PreferenceUtils.setPrefBoolean(context, isLogin, true);
        // The typed password is stored only when remember is ticked; otherwise an empty string
        // replaces any earlier saved password.
        if (check_box_login_memory_password.isChecked()) {
            PreferenceUtils.setPrefString(context, Password, pwd);
        } else {
            PreferenceUtils.setPrefString(context, Password, "");
        }
        UserModel.updateUserModel(context, userModel);

        // The SDK is initialised before the user id and token are set on it.
        TiKuSdkInitUtil.initSDK(context);

        TiKuSdkInitUtil.setUserIdAndToken(context,userModel);

        // Marks that a login has succeeded, which changes where the forget-password link leads on
        // later visits.
        PreferenceUtils.setPrefBoolean(context, CXT_NEW_USER_LOGIN_SET_PWD, true);
        PreferenceUtils.setPrefBoolean(context, has_first_login, true);

        startToMainAct();
    }

    @Override
    public void onErrorCode(BaseModel model) {
        super.onErrorCode(model);
        // The first-login code opens account setup with the submitted credentials and does not
        // count as a failure.
        if (model.getErrcode() == ErroCodeManager.FIRSTLOGIN_CODE) {
            Bundle bundle = new Bundle();
            bundle.putString("idCard", idCard);
            bundle.putString("phone", "");
            bundle.putString("pwd", pwd);
            UIManager.turnToAct(context, FirstLoginActivity_.class, bundle);
        } else {

            // A failure more than 5 minutes after the window started begins a new window with
            // count 1. Example: the first failure at second 0 and another at second 400 give 400 ≥
            // 300, so the count resets to 1 and the window restarts at 400.
            if (login_fail_times == 0) {
                login_fail_times++;
                firstLoginFailTime = (int) (System.currentTimeMillis() / 1000);
            } else {
                int now = (int) (System.currentTimeMillis() / 1000);
                int elapsed = now - firstLoginFailTime;
                if (elapsed < 5 * 60) {
                    login_fail_times++;
                } else {
                    firstLoginFailTime = now;
                    login_fail_times = 1;
                }
            }

            //登录失败次数和第一次登录失败的时间戳
            PreferenceUtils.setPrefInt(context, FIRST_LOGIN_FAIL_TIME, firstLoginFailTime);
            PreferenceUtils.setPrefInt(context, LOGIN_FAIL_TIMES, login_fail_times);

            // The captcha image is refreshed and its input cleared after each failure, so every
            // retry needs a new code.
            vali_code_img.refresh();
            edit_very_code.setText("");
        }

    }
}
