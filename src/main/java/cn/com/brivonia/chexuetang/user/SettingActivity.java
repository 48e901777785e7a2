/*
 * Settings screen that shows the cache size, the app version and a push toggle, plus an electronic
 * invoice entry for eligible logged-in users, and routes taps to sub-screens, cache clearing,
 * logout and self-update. On loadData it asks the server for the newest version code, and
 * checkUpdate compares it with the installed one to set canUpdate, which the check_update tap
 * reads. Confirming an update shows a progress dialog and starts DownLoadService.
 * ProgressChangeEvent and ApkDownSuccessEvent then arrive over EventBus; the success event stores
 * apkPath and starts the install chain through checkPermi, onRequestPermissionsResult and
 * onActivityResult. Logout first runs the verification chosen by the user's rule list, and its
 * success reaches userExit through either the handler or a VerifyEvent.
 */
package cn.com.brivonia.chexuetang.user;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.activity.JXBillActivity;
import cn.com.brivonia.chexuetang.activity.TestCameraActivity;
import cn.com.brivonia.chexuetang.base.BaseActivity;
import cn.com.brivonia.chexuetang.callback.MyCallBack;
import cn.com.brivonia.chexuetang.event.ApkDownSuccessEvent;
import cn.com.brivonia.chexuetang.event.MessageEvent;
import cn.com.brivonia.chexuetang.event.ProgressChangeEvent;
import cn.com.brivonia.chexuetang.event.VerifyEvent;
import cn.com.brivonia.chexuetang.manager.CourseTypeManager;
import cn.com.brivonia.chexuetang.manager.DataCleanManager;
import cn.com.brivonia.chexuetang.manager.UIManager;
import cn.com.brivonia.chexuetang.receiver.DownLoadService;
import cn.com.brivonia.chexuetang.user.bean.RuleList;
import cn.com.brivonia.chexuetang.user.bean.UserBean;
import cn.com.brivonia.chexuetang.user.util.RuleVerifyUtil;
import cn.com.brivonia.chexuetang.user.util.VerifyWhereUtil;
import cn.com.brivonia.chexuetang.util.ApkController;
import cn.com.brivonia.chexuetang.util.AreaManagerUtil;
import cn.com.brivonia.chexuetang.util.GetMapParams;
import cn.com.brivonia.chexuetang.util.MyHttpUtil;
import cn.com.brivonia.chexuetang.util.PrefereStringUtil;
import cn.com.brivonia.chexuetang.util.PreferenceUtils;
import cn.sylalix.cxtsdk.SDKManager;

import com.fastgo.sydialoglib.IDialog;
import com.fastgo.sydialoglib.SYDialog;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Holds the activity itself and is used wherever a Context is needed, including inside dialog
     * and network callbacks.
     */
    private Context context = this;
    private LinearLayout clear_cache_rl, about_layout;
    private TextView file_size;
    private ImageView setting_back;
    private Button exit_btn;
    /**
     * Push preference, read once in initViews to set the switch; later toggles are written to
     * preferences by onCheckedChanged and do not update this field.
     */
    private boolean isPush;
    private CheckBox push_switch;
    /**
     * Login flag from preferences; when false, the logout button is hidden and the invoice entry
     * is never shown.
     */
    private boolean isLogin;
    private TextView text_update;//版本号
    /**
     * Created anew by each downLoadApk call and dismissed either by its close text or when a
     * progress event reports completion.
     */
    private Dialog dialog;//下载apk的弹窗
    private TextView text_progress;//进度
    private ProgressBar progressBar;
    private TextView text_dialog_close;
    private LinearLayout user_tp, layout_privacy;
    private View check_update;
    private View red_point;
    private View layout_invoic;
    /**
     * Local path of the downloaded package, set by apkDownSuccess and reused by every install
     * attempt, including the retries after the permission request and after the settings screen.
     */
    private String apkPath;
    /**
     * Stays false until checkUpdate sees a newer server version code, so tapping check_update
     * before the version response arrives reports the app as up to date.
     */
    private boolean canUpdate;
    /**
     * Request code for returning from the system unknown-sources settings screen; onActivityResult
     * matches on it.
     */
    public static final int GET_UNKNOWN_APP_SOURCES = 0x1;
    /**
     * Request code for the runtime REQUEST_INSTALL_PACKAGES request; onRequestPermissionsResult
     * matches on it.
     */
    public static final int INSTALL_PACKAGES_REQUESTCODE = 2;

    /**
     * Back closes the screen with finish instead of calling the superclass handler.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Binds views and fills them from stored state only; the update red point is set later, by
     * checkUpdate, once the version response arrives.
     */
    @Override
    protected void initViews() {
        setContentView(R.layout.setting_layout);
        setStatusBarBg(R.color.exam_blue);
        isPush = PreferenceUtils.getPrefBoolean(context, "isPush", false);
        Resources resources = getResources();
        isLogin = PreferenceUtils.getPrefBoolean(context, PrefereStringUtil.isLogin, false);
        push_switch = (CheckBox) findViewById(R.id.push_switch);
        setting_back = (ImageView) findViewById(R.id.title_img_back);
        file_size = (TextView) findViewById(R.id.file_size);
        TextView title_bar_name = (TextView) findViewById(R.id.title_bar_name);
        clear_cache_rl = (LinearLayout) findViewById(R.id.clear_cache_rl);
        about_layout = (LinearLayout) findViewById(R.id.about_layout);
        exit_btn = (Button) findViewById(R.id.exit_btn);
        text_update = (TextView) findViewById(R.id.text_update);
        red_point = findViewById(R.id.red_hint_point);
        user_tp = (LinearLayout) findViewById(R.id.layout_userTP);
        check_update = findViewById(R.id.check_update);
        layout_privacy = (LinearLayout) findViewById(R.id.layout_privacy);
        layout_invoic = findViewById(R.id.layout_invoice);

        String totalCacheSize = null;
        // Any failure while measuring the cache leaves the size null, and it then falls back to 0B
        // so the label is never blank.
        try {
            totalCacheSize = DataCleanManager.getTotalCacheSize(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (totalCacheSize == null) {
            totalCacheSize = "0B";
        }
        file_size.setText(totalCacheSize);
        title_bar_name.setText(resources.getString(R.string.setting));
        if (isPush) {
            push_switch.setChecked(true);
        } else {
            push_switch.setChecked(false);
        }
        if (!isLogin) {
            exit_btn.setVisibility(View.GONE);
        }
        try {
            // Shows the installed versionName prefixed with V, so 3.2.1 becomes V3.2.1; if the
            // lookup throws, the label keeps its layout text.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            text_update.setText("V" + versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //登录后按报考类型、缴费状态和地区决定是否显示电子发票
        if (isLogin) {
            UserBean userBean = UserBean.getUserBean(context);
            // The entry is visible only when all three checks pass: the licence uses the default
            // view, is_pay equals 2, and the province passes the area check. Every other case,
            // including a logged-out user, hides it explicitly.
            if (CourseTypeManager.isDefaultView(userBean.licence_id) && userBean.is_pay == 2 && AreaManagerUtil.isShowJXView(userBean.province_id)) {
                layout_invoic.setVisibility(View.VISIBLE);
            } else {
                layout_invoic.setVisibility(View.GONE);
            }
        } else {
            layout_invoic.setVisibility(View.GONE);
        }
    }

    /**
     * Every tappable row is routed through onClick by view id; the push switch alone reports
     * through onCheckedChanged.
     */
    @Override
    protected void setListener() {
        setting_back.setOnClickListener(this);
        clear_cache_rl.setOnClickListener(this);
        exit_btn.setOnClickListener(this);
        about_layout.setOnClickListener(this);
        push_switch.setOnCheckedChangeListener(this);
        layout_invoic.setOnClickListener(this);
        user_tp.setOnClickListener(this);
        layout_privacy.setOnClickListener(this);
        check_update.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // The version check runs on each loadData, so canUpdate and the red point follow the
        // latest server response.
        getNewVersion();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Receives the result of a face or question verification over EventBus. Success goes on to the
     * logout request; failure only shows a toast and keeps the session.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(VerifyEvent event) {
        if (event != null) {
            if (event.isSuccess) {
                userExit();
            } else {
                showToast(this, "权限验证失败无法退出当前帐号");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; ids not listed here do nothing.
        switch (v.getId()) {
            case R.id.about_layout:
                Intent about = new Intent(context, AboutCheXueTangActivity.class);
                startActivity(about);
                break;
            //确认更新
            case R.id.check_update:
                // Offers the download only when checkUpdate found a newer version; otherwise the
                // user is told the app is current.
                if (canUpdate) {
                    new SYDialog.Builder(SettingActivity.this)
                            .setTitle("温馨提示").setContent("发现新版本，是否下载更新？")
                            .setPositiveButton(new IDialog.OnClickListener() {
                                @Override
                                public void onClick(IDialog dialog1) {
                                    // downLoadApk binds text_progress and progressBar, which
                                    // onProgressChange writes to, so it runs before the download
                                    // service is started.
                                    downLoadApk();
                                    dialog1.dismiss();
                                    //开启服务
                                    Intent service = new Intent(context, DownLoadService.class);
                                    context.startService(service);
                                }
                            })
                            .setNegativeButton(new IDialog.OnClickListener() {
                                @Override
                                public void onClick(IDialog dialog) {
                                    dialog.dismiss();
                                }
                            }).show();
                } else {
                    showToast(this, "已是最新版本");
                }
                break;
            //清空缓存
            case R.id.clear_cache_rl:
                new SYDialog.Builder(SettingActivity.this)
                        .setTitle("温馨提示").setContent("确定要清除缓存？")
                        .setPositiveButton(new IDialog.OnClickListener() {
                            @Override
                            public void onClick(IDialog dialog) {
                                dialog.dismiss();
                                // The label is set to 0.00B directly instead of measuring the
                                // cache again after clearing.
                                DataCleanManager.clearAllCache(context);
                                file_size.setText("0.00B");
                            }
                        })
                        .setNegativeButton(new IDialog.OnClickListener() {
                            @Override
                            public void onClick(IDialog dialog) {
                                dialog.dismiss();
                            }
                        }).show();
                break;
            //退出登录
            case R.id.exit_btn:
                // The logout field of the rule list selects the check: 1 face, 2 SMS, 3 security
                // question, 4 face plus question. Any other value, or a missing rule list, logs
                // out at once.
                RuleList rule_list = UserBean.getUserBean(context).rule_list;
                if (rule_list != null) {
                    switch (rule_list.logout) {
                        default://无需验证
                            userExit();
                            break;
                        case 1://人脸
                            // startToCamer receives type 1 here and type 2 for the combined
                            // face-plus-question case.
                            startToCamer(1);
                            break;
                        case 2://短信
                            // The SMS and question checks hand this activity's handler to
                            // RuleVerifyUtil; a message with what 1 on that handler triggers
                            // userExit.
                            RuleVerifyUtil verifyUtil = new RuleVerifyUtil(context, handler, VerifyWhereUtil.logout, "", 0, "", null);
                            verifyUtil.dialogSendMes();
                            break;
                        case 3://问题
                            RuleVerifyUtil questionUtil = new RuleVerifyUtil(context, handler, VerifyWhereUtil.logout, "", 0, "", null);
                            questionUtil.getVerifyQuestionId();
                            break;
                        case 4://人脸+问题
                            startToCamer(2);
                            break;
                    }
                } else {
                    userExit();
                }
                break;
            // Both agreement rows open TPActivity with a title and an assets file name, the two
            // extras TPActivity reads.
            case R.id.layout_userTP:
                Bundle userDb = new Bundle();
                userDb.putString("title", "用户协议");
                userDb.putString("fileName", "userTp.txt");
                UIManager.turnToAct(context, TPActivity.class, userDb);
                break;
            case R.id.layout_privacy:
                Bundle bundle = new Bundle();
                bundle.putString("title", "隐私政策");
                bundle.putString("fileName", "privacy.txt");
                UIManager.turnToAct(context, TPActivity.class, bundle);
                break;
            // Opens the invoice page in JXBillActivity with a title and a page address.
            case R.id.layout_invoice:
                Bundle invoiceBd = new Bundle();
                invoiceBd.putString("title", "电子发票");
                invoiceBd.putString("url", "https://www.company.example/Invoice");
                UIManager.turnToAct(context, JXBillActivity.class, invoiceBd);
                break;
            case R.id.title_img_back:
                finish();
                break;
        }
    }

    /**
     * Receives verification results from RuleVerifyUtil; only what == 1 leads to logout, and other
     * codes are ignored.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                userExit();
            }
        }
    };

    /**
     * 下载apk文件
     */
    private void downLoadApk() {
        //显示下载框
        dialog = new Dialog(context, R.style.transcutestyle);
        // Each call builds a new dialog and rebinds progressBar, text_progress and
        // text_dialog_close, replacing any earlier references. Its close listener only dismisses
        // the dialog.
        View inflate = LayoutInflater.from(context).inflate(R.layout.down_apk_dialog, null);
        progressBar = (ProgressBar) inflate.findViewById(R.id.download_progress);
        text_progress = (TextView) inflate.findViewById(R.id.text_progress);
        text_dialog_close = (TextView) inflate.findViewById(R.id.text_close);
        text_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(inflate);
        dialog.show();
    }

    /**
     * Updates the download dialog from the service's progress.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProgressChange(ProgressChangeEvent event) {
        if (event != null) {
            // Divides the byte counts by 1024 twice for the label. For example, 3,145,728 of
            // 10,485,760 bytes gives label values of 3 and 10.
            text_progress.setText(event.current / 1024 / 1024 + "MB/" + event.total / 1024 / 1024 + "MB");
            // Scales current over total to the 0–100 bar range; for the same example, 0.3 times
            // 100 gives 30.
            progressBar.setProgress((int) (((double) event.current / (double) event.total) * 100));
            // The dialog closes only once current reaches a non-zero total, so a zero-size event
            // never dismisses it.
            if ((event.current == event.total) && event.current != 0 && event.total != 0) {
                dialog.dismiss();
            }
        }
    }

    /**
     * apk下载成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void apkDownSuccess(ApkDownSuccessEvent event) {
        // Only a successful download records the path and starts installation; a failed one
        // changes nothing here.
        if (event != null) {
            //下载成功的回调
            if (event.isSuccess) {
                apkPath = event.path;
                checkPermi();
            }
        }
    }

    /**
     * Opens the camera verification screen. type selects the check (1 or 2, from the logout
     * switch), and where is fixed at 4 for this caller.
     */
    private void startToCamer(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("where", 4);
        UIManager.turnToAct(context, TestCameraActivity.class, bundle);
    }

    /**
     * 用户退出
     */
    private void userExit() {
        // The progress dialog shown here is dismissed in the success callback, just before the
        // screen switches to login.
        showProgressDialog();
        UserBean userBean = UserBean.getUserBean(context);
        if (userBean == null) {
            return;
        }
        // Sends uid, ssid and terminal 2 on top of the common parameters from GetMapParams.
        Map<String, String> map = GetMapParams.getMap();
        map.put("uid", userBean.user_id);
        map.put("ssid", userBean.ssid);
        map.put("terminal", "2");
        MyHttpUtil.post("v2/auth/loginOut", map, new MyCallBack(context) {
            @Override
            protected void accessNetworkSuccess(String result) {
                //退出登录 地址置为0
                SDKManager.INSTANCE.setUserCity("0", "0");
                dismissProgressDialog();
                UIManager.turnToAct(context, LoginActivity.class);
                // After the login screen is started, MessageEvent code 2 is broadcast to any
                // EventBus subscribers, and then this screen finishes.
                EventBus.getDefault().post(new MessageEvent(2));
                finish();
            }
        });
    }

    /**
     * 获取最新版本
     */
    private void getNewVersion() {
        Map<String, String> params = GetMapParams.getMap();
        params.put("terminal", "1");
        // Posts terminal 1 with the common parameters. The success body is read as a whole integer
        // version code, so "42" becomes 42.
        MyHttpUtil.post("v1/user/checkVersion", params, new MyCallBack(context) {
            @Override
            protected void accessNetworkSuccess(String result) {
                int version = Integer.parseInt(result);//获取到最新的版本
                checkUpdate(version);
            }
        });
    }

    /**
     * 比较最新版本号与当前版本号
     */
    private void checkUpdate(int version) {
        int versionCode;
        try {
            // Compares the server code with the installed versionCode. Server 42 against installed
            // 41 gives 1, which shows the red point and enables the update dialog; an equal or
            // older code hides it. If the lookup throws, both stay as they were.
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            if (version - versionCode > 0) {
                red_point.setVisibility(View.VISIBLE);
                canUpdate = true;
            } else {
                red_point.setVisibility(View.GONE);
                canUpdate = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes each toggle of the push switch straight to preferences under
     * PrefereStringUtil.isPush.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            PreferenceUtils.setPrefBoolean(context, PrefereStringUtil.isPush, true);
        } else {
            PreferenceUtils.setPrefBoolean(context, PrefereStringUtil.isPush, false);

        }
    }

    private void checkPermi() {
        //检测权限 判断当前版本是否低于8.0
        if (Build.VERSION.SDK_INT >= 26) {
            // On API 26 and above, installs right away only if the app may already request
            // installs; otherwise it asks for REQUEST_INSTALL_PACKAGES and the result callbacks
            // continue the chain.
            if (context.getPackageManager().canRequestPackageInstalls()) {
                ApkController.installApk(apkPath, this);
            } else {
                //请求安装未知应用来源的权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, INSTALL_PACKAGES_REQUESTCODE);
            }
        } else {
            // Below API 26 no install permission is checked, and the package is installed
            // directly.
            ApkController.installApk(apkPath, this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == INSTALL_PACKAGES_REQUESTCODE) {
            // A grant installs at once. A denial or an empty result sends the user to the system
            // unknown-sources settings, and the return from that screen is handled in
            // onActivityResult.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ApkController.installApk(apkPath, this);
            } else {
                //跳转设置开启允许安装
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                startActivityForResult(intent, GET_UNKNOWN_APP_SOURCES);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Installation is tried again on any return from that settings screen, whatever the
        // resultCode.
        if (requestCode == GET_UNKNOWN_APP_SOURCES) {
            ApkController.installApk(apkPath, this);
        }
    }
}
