/*
 * Screen that builds the question list for an exam round and opens AnswerActivity with it.
 * initData reads the intent extras and the stored licence id, and initViews sets up the layout,
 * the header link to the order list and the inherited VIP-status and exam loaders. The answer
 * button's listener then fills the global static Configuration.questionList. It uses the ids from
 * the inherited rules model and tops up short question types with random picks. Without those ids,
 * it falls back to generators chosen by licence id.
 */
package com.evrirel.questionbank.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evrirel.questionbank.R;
import com.evrirel.questionbank.db.Configuration;
import com.evrirel.questionbank.db.DbManager;
import com.evrirel.questionbank.db.SharedPreferencesDB;

/**
 * 考前押题
 */

public class YaTiActivity extends ExaminationRulesActivity {

    /**
     * Bound in initViews but given its listener in initActions, so initViews must have run before
     * initActions or the listener call fails on null.
     */
    private Button answerBtn;
    private TextView dateText;
    /**
     * Only read in initData; values 2, 3 and 4 pick the fallback generator when the rules model
     * has no question ids.
     */
    private int licenceId;
    /**
     * Passed through unchanged to AnswerActivity; stays 0 when the intent carries no "timeLimit"
     * extra.
     */
    private long timeLimit=0;
    private boolean isClassHour=false;


    @Override
    protected void initData() {
        super.initData();
        // Missing extras fall back to false, 0 and subject 1; subjectType is an inherited field
        // that the later queries and extras rely on.
        isClassHour=getIntent().getBooleanExtra("isClassHour",false);
        timeLimit=getIntent().getLongExtra("timeLimit",0);
        subjectType=getIntent().getIntExtra("subjectType",1);
        // Read once per initData call, so a licence change made elsewhere is not seen by this
        // screen until initData runs again.
        licenceId= SharedPreferencesDB.getInstance(getApplicationContext()).getLicenceId();
    }

    @Override
    protected void initViews() {
        // The light status bar flag exists only from API 23; OR-ing keeps the flags already set on
        // the decor view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_ya_ti);
        initDefaultViews();
        // Reuses the header's spare text view as a blue "我的VIP" link that opens the order list for
        // the current subjectType.
        TextView view=(TextView)findViewById(R.id.text);
        view.setText("我的VIP");
        view.setVisibility(View.VISIBLE);
        view.setTextColor(getResources().getColorStateList(R.color.color_blue));
        titleText.setText("考前押题");
        answerBtn=(Button)findViewById(R.id.answer_btn);
        dateText=(TextView)findViewById(R.id.date_text);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(mContext, OrderListAct.class);
                intent.putExtra("subjectType",subjectType);
                startActivity(intent);
            }
        });
        // Both loaders are inherited; dateText is handed over so the VIP status can be written
        // into it.
        getVipStatus(dateText,subjectType);
        getExamQuestion(2);
    }

    @Override
    protected void updateDate() {
        super.updateDate();
        // The inherited dialog may never have been created, hence the null check before dismissing
        // after the parent's refresh.
        if (dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
        }
    }

    @Override
    protected void initActions() {
        answerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is static and still holds the previous round's questions, so it is
                // emptied before any branch adds to it; the licence 2 and 3/4 branches replace the
                // reference instead.
                Configuration.questionList.clear();
                int singleNum=0;
                int multiNum=0;
                int justNum=0;
                // a template without question ids uses the default sets below
                if(examinationRulesModel!=null && examinationRulesModel.question_ids!=null){
                    // Joins the template ids with commas, e.g. {5, 9, 12} gives "5,9,12"; the same
                    // string feeds the IN query and the NOT IN filter of the top-up queries, so
                    // top-ups never repeat a template question.
                    String ids="";
                    for(int i=0;i<examinationRulesModel.question_ids.length;i++){
                        if(i==0){
                            ids+=examinationRulesModel.question_ids[i];
                        }else{
                            ids+=","+examinationRulesModel.question_ids[i];
                        }
                    }
                    // This query does not filter by subject and returns only the ids that exist in
                    // cxt_question, which is why the count check follows.
                    Cursor cursor=DbManager.getIntance(mContext).getReadableDatabase().rawQuery("select * from cxt_question where question_id  in ("+ids+")",null);
                    Configuration.questionList.addAll(DbManager.getData(mContext,cursor));
                    //按 id 取出的题数不足时，按题型随机补齐
                    if(Configuration.questionList.size()!= examinationRulesModel.single_total+ examinationRulesModel.multi_total+ examinationRulesModel.justify_total){
                        // Any question_type other than 1 or 2 is counted as a judgement question.
                        for(int m=0;m<Configuration.questionList.size();m++){
                            if(Configuration.questionList.get(m).question_type==1){
                                singleNum++;
                            }else if(Configuration.questionList.get(m).question_type==2){
                                multiNum++;
                            }else{
                                justNum++;
                            }
                        }
                        // "limit 0,n" returns at most n random rows of this type and subject, e.g.
                        // 57 of 60 single-choice found gives limit 0,3; the top-up can still fall
                        // short if the subject has too few questions left.
                        if(singleNum< examinationRulesModel.single_total){
                            Cursor cursor1 = DbManager.getIntance(mContext).getReadableDatabase().rawQuery("select * from cxt_question where subject_id=" + subjectType + " and question_id not in (" + ids + ") and question_type=1  order by RANDOM()  limit 0," + (examinationRulesModel.single_total-singleNum), null);
                            Configuration.questionList.addAll(DbManager.getData(mContext,cursor1));
                        }
                        if(multiNum< examinationRulesModel.multi_total){
                            Cursor cursor1 = DbManager.getIntance(mContext).getReadableDatabase().rawQuery("select * from cxt_question where subject_id=" + subjectType + " and question_id not in (" + ids + ") and question_type=2   order by RANDOM()  limit 0," + (examinationRulesModel.multi_total-multiNum), null);
                            Configuration.questionList.addAll(DbManager.getData(mContext,cursor1));
                        }
                        if(justNum< examinationRulesModel.justify_total){
                            Cursor cursor1 = DbManager.getIntance(mContext).getReadableDatabase().rawQuery("select * from cxt_question where subject_id=" + subjectType + " and question_id not in (" + ids + ") and question_type=3   order by RANDOM()  limit 0," + (examinationRulesModel.justify_total-justNum), null);
                            Configuration.questionList.addAll(DbManager.getData(mContext,cursor1));
                        }
                    }
                }  else if(licenceId==2){
                    // Licence 2 and licences 3/4 assign a freshly generated list; the last branch
                    // calls getYaTiDefaultQuestions and does not assign its result here.
                    Configuration.questionList=Configuration.car(getApplicationContext(),subjectType,true);
                }else if(licenceId==3||licenceId==4){
                    Configuration.questionList=Configuration.BusAndTruck(getApplicationContext(),subjectType,true);
                }else{
                    Configuration.getYaTiDefaultQuestions(getApplicationContext(),subjectType);
                }
                // The "type" and "practiceTest" extras are fixed values; the other three are
                // forwarded from this screen's own intent.
                Intent intent=new Intent(mContext,AnswerActivity.class);
                intent.putExtra("isClassHour",isClassHour);
                intent.putExtra("timeLimit",timeLimit);
                intent.putExtra("subjectType",subjectType);
                intent.putExtra("type",1111);
                intent.putExtra("practiceTest",3);
                // With an empty list no exam is started, but the screen still finishes either way.
                if (Configuration.questionList.size()>0){
                    startActivity(intent);
                }
                finish();
            }
        });
    }
}
