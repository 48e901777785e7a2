/*
 * Wraps a single SharedPreferences file, "schoolhome.prefs", in a process-wide singleton that
 * offers typed get/set pairs for login state, user profile, VIP flags, location, ad settings and
 * question-bank versions. Callers must go through getInstance; the accessors work only once the
 * constructor has obtained the preferences object. Most getters read one fixed key and fall back
 * to a default, and each setter writes its key and calls commit(), which writes to disk before
 * returning. Some keys are built from arguments, such as per-subject VIP flags or caller-supplied
 * timestamp keys. The per-licence version list is stored as one string that getTiKuUpdateVersion
 * and setTiKuUpdateVersion each read, change and write back whole.
 */
package com.evrirel.questionbank.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evrirel.questionbank.helper.QuestionBankHelper;
import com.evrirel.questionbank.model.QuestionModel;
import com.evrirel.questionbank.model.VersionModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class SharedPreferencesDB {
    /**
     * Prefix for the per-subject video VIP keys: subject 3 is stored under "TI_KU_VIDEO_VIP3",
     * with no separator between prefix and number.
     */
    public static final String TI_KU_VIDEO_VIP = "TI_KU_VIDEO_VIP";

    private Context context;
    /**
     * Stays null if the package context cannot be created in the constructor, so every accessor
     * below depends on that lookup having succeeded.
     */
    private SharedPreferences prefs = null;
    private static SharedPreferencesDB sharedPreferencesDB;

    /**
     * Private so that getInstance is the only way to build the object; it opens the preferences
     * through a package context created from the app's own package name.
     */
    private SharedPreferencesDB(Context context) {
        this.context = context;
        try {
            prefs = context.createPackageContext(context.getPackageName(),
                    Context.CONTEXT_IGNORE_SECURITY).getSharedPreferences("schoolhome.prefs",
                    Context.MODE_PRIVATE);
        } catch (PackageManager.NameNotFoundException e) {
            // The failure is only printed, so construction still completes and prefs remains null.
            e.printStackTrace();
        }
    }

    /**
     * Generic string store for callers that choose their own key; the value goes into the same
     * namespace as the fixed keys used by this class.
     */
    public void setPreFerences(String key, String value) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(key, value);
        edit.commit();
    }

    /**
     * An absent key returns an empty string, never null, so callers cannot tell "never set" from
     * "set to empty".
     */
    public String getPreFerences(String key) {
        return prefs.getString(key, "");
    }

    /**
     * Synchronized lazy initialisation, so concurrent first calls still create exactly one
     * instance; later calls ignore their context argument.
     */
    public static synchronized SharedPreferencesDB getInstance(Context context) {
        if (sharedPreferencesDB == null) {
            // The application context is stored rather than the caller's, so the singleton does
            // not keep an activity or other short-lived context alive.
            sharedPreferencesDB = new SharedPreferencesDB(
                    context.getApplicationContext());
        }
        return sharedPreferencesDB;
    }
    public void setLoadAd(boolean load) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("tiKuIsLoadAd", load);
        edit.commit();
    }

    public boolean getIsLoadAd() {
        return prefs.getBoolean("tiKuIsLoadAd", false);
    }

    public int getLicenceId() {
        // Defaults to 2 when nothing is stored; getTiKuUpdateVersion gives licence id 2 its own
        // default version, so this default also picks that version.
        return prefs.getInt("LicenceId", 2);
    }

    public void setLicenceId(int licenceId) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("LicenceId", licenceId);
        edit.commit();
    }

    public void setAuto(boolean autoLogin) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("auto", autoLogin);
        edit.commit();
    }

    public void setAppid(int appid) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("appid", appid);
        edit.commit();
    }

    public int getAppid() {
        return prefs.getInt("appid", 0);
    }

    public void setUnid(String unid) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("unid", unid);
        edit.commit();
    }

    public String getUnid() {
        return prefs.getString("unid", "");
    }

    public void setUserId(int userId) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("userid", userId);
        edit.commit();
    }

    /**
     * The caller's siteAppId is used directly as the key, unprefixed, so it must not equal any
     * fixed key in this class, or the two values would overwrite each other.
     */
    public void setPermiTime(String siteAppId, long time) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong(siteAppId, time);
        edit.commit();
    }

    public int getUserId() {
        return prefs.getInt("userid", 0);
    }

    public long getPermiTime(String siteAppId) {
        // Returns 0 when the key is absent, which callers can treat as "no time recorded".
        return prefs.getLong(siteAppId, 0);
    }

    public void setLoginToken(String token) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("loginToken", token);
        edit.commit();
    }

    public void setCXTPhone(String phone) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("chexuetangPhone", phone);
        edit.commit();
    }

    public String getCxtPhone() {
        return prefs.getString("chexuetangPhone", "");
    }

    public void setCXTidCard(String idCard) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("cxt_idCard", idCard);
        edit.commit();
    }

    public String getCxtidCard() {
        return prefs.getString("cxt_idCard", "");
    }
    public void setRealName(String realName) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("cxt_realName", realName);
        edit.commit();
    }

    public String getRealName() {
        // Falls back to a fixed display name rather than an empty string when no real name has
        // been saved.
        return prefs.getString("cxt_realName", "学员");
    }
    public void setUserAvatar(String avatar) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("cxt_avatar", avatar);
        edit.commit();
    }

    public String getUserAvatar() {
        return prefs.getString("cxt_avatar", "");
    }
    public void setCXTLogin(boolean login) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("cxt_login", login);
        edit.commit();
    }

    public boolean getCxtLogin() {
        return prefs.getBoolean("cxt_login", false);
    }

    public String getLoginToken() {
        return prefs.getString("loginToken", "");
    }

    public boolean getAuto() {
        return prefs.getBoolean("auto", false);
    }

    public static final String TiKuTime="2025-09-26";

    public String getDownloadFileName() {
        // Default "0_0_2" applies until setDownloadFileName is first called.
        return prefs.getString("downloadFileName", "0_0_2");
    }

    public void setDownloadFileName(String downloadFileName) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("downloadFileName", downloadFileName);
        edit.commit();
        // Also copies the new name into QuestionBankHelper's static field, so in-memory readers
        // see the change without reading preferences again.
        QuestionBankHelper.downloadFileName=downloadFileName;
    }

    public void setBackIcon(int icon) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("backicon", icon);
        edit.commit();
    }

    public int getBackIcon() {
        return prefs.getInt("backicon", 0);
    }

    public void setBackText(String text) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("backtext", text);
        edit.commit();
    }

    public String getBackText() {
        return prefs.getString("backtext", "");
    }

    public void setTikubg(String path) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("Tikubg", path);
        edit.commit();
    }

    public String getTikubg() {
        return prefs.getString("Tikubg", "");
    }

    public void setTikuText(String text) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("TikuText", text);
        edit.commit();
    }

    public String getTikuText() {
        return prefs.getString("TikuText", "");
    }

    public void setWechatId(String id) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("WechatId", id);
        edit.commit();
    }

    public String getWechatId() {
        return prefs.getString("WechatId", "");
    }

    public void setisOpenVip(boolean isOpenVip) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("isOpenVip", isOpenVip);
        edit.commit();
    }

    public void setNewIsExamVip(int subjectId, boolean isOpenVip) {
        SharedPreferences.Editor edit = prefs.edit();
        // Each subject gets its own key, for example subject 4 gives "TikuIsVipWithSubject=4";
        // getNewIsExamVip builds the same string, so both must keep the same format.
        edit.putBoolean("TikuIsVipWithSubject="+subjectId, isOpenVip);
        edit.commit();
    }
    public boolean getNewIsExamVip(int subjectId) {
        return prefs.getBoolean("TikuIsVipWithSubject="+subjectId, false);
    }

    public boolean isKeErVip() {
        return prefs.getBoolean("isKeErVip", false);
    }

    public void setIsKeErVip(boolean isKeErVip) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("isKeErVip", isKeErVip);
        edit.commit();
    }
    public boolean isTiKuVideoVip(int subjectId) {
        // Unset subjects read as false, so a subject counts as video VIP only after
        // setTiKuVideoVip has stored true for it.
        return prefs.getBoolean(TI_KU_VIDEO_VIP+subjectId, false);
    }

    public void setTiKuVideoVip(int subjectId,boolean isKeErVip) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(TI_KU_VIDEO_VIP+subjectId, isKeErVip);
        edit.commit();
    }

    public long getKeVipOrderTime() {
        return prefs.getLong("keVipOrderTime", 0);
    }

    public void setKeVipOrderTime(long time) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong("keVipOrderTime", time);
        edit.commit();
    }

    public boolean isOpenVip() {
        return prefs.getBoolean("isOpenVip", false);
    }

    public void setPhone(String phone) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("phone", phone);
        edit.commit();
    }

    public String getPhone() {
        return prefs.getString("phone", "");
    }

    public void setOutTradeNo(String outTradeNo) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("out_trade_no", outTradeNo);
        edit.commit();
    }

    public String getOutTradeNo() {
        return prefs.getString("out_trade_no", "");
    }

    public void setClassHourTime(int time) {
        SharedPreferences.Editor edit = prefs.edit();
        // Stored under the generic key "time", which must stay distinct from any siteAppId passed
        // to setPermiTime.
        edit.putInt("time", time);
        edit.commit();
    }

    public int getClassHourTime() {
        return prefs.getInt("time", 0);
    }

    public void setLogin(boolean isLogin) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("login", isLogin);
        edit.commit();
    }

    public String getTiKuVersion() {
        // Separate from the per-licence list kept under "TiKuUpdateVersion"; this is a single
        // version string with its own fixed default.
        return prefs.getString("TiKuVersion", "2022-03-26");
    }

    public void setTiKuVersion(String version) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("TiKuVersion", version);
        edit.commit();
    }

    /**
     * Looks up the stored version for one licence id, falling back to a hard-coded default (one
     * for id 2, another for all others). It always writes the list back, so a first lookup for a
     * new id also persists that default.
     */
    public String getTiKuUpdateVersion(int licenceId) {
        Gson gson = new Gson();
        String version;
        List<VersionModel> versionList = new ArrayList<>();
        // An absent key reads as an empty string, which skips parsing and goes straight to the
        // default branch with an empty list.
        if (StringUtils.isNotEmpty(prefs.getString("TiKuUpdateVersion", ""))) {
            versionList = gson.fromJson(prefs.getString("TiKuUpdateVersion", ""), new TypeToken<List<VersionModel>>() {
            }.getType());
            // Guards against the parsed result being null, so the add calls below always have a
            // list to work on.
            if (versionList == null) {
                versionList = new ArrayList<>();
            }
            String updatetime = null;
            // The loop has no break, so if the list holds the same licence id twice, the last
            // entry wins; setTiKuUpdateVersion, by contrast, updates only the first match.
            for (int i = 0; i < versionList.size(); i++) {
                if (licenceId == versionList.get(i).licenceId) {
                    updatetime = versionList.get(i).version;
                }
            }
            // An entry whose version is empty or null counts as missing, so a second entry with
            // the default version is appended for the same id. Example: with stored entries for
            // ids 1 and 3, asking for id 2 appends (2, default) and returns that default.
            if (!StringUtils.isEmpty(updatetime)) {
                version = updatetime;
            } else {
                if (licenceId == 2) {
                    versionList.add(new VersionModel(licenceId, "2025-09-26"));
                    version = "2025-09-26";
                } else {
                    versionList.add(new VersionModel(licenceId, "2022-06-22"));
                    version = "2022-06-22";
                }
            }
        } else {
            if (licenceId == 2) {
                version = "2025-09-26";
                versionList.add(new VersionModel(licenceId, version));
            } else {
                version = "2022-06-22";
                versionList.add(new VersionModel(licenceId, version));
            }
        }
        SharedPreferences.Editor edit = prefs.edit();
        // The list is written as its toString() form; the next call parses that string back with
        // Gson, so reads depend on how VersionModel prints itself.
        edit.putString("TiKuUpdateVersion", versionList.toString());
        edit.commit();
        // Logs at error level on every call, whether the version was found or defaulted.
        Log.e("test", "version：" + version+" "+licenceId + "   " + versionList.toString());
        return version;
    }
    /**
     * Inserts or updates the version for one licence id, using the same stored list and string
     * form as getTiKuUpdateVersion.
     */
    public void setTiKuUpdateVersion(int licenceId, String version) {
        Gson gson = new Gson();
        // No null-or-empty check before parsing; Gson returns null for an empty string, so an
        // absent key leads to the else branch, which starts a new list.
        List<VersionModel> versionList = gson.fromJson(prefs.getString("TiKuUpdateVersion", ""), new TypeToken<List<VersionModel>>() {
        }.getType());
        if (versionList != null) {
            VersionModel versionModel = null;
            for (int i = 0; i < versionList.size(); i++) {
                // Updates the first entry with this id in place and stops; any later duplicates
                // with the same id keep their old version.
                if (licenceId == versionList.get(i).licenceId) {
                    versionModel = versionList.get(i);
                    versionList.get(i).version = version;
                    break;
                }
            }
            // versionModel is still null only when no entry matched, so a new entry is appended
            // only in that case.
            if (versionModel == null) {
                versionList.add(new VersionModel(licenceId, version));
            }
        } else {
            versionList = new ArrayList<>();
            versionList.add(new VersionModel(licenceId, version));
        }
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("TiKuUpdateVersion", versionList.toString());
        edit.commit();
    }
    public boolean getLogin() {
        return prefs.getBoolean("login", false);
    }

    public int getProvinceId() {
        return prefs.getInt("provinceId", 0);
    }

    public void setProvinceId(int id) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("provinceId", id);
        edit.commit();
    }

    public int getCityId() {
        return prefs.getInt("cityId", 0);
    }

    public void setCityId(int id) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("cityId", id);
        edit.commit();
    }

    public String getCityName() {
        // Defaults to a fixed city-name string rather than empty, so callers always get a name to
        // display.
        return prefs.getString("exam_city_name", "全国");
    }

    public void setCityName(String name) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("exam_city_name", name);
        edit.commit();
    }

    public int getJiaxiaoId() {
        return prefs.getInt("JiaxiaoId", 0);
    }

    public void setJiaxiaoId(int id) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("JiaxiaoId", id);
        edit.commit();
    }

    public String getLicenceType() {
        return prefs.getString("LicenceType", "");
    }

    public void setLicenceType(String type) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("LicenceType", type);
        edit.commit();
    }

    public int getCertificateType() {
        return prefs.getInt("certificateType", 0);
    }

    public void setCertificateType(int type) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("certificateType", type);
        edit.commit();
    }

    public int getVideoExplainCount() {
        return prefs.getInt("videoExplainCount", 0);
    }

    public void setVideoExplainCount(int videoExplainCount) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("videoExplainCount", videoExplainCount);
        edit.commit();
    }

    public String getVideoExplainIds() {
        return prefs.getString("videoExplainIds", "");
    }

    public void setVideoExplainIds(String videoExplainIds) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("videoExplainIds", videoExplainIds);
        edit.commit();
    }
    public void setShowLoginDialog(boolean showLoginDialog) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("LoginDialog", showLoginDialog);
        edit.commit();
    }
    public boolean isShowLoginDialog() {
        return prefs.getBoolean("LoginDialog", false);
    }

    public void setDownload(boolean showLoginDialog) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("Download", showLoginDialog);
        edit.commit();
    }
    public boolean isDownload() {
        return prefs.getBoolean("Download", false);
    }

    public void setAdJsonString(String adJsonString) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("adruleModel", adJsonString);
        edit.commit();
    }

    public String getAdJsonString() {
        return prefs.getString("adruleModel","");
    }

    /**
     * 判断今天是否第一次启动app
     */
    public boolean isTodayFirstStartApp() {
        SharedPreferences.Editor edit = prefs.edit();
        try {
            String before = prefs.getString("startAppTime", "2022-04-13");
            // Today's date is formatted as "yyyy-MM-dd" in the device's default time zone, so a
            // change of zone can move the day boundary; the stored value is compared as a plain
            // string.
            String now = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            if (TextUtils.isEmpty(now) || TextUtils.isEmpty(before)) {
                return false;
            }
            // Same stored date as today means an earlier call today already returned true, so
            // nothing is written here.
            if (before.equals(now)) return false;
            // commit() runs only on this branch, so the stored date changes at most once per day.
            edit.putString("startAppTime", now).commit();
            return true;
        }catch (Exception e){
            // Any exception is treated as a first start and returns true without updating the
            // stored date.
            return true;
        }
    }

    public long getVipOrderTime() {
        return prefs.getLong("VipOrderTime", 0);
    }

    public void setVipOrderTime(long time) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong("VipOrderTime", time);
        edit.commit();
    }
    public String getPushToken() {
        return prefs.getString("push_token", "");
    }

    public void setPushToken(String pushToken) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("push_token", pushToken);
        edit.commit();
    }

    public String getLocalQuestionName() {
        return prefs.getString("local_question_name", "");
    }

    public void setLocalQuestionName(String local_question_name) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("local_question_name", local_question_name);
        edit.commit();
    }

    public int getLocalQuestionNum() {
        return prefs.getInt("local_question_num", 0);
    }

    public void setLocalQuestionNum(int local_question_num) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("local_question_num", local_question_num);
        edit.commit();
    }

    /**
     * Returns the parsed list of added questions; with nothing stored, the empty string parses to
     * null, so callers must handle a null result.
     */
    public List<QuestionModel> getAddQuestionList () {
        String addQuestion = prefs.getString("add_question_list", "");
        Gson gson = new Gson();
        return gson.fromJson(addQuestion, new TypeToken<List<QuestionModel>>() {}.getType());
    }

    /**
     * Takes the list already serialized as a string; getAddQuestionList expects it to be a JSON
     * array of QuestionModel objects.
     */
    public void setAddQuestion (String addQuestion) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("add_question_list", addQuestion);
        edit.commit();
    }

    public String getExamMainTopBannerDialogShowTime() {
        return prefs.getString("ExamMainTopBannerDialogShowTime", "");
    }

    public void setExamMainTopBannerDialogShowTime(String examMainTopBannerDialogShowTime) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("ExamMainTopBannerDialogShowTime", examMainTopBannerDialogShowTime);
        edit.commit();
    }
    public String getExamMainIn18And24() {
        return prefs.getString("ExamMainIn18And24", "");
    }

    public void setExamMainIn18And24(String examMainIn18And24) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("ExamMainIn18And24", examMainIn18And24);
        edit.commit();
    }

    public void setZXLXisTodayFirstOpen(String isTodayFirstOpen) {
        SharedPreferences.Editor edit = prefs.edit();
        // The key string itself starts with "set", and getZXLXisTodayFirstOpen reads that exact
        // key, so the two must change together.
        edit.putString("setZXLXisTodayFirstOpen", isTodayFirstOpen);
        edit.commit();
    }
    public String getZXLXisTodayFirstOpen () {
        return prefs.getString("setZXLXisTodayFirstOpen", "");
    }
    public void setActiveInputJson (String activeInputJson) {
        SharedPreferences.Editor edit = prefs.edit();
        // As with the key above, "setActiveInputJson" is the real stored key and
        // getActiveInputJson reads it unchanged.
        edit.putString("setActiveInputJson", activeInputJson);
        edit.commit();
    }
    public String getActiveInputJson () {
        return prefs.getString("setActiveInputJson", "");
    }

}
