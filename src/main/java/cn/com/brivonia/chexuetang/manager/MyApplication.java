/*
 * Application subclass that prepares the process. It installs MultiDex, pins resources to the
 * default configuration so font scaling is ignored, starts the utility, SDK, Umeng and HTTP
 * factory libraries, and keeps the app context, main-thread id and a main Handler in statics for
 * global access. At startup it clears login state after an app upgrade. An activity-lifecycle
 * callback records when an activity pauses, and if the user comes back after more than three
 * minutes it opens the full-screen ad activity on top of whatever activity resumed.
 */
package cn.com.brivonia.chexuetang.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import cn.com.brivonia.chexuetang.main.activity.FullAdActivity;
import cn.com.brivonia.chexuetang.main.activity.FullAdActivity_;
import cn.com.brivonia.chexuetang.main.activity.LoadingActivity;
import cn.com.brivonia.chexuetang.main.bean.AdRuleModel;
import cn.com.brivonia.chexuetang.mine.bean.UserModel;
import cn.com.brivonia.chexuetang.util.PrefereStringUtil;
import cn.com.brivonia.chexuetang.util.PreferenceUtils;
import cn.com.brivonia.chexuetang.util.SDKinitUtil;

import cn.sylalix.cxtsdk.SDKManager;

import com.blankj.utilcode.util.Utils;
import com.bokecc.sdk.mobile.drm.DRMServer;
import com.evrirel.questionbank.net.OkHttpFactory;
import com.evrirel.questionbank.net.RetrofitFactory;
import com.evrirel.questionbank.net.RetrofitFactory2;
import com.umeng.socialize.PlatformConfig;

public class MyApplication extends Application {

    /**
     * Application context set in onCreate; getInstance returns null before then.
     */
    private static Context instance;
    private static long mMainThreadId;
    private static Handler mHandler;
    public static DRMServer drmServer;
    private static int drmServerPort;

    // 设置为3分钟
    private static final long OPEN_SPLASH_ACTIVITY_INTERVAL_TIME = 3 * 60 * 1000; // 毫秒为单位
    /**
     * Time of the last activity pause, 0 until the first pause, so the splash check cannot fire on
     * the very first resume.
     */
    private long preMillis;

    //友盟
    {
        // Instance initializer, so it runs while the Application object is constructed, before
        // attachBaseContext and onCreate.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so classes in secondary dex files can load before
        // onCreate uses them.
        MultiDex.install(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Any font scale other than 1 resets the resources to a default Configuration, which keeps
        // text at its normal size whatever the system setting.
        if (newConfig.fontScale != 1) {
            Resources res = super.getResources();
            Configuration config = new Configuration();
            config.setToDefaults();
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before any WebView is created: on Android P and later, processes other than the
        // main one need their own WebView data directory suffix, and the process name is used for
        // that.
        fixWebViewDataDirectoryBug();
        Utils.init(this);
        SDKManager.INSTANCE.init(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }

        instance = getApplicationContext();
        // onCreate runs on the main thread, so this thread id and the Handler built with no Looper
        // argument both belong to the main thread.
        mMainThreadId = android.os.Process.myTid();
        mHandler = new Handler();

        SDKinitUtil.UmInit(instance);

        // Has to come after instance is assigned, because the upgrade check reads and writes
        // preferences through it.
        afterUpterClearUserInfo();
        openSplashActivityAgain();

        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        // Applies the same default-configuration reset as onConfigurationChanged, so text also
        // starts at normal scale.
        res.updateConfiguration(config, res.getDisplayMetrics());
        OkHttpFactory.INSTANCE.init(getApplicationContext());
        RetrofitFactory.INSTANCE.init();
        RetrofitFactory2.INSTANCE.init();
    }



    public void fixWebViewDataDirectoryBug() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName();
            String packageName = getPackageName();
            if (!packageName.equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    // 更新后清空用户信息
    private void afterUpterClearUserInfo() {
        // Falls back to 1 if the package lookup fails. With no stored code (0), a first launch
        // still counts as newer and clears the login; stored 5 with installed 6 stores 6, sets
        // isLogin to false and wipes user info, while the same version or a downgrade changes
        // nothing.
        int versionCode = 1;
        try {
            PackageInfo packInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = packInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        int hisVersionCode = PreferenceUtils.getPrefInt(instance, PrefereStringUtil.versionCode, 0);
        if (versionCode > hisVersionCode) {
            PreferenceUtils.setPrefInt(instance, PrefereStringUtil.versionCode, versionCode);
            PreferenceUtils.setPrefBoolean(instance, PrefereStringUtil.isLogin, false);
            UserModel.cleanUserInfo(instance);
        }
    }

    @Override
    public void onTerminate() {
        // The server is fetched through the question-bank Configuration rather than read from the
        // static field; onTerminate itself is only called on emulated processes, not on real
        // devices.
        drmServer = getDRMServer();
        if (drmServer != null) {
            drmServer.stop();
        }
        super.onTerminate();
    }

    public static Context getInstance() {
        return instance;
    }

    public static int getDrmServerPort() {
        return com.evrirel.questionbank.db.Configuration.getDrmServerPort();
    }

    public static DRMServer getDRMServer() {
        return com.evrirel.questionbank.db.Configuration.getDRMServer();
    }

    public static Handler getMainHandler() {
        return mHandler;
    }

    public static long getMainThreadId() {
        return mMainThreadId;
    }

    /**
     * 重新开启开屏页
     */
    private void openSplashActivityAgain() {
        // One callback covers every activity in the app, so leaving from any screen and coming
        // back to any screen is measured.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                checkNeedOpenSplashActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // When moving between two activities the pause is followed almost at once by the
                // next resume, so the gap stays far below the three-minute threshold.
                preMillis = System.currentTimeMillis();
            }

            // 未作处理的生命周期回调
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
            @Override public void onActivityStarted(Activity activity) {}
            @Override public void onActivityStopped(Activity activity) {}
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
            @Override public void onActivityDestroyed(Activity activity) {}
        });
    }

    private void checkNeedOpenSplashActivity(Activity activity) {
        long current = System.currentTimeMillis();
        PreferenceUtils.getPrefBoolean(instance, PrefereStringUtil.isLogin, false);
        AdRuleModel.getAdRule(instance);
        // For example, a pause at t and a resume at t + 200000 ms is more than 180000 ms, so the
        // ad opens unless the resumed activity is the ad or loading screen. preMillis is reset on
        // every resume, so the ad activity's own resume cannot trigger it again.
        if (preMillis > 0 && (current - preMillis) > OPEN_SPLASH_ACTIVITY_INTERVAL_TIME
                && !(activity instanceof FullAdActivity) && !(activity instanceof LoadingActivity)) {
            openFullAdActivity(activity);
        }
        preMillis = current;
    }

    private void openFullAdActivity(Activity activity) {
        // Starts FullAdActivity_, which as a subclass of FullAdActivity passes the instanceof
        // exclusion in checkNeedOpenSplashActivity.
        Intent intent = new Intent(activity, FullAdActivity_.class);
        activity.startActivity(intent);
    }
}
