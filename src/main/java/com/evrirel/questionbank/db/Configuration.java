package com.evrirel.questionbank.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bokecc.sdk.mobile.drm.DRMServer;
import com.evrirel.questionbank.model.ExaminationRulesModel;
import com.evrirel.questionbank.model.KnowledgePointsModel;
import com.evrirel.questionbank.model.QuestionModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared state of the question bank: the question list the practice screens page through, the
 * table SQL of answer.db, the default exam sets, and the player and DRM set-up.
 */
public class Configuration {

    public static List<QuestionModel> questionList = new ArrayList<>();
    public static List<QuestionModel> questionListOne = new ArrayList<>();
    public static List<QuestionModel> questionListFour = new ArrayList<>();
    public static List<QuestionModel> questionListError = new ArrayList<>();
    public static List<QuestionModel> updateQuestionList = new ArrayList<>();
    /** ids of the questions answered in the running practice */
    public static List<Integer> currentIds = new ArrayList<>();
    /** ids of the questions whose video explanation was watched as a free trial */
    public static List<Integer> videoExplainIds = new ArrayList<>();
    /** true: answer mode; false: recite mode (answers shown) */
    public static boolean dati = true;
    /** comma list of the question ids of the "记分" and sprint sets */
    public static String questionIds = "0";
    /** folder of the downloaded bank (ends in "/"), set when the licence is chosen */
    public static String BLACKTECH_HOT_UPDATE_FILE_PATH = "";
    /** suffix of a download still in progress */
    public static final String UXUE_TEMP_FILE_SUFFIX = ".tmp";

    // Base tables. MySQLiteHelper.onCreate adds the later columns with ALTER TABLE, so they are not
    // repeated here.
    public static final String WRONG = "create table wrong (id integer primary key autoincrement, q_id integer, date text, type_id integer, toptype_id integer, cartype integer)";
    public static final String COLLECT = "create table collect (id integer primary key autoincrement, q_id integer, date text, toptype_id integer, cartype integer)";
    public static final String ANSWER = "create table answer (id integer primary key autoincrement, current integer, current_select text, answer_str text, type_id integer, toptype_id integer, q_id integer, cartype integer)";
    public static final String PAGEIN = "create table pagein (id integer primary key autoincrement, type_id integer, toptype_id integer, cartype integer, current integer)";
    public static final String SCORE = "create table score (id integer primary key autoincrement, toptype_id integer, cartype integer, scorenum integer, answernum integer, datase text)";
    // answer2 gets no ALTER in onCreate, and type_answer is read on every install
    public static final String ANSWER_2 = "create table answer2 (id integer primary key autoincrement, is_true integer, difficulty integer, toptype_id integer, q_id integer, cartype integer, type_answer integer default 0)";

    private static DRMServer drmServer;

    public static String getFileDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath() + "/";
    }

    /**
     * The chapters of a subject in the current licence, in chapter order. The key-topic screen
     * (emphasis) lists the same chapters; its adapter marks them itself.
     */
    public static List<KnowledgePointsModel> getKnowledgePointsList(Context context, int subject, boolean emphasis) {
        List<KnowledgePointsModel> list = new ArrayList<>();
        int licence = SharedPreferencesDB.getInstance(context).getLicenceId();
        SQLiteDatabase db = DbManager.getIntance(context).getReadableDatabase();
        Cursor cursor = db.rawQuery("select chapter_id, chapter_name from cxt_question where subject_id=? and licence_id=? and chapter_id>0 group by chapter_id order by chapter_id",
                new String[]{String.valueOf(subject), String.valueOf(licence)});
        while (cursor.moveToNext()) {
            KnowledgePointsModel model = new KnowledgePointsModel();
            model.chapter_id = cursor.getInt(0);
            model.chapter_name = cursor.getString(1);
            list.add(model);
        }
        cursor.close();
        return list;
    }

    /** Default exam set of the car licence (2): subject 1 has 40 true/false and 60 single; subject 4 has 20, 20 and 10 multi. */
    public static List<QuestionModel> car(Context context, int subject, boolean yati) {
        return draw(context, 2, subject, subject == 4 ? new int[]{20, 20, 10} : new int[]{60, 0, 40}, yati);
    }

    /** Default exam set of the bus and truck licences (3, 4), same counts as the car set. */
    public static List<QuestionModel> BusAndTruck(Context context, int subject, boolean yati) {
        int licence = SharedPreferencesDB.getInstance(context).getLicenceId();
        return draw(context, licence, subject, subject == 4 ? new int[]{20, 20, 10} : new int[]{60, 0, 40}, yati);
    }

    /** An exam set by the counts of a rules template. */
    public static List<QuestionModel> getQuestions(Context context, int subject, ExaminationRulesModel rules, boolean yati) {
        int licence = SharedPreferencesDB.getInstance(context).getLicenceId();
        return draw(context, licence, subject, new int[]{rules.single_total, rules.multi_total, rules.justify_total}, yati);
    }

    /** Predicted-exam set for the other licences: 40 single and 20 true/false, hardest first. */
    public static void getYaTiDefaultQuestions(Context context, int subject) {
        int licence = SharedPreferencesDB.getInstance(context).getLicenceId();
        questionList = draw(context, licence, subject, new int[]{40, 0, 20}, true);
    }

    /**
     * counts = {single, multi, true/false}. The predicted exam (yati) takes the most difficult
     * questions first, an exam draws at random.
     */
    private static List<QuestionModel> draw(Context context, int licence, int subject, int[] counts, boolean yati) {
        List<QuestionModel> list = new ArrayList<>();
        SQLiteDatabase db = DbManager.getIntance(context).getReadableDatabase();
        int[] types = {1, 2, 3};
        for (int i = 0; i < types.length; i++) {
            if (counts[i] <= 0) {
                continue;
            }
            Cursor cursor = db.rawQuery("select * from cxt_question where licence_id=? and subject_id=? and question_type=? order by "
                            + (yati ? "difficulty desc, RANDOM()" : "RANDOM()") + " limit ?",
                    new String[]{String.valueOf(licence), String.valueOf(subject), String.valueOf(types[i]), String.valueOf(counts[i])});
            list.addAll(DbManager.getData(context, cursor));
            cursor.close();
        }
        return list;
    }

    /** The TX player licence; the stand-in player needs none. */
    public static void initTxPlayerSDK(Context context) {
    }

    public static void startDRMServer(Context context) {
        if (drmServer == null) {
            drmServer = new DRMServer();
        }
        drmServer.start();
    }

    public static DRMServer getDRMServer() {
        if (drmServer == null) {
            drmServer = new DRMServer();
        }
        return drmServer;
    }

    public static int getDrmServerPort() {
        return getDRMServer().getPort();
    }
}
