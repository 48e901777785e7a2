/*
 * Static entry points let the host app configure the question bank and open its screens. Setters
 * copy values either into SharedPreferencesDB or into static fields of QuestionBankHelper and
 * Configuration, which the rest of the module shares in memory. Most launchers check
 * getNewIsExamVip for the subject to choose between a pay screen and an already-opened screen, and
 * add FLAG_ACTIVITY_NEW_TASK. Some launchers also report the click to
 * QuestionBankHelper.buriedPointListener when one is set. Practice launches fill
 * Configuration.questionList from the cxt_question table before starting AnswerActivity.
 */
package com.evrirel.questionbank.helper;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrirel.questionbank.db.Configuration;
import com.evrirel.questionbank.db.DbManager;
import com.evrirel.questionbank.db.SharedPreferencesDB;
import com.evrirel.questionbank.model.ChapterModel;
import com.evrirel.questionbank.model.ExaminationRulesModel;
import com.evrirel.questionbank.txplayer.TXVideoPlayerActivity2;
import com.evrirel.questionbank.ui.AnswerActivity;
import com.evrirel.questionbank.ui.CreditCardYaTiActivity;
import com.evrirel.questionbank.ui.HaveOpenedVideoVipActivity;
import com.evrirel.questionbank.ui.HaveOpenedVipActivity;
import com.evrirel.questionbank.ui.PayInfoActivity;
import com.evrirel.questionbank.ui.PayInfoVipActivity;
import com.evrirel.questionbank.ui.VideoVipActivity;
import com.evrirel.questionbank.ui.VipActivity;
import com.evrirel.questionbank.ui.YaTiActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class QuestionUtils {
    /**
     * Switches the active licence. It flags the change and zeroes both size counters in
     * QuestionBankHelper, persists the licence, certificate type and jiaxiao ids, then rebuilds
     * the download name and folder from licenceId. Province and city are written only when
     * isUpdateArea is true; otherwise the stored area stays as it was.
     */
    public static void ChangeLicende(Context mContext, int provinceId, int cityId, int certificateType, int licenceId, int jiaxiaoId, boolean isUpdateArea) {

        // Only certificateType 1 turns isBeginToLearn on; any other value, 0 included, turns it
        // off.
        if (certificateType == 1) {
            QuestionBankHelper.isBeginToLearn = true;
        } else {
            QuestionBankHelper.isBeginToLearn = false;
        }
        QuestionBankHelper.LICENCE_CHANGE = true;
        QuestionBankHelper.size = 0;
        QuestionBankHelper.size2 = 0;
        // The name always starts with 0_0_ whatever the province and city are; licenceId 3 gives
        // 0_0_3.
        String mDownloadFileName = "0_0_" + licenceId;
        SharedPreferencesDB.getInstance(mContext).setDownloadFileName(mDownloadFileName);
        SharedPreferencesDB.getInstance(mContext).setLicenceId(licenceId);
        if (isUpdateArea) {
            SharedPreferencesDB.getInstance(mContext).setProvinceId(provinceId);
            SharedPreferencesDB.getInstance(mContext).setCityId(cityId);
        }
        SharedPreferencesDB.getInstance(mContext).setCertificateType(certificateType);
        SharedPreferencesDB.getInstance(mContext).setJiaxiaoId(jiaxiaoId);
        // The same name goes into memory and into the hot-update path, for example the getFileDir
        // result plus question_0_0_3/. The path is a static, so without this line it would still
        // name the previous licence's folder.
        QuestionBankHelper.downloadFileName = mDownloadFileName;
        Configuration.BLACKTECH_HOT_UPDATE_FILE_PATH = Configuration.getFileDir(mContext) + "question_" + mDownloadFileName + "/";
        String time = "2022-04-13";
        // startAppTime is overwritten with a fixed string on every licence change, not with the
        // current time.
        SharedPreferencesDB.getInstance(mContext).setPreFerences("startAppTime", time);
    }

    /**
     * Both values are stored under fixed keys, so a later call replaces the earlier pair.
     */
    public static void setHomeDIY(Context mContext, String url, String title) {
        SharedPreferencesDB.getInstance(mContext).setPreFerences("homeImg", url);
        SharedPreferencesDB.getInstance(mContext).setPreFerences("homeTitle", title);
    }

    public static void setTextDIY(Context mContext, String textTitle, String textName, String textButton) {
        SharedPreferencesDB.getInstance(mContext).setPreFerences("textTitle", textTitle);
        SharedPreferencesDB.getInstance(mContext).setPreFerences("textName", textName);
        SharedPreferencesDB.getInstance(mContext).setPreFerences("textButton", textButton);
    }

    /**
     * @param entity 考试规则列表
     */
    public static void setExaminationRules(Context context, List<ExaminationRulesModel> entity) {
        // Each call builds a fresh list, so earlier rules are replaced rather than appended to.
        // addAll copies the element references, so later adds or removals on the caller's list
        // don't reach the stored one. A null list makes addAll throw NullPointerException.
        QuestionBankHelper.examinationRulesModelList = new ArrayList<>();
        QuestionBankHelper.examinationRulesModelList.addAll(entity);
    }

    /**
     * 设置模拟卷和考试可以固定跳转到一个界面
     */
    public static void setFixedTest(boolean isFixed) {
        QuestionBankHelper.isFixed = isFixed;
    }

    //设置是否为考试
    public static void setTest(boolean isTest) {
        QuestionBankHelper.isTest = isTest;
    }

    public static void setVipBeforeLogin(boolean vipBeforeLogin) {
        QuestionBankHelper.vipBeforeLogin = vipBeforeLogin;
    }

    /**
     * Every login field is written on each call, null ones included, except userIdCard: a null or
     * empty card keeps the one stored earlier.
     */
    public static void setUserId(Context mContext, int userId, String loginToken, String phone, String userIdCard, boolean mIsCXTLogin, String realName, String userAvatar) {
        SharedPreferencesDB.getInstance(mContext).setUserId(userId);
        SharedPreferencesDB.getInstance(mContext).setLoginToken(loginToken);
        SharedPreferencesDB.getInstance(mContext).setCXTPhone(phone);
        if (!TextUtils.isEmpty(userIdCard)) {
            SharedPreferencesDB.getInstance(mContext).setCXTidCard(userIdCard);
        }
        SharedPreferencesDB.getInstance(mContext).setCXTLogin(mIsCXTLogin);
        SharedPreferencesDB.getInstance(mContext).setRealName(realName);
        SharedPreferencesDB.getInstance(mContext).setUserAvatar(userAvatar);
    }

    public static void setSecDIY(Context mContext, String isHint) {
        SharedPreferencesDB.getInstance(mContext).setPreFerences("isHint", isHint);
    }

    public static void setTheme(Context mContext, int tikuBgId, String tikubg, String tikuText, String backText) {
        SharedPreferencesDB.getInstance(mContext).setBackIcon(tikuBgId);
        SharedPreferencesDB.getInstance(mContext).setTikubg(tikubg);
        SharedPreferencesDB.getInstance(mContext).setTikuText(tikuText);
        SharedPreferencesDB.getInstance(mContext).setBackText(backText);
    }

    /**
     * 章节
     */

    public static void setChapter(List<ChapterModel> chapterList) {
        // Stores the caller's list itself, not a copy as setExaminationRules does, so later edits
        // to that list show through.
        QuestionBankHelper.chapterModelList = chapterList;
    }

    /**
     * 消息数量
     */
    public static void setMsgCount(int msgCount) {
        QuestionBankHelper.msgCount = msgCount;
    }

    /**
     * date到1970.01.01 0:0:0的时间戳，精确到秒
     */
    public static int getSecondTimestamp(Date date) {
        if (null == date) {
            return 0;
        }
        String timestamp = String.valueOf(date.getTime() / 1000);
        return Integer.valueOf(timestamp);
    }

    /**
     * 首页入口埋点
     *
     * @param mContext
     * @param type 1:vip理论速成 2:速成500题 3:答题技巧 4:做题免广告 5:新规押题 6:视频题库 7:新规考点 8:新手上路
     */
    public static void vipOnclick(Context mContext, int subject_id, int type) {
        int number = 0;
        String title = "";
        switch (type) {
            case 1:
                number = 107;
                title = "vip理论速成";
                if (!SharedPreferencesDB.getInstance(mContext).getNewIsExamVip(subject_id)) {
                    Intent intent = new Intent(mContext, PayInfoVipActivity.class);
                    intent.putExtra("subjectType", subject_id);
                    // NEW_TASK lets a non-Activity context, such as the application context, start
                    // the screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, VipActivity.class);
                    intent.putExtra("subjectType", subject_id);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
                break;
            case 2:
                number = 111;
                title = "速成500题";
                startCreditCardActivity(mContext, subject_id, type);
                break;
            case 3:
                number = 112;
                title = "答题技巧";
                startCreditCardActivity(mContext, subject_id, type);
                break;
            case 4:
                number = 113;
                title = "做题免广告";
                startCreditCardActivity(mContext, subject_id, type);
                break;
            case 5:
                number = 108;
                title = "新规押题";
                if (!SharedPreferencesDB.getInstance(mContext).getNewIsExamVip(subject_id)) {
                    Intent intent = new Intent(mContext, CreditCardYaTiActivity.class);
                    intent.putExtra("subjectType", subject_id);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, YaTiActivity.class);
                    intent.putExtra("subjectType", subject_id);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
                break;
            case 6:
                // Type 6 leaves number at 0 and title empty, so its report carries those defaults.
                if (!SharedPreferencesDB.getInstance(mContext).getNewIsExamVip(subject_id)) {
                    Intent intent = new Intent(mContext, VideoVipActivity.class);
                    intent.putExtra("subjectType", subject_id);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, HaveOpenedVideoVipActivity.class);
                    intent.putExtra("subjectType", subject_id);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
                break;
            case 7:
                number = 114;
                title = "新规考点";
                startCreditCardActivity(mContext, subject_id, 5);
                break;
            case 8:
                number = 115;
                title = "新手上路";
                startCreditCardActivity(mContext, subject_id, 6);
                break;
        }
        if (null != QuestionBankHelper.buriedPointListener) {
            QuestionBankHelper.buriedPointListener.onClick(SharedPreferencesDB.getInstance(mContext).getLicenceId(), subject_id, number, title);
        }
    }

    /**
     * 会员页
     *
     * @param mContext
     * @param subject_id
     * @param type       2:500, 3:答题技巧, 4:做题免广告, 5:新规考点, 6:新手上路
     */
    private static void startCreditCardActivity(Context mContext, int subject_id, int type) {
        if (!SharedPreferencesDB.getInstance(mContext).getNewIsExamVip(subject_id)) {
            Intent intent = new Intent(mContext, PayInfoActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("subjectType", subject_id);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, HaveOpenedVipActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("subjectType", subject_id);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    /**
     * 专项练习
     * type为1时打开新规题，否则按tag_id筛选题目
     */
    public static void specialPracticeOnClick(Context mContext, int subject_id, int type, int tag_id) {
        if (type == 1) {
            if (null != QuestionBankHelper.buriedPointListener) {
                QuestionBankHelper.buriedPointListener.onClick(SharedPreferencesDB.getInstance(mContext).getLicenceId(), subject_id, 200, "新规题");
            }
            SQLiteDatabase database = DbManager.getIntance(mContext).getReadableDatabase();
            // 新规题的question_id大于2697
            String sql = "select * from cxt_question where question_id>2697 and subject_id=" + subject_id;
            Cursor cursor = database.rawQuery(sql, null);
            Configuration.questionList = DbManager.getData(mContext, cursor);
            Intent intent = new Intent(mContext, AnswerActivity.class);
            // This branch sends 2698 as the type extra, where the tag branch sends tag_id.
            intent.putExtra("type", 2698);
            intent.putExtra("subjectType", subject_id);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            return;
        }
        SQLiteDatabase database = DbManager.getIntance(mContext).getReadableDatabase();
        // The four conditions match tag_id as the whole tags value or as a comma-separated entry
        // in the middle, at the start or at the end. For 5, the values 5, 3,5,7, 5,9 and 2,5
        // match, while 15 and 51,2 do not.
        String sql = "select * from cxt_question where (tags=" + tag_id + " or tags like '%," + tag_id + ",%' or tags like '" + tag_id + ",%' or tags like '%," + tag_id + "') and subject_id=" + subject_id;
        Cursor cursor = database.rawQuery(sql, null);
        Configuration.questionList = DbManager.getData(mContext, cursor);
        Intent intent = new Intent(mContext, AnswerActivity.class);
        intent.putExtra("type", tag_id);
        intent.putExtra("subjectType", subject_id);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * 启动视频播放界面
     * isPlayWithOutVip 视频试看还是全部播放
     */
    public static void startVideoPlayerActivity(Context context, int subjectId, int appId, String pSign, int questionId, String fileId, boolean isPlayWithOutVip) {
        Intent intent = new Intent(context, TXVideoPlayerActivity2.class);
        Bundle bundle = new Bundle();
        bundle.putInt("appid", appId);
        bundle.putString("fileid", fileId);
        bundle.putString("pSign", pSign);
        bundle.putInt("subject_id", subjectId);
        bundle.putInt("question_id", questionId);
        bundle.putBoolean("isPlayWithOutVip", isPlayWithOutVip);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void setFreightIndustry(boolean freightIndustry, int freightIndustryId) {
        QuestionBankHelper.freightIndustryId = freightIndustryId;
        QuestionBankHelper.freightIndustry = freightIndustry;
    }
    public static void setPushToken(Context mContext,String pushToken) {
        SharedPreferencesDB.getInstance(mContext).setPushToken(pushToken);
    }
}
