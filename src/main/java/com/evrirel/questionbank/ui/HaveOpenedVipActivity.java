/*
 * Shows the page for one VIP feature and lets the user start it. The intent extras read in
 * initData decide everything. type picks the texts, icon, banner and button label in initViews,
 * and it picks what the answer button does in initActions. subjectType filters the question
 * queries and is passed on to VipActivity. For question types, the chosen rows go into the static
 * Configuration.questionList before AnswerActivity starts. For video types, a course player starts
 * instead, unless isClassHour is set.
 */
package com.evrirel.questionbank.ui;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrirel.questionbank.R;
import com.evrirel.questionbank.db.Configuration;
import com.evrirel.questionbank.db.DbManager;
import com.evrirel.questionbank.txplayer.QuanYiCoursePlayerActivity;
import com.evrirel.questionbank.utils.TiKuToastUtil;

public class HaveOpenedVipActivity extends BaseActivity{
    private ImageView imageView1;
    private TextView dateText;
    private TextView typeText;
    private TextView vipTitleText;
    private TextView subText;
    private ImageView iconImg;
    private Button answerBtn;



    /**
     * timeLimit and isClassHour come from the launching intent and are only forwarded to
     * AnswerActivity. isClassHour also makes this page finish after starting questions, and it
     * blocks the video types.
     */
    private long timeLimit = 0;
    private boolean isClassHour = false;
    private int type;
    private int subjectType;

    @Override
    protected void initData() {
        super.initData();

        isClassHour = getIntent().getBooleanExtra("isClassHour", false);
        timeLimit = getIntent().getLongExtra("timeLimit", 0);
        type = getIntent().getIntExtra("type",0);
        // When the extras are missing, subjectType defaults to 1 and type defaults to 0. Type 0
        // matches no case below, so the page keeps its layout texts and the answer button does
        // nothing.
        subjectType = getIntent().getIntExtra("subjectType",1);
    }

    @Override
    protected void initViews() {
        // The light status bar flag exists from API 23 (M). It is OR-ed into the current flags so
        // other system UI settings on the decor view are kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | option);
        }
        setContentView(R.layout.activity_have_opened_vip);
        initDefaultViews();
        // The header text view, labelled "我的Vip", also works as a link to VipActivity through the
        // click listener set further down.
        TextView tv = (TextView) findViewById(R.id.text);
        tv.setText("我的Vip");
        tv.setVisibility(View.VISIBLE);
        tv.setTextColor(getResources().getColorStateList(R.color.color_blue));
        imageView1 = (ImageView)findViewById(R.id.image1);
        dateText = (TextView)findViewById(R.id.date_text);
        typeText = (TextView)findViewById(R.id.type_text);
        vipTitleText = (TextView) findViewById(R.id.sub_title_text);
        subText = (TextView)findViewById(R.id.sub_text);
        iconImg = (ImageView)findViewById(R.id.icon_img);
        answerBtn = (Button)findViewById(R.id.answer_btn);
        // Each handled type sets the title, labels, icon and banner. The button reads "开始观看"
        // (start watching) for types 5 and 6 and "开始练习" (start practice) for types 2, 3 and 4.
        // titleText is inherited from BaseActivity and is filled by initDefaultViews.
        switch (type){
            case 2:
                titleText.setText("速成500题");
                typeText.setText("速成500题");
                subText.setText("从1300+题中提炼500题，覆盖全考点");
                vipTitleText.setText("只做500题，节省60%学习时间");
                iconImg.setBackgroundResource(R.mipmap.sucheng_icon_img);
                imageView1.setImageResource(R.mipmap.vip_500_img);
                answerBtn.setText("开始练习");
                break;
            case 4:
                titleText.setText("去除广告");
                typeText.setText("免广告");
                vipTitleText.setText("做题页无广告，练习更专注");
                subText.setText("屏蔽做题广告，减少做题过程中的额外干扰");
                iconImg.setBackgroundResource(R.mipmap.ad_icon_img);
                imageView1.setImageResource(R.mipmap.ad_top_img);
                answerBtn.setText("开始练习");
                break;
            case 5:
                titleText.setText("新规考点");
                typeText.setText("新规考点");
                vipTitleText.setText("最新法律法规视频解读");
                subText.setText("看视频，轻松学会热点考题");
                iconImg.setBackgroundResource(R.mipmap.vip_xingui_icon);
                imageView1.setImageResource(R.mipmap.xingui_kaodian);
                answerBtn.setText("开始观看");
                break;
            case 3:
                titleText.setText("答题技巧");
                typeText.setText("答题技巧");
                vipTitleText.setText("规律口诀，记题不枯燥");
                subText.setText("口诀、联想形式 记忆题目，记题不枯燥");
                iconImg.setBackgroundResource(R.mipmap.dati_icon_img);
                imageView1.setImageResource(R.mipmap.dati_top_img);
                answerBtn.setText("开始练习");
                break;
            case 6:
                titleText.setText("新手上路");
                typeText.setText("新手上路");
                vipTitleText.setText("真实事故案例改编");
                subText.setText("看真实案例，获避“坑”技能");
                iconImg.setBackgroundResource(R.mipmap.vip_xinshou_icon);
                imageView1.setImageResource(R.mipmap.xinshoushanglu);
                answerBtn.setText("开始观看");
                break;
        }




        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current type and subjectType are passed along unchanged as extras.
                Intent intent = new Intent(mContext,VipActivity.class);
                intent.putExtra("subjectType",subjectType);
                intent.putExtra("type",type);
                startActivity(intent);
            }
        });

        // dateText is passed to the inherited getVipStatus together with subjectType; no other
        // code in this class sets its text.
        getVipStatus(dateText,subjectType);
    }

    @Override
    protected void initActions() {
        answerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Types 2, 3 and 4 follow one pattern. Each queries the subject's questions,
                // stores them in the static Configuration.questionList, and starts AnswerActivity
                // with its own type extra (500, 501 or 502) plus the timing extras.
                switch (type){
                    case 2:
                        SQLiteDatabase db = DbManager.getIntance(mContext).getReadableDatabase();
                        Intent intent2 = new Intent(mContext, AnswerActivity.class);
                        // This takes the 500 rows of the subject with the highest difficulty
                        // value. A subject with fewer rows yields all of them.
                        Cursor cursor2 = db.rawQuery("select * from cxt_question where subject_id="+subjectType+" order by difficulty desc limit 0,500", null);
                        intent2.putExtra("type", 500);
                        Configuration.questionList = DbManager.getData(mContext, cursor2);
                        intent2.putExtra("isClassHour", isClassHour);
                        intent2.putExtra("timeLimit", timeLimit);
                        intent2.putExtra("subjectType", subjectType);
                        // NEW_TASK is required when the context starting an activity is not itself
                        // an Activity.
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent2);
                        // In timed mode this page closes once AnswerActivity is launched, so going
                        // back from there skips it.
                        if (isClassHour) {
                            finish();
                        }
                        break;
                    case 3:
                        SQLiteDatabase db3= DbManager.getIntance(mContext).getReadableDatabase();
                        Intent intent3 = new Intent(mContext, AnswerActivity.class);
                        // This loads all of the subject's questions in id order. Types 3 and 4
                        // differ only in the type extra, 501 versus 502.
                        Cursor cursor3= db3.rawQuery("select * from cxt_question where subject_id="+subjectType+" order by question_id", null);
                        intent3.putExtra("type", 501);
                        Configuration.questionList = DbManager.getData(mContext, cursor3);
                        intent3.putExtra("isClassHour", isClassHour);
                        intent3.putExtra("timeLimit", timeLimit);
                        intent3.putExtra("subjectType", subjectType);
                        intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent3);
                        if (isClassHour) {
                            finish();
                        }
                        break;
                    case 4:
                        SQLiteDatabase db4= DbManager.getIntance(mContext).getReadableDatabase();
                        Intent intent4 = new Intent(mContext, AnswerActivity.class);
                        Cursor cursor4= db4.rawQuery("select * from cxt_question where subject_id="+subjectType+" order by question_id", null);
                        intent4.putExtra("type", 502);
                        Configuration.questionList = DbManager.getData(mContext, cursor4);
                        intent4.putExtra("isClassHour", isClassHour);
                        intent4.putExtra("timeLimit", timeLimit);
                        intent4.putExtra("subjectType", subjectType);
                        intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent4);
                        if (isClassHour) {
                            finish();
                        }
                        break;
                    case 5:
                        // During timed answering, videos are refused. A toast "答题计时不能进行观看视频"
                        // (videos can't be watched while answers are timed) is shown and nothing
                        // starts.
                        if(isClassHour){
                            TiKuToastUtil.showToast(mContext,"答题计时不能进行观看视频");
                            return;
                        }
                        Intent intent5 = new Intent(mContext,QuanYiCoursePlayerActivity.class);
                        // Each video type opens the course player with its own fixed subject_id.
                        // Unlike the question types, no timing extras are passed and this page
                        // stays open.
                        intent5.putExtra("subject_id", 225);
                        startActivity(intent5);
                        break;
                    case 6:
                        if(isClassHour){
                            TiKuToastUtil.showToast(mContext,"答题计时不能进行观看视频");
                            return;
                        }
                        Intent intent6 = new Intent(mContext,QuanYiCoursePlayerActivity.class);
                        intent6.putExtra("subject_id", 224);
                        startActivity(intent6);
                        break;
                }

            }
        });
    }
}
