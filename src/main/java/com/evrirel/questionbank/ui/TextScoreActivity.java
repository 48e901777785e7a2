/*
 * Shows the result of a finished exam: the score from the launching Intent is drawn as text and on
 * a semicircle progress bar, compared with a pass mark, and the page is filled and coloured for
 * pass or fail. initActions reads the values stored by initData and the views bound by initViews,
 * so it depends on running after both. The click handlers move between screens through static
 * state in Configuration (the wrong-question lists) and QuestionBankHelper (the retake counters).
 * onDestroy empties whatever error list is current when the page goes away.
 */
package com.evrirel.questionbank.ui;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.baselibrary.ad.LyAdLoadUtils;
import com.evrirel.questionbank.R;
import com.evrirel.questionbank.db.Configuration;
import com.evrirel.questionbank.db.SharedPreferencesDB;
import com.evrirel.questionbank.helper.QuestionBankHelper;
import com.evrirel.questionbank.model.AdRuleModel;
import com.evrirel.questionbank.view.SemicircleProgressBar;
import com.evrirel.questionbank.view.wave.MultiWaveHeader;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class TextScoreActivity extends BaseActivity {
    private int subjectType;
    TextView tv_progress;
    Button btn_exit,btn_bukao;
    LinearLayout textEr_lv,djy_layout,ll_putong,bg_ll,textAg_ll;
    // 分数
    private double progress = 78;
    SemicircleProgressBar percentView = null;
    TextView tv_described;
    TextView djy_title,djy_title_2,djy_rule;
    TextView tv_scoreres;
    MultiWaveHeader waveHeader;
    /**
     * A value of 1111 changes the result page: the special licence-221 failure panel is not used,
     * and textEr_lv only closes the page.
     */
    private int shuaXing;
    private FrameLayout ad_relative;

    @Override
    protected void initData() {
        super.initData();
        // Defaults apply when extras are missing: subject 1, score 0.0 and shuaXing 400, which
        // takes the normal path in initActions.
        subjectType = getIntent().getIntExtra("subjectType", 1);
        progress = getIntent().getDoubleExtra("score",0.0);
        shuaXing = getIntent().getIntExtra("shuaxingl", 400);
    }

    @Override
    protected void initViews() {
        initWindows();
        setContentView(R.layout.activity_score_text);
        tv_progress = findViewById(R.id.tv_progress);
        djy_title = findViewById(R.id.djy_title);
        djy_title_2 = findViewById(R.id.djy_title_2);
        djy_rule = findViewById(R.id.djy_rule);
        ll_putong = findViewById(R.id.ll_putong);
        djy_layout = findViewById(R.id.djy_layout);
        percentView = (SemicircleProgressBar) findViewById(R.id.progressbar);
        tv_described = findViewById(R.id.tv_described);
        tv_scoreres = findViewById(R.id.tv_scoreres);
        waveHeader = findViewById(R.id.waveHeader);

        btn_exit = findViewById(R.id.btn_exit);
        btn_bukao = findViewById(R.id.btn_bukao);
        bg_ll = findViewById(R.id.bg_ll);
        textEr_lv = findViewById(R.id.textEr_lv);
        textAg_ll = findViewById(R.id.textAg_ll);
        ad_relative = findViewById(R.id.ad_relative);
        initDefaultViews();
        int licenceId = SharedPreferencesDB.getInstance(getApplicationContext()).getLicenceId();
        // The explanatory box is shown only while QuestionBankHelper.isBeginToLearn is set and the
        // stored licence id is 2, 3 or 4; every other combination hides it.
        if (QuestionBankHelper.isBeginToLearn && (licenceId == 2 || licenceId == 3 || licenceId == 4)) {
            findViewById(R.id.tv_described_box).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tv_described_box).setVisibility(View.GONE);
        }
        AdRuleModel adRule = AdRuleModel.getAdRule(this);
        // A feed ad is loaded into ad_relative only when the ad rules switch it on for exam
        // results (value 1) and the user is not an exam VIP for this subject.
        if (adRule.getKaoshi_result_ad() == 1 && !SharedPreferencesDB.getInstance(this).getNewIsExamVip(subjectType)) {
            LyAdLoadUtils lyAdLoadUtils = new LyAdLoadUtils(mContext);
            lyAdLoadUtils.loadLyXxlAd(ad_relative);
        }
    }

    @Override
    protected void initActions() {
        // formatToSepara rounds the score to a whole number with thousands separators, e.g. 92.0
        // becomes "92" and the text "92分". The size span then covers just the last character, the
        // unit, at 15dp.
        String progressText = formatToSepara(progress+"") + "分";
        Spannable sp = new SpannableString(progressText);
        AbsoluteSizeSpan textSpan = new AbsoluteSizeSpan (15,true);
        sp.setSpan(textSpan, progressText.length() - 1, progressText.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_progress.setText(sp);
        percentView.setProgress(progress);
        // The pass mark is resolved with later steps winning: 90 by default, then the subject's
        // rule pass_score when rules exist, then the stored textSec value when vipbox is "2" and
        // textSec is non-empty. E.g. the rules give 90 and textSec is "80": a score of 85 passes.
        double score = 90;
        if(QuestionBankHelper.getExaminationRules(getApplicationContext(),subjectType)!=null){
            score =  QuestionBankHelper.getExaminationRules(getApplicationContext(),subjectType).pass_score;
        }
        if (SharedPreferencesDB.getInstance(this).getPreFerences("vipbox").equals("2") && !SharedPreferencesDB.getInstance(this).getPreFerences("textSec").equals("")){
            score = Double.parseDouble(SharedPreferencesDB.getInstance(this).getPreFerences("textSec"));
        }
        // With vipbox "2" and a non-empty isHint preference, the textAg_ll entry that replays the
        // wrong answers is hidden.
        if (SharedPreferencesDB.getInstance(this).getPreFerences("vipbox").equals("2") && !SharedPreferencesDB.getInstance(this).getPreFerences("isHint").equals("")){
            textAg_ll.setVisibility(View.GONE);
        }
        // A score equal to the pass mark counts as a pass; only a strictly lower score fails.
        if(progress < score){
            tv_scoreres.setText("不合格");
            // Licence 221 gets its own failure panel, unless shuaXing is 1111, in which case the
            // ordinary panel shows.
            if(SharedPreferencesDB.getInstance(getApplicationContext()).getLicenceId()==221&&shuaXing!=1111) {
                ll_putong.setVisibility(View.GONE);
                djy_layout.setVisibility(View.VISIBLE);
                // With DjyIsExamPay at 0, a DjyExamTimes of 0 offers the retake button and any
                // nonzero count hides it. With DjyIsExamPay nonzero the button is always hidden,
                // and the message depends on whether the counter is still 0.
                if(QuestionBankHelper.DjyIsExamPay==0){
                    if(QuestionBankHelper.DjyExamTimes==0){
                        djy_title.setText("很遗憾，您未通过本次考试，请补考");
                        btn_bukao.setVisibility(View.VISIBLE);
                    }else{
                        djy_title.setText("很遗憾，您已用完免费的补考机会，请重新在公众号缴费后再次进行补考");
                        btn_bukao.setVisibility(View.GONE);
                    }
                }else{
                    btn_bukao.setVisibility(View.GONE);
                    if(QuestionBankHelper.DjyExamTimes==0){
                        djy_title.setText("很遗憾，您已使用了一次缴费补考机会，请重新在公众号缴费后再次进行补考");
                    }else{
                        djy_title_2.setVisibility(View.GONE);
                        djy_title.setText("很遗憾，您未通过本次考试");
                        djy_rule.setText("您已经用完所有考试、补考机会，未能通过代驾员线上培训理论考试，本年度无法报名");
                    }
                }
            }else{
                ll_putong.setVisibility(View.VISIBLE);
                djy_layout.setVisibility(View.GONE);
            }
        }else {
            // On a pass, licence 221 shows neither panel, since djy_layout is hidden below for
            // every licence.
            if(SharedPreferencesDB.getInstance(getApplicationContext()).getLicenceId()==221){
                ll_putong.setVisibility(View.GONE);
            }else{
                ll_putong.setVisibility(View.VISIBLE);
            }
            djy_layout.setVisibility(View.GONE);
            tv_scoreres.setText("合格");
            // Pass styling swaps the wave and background colours to the pass palette; the failure
            // branch keeps the layout defaults.
            waveHeader.setStartColor(getResources().getColor(R.color.startColor));
            waveHeader.setCloseColor(getResources().getColor(R.color.endColor));
            bg_ll.setBackground(getResources().getDrawable(R.drawable.gradientcard_color));
        }
        // The first part is not numeric, so formatToSepara returns it unchanged. The appended
        // call-to-action is four characters long, and both spans start at length minus 4 to colour
        // it blue and enlarge it to 16dp.
        String one = formatToSepara("不可以参加真实考试 ") + "  立即提分";

        Spannable sp1= new SpannableString(one);
        //设置TextView上字体的颜色
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.BLUE);
        sp1.setSpan(fcs, one.length() - 4 , one.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置TextView上字体的大小
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(16,true);
        sp1.setSpan(ass, one.length() - 4, one.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_described.setText(sp1);
        tv_described.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Non-VIP users go to the payment page and VIP users to the VIP page, both for the
                // current subject.
                if(!SharedPreferencesDB.getInstance(mContext).getNewIsExamVip(subjectType)) {
                    Intent intent = new Intent(mContext, PayInfoVipActivity.class);
                    intent.putExtra("subjectType", subjectType);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(mContext, VipActivity.class);
                    intent.putExtra("subjectType", subjectType);
                    startActivity(intent);
                }
            }
        });
        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn_bukao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The static retake counter is raised before restarting, so on the next failure
                // DjyExamTimes is nonzero and the free retake button is no longer offered. The
                // error list is replaced so that the new run starts collecting from empty.
                QuestionBankHelper.DjyExamTimes=QuestionBankHelper.DjyExamTimes+1;
                Configuration.questionListError=new ArrayList<>();
                Intent intent = new Intent(mContext, PracticeTestActivity.class);
                intent.putExtra("subjectType", subjectType);
                startActivity(intent);
                finish();
            }
        });
        textEr_lv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When shuaXing is 1111 this entry only closes the page. Otherwise it starts a
                // fresh practice test like the retake button, but without touching DjyExamTimes.
                if (shuaXing == 1111){
                    finish();
                }else {
                    Configuration.questionListError=new ArrayList<>();
                    Intent intent = new Intent(mContext, PracticeTestActivity.class);
                    intent.putExtra("subjectType", subjectType);
                    startActivity(intent);
                    finish();
                }
            }
        });
        textAg_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The wrong questions from this exam become the active question list and
                // questionListError points to a new empty list; this handoff happens even when
                // nothing was wrong. AnswerActivity opens with type 99 and shuaxing 1111 only if
                // the list is non-empty; otherwise a toast reports no wrong questions and the page
                // stays open.
                Configuration.questionList = Configuration.questionListError;
                Configuration.questionListError=new ArrayList<>();
                if (null != Configuration.questionList && Configuration.questionList.size() > 0) {
                    Intent intent = new Intent(mContext, AnswerActivity.class);
                    intent.putExtra("subjectType", subjectType);
                    intent.putExtra("type", 99);
                    intent.putExtra("shuaxing", 1111);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "本次考试没有错题！", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears whatever list questionListError refers to now. After the textAg_ll or retake
        // handlers that is the fresh list they created, so the list handed to questionList keeps
        // its contents.
        Configuration.questionListError.clear();
    }

    /**
     * 将普通字符串转为千分位字符串
     */
    public String formatToSepara(String result) {
        // The pattern has no fraction digits, so the value is rounded to a whole number, e.g.
        // "1234.6" gives "1,235". Unparseable input is returned unchanged after its stack trace is
        // printed.
        try {
            double moneyDouble = Double.parseDouble(result);
            DecimalFormat decimalFormat = new DecimalFormat("#,###");
            return decimalFormat.format(moneyDouble);
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
    }
}
