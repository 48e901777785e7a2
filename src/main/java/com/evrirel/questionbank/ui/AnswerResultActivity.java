/*
 * Shows the result screen after a practice session: accuracy, answered and unanswered counts,
 * wrong count and elapsed time, all taken from intent extras in initData. initViews binds the
 * views and computes the figures. It wires buttons that finish the screen, open the VIP flow with
 * different entry codes, or restart AnswerActivity over the session's wrong questions held in
 * Configuration. The back arrow, system back and the wrong-question review first post a
 * closeActivity message on RxBus; the continue button only finishes. The VIP card appears only for
 * licence ids 2, 3 and 4.
 */
package com.evrirel.questionbank.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.evrirel.questionbank.R;
import com.evrirel.questionbank.db.Configuration;
import com.evrirel.questionbank.db.SharedPreferencesDB;
import com.evrirel.questionbank.helper.QuestionUtils;
import com.evrirel.questionbank.model.RxBusModel;
import com.evrirel.questionbank.net.RxBus;
import com.evrirel.questionbank.view.RightBlueProgressBar;

import java.util.ArrayList;

public class AnswerResultActivity extends BaseActivity {

    /**
     * Session figures from the intent: total questions, right, wrong, elapsed seconds and answered
     * count.
     */
    private int all, right, wrong, time,answered;
    private int subject_id;
    private TextView tv_progress, tv_exam_time, tv_answer_num_1, tv_err_num, tv_answer_num, tv_all_num;
    private ProgressBar progress;
    private RightBlueProgressBar progressbar;
    private Button btn_continue_answer,btn_vip_buy;
    private LinearLayout ll_watch_wrong,ll_vip_500,ll_vip_jiqiao,ll_vip_yati,ll_vip_noad;
    private CardView card_bottom;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_answer_result);
        setStatusBarBg(R.color.color_blue);
        tv_progress = (TextView) findViewById(R.id.tv_progress);
        tv_exam_time = (TextView) findViewById(R.id.tv_exam_time);
        tv_answer_num_1 = (TextView) findViewById(R.id.tv_answer_num_1);
        tv_err_num = (TextView) findViewById(R.id.tv_err_num);
        tv_answer_num = (TextView) findViewById(R.id.tv_answer_num);
        tv_all_num = (TextView) findViewById(R.id.tv_all_num);
        progressbar = (RightBlueProgressBar) findViewById(R.id.progressbar);
        progress = (ProgressBar) findViewById(R.id.progress);
         btn_continue_answer=(Button)findViewById(R.id.btn_continue_answer);
        btn_vip_buy=(Button)findViewById(R.id.btn_vip_buy);
        ll_watch_wrong=(LinearLayout) findViewById(R.id.ll_watch_wrong);
        ll_vip_500=(LinearLayout) findViewById(R.id.ll_vip_500);
        ll_vip_jiqiao=(LinearLayout) findViewById(R.id.ll_vip_jiqiao);
        ll_vip_yati=(LinearLayout) findViewById(R.id.ll_vip_yati);
        ll_vip_noad=(LinearLayout) findViewById(R.id.ll_vip_noad);
        card_bottom=(CardView) findViewById(R.id.card_bottom);


        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finidhAnswetAct();
                finish();
            }
        });
        btn_continue_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Accuracy is right over right plus wrong, not over all, with integer truncation: 2 right
        // and 1 wrong gives 66%. The guard avoids division by zero when nothing was marked. These
        // fields are filled by initData, so that must run before this point.
        int allquestionNum = right + wrong;
        if (allquestionNum > 0) {
            tv_progress.setText((right * 100 / (allquestionNum)) + "%");
            progressbar.setProgress(right * 100 / (allquestionNum));
        }
        // Each VIP row passes its own entry code to vipOnclick: 2, 3, 4 and 5 here, and 1 for the
        // buy button.
        ll_vip_500.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionUtils.vipOnclick(getApplicationContext(),subject_id,2);
            }
        });
        ll_vip_jiqiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionUtils.vipOnclick(getApplicationContext(),subject_id,3);
            }
        });
        ll_vip_noad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionUtils.vipOnclick(getApplicationContext(),subject_id,4);
            }
        });
        ll_vip_yati.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionUtils.vipOnclick(getApplicationContext(),subject_id,5);
            }
        });
        btn_vip_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionUtils.vipOnclick(getApplicationContext(),subject_id,1);
            }
        });
        ll_watch_wrong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The error list becomes the question list, and Configuration gets a fresh empty
                // error list, so the list handed to the review is no longer the one that collects
                // errors. Type 99 and shuaxing 1111 go to AnswerActivity, and an empty or null
                // list only shows a toast.
                if(Configuration.questionListError!=null&&Configuration.questionListError.size()>0){
                          Configuration.questionList=Configuration.questionListError;
                          Configuration.questionListError=new ArrayList<>();
                            finidhAnswetAct();
                          Intent intent=new Intent(mContext, AnswerActivity.class);
                          intent.putExtra("subjectType",subject_id);
                          intent.putExtra("type",99);
                          intent.putExtra("shuaxing",1111);
                          startActivity(intent);
                          finish();
                }else{
                    Toast.makeText(getApplicationContext(),"本次练习没有错题！",Toast.LENGTH_LONG).show();
                }
            }
        });

        tv_answer_num_1.setText("" + allquestionNum );
        tv_answer_num.setText("" + answered);
        // Unanswered is all minus answered, and the bar below shows answered out of all.
        tv_all_num.setText("未做题"+(all-answered)+"题");
        tv_err_num.setText("" + wrong);
        progress.setMax(all);
        progress.setProgress(answered);
        tv_exam_time.setText(formatTime(time));
        //根据licenceId决定是否显示vip卡片
        int licenceId = SharedPreferencesDB.getInstance(this).getLicenceId();
        if (licenceId == 2 || licenceId == 3 || licenceId == 4) {
            card_bottom.setVisibility(View.VISIBLE);
            if(SharedPreferencesDB.getInstance(this).getNewIsExamVip(subject_id))
                btn_vip_buy.setText("立即练习");
            else
                btn_vip_buy.setText("立即购买");
        }
        else
            card_bottom.setVisibility(View.GONE);

    }
    /**
     * Posts a closeActivity message on the default RxBus, where any subscriber to it can react.
     */
    private void finidhAnswetAct(){
        RxBusModel model = new RxBusModel();
        model.setMsg("closeActivity");
        RxBus.getDefault().post(model);
    }

    /**
     * Splits seconds into a zero-padded hh:mm:ss string; hours are not wrapped. For example, 3725
     * gives 01:02:05 and 36000 gives 10:00:00. Minutes are total minutes minus whole hours, so
     * they stay within 0..59.
     */
    public String formatTime(int duration) {
        String hour, minute, second;
        int secondNum, hourNum, minuteNum;

        hourNum = duration / 3600;
        minuteNum = duration / 60 - hourNum * 60;
        secondNum = duration % 60;
        hour = hourNum < 10 ? "0" + hourNum : "" + hourNum;
        minute = minuteNum < 10 ? "0" + minuteNum : "" + minuteNum;
        second = secondNum < 10 ? "0" + secondNum : "" + secondNum;

        return hour + ":" + minute + ":" + second;
    }

    @Override
    protected void initData() {
        super.initData();
        // A missing key reads as 0; an absent all sets the progress bar maximum to 0.
        Bundle bundle = getIntent().getExtras();
        wrong = bundle.getInt("wrong");
        right = bundle.getInt("right");
        all = bundle.getInt("all");
        time = bundle.getInt("time");
        subject_id = bundle.getInt("subject_id");
        answered = bundle.getInt("answered");
    }

    @Override
    protected void initActions() {

    }

    @Override
    public void onBackPressed() {
        finidhAnswetAct();
        super.onBackPressed();
    }
}
