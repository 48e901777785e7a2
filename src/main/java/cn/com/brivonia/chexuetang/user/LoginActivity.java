/*
 * Login screen that takes a username and password. initViews prefills the username and, when
 * remember-password is on, the saved password. A valid tap on login posts to v2/auth/Login. On
 * success the raw response is stored as the user bean. saveUser then saves the remember choice and
 * the region and licence prefs, and passes them to SDKManager. It branches on rule_list.login: go
 * straight to the main screen, take a selfie, or pass SMS or question verification through
 * RuleVerifyUtil. A verification result reaches the main screen through the handler or a
 * VerifyEvent, and a failed VerifyEvent logs the user out. Links also lead to the forgot-password,
 * first-login, user agreement and privacy screens.
 */
package cn.com.brivonia.chexuetang.user;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.activity.TestCameraActivity;
import cn.com.brivonia.chexuetang.base.BaseActivity;
import cn.com.brivonia.chexuetang.callback.MyCallBack;
import cn.com.brivonia.chexuetang.event.MessageEvent;
import cn.com.brivonia.chexuetang.event.VerifyEvent;
import cn.com.brivonia.chexuetang.main.MainActivity;
import cn.com.brivonia.chexuetang.manager.AppManager;
import cn.com.brivonia.chexuetang.manager.CourseTypeManager;
import cn.com.brivonia.chexuetang.manager.UIManager;
import cn.com.brivonia.chexuetang.user.bean.UserBean;
import cn.com.brivonia.chexuetang.user.util.RuleVerifyUtil;
import cn.com.brivonia.chexuetang.user.util.VerifyWhereUtil;
import cn.com.brivonia.chexuetang.util.GetMapParams;
import cn.com.brivonia.chexuetang.util.MyHttpUtil;
import cn.com.brivonia.chexuetang.util.MyTextUtils;
import cn.com.brivonia.chexuetang.util.MyTextWatch;
import cn.com.brivonia.chexuetang.util.PrefereStringUtil;
import cn.com.brivonia.chexuetang.util.PreferenceUtils;
import cn.sylalix.cxtsdk.SDKManager;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, LoginView {

    private EditText login_edit_userName;
    private EditText login_edit_userPassword;
    private TextView text_forget_pwd;
    private Button btn_user_login;
    private ImageView title_image_back;
    private TextView title_bar_name;
    private CheckBox pwd_see_cb;
    private CheckBox check_box_login_memory_password;
    private LinearLayout fist_login;
    private View userTp, text_privacy;

    private Context context = this;
    private int zero;

    /**
     * This handler is given to RuleVerifyUtil. A message with what == 1 opens the main screen, and
     * other values are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                startToMainAct();
            }
        }
    };

    private void login(final String username, String password) {
        // Each of the three callbacks (success, non-zero code, error) dismisses this dialog, so it
        // cannot outlive the request.
        showProgressDialog("正在登录");
        Map<String, String> map = GetMapParams.getMap();
        map.put("username", username);
        map.put("password", password);
        // terminal is always "2", the same value userExit sends on logout.
        map.put("terminal", "2");
        MyHttpUtil.post("v2/auth/Login", map, new MyCallBack(context) {
            @Override
            protected void accessNetworkSuccess(String response) {
                dismissProgressDialog();
                // The login name, the login time in epoch seconds and the raw response are all
                // stored here. saveUser reads the response back through UserBean.getUserBean, so
                // the userBean pref must be written before that call.
                PreferenceUtils.setPrefString(context, PrefereStringUtil.LoginName, username);
                PreferenceUtils.setPrefString(context, PrefereStringUtil.LoginTime, System.currentTimeMillis() / 1000 + "");
                PreferenceUtils.setPrefString(context, PrefereStringUtil.userBean, response);
                saveUser(UserBean.getUserBean(context));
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_forget_pwd:
                Bundle bundle = new Bundle();
                bundle.putInt("openType", 0);
                UIManager.turnToAct(context, ForgetPWDActivity.class, bundle);
                break;
            case R.id.btn_user_login:
                String username = login_edit_userName.getText().toString().trim();
                String password = login_edit_userPassword.getText().toString().trim();
                // Both fields must be non-empty after trimming, and the password must be 6 to 20
                // characters inclusive. For example, 5 characters shows "密码长度不正确" and 20 passes.
                if (!MyTextUtils.isEmpty(username) && !MyTextUtils.isEmpty(password)) {
                    if (password.length() >= 6 && password.length() <= 20) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        // The keyboard is hidden before the request so the progress dialog is not
                        // covered.
                        imm.hideSoftInputFromWindow(login_edit_userPassword.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        login(username, password);

                    } else {
                        showToast(this, "密码长度不正确");
                    }
                } else {
                    showToast(this, "用户名和密码不能为空");
                }
                break;
            case R.id.title_img_back:
                finish();
                break;
            case R.id.layout_fist_login:
                UIManager.turnToAct(context, FirstLoginActivity.class);
                break;
            case R.id.text_userTp:
                Bundle bundle_userTp = new Bundle();
                bundle_userTp.putString("title", "用户协议");
                bundle_userTp.putString("fileName", "userTp.txt");
                UIManager.turnToAct(context, TPActivity.class, bundle_userTp);
                break;
            case R.id.text_privacy:
                Bundle bundle_privacy = new Bundle();
                bundle_privacy.putString("title", "隐私政策");
                bundle_privacy.putString("fileName", "privacy.txt");
                UIManager.turnToAct(context, TPActivity.class, bundle_privacy);
                break;
        }
    }

    private void saveUser(UserBean userBean) {
        // The stored password is the field's untrimmed text. When the box is unchecked the stored
        // password is blanked, so the next launch shows an empty field.
        if (check_box_login_memory_password.isChecked()) {
            PreferenceUtils.setPrefBoolean(this, PrefereStringUtil.isremember, true);
            PreferenceUtils.setPrefString(this, PrefereStringUtil.Password, login_edit_userPassword.getText().toString());
        } else {
            PreferenceUtils.setPrefBoolean(this, PrefereStringUtil.isremember, false);
            PreferenceUtils.setPrefString(this, PrefereStringUtil.Password, "");
        }
        // The user's province and city ids go to both the banner/ad keys and the question keys, so
        // each of them starts from the login region.
        PreferenceUtils.setPrefInt(context, PrefereStringUtil.licence_id, userBean.licence_id);
        PreferenceUtils.setPrefInt(context, PrefereStringUtil.ADCity, userBean.city_id);
        PreferenceUtils.setPrefInt(context, PrefereStringUtil.BannerProvince, userBean.province_id);

        PreferenceUtils.setPrefInt(context, PrefereStringUtil.QuestionProvince, userBean.province_id);
        PreferenceUtils.setPrefInt(context, PrefereStringUtil.QuestionCity, userBean.city_id);

        // The SDK gets the car style mapped from the licence id, plus the region ids converted to
        // strings.
        SDKManager.INSTANCE.setCarStyle(CourseTypeManager.getCarStyle(userBean.licence_id));
        SDKManager.INSTANCE.setUserCity(userBean.province_id + "", userBean.city_id + "");

        // With no rule_list the user goes straight to the main screen. Login values outside 0–4
        // start no screen, which leaves the user on this one.
        if (userBean.rule_list != null) {
            switch (userBean.rule_list.login) {
                case 0://正常
                    startToMainAct();
                    break;
                case 1://登录时需要自拍
                    startToCamerAct(1);
                    break;
                case 2://登录时需要手机验证码
                    new RuleVerifyUtil(context, handler, VerifyWhereUtil.Login, "", 0, "", null).dialogSendMes();
                    break;
                case 3://登录时需要答题
                    new RuleVerifyUtil(context, handler, VerifyWhereUtil.Login, "", 0, "", null).getVerifyQuestionId();
                    break;
                case 4:
                    startToCamerAct(2);
                    break;
            }
        } else {//正常
            startToMainAct();
        }

    }


    /**
     * Opens TestCameraActivity with the given type (1 for rule 1, 2 for rule 4) and a fixed where
     * of 3.
     */
    private void startToCamerAct(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("where", 3);
        UIManager.turnToAct(context, TestCameraActivity.class, bundle);
    }

    private void startToMainAct() {
        // isLogin is set before the main screen starts. The main screen is launched before
        // AppManager finishes its tracked activities, so the app is not left without a screen.
        PreferenceUtils.setPrefBoolean(context, PrefereStringUtil.isLogin, true);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromLogin", true);
        UIManager.turnToAct(context, MainActivity.class, bundle);
        AppManager.getAppManager().finishAllActivity();
    }

    @Override
    public void onLoginSucc() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_login);
        setStatusBarBg(R.color.white);
        text_forget_pwd = findViewById(R.id.text_forget_pwd);
        btn_user_login = findViewById(R.id.btn_user_login);
        login_edit_userName = findViewById(R.id.login_edit_userName);
        login_edit_userPassword = findViewById(R.id.login_edit_userPassword);
        title_image_back = findViewById(R.id.title_img_back);
        title_bar_name = findViewById(R.id.title_bar_name);
        pwd_see_cb = findViewById(R.id.pwd_see_cb);
        check_box_login_memory_password = findViewById(R.id.check_box_login_memory_password);
        fist_login = findViewById(R.id.layout_fist_login);
        userTp = findViewById(R.id.text_userTp);
        text_privacy = findViewById(R.id.text_privacy);
        findViewById(R.id.title_img_close).setVisibility(View.GONE);

        title_bar_name.setText(R.string.login);
        // Prefills the saved login name, falling back to the phone of the stored user bean when
        // none is saved.
        String loginName = PreferenceUtils.getPrefString(context, PrefereStringUtil.LoginName, "");
        if (MyTextUtils.isEmpty(loginName)) {
            loginName = UserBean.getUserBean(context).phone;
            login_edit_userName.setText(loginName);
        } else {
            login_edit_userName.setText(loginName);
        }
        login_edit_userName.addTextChangedListener(new MyTextWatch(context, login_edit_userName, 18));

        // The default is true, so when nothing is stored yet the box starts checked and the
        // password field is filled with the stored value, which defaults to an empty string.
        boolean isremember = PreferenceUtils.getPrefBoolean(context, PrefereStringUtil.isremember, true);
        if (isremember) {
            check_box_login_memory_password.setChecked(true);
            login_edit_userPassword.setText(PreferenceUtils.getPrefString(context, PrefereStringUtil.Password, ""));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvent event) {
        if (event != null) {
            // Closes on a MessageEvent whose message is the literal 1.
            if (event.message == 1) {
                finish();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVerifyEvent(VerifyEvent event) {
        // Passed verification opens the main screen. Failed verification calls userExit to log out
        // on the server.
        if (event != null) {
            if (event.isSuccess) {
                startToMainAct();
            } else {
                userExit();
            }
        }
    }

    @Override
    protected void setListener() {
        pwd_see_cb.setOnCheckedChangeListener(this);
        text_forget_pwd.setOnClickListener(this);
        btn_user_login.setOnClickListener(this);
        title_image_back.setOnClickListener(this);
        fist_login.setOnClickListener(this);
        userTp.setOnClickListener(this);
        text_privacy.setOnClickListener(this);
        // The remember choice is saved as soon as the box changes, even if login is never
        // attempted.
        check_box_login_memory_password.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    PreferenceUtils.setPrefBoolean(context, PrefereStringUtil.isremember, true);
                } else {
                    PreferenceUtils.setPrefBoolean(context, PrefereStringUtil.isremember, false);
                }
            }
        });
    }

    @Override
    protected void loadData() {

    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // When pwd_see_cb is checked the password shows as plain text. When it is unchecked the
        // password is masked.
        if (isChecked) {
            login_edit_userPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            login_edit_userPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    /**
     * Logs out using the uid and ssid from the stored user bean. Local user info is cleared only
     * if the server call succeeds.
     */
    private void userExit() {
        UserBean user = UserBean.getUserBean(context);
        Map<String, String> map = GetMapParams.getMap();
        map.put("uid", user.user_id);
        map.put("ssid", user.ssid);
        map.put("terminal", "2");
        MyHttpUtil.post("v2/auth/loginOut", map, new MyCallBack(context) {
            @Override
            protected void accessNetworkSuccess(String response) {
                UserBean.cleanUserInfo(context);
            }
        });
    }
}
