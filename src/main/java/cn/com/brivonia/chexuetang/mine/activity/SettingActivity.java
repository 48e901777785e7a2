/*
 * Runs the settings screen. On start it shows the cache size, the app version and two push
 * switches read from preferences, and shows the logout button and invoice entry only for a
 * logged-in user who passes the checks. It then asks the presenter for the latest version. Clicks
 * route through one onClick switch to close the screen, open another screen, clear the cache, log
 * out or start an update, while the two switches write their state straight back to preferences.
 * The update path shares state across callbacks: onGetVersionSuccess sets canUpdate and the red
 * dot, the confirm button builds the progress dialog held in dialog, progressBar and
 * text_progress, and onProgressChange later fills and closes it.
 */
package cn.com.brivonia.chexuetang.mine.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.activity.WebViewActivity_;
import cn.com.brivonia.chexuetang.base.BaseActivity2;
import cn.com.brivonia.chexuetang.event.MessageEvent;
import cn.com.brivonia.chexuetang.event.ProgressChangeEvent;
import cn.com.brivonia.chexuetang.main.bean.VersionModel;
import cn.com.brivonia.chexuetang.manager.CourseTypeManager;
import cn.com.brivonia.chexuetang.manager.DataCleanManager;
import cn.com.brivonia.chexuetang.manager.UIManager;
import cn.com.brivonia.chexuetang.mine.bean.UserModel;
import cn.com.brivonia.chexuetang.mine.presenter.SettingPresenter;
import cn.com.brivonia.chexuetang.mine.view.SettingView;
import cn.com.brivonia.chexuetang.receiver.DownLoadService;
import cn.com.brivonia.chexuetang.util.AreaManagerUtil;
import cn.com.brivonia.chexuetang.util.GetMapParams;
import cn.com.brivonia.chexuetang.util.PrefereStringUtil;
import cn.com.brivonia.chexuetang.util.PreferenceUtils;

import com.fastgo.sydialoglib.IDialog;
import com.fastgo.sydialoglib.SYDialog;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 设置界面
public class SettingActivity extends BaseActivity2<SettingPresenter> implements
        CompoundButton.OnCheckedChangeListener, View.OnClickListener, SettingView {

    /**
     * Widget fields have no initializer; SettingActivity_ assigns every one of them in
     * onViewChanged before initViews runs, so none may be touched earlier.
     */
    ImageView title_img_back;
    TextView file_size, text_update,title_bar_name;
    Button exit_btn;
    LinearLayout clear_cache_rl, about_layout,layout_userTP,layout_privacy;
    CheckBox push_switch,gexing_push_switch;
    View layout_invoice,check_update,red_hint_point;
    /**
     * Preferences are read into these once in initViews; later switch changes write to preferences
     * but do not update these booleans.
     */
    private boolean isPush,gexingPush,isLogin;
    private ProgressBar progressBar;
    /**
     * Refers to this activity itself, set when the instance is built, so it is usable in initViews
     * and in every callback.
     */
    private Context context = this;
    /**
     * dialog, progressBar and text_progress are created only in downLoadApk and stay null until
     * then.
     */
    private Dialog dialog;
    private TextView text_progress,text_dialog_close;
    /**
     * Stays false until onGetVersionSuccess finds a newer version code, and keeps its last value
     * if that check throws.
     */
    private boolean canUpdate;

    @SuppressLint("SetTextI18n")
    @Override
    protected void initViews() {
        setStatusBarBg(R.color.exam_blue);
        // When no value is stored, push defaults to off and the second switch defaults to on.
        isPush = PreferenceUtils.getPrefBoolean(context, "isPush", false);
        gexingPush = PreferenceUtils.getPrefBoolean(context, PrefereStringUtil.CXT_GEXING_PUSH, true);
        Resources res = getResources();
        isLogin = PreferenceUtils.getPrefBoolean(context, PrefereStringUtil.isLogin, false);
        String sizeStr = null;
        try {
            // Any failure while measuring the cache leaves sizeStr null, which the next check
            // turns into the label 0B.
            sizeStr = DataCleanManager.getTotalCacheSize(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (sizeStr == null ) {
            sizeStr = "0B";
        }
        file_size.setText(sizeStr);
        title_bar_name.setText(res.getString(R.string.setting));

        // Checked states are applied before setListener registers the change listeners, so
        // restoring them here does not write the same values back to preferences.
        if (isPush) {
            push_switch.setChecked(true);
        } else {
            push_switch.setChecked(false);
        }
        if (gexingPush){
            gexing_push_switch.setChecked(true);
        }else {
            gexing_push_switch.setChecked(false);
        }
        // A logged-out user gets no exit button; it is hidden, not disabled.
        if (!isLogin){
            exit_btn.setVisibility(View.GONE);
        }
        //现在版本
        try {
            // The label reads V followed by the version name; if the package lookup fails, it
            // keeps its layout text.
            String verName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
            text_update.setText("V" + verName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //已登录且满足条件时才显示电子发票入口
        if (isLogin) {
            UserModel userModelTemp = UserModel.getUserModel(context);
            boolean isCountryClass = CourseTypeManager.isDefaultView(userModelTemp.getLicence_id());
            // All three must hold: the licence passes isDefaultView, is_pay equals exactly 2, and
            // the province passes isShowJXView; otherwise the entry is hidden.
            if (isCountryClass && userModelTemp.getIs_pay() == 2 && AreaManagerUtil.isShowJXView(userModelTemp.getProvince_id())) {
                layout_invoice.setVisibility(View.VISIBLE);
            } else {
                layout_invoice.setVisibility(View.GONE);
            }
        } else {
            layout_invoice.setVisibility(View.GONE);
        }
        // Listeners and the version request come last, after every widget has its starting state.
        setListener();
        loadData();
    }

    @Override
    protected void setListener() {
        title_img_back.setOnClickListener(this);
        clear_cache_rl.setOnClickListener(this);
        exit_btn.setOnClickListener(this);
        about_layout.setOnClickListener(this);
        push_switch.setOnCheckedChangeListener(this);
        layout_invoice.setOnClickListener(this);
        layout_userTP.setOnClickListener(this);
        layout_privacy.setOnClickListener(this);
        check_update.setOnClickListener(this);
        // This second switch has its own listener; the activity-level onCheckedChanged handles
        // only push_switch.
        gexing_push_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    PreferenceUtils.setPrefBoolean(context, PrefereStringUtil.CXT_GEXING_PUSH, true);
                } else {
                    PreferenceUtils.setPrefBoolean(context, PrefereStringUtil.CXT_GEXING_PUSH, false);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        getNewVersion();
    }

    @Override
    public SettingPresenter createPresenter() {
        return new SettingPresenter(this);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Each clickable view registered in setListener has its own case; ids without a case fall
        // to default and do nothing.
        switch (v.getId()) {
            case R.id.title_img_back:
                finish();
                break;
            case R.id.about_layout:
                startActivity(new Intent(context, AboutCheXueTangActivity_.class));
                break;
            case R.id.clear_cache_rl:
                // Confirming clears the cache and sets the label to 0.00B directly rather than
                // measuring the size again; cancelling only closes the dialog.
                new SYDialog.Builder(this)
                        .setTitle("提示")
                        .setContent("是否清除缓存?")
                        .setPositiveButton(new IDialog.OnClickListener() {
                            @Override
                            public void onClick(IDialog iDialog) {
                                iDialog.dismiss();
                                DataCleanManager.clearAllCache(context);
                                file_size.setText("0.00B");
                            }
                        }).setNegativeButton(new IDialog.OnClickListener() {
                    @Override
                    public void onClick(IDialog iDialog) {
                        iDialog.dismiss();
                    }
                }).show();
                break;
            case R.id.exit_btn://退出
                userExit();
                break;
            case R.id.layout_invoice://电子发票
                Bundle bundleInvoice = new Bundle();
                bundleInvoice.putString("title", "电子发票");
                bundleInvoice.putString("url", "https://www.vendor.example/Invoice");
                UIManager.turnToAct(context, WebViewActivity_.class, bundleInvoice);
                break;
            case R.id.layout_userTP://用户协议
                // Both agreement screens reuse TPActivity_ and differ only in the title and the
                // file name passed in the bundle.
                Bundle bundleTP = new Bundle();
                bundleTP.putString("title", "用户协议");
                bundleTP.putString("fileName", "userTp.txt");
                UIManager.turnToAct(context, TPActivity_.class, bundleTP);
                break;
            case R.id.layout_privacy://隐私政策
                Bundle bundle = new Bundle();
                bundle.putString("title", "隐私政策");
                bundle.putString("fileName", "privacy.txt");
                UIManager.turnToAct(context, TPActivity_.class, bundle);
                break;
            case R.id.check_update://跟新
                // canUpdate is false until the version reply arrives, so a tap before then shows
                // the already-latest toast even if an update exists.
                if (canUpdate) {
                    new SYDialog.Builder(this)
                            .setTitle("提示")
                            .setContent("发现新版本，是否下载更新？")
                            .setPositiveButton(new IDialog.OnClickListener() {
                                @Override
                                public void onClick(IDialog iDialog) {
                                    //开启下载Apk
                                    downLoadApk();
                                    // The progress dialog is built and shown first, so its bar and
                                    // label exist before the download service is started.
                                    iDialog.dismiss();
                                    Intent localIntent = new Intent(context, DownLoadService.class);
                                    context.startService(localIntent);
                                }
                            }).setNegativeButton(new IDialog.OnClickListener() {
                        @Override
                        public void onClick(IDialog iDialog) {
                            iDialog.dismiss();
                        }
                    }).show();
                } else {
                    showToast(this,"已是最新版本");
                }
                break;
            default:
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    private void downLoadApk() {
        // Each call builds a new dialog and replaces the fields, so onProgressChange always
        // updates the most recent one.
        dialog = new Dialog(context, R.style.transcutestyle);
        View view = LayoutInflater.from(context).inflate(R.layout.down_apk_dialog, null);
        progressBar = view.findViewById(R.id.download_progress);
        text_progress = view.findViewById(R.id.text_progress);
        text_dialog_close = view.findViewById(R.id.text_close);
        // The close link only dismisses the dialog; it does nothing to the service started after
        // it.
        text_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProgressChange(ProgressChangeEvent event) {
        if (event != null) {
            // The label shows sizes in megabytes of 1024 × 1024 bytes and the bar shows a
            // percentage: current 5,242,880 of total 10,485,760 gives a bar value of 50.
            text_progress.setText(event.current / 1024 / 1024 + "MB" + "/" + event.total / 1024 / 1024 + "MB");
            progressBar.setProgress((int) (((double) event.current / (double) event.total) * 100));
            // The dialog closes only when current equals total and both are nonzero, so an event
            // reporting 0 of 0 leaves it open.
            if (event.current == event.total) {
                if (event.current!=0&&event.total!=0){
                    dialog.dismiss();
                }
            }

        }
    }

    // 退出
    private void userExit() {
        // The logout request carries only the common header built with no extra parameters; local
        // user data is cleared in onLoginSucc, not here.
        Map<String, String> header = GetMapParams.getHeaderMap(null, context);
        presenter.loginOut(header);
    }

    // 获取最新版本号
    private void getNewVersion() {
        Map<String, String> map = new HashMap<>();
        // terminal 1 is sent as a request parameter, and the same map is passed to getHeaderMap to
        // build the header.
        map.put("terminal", "1");
        Map<String, String> header = GetMapParams.getHeaderMap(map, context);
        presenter.checkVersion(map, header);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            PreferenceUtils.setPrefBoolean(context, PrefereStringUtil.isPush, true);
        } else {
            PreferenceUtils.setPrefBoolean(context, PrefereStringUtil.isPush, false);
        }
    }

    @Override
    public void onRemoveUserSuccess(String result) {
    }

    @Override
    public void onLoginSucc(String result) {
        // Clears stored user info, opens the login screen, posts MessageEvent(EXIT_LOGIN) and closes
        // settings. SyncInfoActivity posts the same event before its own jump to login.
        UserModel.cleanUserInfo(context);
        UIManager.turnToAct(context, LoginActivity_.class);
        EventBus.getDefault().post(new MessageEvent(MessageEvent.EXIT_LOGIN));
        finish();
    }

    @Override
    public void onGetVersionSuccess(VersionModel versionModel) {
        int currentVersionCode;
        try {
            // Only the integer version code is compared: server 35 against installed 34 gives 1,
            // so the red dot shows and canUpdate turns true, while 34 or lower hides the dot and
            // clears the flag.
            currentVersionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
            if (versionModel.getCurrent_v() - currentVersionCode > 0) {
                versionModel.getUpdate_v();
                red_hint_point.setVisibility(View.VISIBLE);
                canUpdate = true;
            } else {
                red_hint_point.setVisibility(View.GONE);
                canUpdate = false;
            }
        } catch (Exception e) {
            // If the package lookup throws, neither branch runs, and the dot and canUpdate keep
            // their previous state.
            e.printStackTrace();
        }
    }

    /**
     * A message whose what is 1 sends the same logout request as the exit button; any other value
     * is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if (what == 1) {
                userExit();
            }
        }
    };
}
