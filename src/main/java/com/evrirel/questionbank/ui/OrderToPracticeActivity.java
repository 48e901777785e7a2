/*
 * Hub for sequential practice in one subject under the current licence. Each onResume recounts
 * unanswered questions (cxt_question rows whose question_id is not in answer), plus collected and
 * wrong entries. It also rebuilds the passing-rate line, so the figures refresh whenever the page
 * returns to the front. The boxes open the unanswered questions, the collect or wrong lists in
 * CollectsAndErrorsActivity2, or AnswerActivity for ordered practice. The licence id is read from
 * SharedPreferencesDB at each use.
 */
package com.evrirel.questionbank.ui;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrirel.questionbank.R;
import com.evrirel.questionbank.db.Configuration;
import com.evrirel.questionbank.db.DbManager;
import com.evrirel.questionbank.db.SharedPreferencesDB;
import com.evrirel.questionbank.helper.QuestionBankHelper;
import com.evrirel.questionbank.helper.QuestionUtils;

import java.text.DecimalFormat;

public class OrderToPracticeActivity extends BaseActivity{
    private LinearLayout weizuoBox;
    private LinearLayout collectBox;
    private LinearLayout errorBox;
    private RelativeLayout suchengBox;
    private TextView weizuoText;
    private TextView collectText;
    private TextView errorText;
    private Button orderBtn;

    private TextView passingRateText;

    private int subjectType;
    /**
     * These cursors are used only in onResume; the click handler declares its own local cursor.
     */
    Cursor cursor = null;
    Cursor collectCursor = null;
    Cursor errorCursor = null;

    @Override
    protected void initData() {
        super.initData();
        subjectType = getIntent().getIntExtra("subjectType", 0);
    }

    @Override
    protected void initViews() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | option);
        }
        setStatusBarBg(R.color.color_blue_2);
        setContentView(R.layout.activity_orde_to_practicer);
        initDefaultViews();
        titleText.setText("顺序练习");
        weizuoBox = (LinearLayout)findViewById(R.id.weizuo_box);
        collectBox = (LinearLayout)findViewById(R.id.collect_box);
        errorBox = (LinearLayout)findViewById(R.id.error_count_box);
        weizuoText = (TextView)findViewById(R.id.weizuo_count_text);
        collectText = (TextView)findViewById(R.id.collect_text);
        errorText = (TextView)findViewById(R.id.error_count_text);
        orderBtn = (Button)findViewById(R.id.practice_test_btn);
        suchengBox = (RelativeLayout)findViewById(R.id.sucheng_box);
        passingRateText = (TextView)findViewById(R.id.passing_rate_text);

        // The quick-practice box shows only when QuestionBankHelper.isBeginToLearn is set and the
        // licence id is 2, 3 or 4. Otherwise it is GONE.
        int licenceId = SharedPreferencesDB.getInstance(getApplicationContext()).getLicenceId();
        if(QuestionBankHelper.isBeginToLearn&&(licenceId==2||licenceId==3||licenceId==4)){
            suchengBox.setVisibility(View.VISIBLE);
        }else {
            suchengBox.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        SQLiteDatabase db = DbManager.getIntance(getApplicationContext()).getReadableDatabase();
        // The text from getLocalQuestionSql is appended directly after the licence condition and
        // becomes part of the WHERE clause.
        cursor = db
                .rawQuery(
                        " SELECT * FROM cxt_question WHERE question_id NOT IN (SELECT  distinct q_id   FROM answer ) and subject_id= "
                                + subjectType+" and licence_id="+ SharedPreferencesDB.getInstance(getApplicationContext()).getLicenceId()+ QuestionBankHelper.getLocalQuestionSql(mContext), null);
        // wrong and collect are filtered by subject and licence, as the wrong/collect lists count them.
        errorCursor =db.rawQuery("select * from  wrong where  toptype_id="+subjectType+" and cartype="+ SharedPreferencesDB.getInstance(getApplicationContext()).getLicenceId(), null);
        collectCursor = db.rawQuery("select * from collect where   toptype_id="+subjectType+" and cartype="+ SharedPreferencesDB.getInstance(getApplicationContext()).getLicenceId(), null);

        // Only the counts are needed, so each cursor is closed right after getCount.
        weizuoText.setText(cursor.getCount()+"");
        collectText.setText(collectCursor.getCount()+"");
        errorText.setText(errorCursor.getCount()+"");
        cursor.close();
        collectCursor.close();
        errorCursor.close();

        ForegroundColorSpan red = new ForegroundColorSpan(getResources().getColor(R.color.color_red2));
        // The rate is formatted with one decimal place, so 85.46 becomes "85.5".
        DecimalFormat df= new DecimalFormat("0.0");
        String passingRate = df.format(QuestionBankHelper.passingRate(getApplicationContext(),subjectType));
        SpannableStringBuilder builder = new SpannableStringBuilder("通过率 "+ passingRate+"%\n通过率越高越易通过考试！");
        // "通过率 " (passing rate) is four characters long, so index 3 is the space. The span runs
        // from 3 up to 4 plus the number's length, covering the space and the number but not "%".
        // With "85.5" it covers indices 3 to 7 and sets them to 24dp.
        builder.setSpan(
                new AbsoluteSizeSpan(24, true),
                3,  3+passingRate.length()+1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The red colour uses the same range as the size span.
        builder.setSpan(red,3,3+passingRate.length()+1,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        passingRateText.setText(builder);
    }

    @Override
    protected void initActions() {
        weizuoBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // buriedPointListener is optional. When it is set, it receives the licence, the
                // subject, code 101 and the label 未做练习 (unanswered practice).
                if(QuestionBankHelper.buriedPointListener!=null){
                    int licenceId = SharedPreferencesDB.getInstance(getApplicationContext()).getLicenceId();
                    QuestionBankHelper.buriedPointListener.onClick(licenceId,subjectType,101, "未做练习");
                }
                // The unanswered query runs again here instead of reusing the count from onResume,
                // so the list reflects the answer table at click time.
                SQLiteDatabase db = DbManager.getIntance(getApplicationContext()).getReadableDatabase();
                Cursor cursor = db
                        .rawQuery(
                                " SELECT * FROM cxt_question WHERE question_id NOT IN (SELECT  distinct q_id  FROM answer) and subject_id= "
                                        + subjectType + " and licence_id=" + SharedPreferencesDB.getInstance(getApplicationContext()).getLicenceId() + QuestionBankHelper.getLocalQuestionSql(mContext), null);
                Intent intent = new Intent(getApplicationContext(), AnswerActivity.class);
                intent.putExtra("subjectType", subjectType);
                intent.putExtra("type", 1111);
                Configuration.questionList = DbManager.getData(getApplicationContext(), cursor);
                // With no unanswered questions, nothing starts, but the empty list is still stored
                // in Configuration.questionList.
                if (Configuration.questionList.size() > 0) {
                    startActivity(intent);
                }
            }
        });
        collectBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), CollectsAndErrorsActivity2.class);
                intent.putExtra("subjectType", subjectType);
                // position is 1 here for the collect box and 0 for the wrong-answer box below;
                // both open the same activity.
                intent.putExtra("position", 1);
                startActivity(intent);
            }
        });
        errorBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), CollectsAndErrorsActivity2.class);
                intent.putExtra("subjectType",subjectType);
                intent.putExtra("position",0);
                startActivity(intent);
            }
        });
        orderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, AnswerActivity.class);
                intent.putExtra("subjectType", subjectType);
                // Ordered practice passes type 100 and, unlike the unanswered box, does not set
                // Configuration.questionList.
                intent.putExtra("type", 100);
                startActivity(intent);
            }
        });

        suchengBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The box and the button make the same call. The value 2 is the one
                // HaveOpenedVipActivity's switch uses for its 500-question feature.
                QuestionUtils.vipOnclick(getApplicationContext(),subjectType,2);
            }
        });
        findViewById(R.id.sucheng_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionUtils.vipOnclick(getApplicationContext(),subjectType,2);
            }
        });

    }
}
