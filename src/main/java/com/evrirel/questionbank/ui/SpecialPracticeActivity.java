/*
 * Builds a topic-practice screen for one subject. It asks the server for the subject's tags and
 * splits them into a leading tag, a regional tag and the rest for a grid. It then counts the
 * leading and regional tags' questions in the local cxt_question table. It also copies the
 * subject's previously added questions into the shared Configuration.updateQuestionList, whose
 * size decides whether AnswerActivity can be opened, and for subject 1 it may show a timed VIP
 * banner. initData reads the extras, opens the database and starts the request, while the response
 * callback later fills the views and adapter that initViews creates.
 */
package com.evrirel.questionbank.ui;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.evrirel.questionbank.R;
import com.evrirel.questionbank.adapter.SpecialPracticeAdapter;
import com.evrirel.questionbank.db.Configuration;
import com.evrirel.questionbank.db.DbManager;
import com.evrirel.questionbank.db.SharedPreferencesDB;
import com.evrirel.questionbank.helper.QuestionBankHelper;
import com.evrirel.questionbank.helper.QuestionUtils;
import com.evrirel.questionbank.model.BannerModel;
import com.evrirel.questionbank.model.QuestionModel;
import com.evrirel.questionbank.model.ZxTagModel;
import com.evrirel.questionbank.net.RetrofitFactory2;
import com.evrirel.questionbank.net.RxUtils;
import com.evrirel.questionbank.projecttwo.GetMapParams;

import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpecialPracticeActivity extends BaseActivity {

    /**
     * Subject from the intent, default 1. It selects the tag text and id set, filters both the
     * added questions and the count queries, and decides whether the VIP banner is checked.
     */
    private int subjectType;

    /**
     * When true, the leading tag's practice opens as soon as the tag list arrives, without a tap.
     */
    private boolean isIntentToAnswer;

    private int[] ids;
    private GridView listView;
    private SpecialPracticeAdapter adapter;
    private TextView newQuestionsText;
    private TextView new_questions_text1;
    private TextView diqu_questions_num;
    private TextView tv_dq_name;
    private RelativeLayout new_questions_box;
    private LinearLayout diqu_question;
    private LinearLayout xinzeng_question;
    private TextView xinzeng_questions_num;
    private RelativeLayout rl_ad_vip;
    private ImageView study_bottom_ad;
    private ImageView iv_ad_close;
    private String tags;
    /**
     * Leading non-regional tag and regional tag from the response. Both stay null until a
     * non-empty list arrives, and the click handlers do nothing while they are null.
     */
    private ZxTagModel zxTagModel_1;
    private ZxTagModel zxTagModel_2;
    /**
     * Readable database from DbManager, used only for the two count queries in the response
     * callback.
     */
    private SQLiteDatabase db;
    private String sql;
    private String sql2;
    /**
     * Tags shown in the grid, appended to in response order.
     */
    List<ZxTagModel> tagList = new ArrayList<>();
    // hides the VIP banner after its configured duration
    private TimeCount timeCount = null;

    @Override
    protected void initData() {
        super.initData();
        // Falls back to 1 when the launcher passes no subjectType.
        subjectType = getIntent().getIntExtra("subjectType", 1);
        isIntentToAnswer = getIntent().getBooleanExtra("isIntentToAnswer", false);
        // Subject 1 gets the first fixed tag text and id set; every other value falls into the
        // second.
        if (subjectType == 1) {
            tags = "\u6807\u5fd7\u9898\u3001\u6807\u7ebf\u9898\u3001\u4fe1\u53f7\u706f\u9898\u3001\u706f\u5149\u9898\u3001\u65f6\u95f4\u9898\u3001\u624b\u52bf\u9898\u3001\u4eea\u8868\u9898\u3001\u88c5\u7f6e\u9898\u3001\u8bb0\u5206\u9898\u3001\u901f\u5ea6\u9898\u3001\u9a7e\u9a76\u884c\u4e3a\u9898\u3001\u4ea4\u901a\u4e8b\u6545\u9898\u3001\u901a\u884c\u89c4\u5219\u9898\u3001\u7981\u6b62\u884c\u4e3a\u9898\u3001\u9a7e\u9a76\u8bc1\u9898\u3001\u673a\u52a8\u8f66\u767b\u8bb0\u9898\u3001\u79d1\u76ee\u8003\u8bd5\u9898\u3001\u5904\u7f5a\u9898\u3001\u5211\u4e8b\u8d23\u4efb\u9898";
            ids = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 11, 13, 15, 16, 17, 19, 20, 21, 22, 23, 24};
        } else {
            tags = "\u6807\u5fd7\u9898\u3001\u6807\u7ebf\u9898\u3001\u4fe1\u53f7\u706f\u9898\u3001\u706f\u5149\u9898\u3001\u624b\u52bf\u9898\u3001\u8ddd\u79bb\u9898\u3001\u4eea\u8868\u9898\u3001\u9a7e\u9a76\u884c\u4e3a\u9898\u3001\u5b89\u5168\u9a7e\u9a76\u9898\u3001\u6076\u52a3\u6c14\u8c61\u9898\u3001\u590d\u6742\u9053\u8def\u9898\u3001\u9ad8\u901f\u516c\u8def\u9898\u3001\u5371\u5316\u54c1\u9898\u3001\u6587\u660e\u793c\u8ba9\u9898\u3001\u9669\u60c5\u9884\u6d4b\u9898\u3001\u591c\u95f4\u9a7e\u9a76\u9898\u3001\u5e94\u6025\u5904\u7f6e\u9898\u3001\u6848\u4f8b\u5206\u6790\u9898\u3001\u5371\u9669\u6e90\u8fa8\u8bc6\u9898";
            ids = new int[]{39, 40, 41, 42, 44, 50, 45, 53, 63, 64, 65, 66, 67, 68, 69, 70, 71, 72, 73};
        }
        // The database is opened before getTagList because its success callback queries it.
        db = DbManager.getIntance(getApplicationContext()).getReadableDatabase();
        // The request starts here, before initViews. Its callback also writes to the adapter and
        // views that initViews creates, so those must exist by the time the callback runs.
        getTagList();
    }


    @Override
    protected void initViews() {
        // light status bar (dark icons), available from Android 6.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            // OR-ing the flag into the current value keeps any system UI flags already set on the
            // decor view.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | option);
        }
        setContentView(R.layout.activity_special_practice);
        initDefaultViews();
        // titleText is used right after initDefaultViews, so that call must come first.
        titleText.setText("\u4e13\u9879\u7ec3\u4e60");
        listView = (GridView) findViewById(R.id.list_view);
        newQuestionsText = (TextView) findViewById(R.id.new_questions_text);
        new_questions_text1 = (TextView) findViewById(R.id.new_questions_text1);
        diqu_questions_num = (TextView) findViewById(R.id.diqu_questions_num);
        tv_dq_name = (TextView) findViewById(R.id.tv_dq_name);
        new_questions_box = (RelativeLayout) findViewById(R.id.new_questions_box);
        xinzeng_question = (LinearLayout) findViewById(R.id.xinzeng_question);
        xinzeng_questions_num = (TextView) findViewById(R.id.xinzeng_questions_num);
        diqu_question = (LinearLayout) findViewById(R.id.diqu_question);
        rl_ad_vip = (RelativeLayout) findViewById(R.id.rl_ad_vip);
        study_bottom_ad = (ImageView) findViewById(R.id.study_bottom_ad);
        iv_ad_close = (ImageView) findViewById(R.id.iv_ad_close);
        adapter = new SpecialPracticeAdapter(mContext, subjectType);
        List<QuestionModel> plist = SharedPreferencesDB.getInstance(this).getAddQuestionList();
        // keep only the added questions of the current subject
        Configuration.updateQuestionList.clear();
        if (plist != null && plist.size() > 0) {
            for (int i = 0; i < plist.size(); i++) {
                QuestionModel model = plist.get(i);
                if (model.subject_id == subjectType) {
                    Configuration.updateQuestionList.add(model);
                }
            }
        }

        // The shown count is the filtered size, so it reads 0 when no stored question matches the
        // subject.
        xinzeng_questions_num.setText("\u5171" + Configuration.updateQuestionList.size() + "\u9053\u9898");
        // Only subject 1 looks for the VIP banner.
        if (subjectType == 1) {
            isShowExamVipDialog();
        }
    }


    @Override
    protected void initActions() {
        new_questions_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tracking event fires only when a listener is registered and the leading tag
                // has loaded.
                if (QuestionBankHelper.buriedPointListener != null && zxTagModel_1 != null) {
                    QuestionBankHelper.buriedPointListener.onClick(SharedPreferencesDB.getInstance(mContext).getLicenceId(),
                            subjectType, 200, "\u65b0\u89c4\u9898");
                }

                // Taps before the tag list arrives, or when the list had no leading tag, do
                // nothing.
                if (zxTagModel_1 != null) {
                    QuestionUtils.specialPracticeOnClick(getApplicationContext(), subjectType, 2, zxTagModel_1.getTag_id());
                }
            }
        });
        diqu_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (zxTagModel_2 != null) {
                    QuestionUtils.specialPracticeOnClick(getApplicationContext(), subjectType, 2, zxTagModel_2.getTag_id());
                }
            }
        });
        xinzeng_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AnswerActivity opens only when the filtered list built in initViews holds at
                // least one question.
                if (Configuration.updateQuestionList.size() > 0) {
                    Intent intent = new Intent(SpecialPracticeActivity.this, AnswerActivity.class);
                    intent.putExtra("type", 1001);
                    startActivity(intent);
                }
            }
        });
    }

    private void getTagList() {
        // All four filter values are sent as strings built from the subject and the stored
        // licence, province and city ids.
        Map map = new HashMap<>();
        map.put("subject_id", subjectType + "");
        map.put("licence_id", SharedPreferencesDB.getInstance(mContext).getLicenceId() + "");
        map.put("province_id", SharedPreferencesDB.getInstance(mContext).getProvinceId() + "");
        map.put("city_id", SharedPreferencesDB.getInstance(mContext).getCityId() + "");

        // The same parameter map is used both for the request body and to build the header map.
        RxUtils.wrapRestCall(RetrofitFactory2.INSTANCE.getRetrofit().getTagList(GetMapParams.getTiKuHeaderMap(map, mContext), map)
        ).subscribe(new Consumer<List<ZxTagModel>>() {
            @Override
            public void accept(List<ZxTagModel> list) {
                // A null or empty list leaves every section untouched: the grid gets no adapter
                // and the regional box keeps its layout visibility.
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        ZxTagModel zxTagModel = list.get(i);
                        // Any tag with is_area 1 becomes the regional tag, and the last one wins.
                        // The first tag is the first one that is not regional. All others go to
                        // the grid. With [A(area), B, C] the regional tag is A, the first is B and
                        // the grid holds C. With [B, C, D] the first is B and the grid holds C
                        // and D.
                        if (zxTagModel.getIs_area() == 1) {
                            zxTagModel_2 = zxTagModel;
                        } else if (zxTagModel_1 == null) {
                            zxTagModel_1 = zxTagModel;
                        } else {
                            tagList.add(zxTagModel);
                        }
                    }

                    // The adapter is attached after the loop, so the grid receives the complete
                    // list at once.
                    adapter.setList(tagList);
                    listView.setAdapter(adapter);
                    // A list of regional tags alone has no first tag, so its box keeps no count.
                    if (zxTagModel_1 != null) {
                        // Matches a tag id stored alone or inside a comma-separated tags column,
                        // whether in the middle, at the start or at the end. For tag 7 and tags
                        // "3,7,9" the middle pattern "%,7,%" matches, while the comma anchors keep
                        // 7 from matching "17,9" or "70". The OR group is in parentheses so that
                        // the subject_id filter applies to all four cases.
                        sql = "select * from cxt_question where (tags=" + zxTagModel_1.getTag_id() + " or tags like '%,"
                                + zxTagModel_1.getTag_id() + ",%' or tags like '" + zxTagModel_1.getTag_id() + ",%' or tags like '%,"
                                + zxTagModel_1.getTag_id() + "')" + " and subject_id=" + subjectType;
                        Cursor cursor = db.rawQuery(sql, null);
                        // Only the row count is read, and the cursor is closed straight after so
                        // it does not stay open.
                        int count = cursor.getCount();
                        cursor.close();
                        newQuestionsText.setText("\u5171 " + count + " \u9053\u9898");
                        new_questions_text1.setText(zxTagModel_1.getTag_name());
                    }
                    // Without a regional tag its box is hidden. With one, the box is shown and
                    // counted with the same pattern as the leading tag.
                    if (zxTagModel_2 == null) {
                        diqu_question.setVisibility(View.GONE);
                    } else {
                        diqu_question.setVisibility(View.VISIBLE);
                        sql2 = "select * from cxt_question where (tags=" + zxTagModel_2.getTag_id() + " or tags like '%,"
                                + zxTagModel_2.getTag_id() + ",%' or tags like '" + zxTagModel_2.getTag_id() + ",%' or tags like '%,"
                                + zxTagModel_2.getTag_id() + "')" + " and subject_id=" + subjectType;
                        Cursor cursor2 = db.rawQuery(sql2, null);
                        int count2 = cursor2.getCount();
                        cursor2.close();
                        diqu_questions_num.setText("\u5171 " + count2 + " \u9053\u9898");
                        tv_dq_name.setText(zxTagModel_2.getTag_name());
                    }
                    // Opens the leading tag's practice directly when the launcher asked for it. If
                    // the list had no leading tag, nothing opens.
                    if (isIntentToAnswer && zxTagModel_1 != null) {
                        QuestionUtils.specialPracticeOnClick(getApplicationContext(), subjectType, 2, zxTagModel_1.getTag_id());
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Only an unknown-host failure, detected from the exception's text, shows a toast.
                // Any other error is ignored.
                if (throwable.toString().contains("java.net.UnknownHostException")) {
                    Toast.makeText(getApplicationContext(), "\u7f51\u7edc\u4e0d\u597d", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Shows the VIP banner configured for this page, if any.
     */
    private void isShowExamVipDialog() {
        String json = SharedPreferencesDB.getInstance(mContext).getActiveInputJson();
        BannerModel.ResultBean activeModel = null;
        // With no stored JSON, or no entry at the fixed position key, activeModel stays null and
        // the banner's visibility is left unchanged.
        if (!TextUtils.isEmpty(json)) {
            BannerModel bannerModel = new Gson().fromJson(json, BannerModel.class);
            if (bannerModel != null) {
                List<BannerModel.ResultBean> result = bannerModel.getResult();
                // The first result whose position equals the fixed key wins, and the loop stops
                // there.
                for (int i = 0; i < result.size(); i++) {
                    BannerModel.ResultBean model = result.get(i);
                    if ("entry_tiku_zxlx".equals(model.getPosition())) {
                        activeModel = model;
                        break;
                    }
                }
            }
        }
        if (activeModel != null) {
            rl_ad_vip.setVisibility(View.VISIBLE);
            // Duration is in seconds: 5 gives a 5000 ms countdown with 1000 ms ticks, after which
            // TimeCount hides the banner. With zero or a negative duration no timer starts, and
            // the banner stays until it is closed or tapped.
            if (activeModel.getDuration() > 0) {
                timeCount = new TimeCount(activeModel.getDuration() * 1000, 1000);
                timeCount.start();
            }
            // The image is loaded asynchronously, so the banner becomes visible before its picture
            // arrives.
            Glide.with(mContext).load(activeModel.getUrl()).into(study_bottom_ad);
            iv_ad_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rl_ad_vip.setVisibility(View.GONE);
                }
            });

            study_bottom_ad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the image hides the banner before calling QuestionUtils.vipOnclick
                    // with the fixed arguments 1 and 1.
                    rl_ad_vip.setVisibility(View.GONE);
                    QuestionUtils.vipOnclick(mContext, 1, 1);
                }
            });
        }
    }

    /**
     * Returns true on the first call of a day and stores today's date.
     */
    private boolean isTodayFirstOpen() {
        String lastTime = SharedPreferencesDB.getInstance(mContext).getZXLXisTodayFirstOpen();
        // The date string uses the device's default time zone, so a "day" follows the local
        // calendar. A second call on the same day finds the stored string equal and returns false
        // without writing.
        String currentTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (lastTime.equals(currentTime)) {
            return false;
        }
        SharedPreferencesDB.getInstance(mContext).setZXLXisTodayFirstOpen(currentTime);
        return true;
    }

    /**
     * Inner class, so onFinish can reach the activity's rl_ad_vip. onTick does nothing; the banner
     * changes only once the whole duration has elapsed.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            rl_ad_vip.setVisibility(View.GONE);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer exists only after a matching banner with a positive duration was shown.
        // Cancelling it keeps onFinish from touching the banner after the activity is destroyed.
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
    }
}
