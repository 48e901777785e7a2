/*
 * Shows a practice menu of emphasis exam topics for one subject: a list of knowledge points, plus
 * five tiles that each load a question set from the local SQLite database and open AnswerActivity.
 * initData must run before initViews, and initViews before initActions, because later steps read
 * subjectType, db and sql set by earlier ones. Each tile's query fills the static
 * Configuration.questionList before the answer screen starts, replacing any earlier list. A VIP
 * banner appears only when the stored JSON config has a matching position entry, and an optional
 * countdown hides it after the configured number of seconds.
 */
package com.evrirel.questionbank.ui;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.evrirel.questionbank.R;
import com.evrirel.questionbank.adapter.KnowledgePointsAdapter;
import com.evrirel.questionbank.db.Configuration;
import com.evrirel.questionbank.db.DbManager;
import com.evrirel.questionbank.db.SharedPreferencesDB;
import com.evrirel.questionbank.helper.QuestionBankHelper;
import com.evrirel.questionbank.helper.QuestionUtils;
import com.evrirel.questionbank.model.BannerModel;

import java.util.List;

public class EmphasisExamPracticeActicity extends BaseActivity {

    private LinearLayout new_questions_box;
    private LinearLayout ll_biaozhi;
    private LinearLayout ll_shoushi;
    private LinearLayout ll_chufa;
    private LinearLayout ll_jifen;
    private ListView knowledgeListview;

    private RelativeLayout rl_ad_vip;
    private ImageView study_bottom_ad, iv_ad_close;
    /**
     * Null until a banner with a positive duration starts it; onDestroy cancels it and sets it
     * back to null.
     */
    private TimeCount timeCount = null;

    /**
     * Subject id read from the intent, defaulting to 1. It is pasted into every query's subject_id
     * filter and passed on to AnswerActivity.
     */
    protected int subjectType;
    /**
     * Readable handle from the shared DbManager. The click handlers replace it if they find it
     * closed.
     */
    private SQLiteDatabase db;
    /**
     * Query for the new_questions_box tile, built in initViews and run again on each click.
     */
    private String sql;
    private String tags;
    private int[] ids;
    private int[] imageIds;

    @Override
    protected void initData() {
        super.initData();
        subjectType = getIntent().getIntExtra("subjectType", 1);
        db = DbManager.getIntance(getApplicationContext()).getReadableDatabase();

        tags = "标志题、手势题、记分题、处罚题";
        ids = new int[]{1, 6, 11, 23};
        imageIds = new int[]{R.mipmap.exam_biaozhi_icon, R.mipmap.exam_shoushi_icon,
                R.mipmap.exam_jifen_icon, R.mipmap.exam_chufa_icon};
    }

    @Override
    protected void initViews() {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23 on. OR-ing it into the current flags
        // darkens the status bar icons without clearing flags that are already set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        setContentView(R.layout.activity_emphasis_exam_practice_acticity);
        initDefaultViews();
        titleText.setText("重点考点练习");
        new_questions_box = findViewById(R.id.new_questions_box);
        ll_biaozhi = findViewById(R.id.ll_biaozhi);
        ll_shoushi = findViewById(R.id.ll_shoushi);
        ll_chufa = findViewById(R.id.ll_chufa);
        ll_jifen = findViewById(R.id.ll_jifen);
        rl_ad_vip = findViewById(R.id.rl_ad_vip);
        study_bottom_ad = findViewById(R.id.study_bottom_ad);
        iv_ad_close = findViewById(R.id.iv_ad_close);
        knowledgeListview = findViewById(R.id.knowledage_list_view);

        // The knowledge point list for this subject comes from Configuration, and the adapter gets
        // the emphasis flag and the subject before it is attached to the list.
        KnowledgePointsAdapter adapter = new KnowledgePointsAdapter(mContext,
                Configuration.getKnowledgePointsList(getApplicationContext(),
                        subjectType, true));
        adapter.setEmphasis(true);
        adapter.setSubjectType(subjectType);
        knowledgeListview.setAdapter(adapter);
        new_questions_box = findViewById(R.id.new_questions_box);
        // Selects every question for the current subject whose question_id is above 2697.
        // subjectType is an int, so concatenating it into the SQL always yields a plain number.
        sql = "select * from cxt_question"
                + " where question_id>2697 and subject_id="
                + subjectType;

        // Runs last, once rl_ad_vip, study_bottom_ad and iv_ad_close have been found.
        isShowExamVipDialog();
    }

    @Override
    protected void initActions() {

        // All five tiles follow one pattern: report the click if a listener is registered, run a
        // query, store the rows in Configuration.questionList, then start AnswerActivity with a
        // type extra and the subject.
        new_questions_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The listener is optional static state. When it is null the click is not
                // reported, but the tile still opens. Each tile sends its own code, from 500 to
                // 504, with its label.
                if (QuestionBankHelper.buriedPointListener != null) {
                    QuestionBankHelper.buriedPointListener.onClick(SharedPreferencesDB.getInstance(mContext).getLicenceId(),
                            subjectType, 500, "新规题");
                }
                // The handle from initData may have been closed since then, so a fresh readable
                // one is fetched before rawQuery runs.
                if (!db.isOpen()) {
                    db = DbManager.getIntance(mContext).getReadableDatabase();
                }
                Cursor cursor = db.rawQuery(sql, null);
                // DbManager.getData turns the cursor rows into the question list, which overwrites
                // whatever list an earlier tile left in the static field.
                Configuration.questionList = DbManager.getData(mContext, cursor);
                Intent extraIntent = new Intent(mContext, AnswerActivity.class);
                // This id-range set passes 2698 as its type, while the tag tiles pass their tag
                // number.
                extraIntent.putExtra("type", 2698);
                extraIntent.putExtra("subjectType", subjectType);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when mContext is not an
                // Activity.
                extraIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(extraIntent);

            }
        });

        ll_biaozhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (QuestionBankHelper.buriedPointListener != null) {
                    QuestionBankHelper.buriedPointListener.onClick(SharedPreferencesDB.getInstance(mContext).getLicenceId(),
                            subjectType, 501, "标志题");
                }
                if (!db.isOpen()) {
                    db = DbManager.getIntance(mContext).getReadableDatabase();
                }
                // tags holds comma-separated tag numbers, so tag 1 is matched as the whole value,
                // in the middle, at the start or at the end. The commas keep other tags out:
                // '3,1,5' matches through '%,1,%', while '11,2' fails '1,%' because it begins with
                // '11,'.
                String tagSql = "select * from cxt_question"
                        + " where (tags=1" + " or tags like '%,1,%' or tags like '1,%' or tags like '%,1')"
                        + " and subject_id="
                        + subjectType;
                Cursor cursor = db.rawQuery(tagSql, null);
                Configuration.questionList = DbManager.getData(mContext, cursor);
                Intent extraIntent = new Intent(mContext, AnswerActivity.class);
                extraIntent.putExtra("type", 1);
                extraIntent.putExtra("subjectType", subjectType);
                extraIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(extraIntent);

            }
        });


        ll_shoushi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (QuestionBankHelper.buriedPointListener != null) {
                    QuestionBankHelper.buriedPointListener.onClick(SharedPreferencesDB.getInstance(mContext).getLicenceId(),
                            subjectType, 502,"手势题");
                }
                if (!db.isOpen()) {
                    db = DbManager.getIntance(mContext).getReadableDatabase();
                }
                // Same four-way tag match as the ll_biaozhi tile, here for tag 6, and the type
                // extra is also 6.
                String tagSql = "select * from cxt_question"
                        + " where (tags=6" + " or tags like '%,6,%' or tags like '6,%' or tags like '%,6')"
                        + " and subject_id="
                        + subjectType;
                Cursor cursor = db.rawQuery(tagSql, null);
                Configuration.questionList = DbManager.getData(mContext, cursor);
                Intent extraIntent = new Intent(mContext, AnswerActivity.class);
                extraIntent.putExtra("type", 6);
                extraIntent.putExtra("subjectType", subjectType);
                extraIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(extraIntent);
            }
        });


        ll_chufa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (QuestionBankHelper.buriedPointListener != null) {
                    QuestionBankHelper.buriedPointListener.onClick(SharedPreferencesDB.getInstance(mContext).getLicenceId(),
                            subjectType, 503,"处罚题");
                }
                if (!db.isOpen()) {
                    db = DbManager.getIntance(mContext).getReadableDatabase();
                }
                // Tag 23 is matched the same way. '%,23' accepts '5,23' but not '5,123', because
                // the comma must come directly before 23.
                String tagSql = "select * from cxt_question"
                        + " where (tags=23" + " or tags like '%,23,%' or tags like '23,%' or tags like '%,23')"
                        + " and subject_id="
                        + subjectType;
                Cursor cursor = db.rawQuery(tagSql, null);
                Configuration.questionList = DbManager.getData(mContext, cursor);
                Intent extraIntent = new Intent(mContext, AnswerActivity.class);
                extraIntent.putExtra("type", 23);
                extraIntent.putExtra("subjectType", subjectType);
                extraIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(extraIntent);

            }
        });


        ll_jifen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (QuestionBankHelper.buriedPointListener != null) {
                    QuestionBankHelper.buriedPointListener.onClick(SharedPreferencesDB.getInstance(mContext).getLicenceId(),
                            subjectType, 504,"计分题");
                }
                if (!db.isOpen()) {
                    db = DbManager.getIntance(mContext).getReadableDatabase();
                }
                // Tag 11 is matched the same way, and 11 is also the type extra below.
                String tagSql = "select * from cxt_question"
                        + " where (tags=11" + " or tags like '%,11,%' or tags like '11,%' or tags like '%,11')"
                        + " and subject_id="
                        + subjectType;
                Cursor cursor = db.rawQuery(tagSql, null);
                Configuration.questionList = DbManager.getData(mContext, cursor);
                // After the tag-11 rows, this tile appends the questions whose ids are in
                // Configuration.questionIds. That field is pasted as-is into the IN list, so it
                // must hold comma-separated ids such as '12,40,77'.
                Cursor cursor1 = db.rawQuery("select * from cxt_question"
                        + " where question_id  in (" + Configuration.questionIds + ")", null);
                Configuration.questionList.addAll(DbManager.getData(mContext, cursor1));
                Intent extraIntent = new Intent(mContext, AnswerActivity.class);
                extraIntent.putExtra("type", 11);
                extraIntent.putExtra("subjectType", subjectType);
                extraIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(extraIntent);
            }
        });
    }

    /**
     * 根据配置展示VIP广告位
     */
    private void isShowExamVipDialog() {
        // The banner config is a JSON string kept in shared preferences. An empty or missing
        // string skips parsing and leaves resultBean null, so the banner code below is skipped.
        String activeJson = SharedPreferencesDB.getInstance(mContext).getActiveInputJson();
        BannerModel.ResultBean resultBean = null;
        if (!TextUtils.isEmpty(activeJson)) {
            BannerModel bannerModel = new Gson().fromJson(activeJson, BannerModel.class);
            if (bannerModel != null) {
                List<BannerModel.ResultBean> resultBeanList = bannerModel.getResult();
                // Picks the first result whose position is 'entry_tiku_core' and ignores any later
                // matches.
                for (int i = 0; i < resultBeanList.size(); i++) {
                    BannerModel.ResultBean bean = resultBeanList.get(i);
                    if ("entry_tiku_core".equals(bean.getPosition())) {
                        resultBean = bean;
                        break;
                    }
                }
            }
        }
        if (resultBean != null) {
            // Duration is in seconds: a duration of 8 starts an 8000 ms countdown ticking every
            // 1000 ms, and onFinish then hides the banner. With zero or a negative value no timer
            // starts, and the banner stays until it is closed.
            if (resultBean.getDuration() > 0) {
                timeCount = new TimeCount(resultBean.getDuration() * 1000, 1000);
                timeCount.start();
            }
            rl_ad_vip.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(resultBean.getUrl()).into(study_bottom_ad);
            // Closing only hides the banner. A running timer keeps going and sets it to GONE again
            // when it ends.
            iv_ad_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rl_ad_vip.setVisibility(View.GONE);
                }
            });
            study_bottom_ad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the image hides the banner before handing off to
                    // QuestionUtils.vipOnclick.
                    rl_ad_vip.setVisibility(View.GONE);
                    QuestionUtils.vipOnclick(mContext, 1, 1);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops onFinish from touching rl_ad_vip after the activity is destroyed.
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
    }

    /**
     * Inner, non-static class, so onFinish can reach rl_ad_vip. onTick does nothing, so only the
     * end of the countdown has an effect.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            rl_ad_vip.setVisibility(View.GONE);
        }
    }
}
