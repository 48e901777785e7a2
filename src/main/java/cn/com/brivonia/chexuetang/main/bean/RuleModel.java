/*
 * Holds the server-issued rule set for exams, answer pages, attendance and ads, kept as one JSON
 * string in preferences. getRule reads that string under the RuleJsonFive key with Gson and falls
 * back to a blank instance, so callers never get null. updateRule writes a model back under the
 * same key, so the two form a round trip. The static getIsLoadAd decides ad display on its own,
 * from login state, the saved city name and the area checks in AreaManagerUtil. The other members
 * are plain accessors over the JSON fields.
 */
package cn.com.brivonia.chexuetang.main.bean;

import android.content.Context;

import cn.com.brivonia.chexuetang.mine.bean.UserModel;
import cn.com.brivonia.chexuetang.util.AreaManagerUtil;
import cn.com.brivonia.chexuetang.util.MyTextUtils;
import cn.com.brivonia.chexuetang.util.PrefereStringUtil;
import cn.com.brivonia.chexuetang.util.PreferenceUtils;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * Gson maps JSON keys to these field names exactly as written, so renaming a field means its
 * stored value no longer loads and the field keeps its default.
 */
public class RuleModel  implements Serializable{
    private String rule_name;
    private String rule_content;
    //测试部分
    private int exam_duration;//考试时长
    private int exam_limit;//考试限制
    private int duration_limit;//学习时长达该时长才能进入答题
    //答题页面部分
    private boolean isLoadAd;
    private int   buybtn;//答题页购买按钮开关 0关 1开
    private int photo_num;//弹出人脸识别的次数 0 不设限制
    private int video_type;//视频类型 0初始 1升级
    private int jump;//是否允许拖动 0不允许 1允许
    private int unit;//刷题单位
    private int subject1_duration_limit;//科目一切换时间限制
    private int exam_isshow;//考试加载是否加载 0 不加载 1 加载
    private int is_collection;//是否多题收藏 0 没有 1 有
    private int drag;//视频是否可以拖动 0 否 1 是
    private int order;//是否可乱序 0 否 1 是
    //考勤部分
    private int start;//开始学习
    private int playing;//学习中
    private int stop;//暂停学习
    private int logout;//退出App
    private int log_duration_limit;//每天必须学习该时长才能进行考勤
    private int is_showinfo;//考勤系统是否显示各种状态信息相关
    private int sign_in;//是否考勤 0为不考勤
    //广告部分  不设置为全部开 0为全部关
    private int check_interval;//检测时间 暂留
    private int tiku_referee;//题库中插入广告的频率
    private int course_front_ad;//课程列表加载广告
    private int course_study_ad;//课程学习中加载广告
    /**
     * These flags and the one below read false whenever the stored JSON lacks them, and updateRule
     * still writes all of them back.
     */
    private boolean isLoadVideoAd;
    private boolean isLoadBaoXiangAd;
    private boolean isLoadKCBannerAd;
    private boolean isLoadProjectBannerAd;
    private boolean isLoadMineAcAd;
    private boolean isLoadTiKuAd;

    private boolean isLoadKaiPingAd;
    private int push_period_isshow;//推送结束弹窗显示 0 不显示 1显示
    private int classwork;//是否关闭课后作业 0 打开课后作业  1关闭课后作业

    private int is_showvalidperiod;//是否显示科目有效时间期限
    private int exam_popup_window;//模拟考试 每日首次进入是否弹出

    private int index_pay_window;//首页付费弹框 0不弹出  1弹出  2一直显示  3倒计时显示
    /**
     * Entries are kept as the raw strings received with no format check here, and the list is null
     * when the JSON has no such key.
     */
    private List<String> study_time_zone;//要求每天必须学习时长
    private int score_isshow;//首页成绩展示 0成绩隐藏  1 成绩显示
    private int exam_pass_template;//交卷结果页面模板 0 文字提醒  1 肤色提醒
    private int exam_button_word;//交卷以后按钮文案 0 再考一次  1 交卷
    private String exam_submit_content;//交付用户是否满分的提示
    /**
     * Null when the stored JSON has no such key, so callers must check before iterating.
     */
    private List<SubjectDurationLimit> exam_subject_duration;//各科目学习时长限制

    /**
     * Builds the current rules from the RuleJsonFive preference, which defaults to null when
     * nothing has been saved. Malformed JSON throws inside fromJson, and the catch swaps in a
     * blank model. A blank model has 0 in every int, false in every boolean and null in every
     * String or List, so each feature then follows its field's 0 meaning.
     */
    public static  RuleModel getRule(Context context) {

        RuleModel ruleModel ;

        String jsonString = PreferenceUtils.getPrefString(context, PrefereStringUtil.RuleJsonFive, null);

        try {
            Gson gson = new Gson();
            ruleModel = gson.fromJson(jsonString,RuleModel.class);

        }catch (Exception e){
            ruleModel = new RuleModel();
        }
        // Gson returns null rather than throwing for a null or empty string, which is the
        // first-run case, so this second fallback is needed as well as the catch.
        if (ruleModel == null) {
            ruleModel = new RuleModel();
        }
        return ruleModel;
    }

    /**
     * Serialises every instance field, including the ad booleans, and overwrites the whole stored
     * string, so the next getRule returns exactly this model. Passing null stores Gson's text
     * "null", which getRule then reads back as a blank model.
     */
    public static void updateRule(Context context,RuleModel ruleModel){

        Gson gson = new Gson();
        String jsonModel = gson.toJson(ruleModel);
        PreferenceUtils.setPrefString(context, PrefereStringUtil.RuleJsonFive, jsonModel);

    }


    public int getExam_popup_window() {
        return exam_popup_window;
    }

    public void setExam_popup_window(int exam_popup_window) {
        this.exam_popup_window = exam_popup_window;
    }

    public int getIs_showvalidperiod() {
        return is_showvalidperiod;
    }

    public void setIs_showvalidperiod(int is_showvalidperiod) {
        this.is_showvalidperiod = is_showvalidperiod;
    }

    public int getClasswork() {
        return classwork;
    }

    public void setClasswork(int classwork) {
        this.classwork = classwork;
    }


    /**
     * Decides whether ads of kind key may load, without using any stored rule field. A logged-out
     * user is judged only by the saved city name. A logged-in user is judged by province and then
     * city through AreaManagerUtil, both with the given key, so key has no effect when logged out.
     */
    public static boolean getIsLoadAd(Context context,int key) {
        //本地没登录
        if (!PreferenceUtils.getPrefBoolean(context, PrefereStringUtil.isLogin, false)) {
            String cityName = PreferenceUtils.getPrefString(context, PrefereStringUtil.AddressCity, "");
            // With no saved city the answer is false, so ads stay off until a location has been
            // stored.
            if (MyTextUtils.isEmpty(cityName)){
                return false;
            } else {
                // This is a substring match: 天津市 contains 天津, so it returns false. Any non-empty
                // name containing none of the seven returns true.
                return !cityName.contains("江西") && !cityName.contains("徐州") && !cityName.contains("娄底") && !cityName.contains("天津")
                    && !cityName.contains("佛山")&& !cityName.contains("广州") && !cityName.contains("漳州");
            }

        } else {
            //登录过
            UserModel userModel = UserModel.getUserModel(context);
            // A province-level close wins outright. The city check decides only when the province
            // is open, so true needs both checks to pass.
            boolean isProvince = AreaManagerUtil.isCloseAdWithP(userModel.getProvince_id(), key);
            if (isProvince){
                return false;
            } else {
                return !AreaManagerUtil.isCloseAdWithC(userModel.getCity_id(), key);
            }

        }
    }

    public int getVideo_type() {
        return video_type;
    }

    public void setVideo_type(int video_type) {
        this.video_type = video_type;
    }

    /**
     * Returns the model's own list, not a copy, so changes made by the caller show up in this
     * model and in the next updateRule.
     */
    public List<SubjectDurationLimit> getExam_subject_duration() {
        return exam_subject_duration;
    }

    public void setExam_subject_duration(List<SubjectDurationLimit> exam_subject_duration) {
        this.exam_subject_duration = exam_subject_duration;
    }

    public int getLog_duration_limit() {
        return log_duration_limit;
    }

    public void setLog_duration_limit(int log_duration_limit) {
        this.log_duration_limit = log_duration_limit;
    }

    public int getIs_showinfo() {
        return is_showinfo;
    }

    public void setIs_showinfo(int is_showinfo) {
        this.is_showinfo = is_showinfo;
    }

    public int getSign_in() {
        return sign_in;
    }

    public void setSign_in(int sign_in) {
        this.sign_in = sign_in;
    }

    /**
     * Instance flag taken from the JSON. It is separate from the static getIsLoadAd(Context, int),
     * which computes its answer from area data instead.
     */
    public boolean isLoadAd() {
        return isLoadAd;
    }

    public void setLoadAd(boolean loadAd) {
        isLoadAd = loadAd;
    }

    public String getRule_content() {
        return rule_content;
    }

    public void setRule_content(String rule_content) {
        this.rule_content = rule_content;
    }

    public String getRule_name() {
        return rule_name;
    }

    public void setRule_name(String rule_name) {
        this.rule_name = rule_name;
    }

    public int getExam_duration() {
        return exam_duration;
    }

    public void setExam_duration(int exam_duration) {
        this.exam_duration = exam_duration;
    }

    public int getExam_limit() {
        return exam_limit;
    }

    public void setExam_limit(int exam_limit) {
        this.exam_limit = exam_limit;
    }

    public int getDuration_limit() {
        return duration_limit;
    }

    public void setDuration_limit(int duration_limit) {
        this.duration_limit = duration_limit;
    }

    public int getBuybtn() {
        return buybtn;
    }

    public void setBuybtn(int buybtn) {
        this.buybtn = buybtn;
    }

    public int getPhoto_num() {
        return photo_num;
    }

    public void setPhoto_num(int photo_num) {
        this.photo_num = photo_num;
    }

    public int getJump() {
        return jump;
    }

    public void setJump(int jump) {
        this.jump = jump;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public int getSubject1_duration_limit() {
        return subject1_duration_limit;
    }

    public void setSubject1_duration_limit(int subject1_duration_limit) {
        this.subject1_duration_limit = subject1_duration_limit;
    }

    public int getExam_isshow() {
        return exam_isshow;
    }

    public void setExam_isshow(int exam_isshow) {
        this.exam_isshow = exam_isshow;
    }

    public int getIs_collection() {
        return is_collection;
    }

    public void setIs_collection(int is_collection) {
        this.is_collection = is_collection;
    }

    public int getDrag() {
        return drag;
    }

    public void setDrag(int drag) {
        this.drag = drag;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getPlaying() {
        return playing;
    }

    public void setPlaying(int playing) {
        this.playing = playing;
    }

    public int getStop() {
        return stop;
    }

    public void setStop(int stop) {
        this.stop = stop;
    }

    public int getLogout() {
        return logout;
    }

    public void setLogout(int logout) {
        this.logout = logout;
    }

    public int getCheck_interval() {
        return check_interval;
    }

    public void setCheck_interval(int check_interval) {
        this.check_interval = check_interval;
    }

    public int getTiku_referee() {
        return tiku_referee;
    }

    public void setTiku_referee(int tiku_referee) {
        this.tiku_referee = tiku_referee;
    }

    public int getCourse_front_ad() {
        return course_front_ad;
    }

    public void setCourse_front_ad(int course_front_ad) {
        this.course_front_ad = course_front_ad;
    }

    public int getCourse_study_ad() {
        return course_study_ad;
    }

    public void setCourse_study_ad(int course_study_ad) {
        this.course_study_ad = course_study_ad;
    }

    public int getIndex_pay_window() {
        return index_pay_window;
    }

    public void setIndex_pay_window(int index_pay_window) {
        this.index_pay_window = index_pay_window;
    }

    public int getPush_period_isshow() {
        return push_period_isshow;
    }

    public void setPush_period_isshow(int push_period_isshow) {
        this.push_period_isshow = push_period_isshow;
    }



    public int getExam_button_word() {
        return exam_button_word;
    }

    public void setExam_button_word(int exam_button_word) {
        this.exam_button_word = exam_button_word;
    }

    public String getExam_submit_content() {
        return exam_submit_content;
    }

    public void setExam_submit_content(String exam_submit_content) {
        this.exam_submit_content = exam_submit_content;
    }

    public int getExam_pass_template() {
        return exam_pass_template;
    }

    public void setExam_pass_template(int exam_pass_template) {
        this.exam_pass_template = exam_pass_template;
    }

    public int getScore_isshow() {
        return score_isshow;
    }

    public void setScore_isshow(int score_isshow) {
        this.score_isshow = score_isshow;
    }

    /**
     * Returns the model's own list, which is null when the rule JSON had no study_time_zone key.
     */
    public List<String> getStudy_time_zone() {
        return study_time_zone;
    }

    public void setStudy_time_zone(List<String> study_time_zone) {
        this.study_time_zone = study_time_zone;
    }
}
