/*
 * Keeps app-wide question bank state in public static fields and runs queries on the local
 * answer.db database together with SharedPreferencesDB settings. The licence methods build a data
 * file name of the form daolu_<cartype>_<topTypeId>_<licenceId>, then save it with the licence id
 * both in preferences and in the static field. startDownload reads the saved name to set the
 * question directory, then starts and binds DownloadZipService and turns its progress callbacks
 * into RxBus messages. preLoad loads the licence's first one or two subjects into the static
 * lists. weizuo, score and passingRate compute statistics from the cxt_question, answer and score
 * tables, filtered by the saved licence id.
 */
package com.evrirel.questionbank.helper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.evrirel.questionbank.db.Configuration;
import com.evrirel.questionbank.db.DbManager;
import com.evrirel.questionbank.db.MySQLiteHelper;
import com.evrirel.questionbank.db.SharedPreferencesDB;
import com.evrirel.questionbank.dialog.LoadingDialog;
import com.evrirel.questionbank.listener.BuriedPointListener;
import com.evrirel.questionbank.listener.CallBackListener;
import com.evrirel.questionbank.listener.ClassHourListener;
import com.evrirel.questionbank.listener.DownloadListener;
import com.evrirel.questionbank.listener.ExamCallBackListener;
import com.evrirel.questionbank.listener.VerifyCloseListener;
import com.evrirel.questionbank.model.AnswerDbModel;
import com.evrirel.questionbank.model.ChapterModel;
import com.evrirel.questionbank.model.ExaminationRulesModel;
import com.evrirel.questionbank.model.QuestionModel;
import com.evrirel.questionbank.model.RxBusModel;
import com.evrirel.questionbank.model.RxBusTwoModel;
import com.evrirel.questionbank.model.ScoreDbModel;
import com.evrirel.questionbank.model.SubjectModel;
import com.evrirel.questionbank.net.DownloadZipService;
import com.evrirel.questionbank.net.RxBus;
import com.evrirel.questionbank.utils.Tools;
import com.evrirel.questionbank.utils.ZipFileUtil;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class QuestionBankHelper {
    /**
     * Question rows for the lowest subject id found by preLoad; size holds their count.
     * questionListCursorTwo and size2 hold the second subject, and preLoad fills them only when at
     * least two subjects exist.
     */
    public static ArrayList<QuestionModel> questionListCursor = new ArrayList<>();
    public static ArrayList<QuestionModel> questionListCursorTwo = new ArrayList<>();
    public static ArrayList<QuestionModel> subjectList = new ArrayList<>();
    public static int size = 0, size2 = 0;
    /**
     * Set to true by preLoad once at least one question list has been filled. Nothing in this
     * class resets it to false.
     */
    public static boolean startFlag = false;
    /**
     * Changed here only in preLoad's single-subject branch, where it becomes that subject's id.
     */
    public static int subjectId = 1;//当前科目id
    /**
     * Rewritten by setDownloadFileName, UpdataLicende and ChangeLicende, which keep it equal to
     * the stored preference.
     */
    public static String downloadFileName = "0_0_2";//data文件名
    public static int freightIndustryId = 0;//货运模拟考试id
    public static long timeLimit = 0;//有效期
    public static long logDurationLimit = 0;   //日志统计时长
    public static boolean freightIndustry = false;   //是否为货运行业
    /**
     * Read by getExaminationRules. Only the order of entries matters there: it returns the first
     * entry, or the first one whose subject matches.
     */
    public static List<ExaminationRulesModel> examinationRulesModelList = new ArrayList<>();//考试规章
    public static boolean isFixed = false;//设置发布时长是否为固定
    public static boolean LICENCE_CHANGE = false;//分类是否变更
    public static boolean isOpenVip = false;//是否开通VIP
    public static BuriedPointListener buriedPointListener;//埋点回调
    public static boolean isTest = false;//测试标志
    public static VerifyCloseListener verifyCloseListener;//验证码关闭后回调处理
    public static boolean vipBeforeLogin = false;//是否为登录前展示VIP
    public static int msgCount = 0;//消息数量
    public static ClassHourListener classHourListener;//课程时间处理
    public static boolean courseIsFinish = false;//课程是否结束
    public static ExamCallBackListener examCallBackListener;//完成考试回调
    /**
     * When this list is non-empty, passingRate narrows its three queries with the condition that
     * getConditio builds from these entries.
     */
    public static List<ChapterModel> chapterModelList = new ArrayList<>();
    public static ArrayList<SubjectModel> subjects = new ArrayList<>();
    public static DownloadListener downloadListener;//完成下载回调
    public static LoadingDialog loadingDialog;
    public static boolean isBeginToLearn = false;//是否进入学习模式
    public static int DjyIsExamPay = 0;//考试是否需要缴费
    public static int DjyExamTimes = 0;//考试缴费次数
    public  static  String wechatId;//公众号

    //设置连接服务监听
    public static ServiceConnection sc;

    /**
     * 埋点监听器
     */
    public static void setBuriedPointListener(BuriedPointListener buriedPointListener1) {
        // Holds one listener at a time. A later call replaces the earlier one, and passing null
        // clears it.
        buriedPointListener = buriedPointListener1;
    }

    /**
     * 验证码关闭监听器
     */
    public static void setVerifyCloseListener(VerifyCloseListener verifyCloseListener1) {
        verifyCloseListener = verifyCloseListener1;
    }

    /**
     * 课程时间监听器
     */
    public static void setClassHourListener(ClassHourListener classHourListener1) {
        classHourListener = classHourListener1;
    }

    /**
     * 完成考试回调
     * @param examCallBackListener1
     */
    public static void setExamCallBackListener(ExamCallBackListener examCallBackListener1) {
        examCallBackListener = examCallBackListener1;
    }

    /**
     * 完成下载回调
     * @param downloadListener1
     */
    public static void setDownloadListener(DownloadListener downloadListener1) {
        downloadListener = downloadListener1;
    }

    //保存分类id
    public static void setLicenceId(Context context, int licenceId) {
        // Writes only the preference. The static downloadFileName and the other fields stay
        // unchanged.
        SharedPreferencesDB.getInstance(context).setLicenceId(licenceId);
    }


    //获取保存的分类id
    public static void getLicenceId(Context context) {
        SharedPreferencesDB.getInstance(context).getLicenceId();
    }

    //保存data文件名
    public static void setDownloadFileName(Context context, String downloadFileName) {
        SharedPreferencesDB.getInstance(context).setDownloadFileName(downloadFileName);
        // The static field is updated together with the preference, so readers of
        // QuestionBankHelper.downloadFileName see the new name without reading preferences.
        // startDownload, however, reads the preference.
        QuestionBankHelper.downloadFileName = downloadFileName;
    }


    /**
     * 组合data文件名并保存分类id
     */
    public static void UpdataLicende(Context context, int cartype, int topTypeId, int licenceId) {
        // Example: cartype 1, topTypeId 2, licenceId 3 give "daolu_1_2_3".
        String downloadFileName = "daolu_" + cartype + "_" + topTypeId + "_" + licenceId;
        SharedPreferencesDB.getInstance(context).setDownloadFileName(downloadFileName);
        SharedPreferencesDB.getInstance(context).setLicenceId(licenceId);
        QuestionBankHelper.downloadFileName = downloadFileName;

    }

    /**
     * 获取本地化数据
     *
     * @param context                         c
     * @return 返回本地化数据sql语句
     */
    public static String getLocalQuestionSql(Context context) {
        // Callers append this fragment after an earlier condition, which is why it starts with "
        // and". It keeps rows whose province and city are either '0' or the saved ids. With
        // province 5 and city 12 it reads " and (province_id='0'or
        // province_id='5')and(city_id='0'or city_id='12')". It ends with ")", so callers may add
        // "order by" directly after it.
        String sql = " and (province_id='0'or province_id='" + SharedPreferencesDB.getInstance(context).getProvinceId()
                + "')and(city_id='0'or city_id='" + SharedPreferencesDB.getInstance(context).getCityId()
                + "')";

        return sql;
    }

    /**
     * 有权限时切换分类并保存data文件名
     *
     * @param context
     * @param cartype
     * @param topTypeId
     * @param licenceId
     */

    public static void ChangeLicende(Context context, int cartype, int topTypeId, int licenceId) {
        // The switch happens only when getAuto() is true. Otherwise nothing is saved, the static
        // name keeps its old value, and a short toast is shown.
        if (SharedPreferencesDB.getInstance(context).getAuto()) {
            String downloadFileName = "daolu_" + cartype + "_" + topTypeId + "_" + licenceId;
            SharedPreferencesDB.getInstance(context).setDownloadFileName(downloadFileName);
            SharedPreferencesDB.getInstance(context).setLicenceId(licenceId);
            QuestionBankHelper.downloadFileName = downloadFileName;
        } else {
            Toast.makeText(context, "您没有权限，请检查权限", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * 将Date类型转化为以秒为单位的int类型
     */
    public static int getSecondTimestamp(Date date) {
        if (null == date) {
            return 0;
        }
        // Milliseconds are divided by 1000 with integer division, so the fraction is dropped:
        // 90,999 ms gives 90. The result goes through a string and Integer.valueOf, so a second
        // count outside int range throws NumberFormatException.
        String timestamp = String.valueOf(date.getTime() / 1000);
        return Integer.valueOf(timestamp);
    }


    /**
     * 加载中
     */
    public static void Loading(Activity activity) {
        // Only creates the dialog and stores it in the shared field, replacing any earlier one. It
        // is not shown here.
        loadingDialog = new LoadingDialog(activity);
    }

    /**
     * 预加载题库数据
     */

    public static void preLoad(Context context) {
        // The licence id comes from preferences, so UpdataLicende, ChangeLicende or startDownload
        // must have saved it before the call.
        int licenceId = SharedPreferencesDB.getInstance(context).getLicenceId();//分类id
        MySQLiteHelper mySQLiteHelper = null;
        try {
            // Opening through MySQLiteHelper with version 22 lets the helper create or upgrade
            // answer.db before the file is opened directly below. If the first attempt throws, it
            // is repeated once with the same arguments.
            mySQLiteHelper = new MySQLiteHelper(context, "answer.db",
                    null, 22);
            mySQLiteHelper.getWritableDatabase();       //有读写的权限,给它返回一个SQLiteDatabase对象

        } catch (Exception e) {
            mySQLiteHelper = new MySQLiteHelper(context, "answer.db",
                    null, 22);
            mySQLiteHelper.getWritableDatabase();
        }

        String dbFilePath = context.getDatabasePath("answer.db").getPath();
        // The database file is opened directly, read-write, by path. Both this handle and the
        // helper are closed at the end of the method.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFilePath, null, SQLiteDatabase.OPEN_READWRITE);

        // Distinct subject ids for the licence, in ascending order. Index 0 is therefore the
        // lowest subject id and index 1 the next one.
        String sql = "select distinct subject_id,licence_id from cxt_question where  licence_id=" + licenceId + " order by subject_id";
        Cursor cursor = db.rawQuery(sql, null); // 获取

        subjectList = DbManager.getSubjectData(context, cursor);
        cursor.close();

        // With two or more subjects, only the first two are loaded: the lowest into
        // questionListCursor/size and the next into questionListCursorTwo/size2. Further subjects
        // are ignored, and subjectId is left as it was.
        if (subjectList.size() > 1) {
            sql = "select * from cxt_question where subject_id= '" + subjectList.get(0).subject_id + "'" + getLocalQuestionSql(context) + "order by question_id";
            Cursor questionCursor = db.rawQuery(sql, null); // 获取
            questionListCursor = DbManager.getData(context, questionCursor);
            size = questionCursor.getCount();
            questionCursor.close();
            sql = "select * from cxt_question where subject_id= '" + subjectList.get(1).subject_id + "'" + getLocalQuestionSql(context) + "order by question_id";
            Cursor questionCursorTwo = db.rawQuery(sql, null); // 获取
            questionListCursorTwo = DbManager.getData(context, questionCursorTwo);
            size2 = questionCursorTwo.getCount();
            questionCursorTwo.close();

            // The flag is set before the bus message with text "140" is posted, so subscribers
            // that react to it find the lists already filled.
            startFlag = true;
            RxBusModel busModel = new RxBusModel();
            busModel.setMsg("140");
            RxBus.getDefault().post(busModel);


        } else if (subjectList.size() == 1) {
            Log.d("QuestionBankHelper", "数据获取无科四");
            // With one subject, the list, size, subjectId and startFlag change only if the query
            // returns rows. questionListCursorTwo and size2 keep their earlier contents.
            sql = "select * from cxt_question where subject_id= '" + subjectList.get(0).subject_id + "'" + getLocalQuestionSql(context) + " order by question_id";
            Cursor questionCursor = db.rawQuery(sql, null); // 获取

            if (questionCursor != null) {
                boolean hasData = questionCursor.moveToFirst(); // 是否存在数据
                if (hasData) {
                    questionListCursor = DbManager.getData(context, questionCursor);
                    size = questionCursor.getCount();
                    subjectId = subjectList.get(0).subject_id;
                    startFlag = true;
                    RxBusModel busModel = new RxBusModel();
                    busModel.setMsg("140");
                    RxBus.getDefault().post(busModel);
                }
            }
            questionCursor.close();
        } else {
            // With no subjects for the licence, nothing is loaded: the lists and startFlag stay
            // unchanged and no bus message is posted.
            Log.e("QuestionBankHelper", "fffffffffffffffffffffffffffffffff");
        }
        // Both the direct handle and the helper are closed after every branch.
        db.close();
        mySQLiteHelper.close();

    }

    /**
     * 下载数据
     *
     * @param licenceId   分类id
     * @param activity    activity
     */
    public static void downloadZIP(final int licenceId, Activity activity) {
        // Only delegates to startDownload with the same arguments.
        startDownload(licenceId, activity);
    }

    /**
     * 解压目录中的临时压缩文件
     *
     * @param context
     */
    public static void deleteOldData(Context context) {

        String originalFileDir = Configuration.BLACKTECH_HOT_UPDATE_FILE_PATH;//原始文件目录
        // The directory comes from BLACKTECH_HOT_UPDATE_FILE_PATH, which startDownload sets from
        // the saved file name, so that must have run first in this process.
        File fileName[] = Tools.getFilesInDirectory(originalFileDir);
        for (File file : fileName) {

            // Each file ending in the temp suffix triggers a pass: the directory is cleared, the
            // archive is extracted into it, and the archive is deleted. Extraction errors are only
            // logged, and the loop moves on to the next file.
            if (file.getName().endsWith(Configuration.UXUE_TEMP_FILE_SUFFIX)) {
                //解压文件
                Tools.deleteDirectory(originalFileDir);
                try {
                    ZipFileUtil.upZipFile(file, originalFileDir);
                    file.delete();      //删除Zip文件
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("DownloadZipService", "解压文件失败：" + file.getPath());
                }

            }


        }

    }


    /**
     * 开启下载服务
     * @param licenceId 分类id
     * @param activity activity
     */
    public static void startDownload(final int licenceId, final Activity activity) {

        Log.e("QuestionBankHelper", "downloadZIP: " + licenceId);
        // The name is read from preferences rather than the static field, so it reflects the last
        // UpdataLicende, ChangeLicende or setDownloadFileName call.
        String downloadFileName = SharedPreferencesDB.getInstance(activity).getDownloadFileName();
        //设置题库文件目录
        Configuration.BLACKTECH_HOT_UPDATE_FILE_PATH = Configuration.getFileDir(activity) + "question_" + downloadFileName + "/";
        SharedPreferencesDB.getInstance(activity).setLicenceId(licenceId);
        // Each call builds a new connection and replaces the shared sc, so later code that refers
        // to sc reaches only the most recent binding.
        sc = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                DownloadZipService.Binder binder = (DownloadZipService.Binder) service;
                // 获取Service对象
                Log.e("QuestionBankHelper", "正在下载");
                // Callback types map to RxBus messages. 200 first runs the zip SQL on the
                // DbManager database and marks the download as done, then posts "150". 100 posts
                // "160" and 404 posts "404". Any other type is ignored. Each message has the
                // activity's local class name appended, so it names the activity that started the
                // download.
                binder.getService().setUpdateProgressListner(new CallBackListener() {
                    @Override
                    public void CallBack(int type, Object params) {
                        if (type == 200) {
                            MySQLiteHelper.executeZipSQL(DbManager.getIntance(activity).getReadableDatabase(), activity);
                            Log.d("QuestionBankHelper", "下载成功");
                            SharedPreferencesDB.getInstance(activity).setDownload(true);
                            RxBusTwoModel busModel = new RxBusTwoModel();
                            busModel.setMsg("150" + activity.getLocalClassName());
                            RxBus.getDefault().post(busModel);
                        } else if (type == 100) {
                            RxBusTwoModel busModel = new RxBusTwoModel();
                            busModel.setMsg("160" + activity.getLocalClassName());
                            RxBus.getDefault().post(busModel);
                        } else if (type == 404) {
                            RxBusTwoModel busModel = new RxBusTwoModel();
                            busModel.setMsg("404" + activity.getLocalClassName());
                            RxBus.getDefault().post(busModel);
                        }
                    }
                });
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

                Log.e("QuestionBankHelper", "onServiceDisconnected");
            }
        };
        // The licence id travels as the "licence" extra. The service is both started and bound: a
        // started service keeps running after the binding ends, and the binding delivers the
        // Binder used above.
        Intent intent = new Intent(activity, DownloadZipService.class);
        intent.putExtra("licence", licenceId);
        activity.startService(intent);
        if (sc != null) {
            activity.bindService(intent, sc, Context.BIND_AUTO_CREATE);
        }

    }


    /**
     * 获取未作答数量
     *
     * @param context   c
     * @param toptypeId toptypeId
     * @return  返回未作答数量
     */
    public static int weizuo(Context context, int toptypeId) {
        SQLiteDatabase db = DbManager.getIntance(context).getReadableDatabase();
        // Counts questions of the given subject, licence and local area whose id appears in no row
        // of the answer table, whatever licence that answer row belongs to. The count is the
        // cursor's row count.
        String sql = " SELECT * FROM cxt_question WHERE question_id NOT IN (SELECT  distinct q_id   FROM answer) and subject_id= " + toptypeId
                + " and licence_id=" + SharedPreferencesDB.getInstance(context).getLicenceId()
                + getLocalQuestionSql(context);
        Cursor WeizuoNum = db.rawQuery(sql, null);
        int weizuoCount = WeizuoNum.getCount();
        WeizuoNum.close();
        return weizuoCount;
    }


    /**
     * 返回科目平均分
     *
     * @param context   c
     * @param toptypeId toptypeId
     * @return avgScore 返回平均分
     */
    public static float score(Context context, int toptypeId) {
        SQLiteDatabase db = null;
        float scoreNum = 0;
        Cursor scoreCursor = null;
        int scoreCount = 0;
        try {
            db = DbManager.getIntance(context).getReadableDatabase();
            // Score rows are matched by putting the saved licence id in the cartype column,
            // together with the subject id.
            scoreCursor = db.rawQuery("select * from score where cartype="
                    + SharedPreferencesDB.getInstance(context).getLicenceId()
                    + " and toptype_id=" + toptypeId, null); // 获取
            if (scoreCursor != null && scoreCursor.moveToFirst()) {
                do {
                    ScoreDbModel scoreDbModel = new ScoreDbModel();
                    scoreDbModel.setScorenum(scoreCursor.getInt(scoreCursor.getColumnIndex("scorenum")));
                    scoreDbModel.setAnswernum(scoreCursor.getInt(scoreCursor.getColumnIndex("answernum")));
                    scoreDbModel.setData(scoreCursor.getString(scoreCursor.getColumnIndex("datase")));
                    // Only scorenum goes into the sum; answernum and datase are read into the
                    // model without being used in the result.
                    scoreNum = scoreNum + scoreDbModel.getScorenum();
                }
                while (scoreCursor.moveToNext()); // 游标下移
            }
        } finally {
            if (scoreCursor != null) {
                // The row count is read inside finally, before the cursor is closed, and it is the
                // divisor for the average.
                scoreCount = scoreCursor.getCount();
                scoreCursor.close();
            }
        }

        Log.e("test", "scoreNum==" + scoreNum + "   " + scoreCount);
        if (scoreCount == 0) {
            return 0;
        } else {
            // The mean is rounded half-up to one decimal: scores 90, 85 and 91 give 266/3 ≈ 88.67,
            // returned as 88.7. With no rows the result is 0, and no division takes place.
            BigDecimal bigDecimal = new BigDecimal(scoreNum / scoreCount);
            return bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        }


    }


    public static ExaminationRulesModel getExaminationRules(Context context, int subject_id) {
        // If the saved appid is positive, the first rule is returned whatever the subject.
        // Otherwise the first rule with a matching subject_id is returned. The result is null when
        // the list is empty or no subject matches.
        if (examinationRulesModelList != null && examinationRulesModelList.size() > 0) {
            int paramsId = SharedPreferencesDB.getInstance(context).getAppid();
            if (paramsId > 0) {
                return examinationRulesModelList.get(0);
            }
            Log.i("info", subject_id + "----------->" + examinationRulesModelList.size());
            for (int i = 0; i < examinationRulesModelList.size(); i++) {
                if (subject_id == examinationRulesModelList.get(i).subject_id) {
                    Log.i("info", "----------->" + examinationRulesModelList.get(i).paper_id);
                    return examinationRulesModelList.get(i);
                }
            }

        }
        return null;
    }


    /**
     * 根据课程，章节信息，组合sql条件
     *
     * @return 括号包裹的sql条件
     */
    public static String getConditio() {
        // Each entry becomes a group joined with " and", and the groups are joined with " or"; AND
        // binds tighter than OR in SQL, so each group stands alone. An entry whose three ids are
        // all 0 becomes " 1=1", which matches every row. Example: {3,0,7} and {0,0,0} give "(
        // chapter_id=3 and course_id=7 or  1=1)". An empty list gives "()", so callers use this
        // only when chapterModelList has entries, as passingRate checks.
        String result = "";
        for (int i = 0; i < chapterModelList.size(); i++) {
            int chapter_id = chapterModelList.get(i).chapter_id;
            int sub_chapter_id = chapterModelList.get(i).sub_chapter_id;
            int course_id = chapterModelList.get(i).course_id;
            String childResult = "";
            if (chapter_id > 0) {
                childResult = " chapter_id=" + chapter_id;
            }

            if (sub_chapter_id > 0) {
                childResult = childResult + (childResult.isEmpty() ? "" : " and") + " sub_chapter_id=" + sub_chapter_id;
            }

            if (course_id > 0) {
                childResult = childResult + (childResult.isEmpty() ? "" : " and") + " course_id=" + course_id;
            }
            if (childResult.isEmpty()) {
                childResult = " 1=1";
            }

            if (i == 0) {
                result = childResult;
            } else {
                result = result + " or " + childResult;
            }
        }
        result = "(" + result + ")";
        return result;
    }


    public static float passingRate(Context inContext, int topTypeId) {
        SQLiteDatabase db = DbManager.getIntance(inContext).getReadableDatabase();
        SharedPreferencesDB spUtils = SharedPreferencesDB.getInstance(inContext);
        Cursor questionCursor = null, answercursor = null, scoreCursor = null;
        // In course mode all three queries get the same chapter condition; otherwise they are
        // limited by subject, plus the licence id for answers and scores.
        if (chapterModelList != null && chapterModelList.size() > 0) {//课程
            questionCursor = db.rawQuery("select * from cxt_question where subject_id=" + topTypeId + " and " + QuestionBankHelper.getConditio() + " order by sort desc , question_id asc", null); // 获取题目
            answercursor = db.rawQuery("SELECT * FROM answer where type_id =100 and toptype_id=" + topTypeId + " and cartype=" + spUtils.getLicenceId() + " and " + QuestionBankHelper.getConditio(), null);
            scoreCursor = db.rawQuery("select * from score where cartype=" + spUtils.getLicenceId() + " and toptype_id=" + topTypeId + " and " + QuestionBankHelper.getConditio() + " order by datase desc", null);
        } else {//科目
            questionCursor = db.rawQuery("select * from cxt_question where subject_id=" + topTypeId + " order by sort desc , question_id asc", null); // 获取题目
            answercursor = db.rawQuery("SELECT * FROM answer where type_id =100 and toptype_id=" + topTypeId + " and cartype=" + spUtils.getLicenceId(), null);
            scoreCursor = db.rawQuery("select * from score where cartype=" + spUtils.getLicenceId() + " and toptype_id=" + topTypeId + " order by datase desc", null);
        }

        // dataList size is the denominator for the correct-answer share in every branch below.
        List<QuestionModel> dataList = DbManager.getData(inContext, questionCursor); // 用于存储符合要求的所有数据
        int errorNum = 0;
        int answerCount = 0;
        if (answercursor != null) {// 判断是否存在答题记录
            boolean hasData = answercursor.moveToFirst(); // 是否存在数据
            if (hasData) {
                do {
                    AnswerDbModel answerDbModel = new AnswerDbModel();

                    answerDbModel.setCurrent(answercursor.getInt(answercursor.getColumnIndex("current")));
                    answerDbModel.setCurrent_select(answercursor.getString(answercursor.getColumnIndex("current_select")));
                    answerDbModel.setAnswer_str(answercursor.getString(answercursor.getColumnIndex("answer_str")));

                    // An answer row counts as an error once for each question with the same id
                    // whose stored answer differs from the one given. answerCount is answer rows
                    // minus those errors.
                    for (int i = 0; i < dataList.size(); i++) {
                        if(answercursor.getInt(answercursor.getColumnIndex("q_id"))==(dataList.get(i).question_id)){
                            if(!dataList.get(i).answer.equals(answerDbModel.getSelected())){
                                ++errorNum;
                            }
                        }
                    }
                } while (answercursor.moveToNext());
            }
        }


        answerCount = answercursor.getCount() - errorNum;

        int scoreNum = 0;
        if (scoreCursor != null) {// 判断是否存在考试记录
            boolean hasData = scoreCursor.moveToFirst(); // 是否存在数据
            if (hasData) {
                do {
                    // An exam counts as passed when scorenum reaches the subject's pass_score from
                    // getExaminationRules, or 90 when no rule is found. The rule is looked up
                    // again for each row.
                    if (getExaminationRules(inContext, topTypeId) == null) {
                        if (scoreCursor.getInt(scoreCursor.getColumnIndex("scorenum")) >= 90) {
                            scoreNum++;
                        }
                    } else {
                        if (scoreCursor.getInt(scoreCursor.getColumnIndex("scorenum")) >= getExaminationRules(inContext, topTypeId).pass_score) {
                            scoreNum++;
                        }
                    }
                } while (scoreCursor.moveToNext()); // 游标下移
            }

        }

        // Totals are read before the cursors are closed. answerTotal counts every type-100 answer
        // row, including wrong ones.
        int answerTotal = answercursor.getCount();
        int questionTotal = questionCursor.getCount();
        int scoreTotal = scoreCursor.getCount();
        questionCursor.close();
        answercursor.close();
        scoreCursor.close();

        // Return rules, in percent: no answer and no exam rows give 0. Answers without exams give
        // either the fixed 45 or the correct-answer share. Once exams exist, the result is the mean
        // of the exam pass share and the correct-answer share, except for the fixed 45 and 99.9 below.
        if (answerTotal == 0 && scoreTotal == 0) {//未开始学习
            return 0;
        } else if (answerTotal > 0 && scoreTotal == 0) {//按照固定的比例打分
            // Integer halving: with 7 questions the threshold is 3, so 4 correct answers already
            // return 45, and 3 return 3/7 ≈ 42.9.
            if (answerCount > dataList.size() / 2) {
                return 45;
            } else {
                return (float) answerCount / dataList.size() * 100;
            }
        } else if (answerTotal < questionTotal) {//按照答题进度和考试通过率打分
            // Example: 40 answer rows out of 100 questions, 30 of them correct, and 3 of 4 exams
            // passed give (0.75 + 0.30) / 2 × 100 = 52.5. scoreNum is an int but is divided by a
            // float, so no integer truncation happens.
            return ((scoreNum / (float) scoreTotal) + ((float) answerCount / dataList.size())) / 2 * 100;
        } else if (answerCount >= dataList.size() && scoreNum == scoreTotal) {//巩固练习全部做对
            // Reached only when answer rows are at least the question count and at least one exam
            // exists. It then needs correct answers at least equal to the question count and every
            // exam passed.
            return 99.9f;
        } else if (answerTotal >= questionTotal) { //全部做完
            // With all questions covered and more than 10 exams, the same average as above is
            // used. With 1 to 10 exams the result is the fixed 45.
            if (scoreTotal > 10) {//按照答题进度和考试通过率打分
                return ((scoreNum / (float) scoreTotal) + ((float) answerCount / dataList.size())) / 2 * 100;
            } else {
                return 45;
            }
        }

        return 0;
    }
}
