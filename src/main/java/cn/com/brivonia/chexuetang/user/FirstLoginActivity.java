/*
 * First-time login with an ID card number and a real name, after the user has picked a region. The
 * region list is fetched and cached in preferences if it is absent. The chosen region arrives back
 * as a MessageEvent whose action is "user.changeAddress". putUser posts the form, stores the
 * returned user data, and pushes its ids into preferences and SDKManager. The login rule in that
 * data then either opens the main screen or starts face, SMS or question verification.
 * Verification results come back as a VerifyEvent or as a handler message with what == 1. Success
 * leads to startToMainAct, and a failed VerifyEvent logs the user out.
 */
package cn.com.brivonia.chexuetang.user;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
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
import cn.com.brivonia.chexuetang.popupwindow.LicenceTitleWindow;
import cn.com.brivonia.chexuetang.user.bean.RuleList;
import cn.com.brivonia.chexuetang.user.bean.UserBean;
import cn.com.brivonia.chexuetang.user.util.RuleVerifyUtil;
import cn.com.brivonia.chexuetang.user.util.VerifyWhereUtil;
import cn.com.brivonia.chexuetang.util.CheckUserInfoUtil;
import cn.com.brivonia.chexuetang.util.GetMapParams;
import cn.com.brivonia.chexuetang.util.LogUtil;
import cn.com.brivonia.chexuetang.util.MyHttpUtil;
import cn.com.brivonia.chexuetang.util.MyTextUtils;
import cn.com.brivonia.chexuetang.util.PrefereStringUtil;
import cn.com.brivonia.chexuetang.util.PreferenceUtils;
import cn.sylalix.cxtsdk.SDKManager;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首次输入身份证和真实姓名登录
 */
public class FirstLoginActivity extends BaseActivity implements View.OnClickListener, LoginView {
    private Context context = this;
    private Button btn_user_login;
    private EditText login_idCard, edit_realName;
    private ImageView title_image_back;
    private TextView title_bar_name, text_city;
    /**
     * These stay null until an address event sets them. The login click checks both before calling
     * putUser, and putUser calls provinceId.equals, which depends on that check.
     */
    private String provinceId, cityId;
    private static String imei;
    private LicenceTitleWindow licenceTitle;
    /**
     * Holds the licence title: "C1" by default, or the item last picked in the popup. It is sent
     * only when the province id is "360000".
     */
    private String text = "C1";
    private LinearLayout layout_licence_title;
    private TextView licence_title;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_first_login);
        setStatusBarBg(R.color.white);
        imei = PreferenceUtils.getPrefString(context, PrefereStringUtil.imei, "");
        btn_user_login = (Button) findViewById(R.id.btn_user_login);
        login_idCard = (EditText) findViewById(R.id.login_idCard);
        edit_realName = (EditText) findViewById(R.id.edit_realName);
        title_image_back = (ImageView) findViewById(R.id.title_img_back);
        title_bar_name = (TextView) findViewById(R.id.title_bar_name);
        text_city = (TextView) findViewById(R.id.text_city);
        layout_licence_title = (LinearLayout) findViewById(R.id.layout_licence_title);
        licence_title = (TextView) findViewById(R.id.licence_title);
        findViewById(R.id.title_img_close).setVisibility(View.GONE);
        title_bar_name.setText(R.string.first_login);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvent event) {
        if (event != null) {
            String action = event.action;
            String result = event.result;
            if (action.equals("user.changeAddress")) {
                // The result has the form "name&provinceId&cityId". For example, "A&11&22" gives
                // the name "A", provinceId "11" and cityId "22". The format must have at least
                // three parts for indexes 1 and 2 to exist.
                String[] city = result.split("&");
                String cityName = city[0];
                provinceId = city[1];
                cityId = city[2];
                LogUtil.log(provinceId + "------------" + cityId);
                if (!TextUtils.isEmpty(cityName)) {
                    text_city.setText(cityName);
                }
                // The licence-title row is shown only for province "360000", the same condition
                // putUser uses to decide whether to send licence_title.
                if (provinceId.equals("360000")) {
                    layout_licence_title.setVisibility(View.VISIBLE);
                } else {
                    layout_licence_title.setVisibility(View.GONE);
                }
            } else {
                // Any other event whose message is 1 closes this screen.
                if (event.message == 1)//直接退出
                {
                    finish();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVerifyEvent(VerifyEvent event) {
        if (event != null) {
            // A passed verification goes on to the main screen. A failed one logs the user out on
            // the server through userExit.
            if (event.isSuccess) {
                startToMainAct();
            } else {
                userExit();
            }
        }
    }

    @Override
    protected void setListener() {
        btn_user_login.setOnClickListener(this);
        title_image_back.setOnClickListener(this);
        text_city.setOnClickListener(this);
        layout_licence_title.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // The region list is prefetched only when nothing is cached. Type 1 only caches the list
        // and opens nothing.
        String content = PreferenceUtils.getPrefString(context, PrefereStringUtil.area_content, "");
        if (MyTextUtils.isEmpty(content)) {
            getAreaList(1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_user_login:
                String idCard = login_idCard.getText().toString().trim();
                String realName = edit_realName.getText().toString().trim();
                // The checks run in order: region chosen, both fields filled, then a valid ID
                // card. Each failure shows its own toast and sends nothing.
                if (!MyTextUtils.isEmpty(provinceId) && !MyTextUtils.isEmpty(cityId)) {
                    if (!MyTextUtils.isEmpty(idCard) && !MyTextUtils.isEmpty(realName)) {
                        if (CheckUserInfoUtil.checkIdCard(idCard)) {
                            //关闭软件盘
                            InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputMethodManager.hideSoftInputFromWindow(edit_realName.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            putUser(idCard, realName);
                        } else {
                            showToast(this, "身份证不合法");
                        }
                    } else {
                        showToast(this, "缺少必填信息");
                    }
                } else {
                    showToast(this, "请选择地区");
                }
                break;
            case R.id.layout_licence_title:
                showLicencePopup();
                break;
            case R.id.text_city:
                String area = PreferenceUtils.getPrefString(context, PrefereStringUtil.area_content, "");
                if (MyTextUtils.isEmpty(area)) {
                    getAreaList(2);
                } else {
                    UIManager.turnToAct(context, AdressActivity.class);
                }
                break;
            case R.id.title_img_back:
                finish();
                break;
        }
    }

    private void showLicencePopup() {
        // A new popup is built on every click. Its item listener stores the choice and dismisses
        // this instance.
        licenceTitle = new LicenceTitleWindow(FirstLoginActivity.this, new ListItemClickListener());
        licenceTitle.showAtLocation(FirstLoginActivity.this.findViewById(R.id.layout_no_title), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void putUser(final String idcard, String realName) {
        showProgressDialog();
        Map<String, String> map = GetMapParams.getMap();
        map.put("real_name", realName);
        map.put("password", "123456");
        map.put("idcard", idcard);
        map.put("terminal", "2");
        map.put("province_id", provinceId);
        map.put("city_id", cityId);
        if (provinceId.equals("360000")) {
            map.put("licence_title", text);
        }
        MyHttpUtil.post("v2/auth/firstLogin", map, new MyCallBack(context) {
            @Override
            protected void accessNetworkSuccess(String response) {
                // On success, the ID card is saved as the login name, the login time is saved in
                // whole seconds, and the raw response is saved as the user bean. Only after that
                // is UserBean.getUserBean used to get the bean handed to saveUser.
                PreferenceUtils.setPrefString(FirstLoginActivity.this.context, PrefereStringUtil.LoginName, idcard);
                String call_time = System.currentTimeMillis() / 1000 + "";
                PreferenceUtils.setPrefString(FirstLoginActivity.this.context, PrefereStringUtil.LoginTime, call_time);
                PreferenceUtils.setPrefString(FirstLoginActivity.this.context, PrefereStringUtil.userBean, response);//保存新的userbean信息
                saveUser(UserBean.getUserBean(FirstLoginActivity.this.context));//同时保存流程需要的id信息
                // The dialog is dismissed only after saveUser, which may already have started
                // another activity.
                dismissProgressDialog();
            }

            // The progress dialog is also dismissed on a non-zero code and on a network error, so
            // it never stays up after a failed request.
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
     * Copies the licence, province and city ids into preferences (the city and province each go
     * under two keys) and into SDKManager. It then branches on rule_list.login to choose the next
     * step.
     */
    private void saveUser(UserBean userBean) {
        PreferenceUtils.setPrefInt(context, PrefereStringUtil.licence_id, userBean.licence_id);
        PreferenceUtils.setPrefInt(context, PrefereStringUtil.ADCity, userBean.city_id);
        PreferenceUtils.setPrefInt(context, PrefereStringUtil.BannerProvince, userBean.province_id);
        PreferenceUtils.setPrefInt(context, PrefereStringUtil.QuestionProvince, userBean.province_id);
        PreferenceUtils.setPrefInt(context, PrefereStringUtil.QuestionCity, userBean.city_id);
        SDKManager.INSTANCE.setCarStyle(CourseTypeManager.getCarStyle(userBean.licence_id));
        SDKManager.INSTANCE.setUserCity(userBean.province_id + "", userBean.city_id + "");
        RuleList ruleList = userBean.rule_list;
        if (ruleList != null) {
            // A login value outside 0–4 matches no case, so nothing happens and the user stays on
            // this screen with isLogin unset.
            switch (ruleList.login) {
                case 0://不需要验证
                    startToMainAct();
                    break;
                case 1://需要人脸识别
                    startToCamerAct(1);
                    break;
                case 2://需要短信验证
                    // The handler is passed in so that a message with what == 1 can lead to
                    // startToMainAct.
                    new RuleVerifyUtil(context, handler, VerifyWhereUtil.Login, "", 0, "", null).dialogSendMes();
                    break;
                case 3://需要问答验证
                    new RuleVerifyUtil(context, handler, VerifyWhereUtil.Login, "", 0, "", null).getVerifyQuestionId();
                    break;
                case 4://需要 人脸 密码要验证
                    startToCamerAct(2);
                    break;
            }
        } else {
            startToMainAct();
        }
    }

    /**
     * The verification mode (1 or 2) goes in as "type", and "where" is fixed at 3 for login.
     */
    private void startToCamerAct(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);//活体
        bundle.putInt("where", 3);//登录加验
        UIManager.turnToAct(context, TestCameraActivity.class, bundle);
    }

    private void startToMainAct() {
        // isLogin is set to true only here, before MainActivity is opened with isFromLogin and the
        // activity stack is finished.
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

    /**
     * Type 1 only caches the list. Type 2, used when the city field is tapped with no cache, also
     * opens AdressActivity. It does so before the response is stored.
     */
    private void getAreaList(final int type) {
        showProgressDialog();
        Map<String, String> map = GetMapParams.getMap();
        MyHttpUtil.post("v1/area/regionList", map, new MyCallBack(context) {
            @Override
            protected void accessNetworkSuccess(String response) {
                dismissProgressDialog();
                if (type == 2) {
                    UIManager.turnToAct(FirstLoginActivity.this.context, AdressActivity.class);
                }
                PreferenceUtils.setPrefString(FirstLoginActivity.this.context, PrefereStringUtil.area_content, response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                dismissProgressDialog();
            }

            @Override
            public void codeIsNotZero(int code) {
                super.codeIsNotZero(code);
                dismissProgressDialog();
            }
        });
    }

    /**
     * Reports the logout with the saved user id and ssid. Local user info is cleared only when the
     * request succeeds.
     */
    private void userExit() {
        UserBean userBean = UserBean.getUserBean(context);
        Map<String, String> map = GetMapParams.getMap();
        map.put("uid", userBean.user_id);
        map.put("ssid", userBean.ssid);
        map.put("terminal", "2");
        MyHttpUtil.post("v2/auth/loginOut", map, new MyCallBack(context) {
            @Override
            protected void accessNetworkSuccess(String response) {
                UserBean.cleanUserInfo(FirstLoginActivity.this.context);
            }
        });
    }

    /**
     * A message with what == 1 means the security check passed and leads to the main screen. Other
     * messages are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {//安全验证通过
                startToMainAct();
            }
        }
    };

    class ListItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The picked item is cast to String. It becomes both the label shown and the value
            // putUser sends.
            text = (String) adapterView.getItemAtPosition(i);
            licence_title.setText(text);
            licenceTitle.dismiss();
        }
    }
}
