/*
 * Holds the preference key names as constants so that writers and readers use the same string.
 * Stored data is tied to each string value, not to the constant's name.
 */
package cn.com.brivonia.chexuetang.util;

/**
 * Keys of the app's settings (PreferenceUtils). Some are also read under their literal value:
 * "isPush", "area_content", "password" and the extra "isFromLogin".
 */
public class PrefereStringUtil {
    /**
     * Each value spells the constant's name exactly, except Password. Keys are case-sensitive, so
     * changing a value leaves data saved under the old string unreachable.
     */
    public static final String ADCity = "ADCity";
    public static final String AdCityCode = "AdCityCode";
    public static final String AddressCity = "AddressCity";
    /**
     * A separate key from area_content, with its own entry.
     */
    public static final String AreaContentFive = "AreaContentFive";
    public static final String BannerProvince = "BannerProvince";
    public static final String CURRENTSCREENING = "CURRENTSCREENING";
    public static final String CXT_GEXING_PUSH = "CXT_GEXING_PUSH";
    public static final String CXT_NEW_USER_LOGIN_SET_PWD = "CXT_NEW_USER_LOGIN_SET_PWD";
    public static final String CXT_START_PAGE = "CXT_START_PAGE";
    public static final String CXT_STUDY_PROGRESS = "CXT_STUDY_PROGRESS";
    public static final String CXT_STUDY_PROGRESS_SHOW_TIME = "CXT_STUDY_PROGRESS_SHOW_TIME";
    public static final String CourseJson = "CourseJson";
    public static final String DiaLogShowTodayTime = "DiaLogShowTodayTime";
    public static final String EXAM_GAME_POSITION = "EXAM_GAME_POSITION";
    /**
     * Any typed getter must match the setter that wrote the key: SharedPreferences throws
     * ClassCastException when, for example, an int entry is read with getString.
     */
    public static final String FIRST_LOGIN_FAIL_TIME = "FIRST_LOGIN_FAIL_TIME";
    public static final String LOGIN_FAIL_TIMES = "LOGIN_FAIL_TIMES";
    public static final String LoginName = "LoginName";
    public static final String LoginTime = "LoginTime";
    /**
     * The lower-case value differs from the constant's name, so code that uses the literal
     * "password" reads this same entry.
     */
    public static final String Password = "password";
    public static final String QuestionCity = "QuestionCity";
    public static final String QuestionProvince = "QuestionProvince";
    public static final String QuestionRemberWhere = "QuestionRemberWhere";
    public static final String RuleJsonFive = "RuleJsonFive";
    public static final String SPLASH_VERSION_CODE = "SPLASH_VERSION_CODE";
    public static final String StuMainActPosition = "StuMainActPosition";
    public static final String StudyVipTodayFistOpen = "StudyVipTodayFistOpen";
    /**
     * Distinct from DiaLogShowTodayTime; each key holds its own value.
     */
    public static final String TZDiaLogShowTodayTime = "TZDiaLogShowTodayTime";
    public static final String TodayExamHoursTime = "TodayExamHoursTime";
    public static final String TodayTime = "TodayTime";
    /**
     * Also read as the literal "area_content", so this value must stay the same as that literal.
     */
    public static final String area_content = "area_content";
    public static final String cxt_AdRuleModel = "cxt_AdRuleModel";
    public static final String hasAgreePri = "hasAgreePri";
    public static final String hasAgreePriAndUT = "hasAgreePriAndUT";
    public static final String hasShowRedPoint = "hasShowRedPoint";
    public static final String hasStudyTime = "hasStudyTime";
    public static final String has_first_login = "has_first_login";
    public static final String imei = "imei";
    public static final String isFirst = "isFirst";
    public static final String isFirstCollect = "isFirstCollect";
    /**
     * Also read as the literal extra name "isFromLogin", so its value must not change unless that
     * literal changes too.
     */
    public static final String isFromLogin = "isFromLogin";
    public static final String isLogin = "isLogin";
    /**
     * Also read as the literal "isPush", so the same rule holds.
     */
    public static final String isPush = "isPush";
    public static final String isShowAddressDialog = "isShowAddressDialog";
    public static final String isremember = "isremember";
    public static final String licence_id = "licence_id";
    public static final String licence_title = "licence_title";
    public static final String userBean = "userBean";
    public static final String userInfo = "userInfo";
    public static final String user_ip = "user_ip";
    public static final String uuid = "uuid";
    public static final String versionCode = "versionCode";
    public static final String watchTempProgress = "watchTempProgress";
}
