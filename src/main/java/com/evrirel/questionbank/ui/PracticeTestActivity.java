/*
 * Shows the exam entry screen for one subject: a score summary read from the local score table,
 * the exam rules (full marks, pass mark, time, question count) and buttons that fill the shared
 * Configuration.questionList before opening AnswerActivity. initData reads the intent extras,
 * initViews binds views and calls getData for the summary, and initActions fills rule texts from
 * preferences and then takes one of two paths by app id. With app id 0, updateDate sets the rule
 * texts and installs the button listeners, and upgrade may later replace the model and call
 * updateDate again. With any other app id, initActions builds the model and installs its own
 * practice listener.
 */
package com.evrirel.questionbank.ui;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.tu.loadingdialog.LoadingDailog;
import com.evrirel.questionbank.R;
import com.evrirel.questionbank.db.Configuration;
import com.evrirel.questionbank.db.DbManager;
import com.evrirel.questionbank.db.SharedPreferencesDB;
import com.evrirel.questionbank.helper.QuestionBankHelper;
import com.evrirel.questionbank.helper.QuestionUtils;
import com.evrirel.questionbank.model.ExaminationRulesModel;
import com.evrirel.questionbank.model.UpgradeModel;
import com.evrirel.questionbank.net.RetrofitFactory2;
import com.evrirel.questionbank.net.RxUtils;
import com.evrirel.questionbank.projecttwo.GetMapParams;
import com.evrirel.questionbank.utils.ExaminationRulesEnum;
import com.evrirel.questionbank.utils.TypeEnum;

import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Overrides the initData, initViews, initActions and updateDate hooks of ExaminationRulesActivity
 * and shares its subjectType, examinationRulesModel, dialog and mContext fields.
 */
public class PracticeTestActivity extends ExaminationRulesActivity {
    //成绩单

    TextView averageScoreText;
    TextView passingRateText;
    TextView testPassCountText;
    TextView testCountText;
    /**
     * The title-bar view with id text, relabelled as the score-card button that opens
     * CardScoreActivity.
     */
    TextView cardScoreBtn;
    private Button practiceTestBtn;
    private Button yatiBtn;
    private Button real_moni;
    /**
     * Set to true whenever a practice click gets past the debounce check.
     */
    boolean isPracticeClick = false;

    /**
     * Read from the intent (0 when absent) and passed on to AnswerActivity unchanged, as
     * isClassHour is.
     */
    private long timeLimit = 0;
    private boolean isClassHour = false;
    private SharedPreferencesDB spdb;

    @Override
    protected void initData() {
        // super runs first so the base class finishes its own setup before the extras are read;
        // subjectType defaults to 0 when the extra is missing.
        super.initData();
        subjectType = getIntent().getIntExtra("subjectType", 0);
        isClassHour = getIntent().getBooleanExtra("isClassHour", false);
        timeLimit = getIntent().getLongExtra("timeLimit", 0);
        // getData and initActions both read the licence id through spdb, so it has to be set here.
        spdb = SharedPreferencesDB.getInstance(mContext);
    }

    TextView chename_tt;
    private LinearLayout ll_exam_rule;
    TextView time_text;
    TextView sec_text;
    TextView name_tt;
    TextView text_num;
    TextView rule_text;
    private LinearLayout name_ll;

    @Override
    protected void initViews() {
        // The light-status-bar flag only exists from API 23 on. OR-ing it into the current flags
        // keeps any flags already set on the decor view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        setStatusBarBg(R.color.color_blue_2);
        setContentView(R.layout.activity_practice_test);
        initDefaultViews();
        titleText.setText("考试");
        cardScoreBtn = (TextView) findViewById(R.id.text);
        cardScoreBtn.setText("成绩单");
        cardScoreBtn.setVisibility(View.VISIBLE);
        TextView cardScore = (TextView) findViewById(R.id.text);
        chename_tt = (TextView) findViewById(R.id.chename_tt);
        ll_exam_rule = (LinearLayout) findViewById(R.id.ll_exam_rule);
        //考试时间
        time_text = (TextView) findViewById(R.id.time_text);
        //合格分数
        sec_text = (TextView) findViewById(R.id.sec_text);
        name_tt = (TextView) findViewById(R.id.name_tt);
        //题目数量
        text_num = (TextView) findViewById(R.id.text_num);
        rule_text = (TextView) findViewById(R.id.rule_text);
        name_ll = (LinearLayout) findViewById(R.id.name_ll);

        cardScore.setText("成绩单");
        yatiBtn = (Button) findViewById(R.id.yati_btn);
        real_moni= (Button) findViewById(R.id.real_moni);
        practiceTestBtn = (Button) findViewById(R.id.practice_test_btn);
        testCountText = (TextView) findViewById(R.id.test_count_text);
        testPassCountText = (TextView) findViewById(R.id.test_pass_count_text);
        averageScoreText = (TextView) findViewById(R.id.average_score_text);
        passingRateText = (TextView) findViewById(R.id.passing_rate_text);
        int licenceId = SharedPreferencesDB.getInstance(getApplicationContext()).getLicenceId();
        // The two extra exam buttons are shown only while QuestionBankHelper.isBeginToLearn is set
        // and the licence id is 2, 3 or 4; in every other case they are removed from the layout.
        if (QuestionBankHelper.isBeginToLearn && (licenceId == 2 || licenceId == 3|| licenceId == 4)) {
            yatiBtn.setVisibility(View.VISIBLE);
            real_moni.setVisibility(View.VISIBLE);
        }  else {
            yatiBtn.setVisibility(View.GONE);
            real_moni.setVisibility(View.GONE);
        }

        // For this one province id combined with licence 232 or 7, the exam-rule panel is hidden.
        if (SharedPreferencesDB.getInstance(getApplicationContext()).getProvinceId() == 370000&&(licenceId == 232 || licenceId == 7) )
        {
            ll_exam_rule.setVisibility(View.GONE);

        }

        // The score summary is filled last, after every view it writes to has been bound.
        getData();
    }

    /**
     * Counts exam attempts and passes from the score rows for the current licence and subject,
     * newest first. When chapterModelList is non-empty, the helper's chapter condition is added to
     * the query. The average and pass rate come from QuestionBankHelper, not from these rows.
     */
    private void getData() {
        Cursor c = null;
        int passNum=0;
        try {
            SQLiteDatabase db = DbManager.getIntance(mContext).getReadableDatabase();

         
            // The same filter appears in getQuestion, so the summary and the questions drawn both
            // cover the same chapter selection.
            if (QuestionBankHelper.chapterModelList!=null&&QuestionBankHelper.chapterModelList.size()>0)
                c = db.rawQuery("select * from " + "score" + " where cartype=" + spdb.getLicenceId() + " and toptype_id=" + subjectType + " and " + QuestionBankHelper.getConditio() + " order by datase desc", null);
            else
                c = db.rawQuery("select * from " + "score" + " where cartype=" + spdb.getLicenceId() + " and toptype_id=" + subjectType + "  order by datase desc", null);

            if (null != c && c.moveToFirst()) {
                do {
                    ExaminationRulesModel scoreModel = QuestionBankHelper.getExaminationRules(getApplicationContext(), subjectType);
                    // With no rules for the subject, 90 is the pass mark. A row scoring 92 counts
                    // as a pass and one scoring 88 does not.
                    if (scoreModel==null){
                        if (c.getInt(c.getColumnIndex("scorenum")) >= 90) {
                            passNum++;
                        }
                    }
                    else {
                        // With rules present, the threshold is their pass_score. It is looked up
                        // again for every row, and each lookup gives the same value.
                        if (c.getInt(c.getColumnIndex("scorenum")) >= QuestionBankHelper.getExaminationRules(getApplicationContext(), subjectType).pass_score) {
                            passNum++;
                        }
                    }
                } while (c.moveToNext());
            }
        } finally {
            if (c != null) {
                c.close();
            }

        }
        //参加考试次数
        testCountText.setText(c.getCount() + "");
        //通过次数
        testPassCountText.setText(passNum + "");
        //平均分

        averageScoreText.setText(QuestionBankHelper.score(getApplicationContext(), subjectType) + "");

        //通过率
        ForegroundColorSpan colorBlue = new ForegroundColorSpan(getResources().getColor(R.color.color_red2));
        // The pattern keeps exactly one decimal. For example, 66.666 becomes "66.7" and 80 becomes
        // "80.0".
        DecimalFormat df = new DecimalFormat("0.0");
        String rale = df.format(QuestionBankHelper.passingRate(getApplicationContext(), subjectType));
        SpannableStringBuilder sp = new SpannableStringBuilder("通过率 " + rale + "%\n通过率越高越易通过考试！");
        // Index 3 is the space after the three-character label, and the rate starts at index 4.
        // For "66.7" the end is 4+4=8, so the span covers the space and "66.7" and stops just
        // before "%". The true flag makes 24 a dip size.
        sp.setSpan(new AbsoluteSizeSpan(24, true), 3, rale.length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(colorBlue, 3, rale.length() + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        passingRateText.setText(sp);
    }

    @Override
    protected void initActions() {
        chename_tt.setText(TypeEnum.getNameByCode(spdb.getLicenceId()));
        if (!spdb.getPreFerences("textTitle").equals("")) {
            titleText.setText(spdb.getPreFerences("textTitle"));
        }
        if (!spdb.getPreFerences("textTime").equals("")) {
            time_text.setText(spdb.getPreFerences("textTime") + "分钟");
        }
        if (!spdb.getPreFerences("textSec").equals("")) {
            sec_text.setText("满分100分，" + spdb.getPreFerences("textSec") + "分合格");
        }
        if (spdb.getPreFerences("textName").equals("")) {
            name_ll.setVisibility(View.GONE);
        } else {
            name_tt.setText(spdb.getPreFerences("textName"));
        }
        if (!spdb.getPreFerences("textButton").equals("")) {
            practiceTestBtn.setText(spdb.getPreFerences("textButton"));
        }
        // This is the fallback count. Both branches below overwrite it from a rule model where one
        // exists.
        text_num.setText("60题");
        // App id 0 draws its rules through updateDate and the network. Any other app id builds
        // them locally from the cached template list or from defaults.
        if (SharedPreferencesDB.getInstance(getApplicationContext()).getAppid() == 0) {
            // Runs first so the rule texts and all button listeners exist before the loading
            // dialog or network call starts.
            updateDate();
            int licenceId = SharedPreferencesDB.getInstance(getApplicationContext()).getLicenceId();
            // Licences 2, 3 and 4 show the loading dialog and call getExamQuestion. All others
            // call upgrade, which shows its own dialog. updateDate dismisses whichever dialog is
            // showing.
            if (licenceId == 2 || licenceId == 3 || licenceId == 4) {
                dialog = new LoadingDailog.Builder(PracticeTestActivity.this)
                        .setMessage("加载中...")
                        .setCancelable(true)
                        .setCancelOutside(true)
                        .create();
                dialog.show();
                getExamQuestion(1);
            } else {
                upgrade();

            }

            
        } else {

            if (QuestionBankHelper.examinationRulesModelList!=null&&QuestionBankHelper.examinationRulesModelList.size()>0)
            {
                // Takes the first cached template without checking its subject_id against
                // subjectType.
                examinationRulesModel = QuestionBankHelper.examinationRulesModelList.get(0);
            } else {


                // Default template built when nothing is cached. The pass mark comes from textSec,
                // or 90 when that is empty. The time comes from textTime in minutes times 60,
                // stored in seconds, so an empty value gives 45 × 60 = 2700.
                examinationRulesModel = new ExaminationRulesModel(SharedPreferencesDB.getInstance(getApplicationContext()).getLicenceId(),
                        subjectType,
                        40,
                        2.0,
                        0,
                        0.0,
                        20,
                        1.0,
                        Integer.parseInt(spdb.getPreFerences("textSec").equals("") ?"90":spdb.getPreFerences("textSec")),
                        Integer.parseInt(spdb.getPreFerences("textTime").equals("")?"45":spdb.getPreFerences("textTime"))*60);

            }
            if (examinationRulesModel.pass_score > 0) {
                // The product sum is a double, so the text shows a decimal. For example, 40
                // questions × 2.0 + 20 × 1.0 + 0 multi gives "满分100.0分".
                double sum = examinationRulesModel.single_total * examinationRulesModel.single_score + examinationRulesModel.justify_total * examinationRulesModel.justify_score + examinationRulesModel.multi_total * examinationRulesModel.multi_score;
                sec_text.setText("满分" + sum + "分，" + examinationRulesModel.pass_score + "分合格");
            }
            if (examinationRulesModel.exam_time > 0) {
                // The time is held in seconds and integer division truncates, so 2700 shows as 45
                // and 2730 also shows as 45.
                time_text.setText(examinationRulesModel.exam_time / 60 + "分钟");
            }
            // Java evaluates + from left to right, so the three int totals are added first
            // (40+0+20=60) before "题" is appended.
            text_num.setText(examinationRulesModel.single_total + examinationRulesModel.multi_total + examinationRulesModel.justify_total + "题");


            // On this path practiceTestBtn gets only this listener. The yati and real_moni buttons
            // get theirs only from updateDate.
            practiceTestBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isFastClick()) {
                        return;
                    }
                    isPracticeClick = true;
                    // Both shared lists are cleared first because getQuestion appends to
                    // questionList, so an earlier exam's questions would otherwise carry over.
                    Configuration.questionList.clear();
                    Configuration.questionListError.clear();

                    int singleTotal = examinationRulesModel.single_total;
                    int multi_total = examinationRulesModel.multi_total;
                    int justify_total = examinationRulesModel.justify_total;
                    // Type 1 is single choice, 2 multiple choice and 3 judgement. Multiple choice
                    // is drawn only when its total is above 0.
                    getQuestion(1, singleTotal);
                    if (multi_total > 0)
                        getQuestion(2, multi_total);
                    getQuestion(3, justify_total);
                    // If any type returns fewer questions than its total, no exam starts. For
                    // example, 58 found against a total of 60 shows the toast and returns.
                    if (Configuration.questionList.size() !=singleTotal+multi_total+justify_total )
                    {
                        Toast.makeText(getApplicationContext(),"当前所学内容暂时无法进行考试，请您持续关注！",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (Configuration.questionList.size() > 0) {
                        Intent intent = new Intent(mContext, AnswerActivity.class);
                        intent.putExtra("subjectType", subjectType);
                        intent.putExtra("type", 1111);
                        intent.putExtra("practiceTest", 1);
                        intent.putExtra("isClassHour", isClassHour);
                        intent.putExtra("timeLimit", timeLimit);
                        startActivity(intent);
                        // This screen closes once the exam opens, so going back from the answer
                        // screen does not return here.
                        finish();
                    }
                }
            });
        }
        cardScoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tracking listener is optional, and the click still opens the score card when
                // it is null.
                if (QuestionBankHelper.buriedPointListener != null) {
                    QuestionBankHelper.buriedPointListener.onClick(SharedPreferencesDB.getInstance(getApplicationContext()).getLicenceId(), subjectType , 106, "成绩单");
                }

                Intent intent = new Intent(getApplicationContext(), CardScoreActivity.class);
                intent.putExtra("subjectType", subjectType);
                startActivity(intent);
            }
        });


    }

    /**
     * Static, so the 2-second window is shared by every button and every instance of this screen.
     */
    private static final int MIN_DELAY_TIME = 2000; // 两次点击间隔不能少于2000ms
    private static long lastClickTime;

    /**
     * Returns true when the previous call was under 2000 ms ago. Every call moves lastClickTime,
     * including rejected ones. For example, with clicks at 0, 1500 and 3000 ms, the first passes,
     * and the second and third are both rejected because each is only 1500 ms after the one
     * before.
     */
    public static boolean isFastClick() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) >= MIN_DELAY_TIME) {
            flag = false;
        }
        lastClickTime = currentClickTime;
        return flag;
    }

    /**
     * Appends up to limit random questions of one type for the current subject, adding the chapter
     * condition when a chapter list is set. The list is never cleared here, so callers must clear
     * it first.
     */
    private void getQuestion(int question_type, int limit) {


        Cursor cursor = null;
        if (QuestionBankHelper.chapterModelList!=null&&QuestionBankHelper.chapterModelList.size()>0)
            cursor = DbManager.getIntance(mContext).getReadableDatabase().rawQuery("select * from " + "cxt_question" + " where subject_id=" + subjectType + " and  question_type=" + question_type + " and  " + QuestionBankHelper.getConditio() + " order by  RANDOM() limit 0," + limit, null);
        else
            cursor = DbManager.getIntance(mContext).getReadableDatabase().rawQuery("select * from " + "cxt_question" + " where subject_id=" + subjectType + " and  question_type=" + question_type + " order by  RANDOM() limit 0," + limit, null);

        // When the first draw finds nothing, a second query adds the difficulty<=10 filter and its
        // result is used instead.
        if (DbManager.getData(mContext, cursor).size() == 0)
        {
            if (QuestionBankHelper.chapterModelList!=null&&QuestionBankHelper.chapterModelList.size()>0)
                cursor = DbManager.getIntance(mContext).getReadableDatabase().rawQuery("select * from " + "cxt_question" + " where subject_id=" + subjectType + " and  question_type=" + question_type + " and  " + QuestionBankHelper.getConditio() + " and  difficulty<=10 order by RANDOM()  limit 0," + limit, null);
            else
                cursor = DbManager.getIntance(mContext).getReadableDatabase().rawQuery("select * from " + "cxt_question" + " where subject_id=" + subjectType + " and  question_type=" + question_type + " and  difficulty<=10 order by RANDOM()  limit 0," + limit, null);
        }

        Configuration.questionList.addAll(DbManager.getData(mContext, cursor));
    }


    /**
     * Asks the upgrade service for exam templates, sending the city, province, licence and the
     * stored question-bank version for that licence. The loading dialog stays open until a result
     * or error arrives.
     */
    public void upgrade() {
        dialog = new LoadingDailog.Builder(PracticeTestActivity.this)
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(true)
                .create();
        dialog.show();
        SharedPreferencesDB mSharedPreferencesDB = SharedPreferencesDB.getInstance(getApplicationContext());
        Map<String, String> mt = new HashMap<>();
        int cartype = mSharedPreferencesDB.getLicenceId();
        String version = mSharedPreferencesDB.getTiKuUpdateVersion(cartype);
        int province_id = mSharedPreferencesDB.getProvinceId();
        int city_id = mSharedPreferencesDB.getCityId();
        mt.put("city_id", city_id + "");
        mt.put("licence_id", cartype + "");
        mt.put("province_id", province_id + "");
        mt.put("version", version);

        RxUtils.wrapRestCall(RetrofitFactory2.INSTANCE
                .getRetrofit().upgrade(GetMapParams.getTiKuHeaderMap(mt,mContext), mt))
                .subscribe(new Consumer<UpgradeModel>() {
                    @Override
                    public void accept(UpgradeModel upgradeModel) throws Exception {
                        dialog.dismiss();
                        if (upgradeModel != null) {
                            Log.i("info", "---->" + upgradeModel.toString());
                            // A non-empty list is cached in QuestionBankHelper. Every template
                            // whose subject_id matches subjectType becomes the model and triggers
                            // updateDate, so the last match wins. An empty list caches an empty
                            // list and leaves the model unchanged.
                            if (upgradeModel.template_list!=null&&upgradeModel.template_list.size()>0)
                            {
                                QuestionBankHelper.examinationRulesModelList = upgradeModel.template_list;
                                for(int i=0;i<upgradeModel.template_list.size();i++){
                                    if (subjectType==upgradeModel.template_list.get(i).subject_id)
                                    {
                                        examinationRulesModel=upgradeModel.template_list.get(i);
                                        updateDate();
                                    }

                                }
                            }
                            else {
                                QuestionBankHelper.examinationRulesModelList=new ArrayList<>();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dialog.dismiss();
                        // On any error the model is cleared, so updateDate falls back to the
                        // built-in rules for the licence. Only an unknown-host error also shows
                        // the network toast.
                        examinationRulesModel=null;
                        updateDate();
                        QuestionBankHelper.examinationRulesModelList=new ArrayList<>();
                        if (throwable.toString().contains("java.net.UnknownHostException")) {
                            Toast.makeText(getApplicationContext(), "网络不好", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    protected void updateDate() {

        // super runs before the dialog is dismissed and the texts are written.
        super.updateDate();
        if (dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
        }
      if (examinationRulesModel != null) {

            if (examinationRulesModel.pass_score > 0) {
                double sum = examinationRulesModel.single_total * examinationRulesModel.single_score + examinationRulesModel.justify_total * examinationRulesModel.justify_score + examinationRulesModel.multi_total * examinationRulesModel.multi_score;
                sec_text.setText("满分" + sum + "分，" + examinationRulesModel.pass_score + "分合格");
            }
            if (examinationRulesModel.exam_time > 0) {
                time_text.setText(examinationRulesModel.exam_time / 60 + "分钟");
            }
            text_num.setText(examinationRulesModel.single_total + examinationRulesModel.multi_total + examinationRulesModel.justify_total + "题");
        }
          else {
          ExaminationRulesModel licenceIdByRules = ExaminationRulesEnum.getLicenceIdByRules(SharedPreferencesDB.getInstance(getApplicationContext()).getLicenceId(), subjectType);
          if (licenceIdByRules != null) {

              if (licenceIdByRules.pass_score > 0) {
                  double sum = licenceIdByRules.single_total * licenceIdByRules.single_score + licenceIdByRules.justify_total * licenceIdByRules.justify_score + licenceIdByRules.multi_total * licenceIdByRules.multi_score;
                  sec_text.setText("满分" + sum + "分，" + licenceIdByRules.pass_score + "分合格");
              }
              if (licenceIdByRules.exam_time > 0) {
                  time_text.setText(licenceIdByRules.exam_time / 60 + "分钟");
              }
              text_num.setText(licenceIdByRules.single_total + licenceIdByRules.multi_total + licenceIdByRules.justify_total + "题");
          }
          else {
              sec_text.setText("满分100,90分合格");
              time_text.setText("45分钟");
              text_num.setText("60题");
          }
      }
        yatiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes 5 to vipOnclick together with the subject and then closes this screen.
                QuestionUtils.vipOnclick(getApplicationContext(), subjectType,5);
                finish();
            }
        });


        // Builds the exam from one of four sources. A fixed id list is used when isFixed is set. A
        // template with question ids is used for licences 2 to 4. Otherwise a template's counts
        // are used, or, with no template, per-licence defaults.
        practiceTestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastClick()) {
                    return;
                }
                isPracticeClick = true;
                Configuration.questionList.clear();
                Configuration.questionListError.clear();
                int cartype=SharedPreferencesDB.getInstance(getApplicationContext()).getLicenceId();

                if (QuestionBankHelper.isFixed) {
                    SQLiteDatabase sqLiteDatabase = DbManager.getIntance(mContext).getReadableDatabase();
                    // A fixed set of ids. It ignores subjectType and the template, and no total is
                    // checked on this path.
                    String sql = "select * from " + "cxt_question" + " where question_id  in (10088,10138,9576,8948,9282,9927,9901,9909,9980,9950,10118,10027,9836,9344,10264,9655,10223,9703,9201,10254,9260,10131,10087,9935,9884,10107,9983,9790,9883,9779,9304,10377,10099,9030,9490,8930,9992,9056,9643,9294,10337,9438,8983,9955,9518" + ")";

                    Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
                    Configuration.questionList.addAll(DbManager.getData(mContext, cursor));


                } else {
                    if (examinationRulesModel != null) {
                        Log.i("info", "-------------模板"+examinationRulesModel.toString());
                          // a template without question ids (from the app or the defaults) draws by its counts
                          if ((cartype == 2|| cartype == 3|| cartype == 4) && examinationRulesModel.question_ids != null)
                          {
                              // Joins the ids with commas, so {101, 102} becomes "101,102". An
                              // empty array gives "", and SQLite treats "in ()" as matching
                              // nothing.
                              String question_ids="";
                              for (int i=0;i<examinationRulesModel.question_ids.length;i++){
                                  if (i==0)
                                   question_ids+=examinationRulesModel.question_ids[i];
                                  else
                                      question_ids+=","+examinationRulesModel.question_ids[i];
                              }
                              Cursor cursor = DbManager.getIntance(mContext).getReadableDatabase().rawQuery("select * from " + "cxt_question" + " where question_id  in (" + question_ids + ")", null);
                              Configuration.questionList.addAll(DbManager.getData(mContext, cursor));

                              // When the id lookup yields a different count from the template
                              // total, each type's shortfall is topped up with random questions of
                              // that type. For example, 38 single-choice found against a template
                              // of 40 draws 2 more. These extra draws are limited to the current
                              // subject. Any type other than 1 or 2 is
                              // counted as a judgement question.
                              if (Configuration.questionList.size() != (examinationRulesModel.single_total+examinationRulesModel.multi_total+examinationRulesModel.justify_total))
                              {
                                  int singleSize=0;
                                  int multiSize=0;
                                  int justifySize=0;

                                  for (int i=0;i<Configuration.questionList.size();i++){
                                      if (Configuration.questionList.get(i).question_type==1){
                                          singleSize++;
                                      }
                                      else if (Configuration.questionList.get(i).question_type==2){
                                          multiSize++;
                                      }
                                      else {
                                          justifySize++;
                                      }
                                  }
                                  // Only shortfalls are topped up. The "not in" filter keeps each
                                  // extra draw away from the ids already requested, and a list
                                  // larger than a type's total is not trimmed.
                                  if (singleSize<examinationRulesModel.single_total)
                                  {
                                      Cursor   cursor11 = DbManager.getIntance(mContext).getReadableDatabase().rawQuery("select * from " + "cxt_question" + " where subject_id=" + subjectType + " and question_id not in (" + question_ids + ") and question_type=1" +  " order by RANDOM()  limit 0," + (examinationRulesModel.single_total-singleSize), null);
                                      Configuration.questionList.addAll(DbManager.getData(mContext, cursor11));
                                  }
                                  if (multiSize<examinationRulesModel.multi_total)
                                  {
                                      Cursor  cursor11 = DbManager.getIntance(mContext).getReadableDatabase().rawQuery("select * from " + "cxt_question" + " where subject_id=" + subjectType + " and question_id not in (" + question_ids + ") and question_type=2"   +  " order by RANDOM()  limit 0," + (examinationRulesModel.multi_total-multiSize), null);
                                      Configuration.questionList.addAll(DbManager.getData(mContext, cursor11));
                                  }
                                  if (justifySize<examinationRulesModel.justify_total)
                                  {
                                      Cursor cursor11 = DbManager.getIntance(mContext).getReadableDatabase().rawQuery("select * from " + "cxt_question" + " where subject_id=" + subjectType + " and question_id not in (" + question_ids + ") and question_type=3"   +  " order by RANDOM()  limit 0," + (examinationRulesModel.justify_total-justifySize), null);
                                      Configuration.questionList.addAll(DbManager.getData(mContext, cursor11));
                                  }

                              }

                          }
                          else {
                              // Assigns a new list rather than appending, so the clear above has
                              // no effect on this path.
                              Configuration.questionList = Configuration.getQuestions(getApplicationContext(), subjectType, examinationRulesModel, false);
                          }

                    } else {
                        Log.i("info", "-------------空模板");
                        // With no template at all, licence 2 and licences 3 or 4 have their own
                        // builders in Configuration. Every other licence gets 40 single-choice and
                        // 20 judgement questions drawn at random.
                        if (cartype == 2) {
                            Configuration.questionList = Configuration.car(getApplicationContext(), subjectType, false);
                        } else if (cartype == 3 || cartype == 4) {
                            Configuration.questionList = Configuration.BusAndTruck(getApplicationContext(), subjectType, false);
                        } else {
                            getQuestion(1, 40);
                            getQuestion(3, 20);
                        }
                    }

                }
                // Times under 60 seconds would show as 0 minutes, so the exam is refused. The
                // questions already loaded stay in the shared list. A null model skips this check.
                if (examinationRulesModel!=null&&examinationRulesModel.exam_time<60)
                {
                    Toast.makeText(getApplicationContext(),"考试时间参数有误！",Toast.LENGTH_SHORT).show();
                    return;
                }

                // When no source found any question, the click does nothing visible.
                if (Configuration.questionList.size() > 0) {
                    Intent intent = new Intent(mContext, AnswerActivity.class);
                    intent.putExtra("subjectType", subjectType);
                    intent.putExtra("type", 1111);
                    intent.putExtra("practiceTest", 1);
                    intent.putExtra("isClassHour", isClassHour);
                    intent.putExtra("timeLimit", timeLimit);
                    startActivity(intent);
                    finish();
                }
            }
        });


        real_moni.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The VIP check runs before the debounce, so taps by non-VIP users leave the
                // shared click timer untouched.
                if (!SharedPreferencesDB.getInstance(mContext).getNewIsExamVip(subjectType)) {
                    Toast.makeText(getApplicationContext(), "您购买vip后，即可享受此服务", Toast.LENGTH_SHORT).show();
                  return;
                }

                if (isFastClick()) {
                    return;
                }

                    // RealTestBeforActivity needs the template itself, so with no model loaded the
                    // user is asked to leave and retry.
                    if (examinationRulesModel != null) {

                        Intent intent = new Intent(mContext, RealTestBeforActivity.class);
                        intent.putExtra("model",examinationRulesModel);
                        startActivity(intent);
                        finish();
                    }
                    else {
                        Toast.makeText(getApplicationContext(), "考试数据有误，请退出重试！", Toast.LENGTH_SHORT).show();
                    }

            }
        });
    }
}
