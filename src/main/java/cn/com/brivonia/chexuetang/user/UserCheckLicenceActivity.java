/*
 * Lets the user pick a licence type in LicenceDrivingFragment and then confirm it. loadData caches
 * the user's province, city, payment state, login state and stored licence id, and each choice
 * arrives through checkLicenceId, which updates type_id. The confirm button enters the main screen
 * directly, saves the change on the server first, refuses it for paid users, or just closes when
 * nothing changed. startToMainAct persists the selection, reports it to SDKManager, opens
 * MainActivity and finishes all activities through AppManager. The handler also drives a
 * question-database download run by DownLoadQuestionUtil.
 */
package cn.com.brivonia.chexuetang.user;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseActivity;
import cn.com.brivonia.chexuetang.callback.LicenceCheckInterface;
import cn.com.brivonia.chexuetang.callback.MyCallBack;
import cn.com.brivonia.chexuetang.event.LicenceChangeEvent;
import cn.com.brivonia.chexuetang.main.MainActivity;
import cn.com.brivonia.chexuetang.manager.AppManager;
import cn.com.brivonia.chexuetang.manager.CourseTypeManager;
import cn.com.brivonia.chexuetang.manager.UIManager;
import cn.com.brivonia.chexuetang.user.bean.UserBean;
import cn.com.brivonia.chexuetang.user.fragment.LicenceDrivingFragment;
import cn.com.brivonia.chexuetang.user.util.DownLoadQuestionUtil;
import cn.com.brivonia.chexuetang.util.GetMapParams;
import cn.com.brivonia.chexuetang.util.MyHttpUtil;
import cn.com.brivonia.chexuetang.util.PrefereStringUtil;
import cn.com.brivonia.chexuetang.util.PreferenceUtils;
import cn.sylalix.cxtsdk.SDKManager;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择报考类型
 */
public class UserCheckLicenceActivity extends BaseActivity implements View.OnClickListener, LicenceCheckInterface {
    private Context context;
    private Button course_type_btn;
    /**
     * Currently chosen licence id. It defaults to 2 until loadData replaces it with the stored id,
     * and checkLicenceId updates it on each choice.
     */
    private int type_id = 2;
    /**
     * Copied from UserBean in loadData; province and city are later written to preferences and
     * SDKManager by startToMainAct.
     */
    private int province, city, is_pay;
    private String userId;
    private boolean isLogin;
    /**
     * Licence id stored when the screen opened; it is compared with type_id to detect a real
     * change.
     */
    private int current_type_id;
    private ImageView image_back;
    /**
     * Launch mode from the extras; 0 skips every change check and goes straight to the main
     * screen.
     */
    private int startType;
    /**
     * Built in initViews with this activity's handler, whose codes 1 to 4 drive the download
     * steps.
     */
    private DownLoadQuestionUtil downUtil;//下载数据

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_user_check_licence);
        setStatusBarBg(R.color.exam_blue);
        Bundle bundle = getIntent().getExtras();
        startType = bundle.getInt("startType");
        context = UserCheckLicenceActivity.this;
        downUtil = new DownLoadQuestionUtil(context, handler);
        course_type_btn = (Button) findViewById(R.id.course_type_btn);
        image_back = (ImageView) findViewById(R.id.title_img_back);
        TextView title_bar_name = (TextView) findViewById(R.id.title_bar_name);
        title_bar_name.setText(R.string.string_car_type);
    }

    @Override
    protected void setListener() {
        course_type_btn.setOnClickListener(this);
        image_back.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        province = UserBean.getUserBean(context).province_id;
        city = UserBean.getUserBean(context).city_id;
        is_pay = UserBean.getUserBean(context).is_pay;
        userId = UserBean.getUserBean(context).user_id;
        isLogin = PreferenceUtils.getPrefBoolean(context, PrefereStringUtil.isLogin, false);
        current_type_id = UserBean.getLicenceId(context);
        // type_id starts equal to current_type_id, so confirming without a new choice counts as
        // unchanged.
        type_id = current_type_id;
        addFragment();
    }

    private void addFragment() {
        // The fragment is created with the stored licence id and replaces whatever occupies
        // licence_viewPager.
        LicenceDrivingFragment fragment = LicenceDrivingFragment.newInstance(current_type_id);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = supportFragmentManager.beginTransaction();
        ft.replace(R.id.licence_viewPager, fragment);
        ft.commit();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.course_type_btn://进入主页面
                if (type_id == 2) {
                    // startType 0 goes straight to the main screen with the chosen id, with no
                    // server update or payment check.
                    if (startType == 0) {
                        startToMainAct();
                    } else {
                        // A logged-in user's new id is sent to the server unless is_pay is 2, in
                        // which case it is refused. A logged-out user enters the main screen with
                        // the new id, and an unchanged id just closes the screen. For example,
                        // current 1, chosen 2, logged in with is_pay 1 leads to changeLicen(2).
                        if (type_id != current_type_id) {//不是同一个报考类型
                            if (isLogin) {//登录了
                                boolean payLicence = UserBean.getUserBean(context).is_pay == 2;
                                if (payLicence) {
                                    showToast(UserCheckLicenceActivity.this, "该用户不可以更改报考类型");
                                } else {
                                    changeLicen(type_id);
                                }
                            } else {//未登录
                                startToMainAct();
                            }
                        } else {
                            finish();
                            showToast(UserCheckLicenceActivity.this, "已是所选车型");
                        }
                    }
                } else {
                    if (startType == 0) {
                        startToMainAct();
                    } else {
                        // The same rules as above apply to every other chosen id.
                        if (type_id != current_type_id) {//不是同一个报考类型
                            if (isLogin) {//登录了
                                boolean payLicence = UserBean.getUserBean(context).is_pay == 2;
                                if (payLicence) {
                                    showToast(UserCheckLicenceActivity.this, "该用户不可以更改报考类型");
                                } else {
                                    changeLicen(type_id);
                                }
                            } else {//未登录
                                startToMainAct();
                            }
                        } else {
                            finish();
                            showToast(UserCheckLicenceActivity.this, "已是所选车型");
                        }
                    }
                }
                break;
            case R.id.title_img_back:
                finish();
                break;
        }
    }

    private void startToMainAct() {
        // Persists province, city, the first-run flag and the licence id, reports car style and
        // city to SDKManager, then launches MainActivity.
        PreferenceUtils.setPrefInt(context, PrefereStringUtil.QuestionProvince, province);
        PreferenceUtils.setPrefInt(context, PrefereStringUtil.QuestionCity, city);
        PreferenceUtils.setPrefBoolean(context, PrefereStringUtil.isFirst, false);
        PreferenceUtils.setPrefInt(context, PrefereStringUtil.licence_id, type_id);
        //上传监控
        SDKManager.INSTANCE.setCarStyle(CourseTypeManager.getCarStyle(type_id));
        SDKManager.INSTANCE.setUserCity(province + "", city + "");
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromLogin", false);
        UIManager.turnToAct(context, MainActivity.class, bundle);
        // finishAllActivity is called after MainActivity has been requested, so the new screen is
        // started before the tracked ones close.
        AppManager.getAppManager().finishAllActivity();
    }

    /**
     * Created as a field initializer, so it exists before initViews passes it to
     * DownLoadQuestionUtil.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Code 1 downloads the database from the path in msg.obj. Code 2 shows a progress
            // dialog and runs the SQL into the database. Code 3 dismisses the dialog and enters
            // the main screen. Code 4 fetches the exam database for type_id, province and city.
            switch (msg.what) {
                case 1://开始下载db文件
                    String path = (String) msg.obj;
                    downUtil.downDb(path);
                    break;
                case 2://执行sql文件
                    showProgressDialog("更新试题");
                    downUtil.saveSqlToDb(handler);
                    break;
                case 3://下载完成
                    dismissProgressDialog();
                    startToMainAct();
                    break;
                case 4:
                    downUtil.getExamDb(type_id, province, city);
                    break;
            }
        }
    };

    /**
     * LicenceCheckInterface callback: records the chosen id and broadcasts a LicenceChangeEvent
     * carrying it over EventBus.
     */
    @Override
    public void checkLicenceId(int licenceId) {
        type_id = licenceId;
        EventBus.getDefault().post(new LicenceChangeEvent(licenceId));
    }

    /**
     * 改变报考类型
     */
    private void changeLicen(int licenceId) {
        // Sends user_id and the new licence_id on top of the common parameters.
        Map<String, String> map = GetMapParams.getMap();
        map.put("user_id", UserBean.getUserBean(context).user_id);
        map.put("licence_id", licenceId + "");
        MyHttpUtil.post("v1/user/edit", map, new MyCallBack(context) {

            @Override
            protected void accessNetworkSuccess(String result) {
                // On success, the local UserBean takes type_id, which equals licenceId at the
                // calls in onClick, and is saved before the main screen opens.
                UserBean userBean = UserBean.getUserBean(context);
                userBean.licence_id = type_id;
                UserBean.updateUserBean(context, userBean);
                startToMainAct();
            }
        });
    }
}
