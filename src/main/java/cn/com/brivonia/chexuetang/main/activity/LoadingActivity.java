/*
 * Acts as the launch screen: it reads an optional deep-link query, signs in with the credentials
 * it carries or goes straight to SDK setup, and gates all SDK setup on a stored privacy consent.
 * Once consent exists, initSDK starts the SDKs and loadAd begins a splash ad inside flContainer,
 * with an eight-second timer on mHandler as a fallback. The ad listener callbacks, the click,
 * canJump, focus and isclickJump flags, and the pause, resume and focus callbacks together decide
 * when startApp runs. startApp picks the next screen from stored counters and flags and finishes
 * this activity. LoadingActivity_ assigns the view fields before it calls initViews.
 */
package cn.com.brivonia.chexuetang.main.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseActivity2;
import cn.com.brivonia.chexuetang.main.bean.AdRuleModel;
import cn.com.brivonia.chexuetang.main.presenter.LoadingPresenter;
import cn.com.brivonia.chexuetang.main.view.LoadingView;
import cn.com.brivonia.chexuetang.manager.UIManager;
import cn.com.brivonia.chexuetang.mine.activity.TPActivity_;
import cn.com.brivonia.chexuetang.mine.bean.UserModel;
import cn.com.brivonia.chexuetang.util.AppStatusManager;
import cn.com.brivonia.chexuetang.util.GetMapParams;
import cn.com.brivonia.chexuetang.util.GetRequestBodyUtil;
import cn.com.brivonia.chexuetang.util.LogUtil;
import cn.com.brivonia.chexuetang.util.MD5Util;
import cn.com.brivonia.chexuetang.util.MsaHelper;
import cn.com.brivonia.chexuetang.util.MyTextUtils;
import cn.com.brivonia.chexuetang.util.PrefereStringUtil;
import cn.com.brivonia.chexuetang.util.PreferenceUtils;
import cn.com.brivonia.chexuetang.util.SDKinitUtil;
import cn.com.brivonia.chexuetang.util.TiKuSdkInitUtil;

import com.example.baselibrary.ad.AdInitUtil;
import com.example.baselibrary.ad.LyAdLoadUtils;
import com.example.baselibrary.ad.NewSplashAdLoadListener;
import com.fastgo.sydialoglib.IDialog;
import com.fastgo.sydialoglib.SYDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.RequestBody;

public class LoadingActivity extends BaseActivity2<LoadingPresenter> implements LoadingView {
    /**
     * Posts the 1.5-second check from delay(); being static it is shared by all instances of this
     * activity, which is why onDestroy clears all its messages.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Carries the eight-second fallback from reQuestAd; onAdLoaded and onAdLoadFail clear all its
     * callbacks to cancel that fallback, and onDestroy clears it too.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set once the splash ad is clicked; it makes regained window focus start the app and stops
     * onAdClosed from starting it.
     */
    private boolean click = false;
    /**
     * False until the first onResume and again after every onPause, so the delayed and resume
     * checks can tell whether the activity has stayed in front.
     */
    private boolean canJump = false;
    /**
     * Mirrors the latest window focus state reported to onWindowFocusChanged.
     */
    private boolean focus = false;
    /**
     * Set when the ad is skipped; onAdSkip already calls startApp, so onAdClosed checks this flag
     * to avoid a second start.
     */
    private boolean isclickJump;
    private Context context = this;
    private final MsaHelper helper = new MsaHelper();

    FrameLayout flContainer;
    ImageView logo;
    LinearLayout ll_phone_status_use_msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The app status is marked normal before the base onCreate runs.
        AppStatusManager.getInstance().setAppStatus(AppStatusManager.STATUS_NORMAL);
        super.onCreate(savedInstanceState);
    }

    /**
     * Reads the launch intent's URI query, writes CXT_START_PAGE on every path (the page= value or
     * "0"), and then either calls login with the ac= and ap= values or calls initSDK. For example
     * the query ac=u1&ap=p1&page=2 stores "2" and logs in as u1 with password p1, while a missing
     * intent, URI or query stores "0" and goes to initSDK.
     */
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                String str = data.getQuery();
                if (!MyTextUtils.isEmpty(str)) {
                    if (str.contains("ac=") && str.contains("ap=")) {
                        // The parts are taken by position, not by key: the first must carry ac=,
                        // the second ap=, and an optional third page=; a query in another order
                        // falls through to initSDK.
                        String[] split = str.split("&");
                        if (split.length > 1) {
                            String ac = split[0];
                            String ap = split[1];
                            if (split.length > 2) {
                                String page = split[2];
                                if (page.contains("page=")) {
                                    // Keeps everything after the first '=', so page=2 gives "2".
                                    String pageTemp = page.substring(page.indexOf("=") + 1);
                                    PreferenceUtils.setPrefString(context, PrefereStringUtil.CXT_START_PAGE, pageTemp);
                                } else {
                                    PreferenceUtils.setPrefString(context, PrefereStringUtil.CXT_START_PAGE, "0");
                                }

                            } else {
                                PreferenceUtils.setPrefString(context, PrefereStringUtil.CXT_START_PAGE, "0");
                            }
                            if (ac.contains("ac=") && ap.contains("ap=")) {
                                String account = ac.substring(ac.indexOf("=") + 1);
                                String password = ap.substring(ap.indexOf("=") + 1);
                                // Login runs instead of initSDK here; onLoginSucc calls initSDK
                                // once the presenter reports success.
                                if (!MyTextUtils.isEmpty(account) && !MyTextUtils.isEmpty(password)) {
                                    login(account, password);
                                } else {
                                    initSDK();
                                }
                            } else {
                                initSDK();
                            }
                        } else {
                            PreferenceUtils.setPrefString(context, PrefereStringUtil.CXT_START_PAGE, "0");
                            initSDK();
                        }
                    } else {
                        PreferenceUtils.setPrefString(context, PrefereStringUtil.CXT_START_PAGE, "0");
                        initSDK();
                    }
                } else {
                    PreferenceUtils.setPrefString(context, PrefereStringUtil.CXT_START_PAGE, "0");
                    initSDK();
                }

            } else {
                //初始化所有第三方sdk
                PreferenceUtils.setPrefString(context, PrefereStringUtil.CXT_START_PAGE, "0");
                initSDK();
            }
        } else {
            //初始化所有第三方sdk
            PreferenceUtils.setPrefString(context, PrefereStringUtil.CXT_START_PAGE, "0");
            initSDK();
        }

    }

    //初始化sdk
    private void initSDK() {
        // Consent defaults to false, so on a fresh install the privacy dialog is shown first and
        // its agree button calls this method again.
        boolean hasAgreePri = PreferenceUtils.getPrefBoolean(context, PrefereStringUtil.hasAgreePri, false);
        if (hasAgreePri) {
            AdInitUtil.initLySDK(context);
            // A stored OAID, if any, is passed to the ad SDK; an empty value is skipped.
            String cxt_oaid = PreferenceUtils.getPrefString(context, "cxt_oaid", "");
            if (!MyTextUtils.isEmpty(cxt_oaid)) {
                AdInitUtil.setOa_id(context, cxt_oaid);
            }

            //移动安全联盟SDK
            try {
                // Device identifier lookup; any exception is printed and ignored so that SDK setup
                // and the ad still go ahead.
                helper.getDeviceIds(context.getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            //初始化sdk
            SDKinitUtil.initAllSdk(context);
            TiKuSdkInitUtil.initSDK(context);
            // Ad loading starts only after all the SDK setup above has been called.
            loadAd();
        } else {
            showPrivacyDialog();
        }
    }

    /**
     * 请求开屏广告
     */
    private void loadAd() {
        AdRuleModel adRule = AdRuleModel.getAdRule(context);
        adRule.setKaiping_ad(1);
        if (adRule.getKaiping_ad() == 1) {
            //版本api大于6.0的，先检查是否拥有了权限，然后进入下面界面
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkAndRequestPermission();
            } else {
                reQuestAd();
            }
        } else {
            startApp();
        }
    }

    /**
     * 申请运行时权限 android 6.0以上
     */
    private void checkAndRequestPermission() {
        List<String> lackPermissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 检查结果不会加入缺少的权限列表
            checkSelfPermission(Manifest.permission.READ_PHONE_STATE);

            if (lackPermissions.size() == 0) {
                reQuestAd();
            } else {
                //有权限没有通过，需要申请
                if (isCanRequstPermi()) {
                    String[] requestPermissions = new String[lackPermissions.size()];
                    lackPermissions.toArray(requestPermissions);
                    new SYDialog.Builder(LoadingActivity.this) //
                            .setDialogView(R.layout.permission_hint_dialog)//
                            .setBuildChildListener(new IDialog.OnBuildListener() {
                                @Override
                                public void onBuildChildView(final IDialog dialog, View view, int diaWidth) {
                                    // Cancel stores the current time in seconds under the
                                    // permission name, which blocks the dialog for the next two
                                    // days, then loads the ad without the permission.
                                    view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialog.dismiss();
                                            PreferenceUtils.setSettingLong(LoadingActivity.this.context, Manifest.permission.READ_PHONE_STATE, System.currentTimeMillis() / 1000);
                                            reQuestAd();
                                        }
                                    });
                                    // OK shows the usage note and asks the system with request
                                    // code 1024; onRequestPermissionsResult hides the note again
                                    // and continues startup.
                                    view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialog.dismiss();
                                            ll_phone_status_use_msg.setVisibility(View.VISIBLE);
                                            requestPermissions(requestPermissions, 1024);
                                        }
                                    });
                                }
                            }).show();
                } else {
                    reQuestAd();
                }
            }
        } else {
            reQuestAd();
        }
    }

    /**
     * Returns true when more than 172800 seconds (2 × 24 × 60 × 60, two days) have passed since
     * the stored time. With nothing stored, the default 0 makes the gap the whole epoch time, so
     * the first check passes; a time stored 100000 seconds ago gives false.
     */
    private boolean isCanRequstPermi() {
        long prefLong = PreferenceUtils.getPrefLong(context, Manifest.permission.READ_PHONE_STATE, 0);
        long secondsSinceLastAsk = System.currentTimeMillis() / 1000 - prefLong;
        LogUtil.log("----->" + secondsSinceLastAsk);
        if ((secondsSinceLastAsk > 24 * 60 * 60 * 2)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 返回true 标识所有权限都授予了
     *
     * @param grantResults 授权结果
     * @return
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        // An empty result array returns true, since the loop never finds a denial.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Whatever the outcome, the note is hidden and SDK setup plus loadAd run again, so startup
        // continues even when the user denies.
        ll_phone_status_use_msg.setVisibility(View.GONE);
        SDKinitUtil.initAllSdk(context);
        TiKuSdkInitUtil.initSDK(context);
        loadAd();

        // A denial, or any other request code, stores the current time so the dialog stays
        // suppressed for two days; a full grant leaves the old time in place.
        if (requestCode != 1024 || !hasAllPermissionsGranted(grantResults)) {
            PreferenceUtils.setSettingLong(context, Manifest.permission.READ_PHONE_STATE, System.currentTimeMillis() / 1000);
        }
    }

    /**
     * 加载开屏广告，8秒内未结束则直接进入
     */
    private void reQuestAd() {
        // A zero width means flContainer has not been laid out yet, and the ad is loaded at the
        // container's size, so loading waits for the first layout pass.
        if (flContainer.getWidth() == 0) {
            flContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    loadLySplashAd();
                    // Removing the listener after its first call keeps later layout passes from
                    // loading the ad again.
                    flContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        } else {
            loadLySplashAd();
        }
        Log.i("info", "======>加载广告");
        // Fallback: if neither onAdLoaded nor onAdLoadFail has cleared mHandler within 8000 ms,
        // startApp runs anyway.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startApp();
            }
        }, 8000);
    }

    /**
     * Loads the splash ad into flContainer at its current width and height; the listener below
     * turns ad events into navigation.
     */
    public void loadLySplashAd() {
        LyAdLoadUtils lyAdLoadUtils = new LyAdLoadUtils(context);
        lyAdLoadUtils.loadLySplashAd(flContainer, flContainer.getWidth(), flContainer.getHeight(),
                new NewSplashAdLoadListener() {
                    @Override
                    public void onAdLoadFail() {
                        // Cancels the eight-second fallback before starting, so this path does not
                        // lead to startApp twice.
                        mHandler.removeCallbacksAndMessages(null);
                        startApp();
                    }

                    @Override
                    public void onAdClosed() {
                        // Closing starts the app only when neither a click nor a skip has already
                        // taken over navigation.
                        if (!click && !isclickJump) {
                            startApp();
                        }

                    }

                    @Override
                    public void onAdClick() {
                        // canJump is set before delay() so the 1.5-second check can start the app
                        // if the activity stays in front; if the click takes the user away,
                        // onPause clears canJump and regaining focus with click set starts the app
                        // instead.
                        canJump = true;
                        delay();
                        click = true;
                    }

                    @Override
                    public void onAdLoaded() {
                        // Clearing mHandler removes the eight-second fallback, so from here only
                        // the ad callbacks or the click path lead to startApp.
                        mHandler.removeCallbacksAndMessages(null);
                        logo.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdSkip() {
                        // isclickJump is set first so a later onAdClosed does not start the app
                        // again.
                        isclickJump = true;
                        startApp();
                    }
                });
    }

    /**
     * Chooses the next screen. A stored SPLASH_VERSION_CODE below 3 (0 when unset) is raised to 3
     * and opens SplashActivity_, so that screen appears once; otherwise an unset or true isFirst
     * opens UserCheckLicenceActivity_ with startType 0, and false opens MainActivity_ with
     * startType 1.
     */
    private void startApp() {//第几次
        int prefInt = PreferenceUtils.getPrefInt(context, PrefereStringUtil.SPLASH_VERSION_CODE, 0);
        if (3 > prefInt) {
            PreferenceUtils.setPrefInt(context, PrefereStringUtil.SPLASH_VERSION_CODE, 3);
            UIManager.turnToAct(context, SplashActivity_.class);
        } else {
            boolean isFirst = PreferenceUtils.getPrefBoolean(context, PrefereStringUtil.isFirst, true);
            Bundle bundle=new Bundle();
            if (isFirst) {
                bundle.putInt("startType",0);
                UIManager.turnToAct(context, UserCheckLicenceActivity_.class,bundle);
            } else {
                bundle.putInt("startType",1);
                bundle.putBoolean(PrefereStringUtil.isFromLogin,false);
                UIManager.turnToAct(context, MainActivity_.class,bundle);
            }
        }
        // Finishing on every branch keeps this launch screen from staying behind the next one.
        finish();
    }

    /**
     * Builds a device ID from build properties and stores its MD5 under PrefereStringUtil.imei.
     * The short part is "35" followed by the length mod 10 of seven Build strings, e.g. a BOARD of
     * length 7 adds "7"; its hashCode becomes the UUID's high 64 bits and the serial's hashCode
     * the low ones.
     */
    public void getImei() {
        final String m_szDevIDShort = "35" +
                Build.BOARD.length() % 10 + Build.BRAND.length() % 10 +

                Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 +

                Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 +

                Build.PRODUCT.length() % 10;
        String serial;
        try {
            // SERIAL is read by reflection; if that throws, the literal "serial" is used, so the
            // low half is then the same on every such device.
            serial = Build.class.getField("SERIAL").get(null).toString();
        } catch (Exception exception) {
            serial = "serial";
        }
        UUID deviceUuid = new UUID(m_szDevIDShort.hashCode(), serial.hashCode());
        String uniqueId = deviceUuid.toString();
        PreferenceUtils.setPrefString(context, PrefereStringUtil.imei, MD5Util.getMd5Value(uniqueId));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing canJump lets onResume and the delayed check tell that the activity left the
        // foreground, for instance after an ad click opened another screen.
        canJump = false;
    }

    @Override
    public LoadingPresenter createPresenter() {
        return new LoadingPresenter(this);
    }


    @Override
    protected void onDestroy() {
        // Both handlers are static and shared, so all their pending callbacks are removed here to
        // keep the fallback and click timers from calling startApp on a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Sends loginname, password and type "1" through the presenter, with headers built from the
     * same map. The name, the current time in seconds and the password are stored right after the
     * call, without waiting for its result.
     */
    private void login(String account, String password) {
        Map<String, String> map = new HashMap<>();
        map.put("loginname", account);
        map.put("password", password);
        map.put("type", "1");
        RequestBody body = GetRequestBodyUtil.getBody(map);
        presenter.login(body, GetMapParams.getHeaderMap(map, context));
        //登录
        PreferenceUtils.setPrefString(context, PrefereStringUtil.LoginName, account);
        PreferenceUtils.setPrefString(context, PrefereStringUtil.LoginTime, "" + System.currentTimeMillis() / 1000);
        PreferenceUtils.setPrefString(context, PrefereStringUtil.Password, password);
    }


    @Override
    public void onLoginSucc(UserModel userModel) {
        // After a successful deep-link login, isFirst is cleared so startApp later goes to
        // MainActivity_, and initSDK continues the normal startup.
        PreferenceUtils.setPrefBoolean(context, PrefereStringUtil.isFirst, false);
        PreferenceUtils.setPrefBoolean(context, PrefereStringUtil.isLogin, true);
        UserModel.updateUserModel(context, userModel);
        TiKuSdkInitUtil.setUserIdAndToken(context, userModel);
        initSDK();
        PreferenceUtils.setPrefBoolean(context, PrefereStringUtil.has_first_login, true);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Starts the app only if canJump is still set and the window has focus; canJump is then
        // set again so the delayed check can act after a return.
        if (canJump && focus) {
            startApp();
        }
        canJump = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        focus = hasFocus;
        // After an ad click, regaining window focus, e.g. on coming back from the ad's screen,
        // starts the app.
        if (hasFocus && click) {
            startApp();
        }
    }

    /**
     * Checks 1.5 seconds after an ad click whether the activity is still resumed and focused; if
     * so, the click did not take the user away and the app starts.
     */
    public void delay() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (canJump && focus) {
                    startApp();
                }
            }
        }, 1500);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back, and Home where it is delivered, so the launch screen
        // cannot be left with them.
        if ((keyCode == KeyEvent.KEYCODE_BACK)||(keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Shows a consent dialog with links to the user agreement and privacy policy texts, each
     * opened in TPActivity_ with its title and file name.
     */
    private void showPrivacyDialog() {
        Dialog dialog = new Dialog(context, R.style.transcutestyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_privacy, null);
        // Span indices count characters of this string: 4 to 10 covers 《用户协议》 and 11 to 17 covers
        // 《隐私政策》, ends exclusive; changing the text requires new indices.
        SpannableString spannableString = new SpannableString("你可阅读《用户协议》和《隐私政策》");
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle bundle=new Bundle();
                bundle.putString("title","用户协议");
                bundle.putString("fileName","userTp.txt");
                UIManager.turnToAct(context, TPActivity_.class,bundle);
            }
        }, 4, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle bundle=new Bundle();
                bundle.putString("title","隐私政策");
                bundle.putString("fileName","privacy.txt");
                UIManager.turnToAct(context, TPActivity_.class,bundle);
            }
        }, 11, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.exam_blue)), 4, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.exam_blue)), 11, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView tvDialogSpan = view.findViewById(R.id.tv_dialog_span);
        Button btnNoAgree=view.findViewById(R.id.btn_no_agree);
        Button btnOk=view.findViewById(R.id.btn_ok);
        // Declining skips SDK setup and the ad, opens MainActivity_ with startType 2, and
        // finishes; consent stays unset, so the dialog returns on the next launch.
        btnNoAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Bundle bundle=new Bundle();
                bundle.putInt("startType",2);
                bundle.putBoolean(PrefereStringUtil.isFromLogin,false);
                UIManager.turnToAct(context, MainActivity_.class,bundle);
                finish();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Consent is stored before initSDK, so that call now takes the SDK and ad branch
                // instead of showing this dialog again.
                PreferenceUtils.setPrefBoolean(context,PrefereStringUtil.hasAgreePri,true);
                initSDK();
            }
        });
        tvDialogSpan.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        tvDialogSpan.setMovementMethod(LinkMovementMethod.getInstance());

        dialog.setContentView(view);
        // Not cancelable, so Back or an outside tap cannot dismiss it; one of the two buttons must
        // be chosen.
        dialog.setCancelable(false);
        dialog.show();
    }
}
