/*
 * Collects a region, a licence choice, an ID card number and a real name from a first-time user
 * and sends a registration request through LoginPresenter. The phone and password come from the
 * launching intent's extras and are sent unchanged with the form. Region and licence picks arrive
 * from other screens through EventBus handlers, which fill the provinceId, cityId and licence
 * fields that register reads. A cached area list in preferences decides whether tapping the city
 * opens the address screen at once or only after getAreaListSuss stores a fresh list.
 */
package cn.com.brivonia.chexuetang.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseActivity2;
import cn.com.brivonia.chexuetang.event.MessageEvent;
import cn.com.brivonia.chexuetang.main.activity.MainActivity_;
import cn.com.brivonia.chexuetang.main.activity.UserCheckLicenceActivity_;
import cn.com.brivonia.chexuetang.main.bean.ChangeLicenceTitleEvent;
import cn.com.brivonia.chexuetang.main.bean.LicenceBean;
import cn.com.brivonia.chexuetang.manager.AppManager;
import cn.com.brivonia.chexuetang.manager.CourseTypeManager;
import cn.com.brivonia.chexuetang.manager.UIManager;
import cn.com.brivonia.chexuetang.mine.bean.AreaModel;
import cn.com.brivonia.chexuetang.mine.bean.UserModel;
import cn.com.brivonia.chexuetang.mine.presenter.LoginPresenter;
import cn.com.brivonia.chexuetang.mine.view.LoginView;
import cn.com.brivonia.chexuetang.util.CheckUserInfoUtil;
import cn.com.brivonia.chexuetang.util.GetLocalMessage;
import cn.com.brivonia.chexuetang.util.GetMapParams;
import cn.com.brivonia.chexuetang.util.GetRequestBodyUtil;
import cn.com.brivonia.chexuetang.util.MyTextUtils;
import cn.com.brivonia.chexuetang.util.PrefereStringUtil;
import cn.com.brivonia.chexuetang.util.PreferenceUtils;
import cn.com.brivonia.chexuetang.util.TiKuSdkInitUtil;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FirstLoginActivity extends BaseActivity2<LoginPresenter> implements View.OnClickListener, LoginView {

    Button btn_user_login;
    LinearLayout layout_root;
    EditText login_idCard;
    EditText edit_realName;
    ImageView title_img_back;
    ImageView title_img_close;
    TextView title_bar_name;
    TextView text_city;
    TextView text_licence_title;
    private Context context = this;
    private String phone;
    private String pwd;
    private String provinceId;
    private String cityId;
    List<LicenceBean> licenceBeans;
    private String licence_title;
    private int licence_id;
    private String showName;
    /**
     * Set only when the city is tapped with no cached area list, so that getAreaListSuss opens the
     * address screen once the list arrives; the startup load from loadData leaves it false.
     */
    private boolean canJump = false;

    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    /**
     * Builds the form from the arguments plus the stored phone, password, region and licence
     * fields, so initViews and the event handlers must have filled those first; the same map also
     * feeds the header map. Preferences are written before the request is sent: the login name
     * becomes the ID card number, the login time is kept in whole seconds (1234567 ms gives
     * "1234"), and the saved password is cleared.
     */
    private void register(String IDcard, String realName) {
        Map<String, String> params = new HashMap<>();
        params.put("idcard", IDcard);
        params.put("realname", realName);
        params.put("province_id", provinceId);
        params.put("phone", phone);
        params.put("password", pwd);
        params.put("city_id", cityId);
        params.put("register_type", "2");
        params.put("licence_title", licence_title);
        params.put("licence_id", "" + licence_id);
        params.put("term", "1");
        params.put("register_ip", GetLocalMessage.getUser_ip(context));
        PreferenceUtils.setPrefString(context, PrefereStringUtil.LoginName, IDcard);
        PreferenceUtils.setPrefString(context, PrefereStringUtil.LoginTime, "" + System.currentTimeMillis() / 1000l);
        PreferenceUtils.setPrefString(context, PrefereStringUtil.Password, "");
        RequestBody rb = GetRequestBodyUtil.getBody(params);
        presenter.register(rb, GetMapParams.getHeaderMap(params, context));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_user_login:
                String IDcard = login_idCard.getText().toString().trim();
                String realName = edit_realName.getText().toString().trim();
                // Checks run in a fixed order: region first, then the two text fields, then the ID
                // format. Each failure shows a toast and returns before any request is made.
                if (MyTextUtils.isEmpty(provinceId) || MyTextUtils.isEmpty(cityId)) {
                    showToast(this, "请选择地区");
                    return;
                }
                if (MyTextUtils.isEmpty(IDcard) || MyTextUtils.isEmpty(realName)) {
                    showToast(this, "缺少必填信息");
                    return;
                }
                if (!CheckUserInfoUtil.checkIdCard(IDcard)) {
                    showToast(this, "身份证不合法");
                    return;
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edit_realName.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                register(IDcard, realName);
                break;
            case R.id.title_img_close:
                finish();
                break;
            case R.id.text_city:
                // An empty cached string means no area list is stored, so the list is requested
                // with canJump set and the address screen opens from getAreaListSuss; otherwise
                // the screen opens straight away.
                String areas = PreferenceUtils.getPrefString(context, PrefereStringUtil.AreaContentFive, "");
                if (MyTextUtils.isEmpty(areas)) {
                    canJump = true;
                    presenter.getAreaList(GetMapParams.getHeaderMap(null, context));
                } else {
                    UIManager.turnToAct(context, AdressActivity_.class);
                }
                break;
            case R.id.text_licence_title:
                Bundle mBundle = new Bundle();
                // The chosen licence comes back through onMoonEvent(ChangeLicenceTitleEvent), not
                // through an activity result.
                mBundle.putInt("startType", 2);
                UIManager.turnToAct(context, UserCheckLicenceActivity_.class, mBundle);
                break;
        }
    }

    /**
     * Opens the main screen with isFromLogin true and startType 1, then asks AppManager to finish
     * its tracked activities.
     */
    private void startToMainAct(){
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromLogin",true);
        bundle.putInt("startType",1);
        UIManager.turnToAct(context, MainActivity_.class, bundle);
        AppManager.getAppManager().finishAllActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    protected void initViews() {
        setStatusBarBg(R.color.white);
        Bundle bundle = getIntent().getExtras();
        // The extras must hold idCard because its length is read directly. Only values longer than
        // 11 characters are prefilled: an 11-character value leaves the field empty, while an
        // 18-character one is shown.
        String idCard = bundle.getString("idCard");
        phone = bundle.getString("phone");
        pwd = bundle.getString("pwd");
        if (idCard.length() > 11) {
            login_idCard.setText(idCard);
        }
        // The licence defaults come from the stored user model's id and are replaced if a
        // ChangeLicenceTitleEvent arrives later.
        licence_id = UserModel.getLicenceId(context);
        licence_title = CourseTypeManager.getDefaultLicenceTitle(licence_id);
        showName = CourseTypeManager.getDefaultLicenceTitle(licence_id);
        title_img_back.setVisibility(View.GONE);
        title_bar_name.setText(R.string.first_login);
        text_licence_title.setText(showName);
        setListener();
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvent event) {
        if (null == event) {
            return;
        }
        String action = event.action;
        String result = event.result;
        if ("user.changeAddress".equals(action)) {
            // The result is expected as three &-separated parts: name, province id and city id.
            // For example, "Name&12&345" sets provinceId to "12" and cityId to "345". The ids are
            // stored even when the name part is empty; in that case the shown city text stays as
            // it was.
            String[] address = result.split("&");
            String cityName = address[0];
            provinceId = address[1];
            cityId = address[2];
            if (!TextUtils.isEmpty(cityName)) {
                text_city.setText(cityName);
            }
        } else if (event.message == MessageEvent.FINISH_ACTIVITY) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(ChangeLicenceTitleEvent event) {
        if (null == event) {
            return;
        }
        // Both the title sent to the server and the separately shown name are replaced, so
        // register uses the latest pick.
        licence_id = event.getLicence_id();
        licence_title = event.getLicenceTitle();
        showName = event.getShowName();
        text_licence_title.setText(showName);
    }

    protected void setListener() {
        btn_user_login.setOnClickListener(this);
        title_img_back.setOnClickListener(this);
        title_img_close.setOnClickListener(this);
        text_city.setOnClickListener(this);
        text_licence_title.setOnClickListener(this);
    }

    /**
     * Runs at startup. It fetches the licences into licenceBeans and refreshes the area cache
     * without setting canJump, so this load opens no screen.
     */
    protected void loadData() {
        presenter.getLicences(GetMapParams.getHeaderMap(null, context));
        getAreaList();
    }

    private void getAreaList() {
        PreferenceUtils.getPrefString(context, PrefereStringUtil.AreaContentFive, "");
        presenter.getAreaList(GetMapParams.getHeaderMap(null, context));
    }

    @Override
    public void onLoginSucc(UserModel user) {
        // The user model is saved before TiKuSdkInitUtil is initialised and handed the same user.
        // All flags are written before startToMainAct leaves this screen.
        PreferenceUtils.setPrefBoolean(context, PrefereStringUtil.isLogin, true);
        UserModel.updateUserModel(context, user);
        TiKuSdkInitUtil.initSDK(context);
        TiKuSdkInitUtil.setUserIdAndToken(context,user);
        PreferenceUtils.setPrefBoolean(context, PrefereStringUtil.CXT_NEW_USER_LOGIN_SET_PWD, true);
        PreferenceUtils.setPrefBoolean(context, PrefereStringUtil.has_first_login, true);
        startToMainAct();
    }

    @Override
    public void getLicenceListSuss(List<LicenceBean> data) {
        licenceBeans = data;
    }

    @Override
    public void getAreaListSuss(List<AreaModel> result) {
        // Only a non-empty list is cached, as JSON under AreaContentFive. A null or empty result
        // keeps the old cache and never opens the address screen.
        if (null != result && result.size() > 0) {
            Gson gson = new Gson();
            String areaContent = gson.toJson(result);
            PreferenceUtils.setPrefString(context, PrefereStringUtil.AreaContentFive, areaContent);
            if (canJump) {
                UIManager.turnToAct(context, AdressActivity_.class);
            }
        }
    }
}
