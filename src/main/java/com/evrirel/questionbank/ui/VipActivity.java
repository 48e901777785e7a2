/*
 * Shows a VIP study screen for one subject, with three progress targets, and launches the
 * practice, tip, sprint and video screens from it. initData reads the intent extras, the pass
 * rules and the licence id. initViews binds the views and hands dateText to getVipStatus. onResume
 * rebuilds all three progress labels from the local SQLite tables each time the screen comes back
 * to the front. While a timed session is on (isClassHour), the practice buttons open activities
 * directly and finish this screen; otherwise they go through QuestionUtils.vipOnclick. The sprint
 * button fills the shared Configuration.questionList with up to 100 questions before opening
 * AnswerActivity.
 */
package com.evrirel.questionbank.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.evrirel.questionbank.R;
import com.evrirel.questionbank.db.Configuration;
import com.evrirel.questionbank.db.DbManager;
import com.evrirel.questionbank.db.SharedPreferencesDB;
import com.evrirel.questionbank.helper.QuestionBankHelper;
import com.evrirel.questionbank.helper.QuestionUtils;
import com.evrirel.questionbank.model.AnswerDbModel;
import com.evrirel.questionbank.model.ExaminationRulesModel;
import com.evrirel.questionbank.txplayer.QuanYiCoursePlayerActivity;
import com.evrirel.questionbank.utils.TiKuToastUtil;

import java.text.DecimalFormat;

public class VipActivity extends BaseActivity {
    private Context context;
    /**
     * Not used here; it is passed unchanged to every activity this screen starts.
     */
    private long timeLimit = 0L;//计时
    /**
     * When true, the practice buttons start activities directly and close this screen, and the
     * video buttons only show a toast.
     */
    private boolean isClassHour = false;
    /**
     * Read once in initData; filters answer rows by cartype and selects the fixed question set in
     * startAnswerctivity.
     */
    private int licenceId;

    private TextView suchengBtn, yatiBtn, jiqiaoBtn, xingui_watch_btn, xinshou_watch_btn,
            dateText, yati_sub_text, sucheng_sub_text, chongci_sub_text, chongciBtn, chongci_state_text, sucheng_state_text, yati_state_text;
    private int subjectType;
    private ExaminationRulesModel examinationRulesModel;
    private SQLiteDatabase db;

    /**
     * Created once in initData and reused for all three progress labels, so initData must run
     * before queryAnswerState.
     */
    private ForegroundColorSpan foregroundColorSpan ;


    @Override
    protected void initData() {
        super.initData();
        // Missing extras default to an untimed session, a time limit of 0 and subject 1.
        isClassHour = getIntent().getBooleanExtra("isClassHour", false);
        timeLimit = getIntent().getLongExtra("timeLimit", 0);
        subjectType = getIntent().getIntExtra("subjectType", 1);
        // May be null; queryAnswerState then falls back to a pass mark of 90.
        examinationRulesModel = QuestionBankHelper.getExaminationRules(getApplicationContext(), subjectType);
        licenceId = SharedPreferencesDB.getInstance(getApplicationContext()).getLicenceId();
        foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.text_color2));

    }

    @Override
    protected void initViews() {
        // The light status bar flag exists only from API 23 (M), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//设置状态栏黑色字体
        }

        context = this;
        setContentView(R.layout.activity_vip);
        initDefaultViews();
        TextView orderBtn = findViewById(R.id.text);
        orderBtn.setText("订单");
        orderBtn.setVisibility(View.VISIBLE);
        orderBtn.setTextColor(getResources().getColorStateList(R.color.color_blue));
        titleText.setText("VIP理论速成");
        suchengBtn = findViewById(R.id.sucheng_btn);
        yatiBtn = findViewById(R.id.yati_btn);
        jiqiaoBtn = findViewById(R.id.dati_btn);
        xingui_watch_btn = findViewById(R.id.xingui_watch_btn);
        xinshou_watch_btn = findViewById(R.id.xinshou_watch_btn);
        dateText = findViewById(R.id.date_text);
        yati_sub_text = findViewById(R.id.yati_sub_text);
        sucheng_sub_text = findViewById(R.id.sucheng_sub_text);
        chongci_sub_text = findViewById(R.id.chongci_sub_text);
        chongciBtn = findViewById(R.id.chongci_btn);
        chongci_state_text = findViewById(R.id.chongci_state_text);
        sucheng_state_text = findViewById(R.id.sucheng_state_text);
        yati_state_text = findViewById(R.id.yati_state_text);

        // The order list is opened for the same subject this screen shows.
        orderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OrderListAct.class);
                intent.putExtra("subjectType", subjectType);
                startActivity(intent);
            }
        });
        getVipStatus(dateText, subjectType);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running this on every resume makes answers saved on the practice screens show up as soon
        // as the user comes back.
        queryAnswerState();


    }

    private void queryAnswerState() {
        // Kept in the field because the three queries below share it.
        db = DbManager.getIntance(getApplicationContext()).getReadableDatabase();

        // Replaces the shared Configuration.questionList with every question of the subject; both
        // correct-answer counts below match against this list.
        Cursor c1 = db.rawQuery("select * from cxt_question where subject_id=" + subjectType, null);
        Configuration.questionList = DbManager.getData(mContext, c1);

        //速成
        int shuju_count = 0;//正确数量
        // Type 500 rows hold speed-course answers for this subject and licence.
        String sql = "SELECT * FROM answer where type_id =500 and toptype_id=" + subjectType + " and cartype=" + licenceId;
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null&&cursor.moveToFirst()) {
            do {
                AnswerDbModel answerModel = new AnswerDbModel();
                answerModel.setCurrent(cursor.getInt(cursor.getColumnIndex("current")));
                answerModel.setCurrent_select(cursor.getString(cursor.getColumnIndex("current_select")));
                // Each answer row is checked against the whole question list; it counts when q_id
                // matches question_id and the stored answer equals current_select, e.g. q_id 7
                // with "A" against question 7 whose answer is "A" adds 1.
                for (int i = 0; i < Configuration.questionList.size(); i++) {
                    if (cursor.getInt(cursor.getColumnIndex("q_id")) == Configuration.questionList.get(i).question_id
                            && Configuration.questionList.get(i).answer.equals(answerModel.getCurrent_select())) {
                        shuju_count++;
                    }
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        // The first 11 characters are exactly the fixed label, so the span at 0–11 colors the
        // label and leaves the count, e.g. "37/500", in the default color.
        SpannableStringBuilder builder = new SpannableStringBuilder("500题全部做对为达标"+shuju_count+"/500");
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        builder.setSpan(foregroundColorSpan, 0, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        sucheng_sub_text.setText(builder);
        // The pass icon shows only when exactly 500 correct answers were counted.
        if (shuju_count==500){
            sucheng_state_text.setBackgroundResource(R.mipmap.pass_img);//合格图标
        }

        //押题
        int count_test_score = 0;
        // Rows are sorted newest first by datase, so the run counted below starts at the latest
        // exam.
        Cursor cursor1 = db.rawQuery("select * from score where cartype=" + SharedPreferencesDB.getInstance(mContext).getLicenceId() + " and toptype_id=" + subjectType + " and practice_type=3 order by datase desc", null);
        if (cursor1 != null&&cursor1.moveToFirst()) {
            do {
                // Counting stops at the first score under the pass mark (90 without rules), so
                // only the unbroken run of newest passes counts: scores 95, 92, 80, 99 give 2.
                if (examinationRulesModel==null){
                    if (cursor1.getInt(cursor1.getColumnIndex("scorenum")) < 90){
                        break;
                    }
                }else if (!(cursor1.getInt(cursor1.getColumnIndex("scorenum")) >= examinationRulesModel.pass_score)){
                    break;
                }
                ++count_test_score;
            } while (cursor1.moveToNext());

        }
        if (cursor1 != null) {
            cursor1.close();
        }
        // A whole-number pass mark prints without a decimal, so the missing-rules case and a mark
        // of 90.0 both print 90.
        SpannableStringBuilder builderyati = new SpannableStringBuilder("达到6次连续"
                + (examinationRulesModel == null ? "90" : new DecimalFormat("0.##").format(examinationRulesModel.pass_score))
                + "分以上为达标" + count_test_score + "/6");
        // The colored span ends after the label, whatever the printed length of the score.
        builderyati.setSpan(foregroundColorSpan, 0, builderyati.toString().indexOf("分以上为达标") + 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        yati_sub_text.setText(builderyati);
        // The run can be longer than six, so any count of six or more passes.
        if (count_test_score >= 6) {
            yati_state_text.setBackgroundResource(R.mipmap.pass_img);//合格图标
        }


        //考前冲刺
        int count_shuju_score = 0;//正确数量
        // Type 503 matches the type that startAnswerctivity passes to AnswerActivity, so these are
        // the sprint answers; distinct drops only rows identical in every column.
        String sql2 = "SELECT distinct * FROM answer where type_id =503 and toptype_id=" + subjectType + " and cartype=" + licenceId;
        Cursor cursor2 = db.rawQuery(sql2, null);
        if (cursor2 != null&&cursor2.moveToFirst()) {
            do {
                AnswerDbModel answerModel = new AnswerDbModel();
                answerModel.setCurrent(cursor2.getInt(cursor2.getColumnIndex("current")));
                answerModel.setCurrent_select(cursor2.getString(cursor2.getColumnIndex("current_select")));
                for (int i = 0; i < Configuration.questionList.size(); i++) {
                    if (cursor2.getInt(cursor2.getColumnIndex("q_id")) == Configuration.questionList.get(i).question_id
                            && Configuration.questionList.get(i).answer.equals(answerModel.getCurrent_select())) {
                        count_shuju_score++;
                    }
                }
            } while (cursor2.moveToNext());
        }
        if (cursor2 != null) {
            cursor2.close();
        }
        // The label before the count is 10 characters, which is why the span below ends at 10.
        SpannableStringBuilder builderchongci = new SpannableStringBuilder("考前冲刺加油全部做对"+count_shuju_score+"/100");
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        builderchongci.setSpan(foregroundColorSpan, 0, 10, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        chongci_sub_text.setText(builderchongci);
        // The pass icon shows only when exactly 100 correct answers were counted.
        if (count_shuju_score == 100 ) {
            chongci_state_text.setBackgroundResource(R.mipmap.pass_img);//合格图标
        }


    }


    @Override
    protected void initActions() {
        // The timed path passes type 2, the same code the untimed path passes to vipOnclick.
        suchengBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish removes this screen, so going back does not return to it during a timed
                // session.
                if (isClassHour) {
                    Intent intent = new Intent(context, HaveOpenedVipActivity.class);
                    intent.putExtra("isClassHour", isClassHour);
                    intent.putExtra("timeLimit", timeLimit);
                    intent.putExtra("type", 2);
                    intent.putExtra("subjectType", subjectType);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    QuestionUtils.vipOnclick(getApplicationContext(), subjectType, 2);
                }
            }
        });

        // This button uses YaTiActivity and code 5 rather than a type extra.
        yatiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClassHour) {
                    Intent intent = new Intent(context, YaTiActivity.class);
                    intent.putExtra("isClassHour", isClassHour);
                    intent.putExtra("timeLimit", timeLimit);
                    intent.putExtra("subjectType", subjectType);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    QuestionUtils.vipOnclick(getApplicationContext(), subjectType, 5);
                }
            }
        });

        // Same flow as the speed-course button, with type and code 3.
        jiqiaoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClassHour) {
                    Intent intent = new Intent(context, HaveOpenedVipActivity.class);
                    intent.putExtra("isClassHour", isClassHour);
                    intent.putExtra("timeLimit", timeLimit);
                    intent.putExtra("type", 3);
                    intent.putExtra("subjectType", subjectType);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    QuestionUtils.vipOnclick(getApplicationContext(), subjectType, 3);
                }
            }
        });

        chongciBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tracking hook is optional and is called only when set; it gets the licence,
                // subject, 120 and the button label.
                if (QuestionBankHelper.buriedPointListener != null) {
                    QuestionBankHelper.buriedPointListener.onClick(SharedPreferencesDB.getInstance(getApplicationContext()).getLicenceId(), subjectType, 120, "考前冲刺");
                }
                startAnswerctivity();
            }
        });

        // Both video buttons open the course player with a fixed subject_id, 224 here and 225
        // below, and are blocked during a timed session.
        xinshou_watch_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClassHour) {
                    TiKuToastUtil.showToast(mContext, "答题计时不能进行观看视频");
                } else {
                    Intent intent = new Intent(context, QuanYiCoursePlayerActivity.class);
                    intent.putExtra("subject_id", 224);
                    startActivity(intent);
                }
            }
        });
        xingui_watch_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClassHour) {
                    TiKuToastUtil.showToast(mContext, "答题计时不能进行观看视频");
                } else {
                    Intent intent = new Intent(context, QuanYiCoursePlayerActivity.class);
                    intent.putExtra("subject_id", 225);
                    startActivity(intent);
                }
            }
        });


    }

    /**
     * Builds the sprint set in Configuration.questionList and starts AnswerActivity with type 503,
     * which queryAnswerState later counts. Licence 2 with subject 1 loads the fixed id list in
     * Configuration.questionIds. Every other pair takes the hardest 60 type-1 questions, then 20
     * type-2, then enough type-3 questions to reach 100.
     */
    private void startAnswerctivity() {
        // Clearing matters for the fixed-id branch, which appends; the other branch replaces the
        // list outright.
        Configuration.questionList.clear();
        SQLiteDatabase db = DbManager.getIntance(mContext).getReadableDatabase();
        Intent intent = new Intent(mContext, AnswerActivity.class);
        Cursor cursor;
        if (licenceId == 2 && subjectType == 1) {
            SQLiteDatabase db1 = DbManager.getIntance(mContext).getReadableDatabase();
            Cursor cursor1 = db1.rawQuery("select * from cxt_question where question_id  in (" + Configuration.questionIds + ")", null);
            Configuration.questionList.addAll(DbManager.getData(mContext, cursor1));
            // Only a list of exactly 101 is cut, by dropping the last element at index 100.
            if (Configuration.questionList.size()==101) {
                Configuration.questionList.remove(100);
            }
        } else {
             cursor = db.rawQuery("select * from cxt_question where subject_id=" + subjectType + " and question_type=1   order by difficulty desc limit 0, 60", null);
            Configuration.questionList = DbManager.getData(mContext, cursor);

            Cursor cursor2 = db.rawQuery("select * from cxt_question where subject_id=" + subjectType + " and question_type=2  order by difficulty desc limit 0, 20", null);
            Configuration.questionList.addAll(DbManager.getData(mContext, cursor2));

            // The limit is worked out from what the first two queries returned, e.g. 50 type-1 and
            // 20 type-2 questions leave room for 30 type-3.
            Cursor cursor3 = db.rawQuery("select * from cxt_question where subject_id=" + subjectType + " and question_type=3  order by difficulty desc limit 0, "+(100-Configuration.questionList.size()), null);
            Configuration.questionList.addAll(DbManager.getData(mContext, cursor3));
        }


        intent.putExtra("isClassHour", isClassHour);
        intent.putExtra("timeLimit", timeLimit);
        intent.putExtra("type", 503);
        intent.putExtra("subjectType", subjectType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The answer screen opens only when at least one question was loaded.
        if (Configuration.questionList.size() > 0) {
            mContext.startActivity(intent);
        }
        // In a timed session this screen closes even when no answer screen was started.
        if (isClassHour) finish();
    }


}
