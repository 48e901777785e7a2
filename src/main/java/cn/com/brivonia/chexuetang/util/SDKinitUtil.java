/*
 * Starts the app's third-party SDKs and maintains its push tags. initAllSdk runs ad setup, Umeng
 * analytics and Bugly crash reporting, then Tencent push configuration unless the device counts as
 * a newer Honor model, then the DRM server and a SharedPreferences-backed storage for the DW SDK.
 * UmInit is a separate Umeng pre-initialisation. OpenPush registers with Tencent push and saves
 * the returned token. addPushTags derives text tags from login, payment and licence state and
 * replaces the device's tags with them, and the Honor check reads an EMUI system property through
 * reflection.
 */
package cn.com.brivonia.chexuetang.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import cn.com.brivonia.chexuetang.manager.CourseTypeManager;
import cn.com.brivonia.chexuetang.mine.bean.UserModel;

import com.bokecc.sdk.mobile.util.DWSdkStorage;
import com.bokecc.sdk.mobile.util.DWStorageUtil;
import com.example.baselibrary.ad.AdInitUtil;
import com.evrirel.questionbank.db.Configuration;
import com.evrirel.questionbank.db.SharedPreferencesDB;
import com.evrirel.questionbank.helper.QuestionUtils;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

/**
 * @Description SDK初始化工具类
 */
public class SDKinitUtil {

    /**
     * These keys are passed to Bugly and to both Umeng calls.
     */
    public static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";
    public static final String UM_APP_ID = "YOUR_UMENG_APP_KEY";

    /**
     * 预初始化友盟SDK
     */
    public static void UmInit(Context mContext) {
        // Uses the same key as initUMSDK; SDK logging is turned off and page statistics are set to
        // automatic collection.
        UMConfigure.preInit(mContext, UM_APP_ID, "UMENG_APPKEY");
        UMConfigure.setLogEnabled(false);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

    }

    /**
     * 统一SDK初始化工具类
     */
    public static void initAllSdk(Context mContext) {
        // Ad setup runs first, then Umeng and then Bugly; the push configuration, DRM server and
        // storage follow.
        AdInitUtil.Rcinit(mContext);
        initUMSDK(mContext); //友盟SDK初始化
        initBuglySDK(mContext); //bugly 初始化
        // The vendor push setup is skipped only for Honor devices that report no EMUI version.
        if (!isHonorNewDevice()) {
            initPushSDK(mContext); // 信鸽推送sdk初始化 (荣耀新设备除外)
        }

        /**
         * 启动DRM服务
         * */
        Configuration.startDRMServer(mContext);
        /**
         * 初始化本地存储
         **/
        initDWStorage(mContext);
    }

    /**
     * 本地存储的初始化(初始化xml参数设置)
     */
    public static void initDWStorage(final Context mContext) {
        // Installs a global storage implementation for the DW SDK, backed by the private
        // preferences file "mystorage".
        DWStorageUtil.setDWSdkStorage(new DWSdkStorage() {
            // The preferences object is fetched once, when the anonymous storage is created, and
            // reused by every put and get.
            private SharedPreferences sp = mContext.getSharedPreferences("mystorage", Context.MODE_PRIVATE);

            @Override
            public void put(String key, String value) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(key, value);
                // commit writes synchronously and its boolean result is ignored.
                editor.commit();
            }

            @Override
            public String get(String key) {
                // A missing key reads as an empty string, not null.
                return sp.getString(key, "");
            }
        });
    }


    /**
     * 信鸽推送sdk初始化
     */
    public static void initPushSDK(Context mcontex) {
        //是否开启信鸽推送的debug日志
        XGPushConfig.enableDebug(mcontex, true);
        //小米
        XGPushConfig.setMiPushAppId(mcontex, "YOUR_MIPUSH_APP_ID");
        XGPushConfig.setMiPushAppKey(mcontex, "YOUR_MIPUSH_APP_KEY");
        //oppo
        XGPushConfig.setOppoPushAppId(mcontex, "YOUR_OPPOPUSH_APP_ID");
        XGPushConfig.setOppoPushAppKey(mcontex, "YOUR_OPPOPUSH_APP_KEY");
        //魅族
        XGPushConfig.setMzPushAppId(mcontex, "YOUR_MZPUSH_APP_ID");
        XGPushConfig.setMzPushAppKey(mcontex, "YOUR_MZPUSH_APP_KEY");

        // Turns on the vendor channels whose IDs were set above; debug logging stays enabled.
        XGPushConfig.enableOtherPush(mcontex, true);
    }

    /**
     * 友盟统计初始化
     */
    public static void initUMSDK(Context mcontex) {
        //友盟
        UMConfigure.init(mcontex, UM_APP_ID, "UMENG_APPKEY", UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    public static void initBuglySDK(Context mcontext) {
        // 第三个参数为SDK调试模式开关
        CrashReport.initCrashReport(mcontext, BUGLY_APP_ID, false);
    }


    /**
     * 初始化TPush
     */
    public static void OpenPush(Context context) {
        // 注册信鸽服务的接口
        XGPushManager.registerPush(context, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                // On success, data holds the device token, which is logged and stored through
                // QuestionUtils.
                LogUtil.log("注册成功，设备token为：" + data.toString());
                QuestionUtils.setPushToken(context, data.toString());
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                // A failed registration is only logged, with no retry here.
                LogUtil.log("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
            }
        });


    }

    // 新增标签推送
    public static void addPushTags(Context context) {
        // A missing login flag counts as logged out, so the course and licence tags are left out.
        boolean isLogin = PreferenceUtils.getPrefBoolean(context, PrefereStringUtil.isLogin, false);
        String tag1;
        String tag2;
        String tag3 = "";
        Set<String> set = new HashSet<>();
        if (isLogin) {

            UserModel userModel = UserModel.getUserModel(context);

            // An is_pay value of 2 or more counts as paid; 0 or 1 gives the unpaid tag.
            if (userModel.getIs_pay() >= 2) {
                tag1 = "课程:已经付费";
            } else {
                tag1 = "课程:未付费";
            }
            set.add(tag1);

            tag2 = "车型:" + userModel.getLicence_name();
            set.add(tag2);
        }

        // C1、C2的用户
        if ("C1".equals(UserModel.getLicenceTitle(context)) || "C2".equals(UserModel.getLicenceTitle(context))) {
            // There are three states: paid when isTiKuVideoVip(223) is true, pending when a
            // recorded order time is above zero, and unpaid otherwise.
            if (SharedPreferencesDB.getInstance(context).isTiKuVideoVip(223)) {
                tag3 = "科目二:已经付费";
                set.add(tag3);
            } else {
                long keVipOrderTime = SharedPreferencesDB.getInstance(context).getKeVipOrderTime();
                if (keVipOrderTime > 0) {
                    tag3 = "科目二:待付费";
                    set.add(tag3);
                } else {
                    tag3 = "科目二:未付费";
                    set.add(tag3);
                }
            }
        }

        // 默认态的用户有学习进度
        if (CourseTypeManager.isDefaultView(UserModel.getLicenceId(context))) {
            // When no progress is stored, the tag carries the fixed fallback text.
            String tag = "学习进度:" + PreferenceUtils.getPrefString(context, PrefereStringUtil.CXT_STUDY_PROGRESS, "未选择");
            set.add(tag);
        }

        // 有题库购买权限的显示题库标签
        if (CourseTypeManager.isVipLic(UserModel.getLicenceId(context))) {
            // Question-bank VIP status is checked for the default subject of the current licence,
            // with the same paid, pending and unpaid split as above.
            boolean vip = SharedPreferencesDB.getInstance(context).getNewIsExamVip(CourseTypeManager.getDefaultSubjectId(UserModel.getLicenceId(context)));
            if (vip) {
                tag3 = "题库:已经付费";
                set.add(tag3);
            } else {
                long endTIme = SharedPreferencesDB.getInstance(context).getVipOrderTime();
                if (endTIme > 0) {
                    tag3 = "题库:待付费";
                    set.add(tag3);
                } else {
                    tag3 = "题库:未付费";
                    set.add(tag3);
                }
            }
        }

        // Replaces the device's tags with this set; the operation name carries the current time,
        // so each call gets a distinct name.
        XGPushManager.clearAndAppendTags(context, "clearAndAppendTags :" + System.currentTimeMillis(), set);

    }

    /**
     * 荣耀的新设备（没有EMUI版本号的荣耀设备）
     */
    public static boolean isHonorNewDevice() {
        // A device is treated as a new Honor device when its manufacturer is HONOR and it reports
        // no EMUI version.
        return (isHonorDevice() && !SDKinitUtil.isHonorOldDevice());
    }


    /**
     * 首先看是不是荣耀的手机
     */
    public static boolean isHonorDevice() {
        // The manufacturer comparison ignores case.
        return Build.MANUFACTURER.equalsIgnoreCase("HONOR");
    }

    /**
     * 是不是老版本的荣耀的系统
     */
    public static boolean isHonorOldDevice() {
        // An empty result, including one caused by a reflection failure, marks the device as not
        // an old Honor device.
        String emui = getBuildVersion("ro.build.version.emui");
        return (isHonorDevice() && !TextUtils.isEmpty(emui));
    }

    /**
     * 获取系统属性值（如emui版本号）
     */
    public static String getBuildVersion(String versionName) {
        String version = "";
        try {
            // SystemProperties.get(String) is static, so invoke ignores the receiver argument
            // passed to it.
            Class<?> aClass = Class.forName("android.os.SystemProperties");
            Method declaredMethod = aClass.getDeclaredMethod("get", new Class<?>[]{String.class});
            version = (String) declaredMethod.invoke(aClass, new Object[]{versionName});
        } catch (ClassNotFoundException e) {
            Log.e("HONOR", "getBuildVersion ClassNotFoundException" + e.getMessage());
        } catch (NoSuchMethodException e) {
            Log.e("HONOR", "getBuildVersion NoSuchMethodException" + e.getMessage());
        } catch (IllegalAccessException e) {
            Log.e("HONOR", "getBuildVersion IllegalAccessException" + e.getMessage());
        } catch (InvocationTargetException e) {
            Log.e("HONOR", "getBuildVersion InvocationTargetException" + e.getMessage());
        } catch (Exception e) {
            // Every failure is logged and leaves version as an empty string instead of throwing.
            Log.e("HONOR", "getBuildVersion Exception" + e.getMessage());
        }
        Log.i("HONOR", "getBuildVersion: " + version);
        return version;
    }

}
