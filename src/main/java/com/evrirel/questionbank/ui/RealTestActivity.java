/*
 * Runs a timed mock exam over a shared question list. initData fills Configuration.questionList
 * from the ExaminationRulesModel in the intent, using fixed ids topped up with random draws or
 * lists built by Configuration helpers. initViews binds the widgets and the picture-hint
 * animation, and initActions starts the countdown and wires the navigation, answer and submit
 * handlers. The handlers share the current index, the pending userAnswer digit string and per-type
 * right/wrong counters. A pending answer is committed to the question's user_answer and counted
 * once, when the user leaves the question by the previous or next button, the submit button, the
 * back icon or back. Scores are counters times per-type scores.
 */
package com.evrirel.questionbank.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.database.Cursor;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.fastgo.sydialoglib.IDialog;
import com.fastgo.sydialoglib.SYDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evrirel.questionbank.R;
import com.evrirel.questionbank.adapter.RealExamQuestionNumAdapter;
import com.evrirel.questionbank.db.Configuration;
import com.evrirel.questionbank.db.DbManager;
import com.evrirel.questionbank.db.SharedPreferencesDB;
import com.evrirel.questionbank.model.AnswerModel;
import com.evrirel.questionbank.model.ExaminationRulesModel;
import com.evrirel.questionbank.model.QuestionModel;
import com.evrirel.questionbank.utils.TiKuToastUtil;

import java.util.List;

/**
 * 模拟考试类
 */
public class RealTestActivity extends BaseActivity {

    /**
     * Widgets looked up in initViews; the handlers registered in initActions read and update them.
     */
    private TextView tv_subject_name, tv_time_lest, tv_user_name, user_kaoshi_type, tv_question_type, tv_user_answer;
    private TextView user_id_card, user_subject_name;
    private TextView tv_question_title, tv_no_pic_hint;
    private TextView tv_answer_select_1, tv_answer_select_2, tv_answer_select_3, tv_answer_select_4;
    private ImageView iv_user_photo, iv_pic_hint, iv_real_back, iv_question_img;
    private Button btn_A, btn_B, btn_C, btn_D, btn_up_question, btn_next_question, btn_submit_test;
    private Button btn_right, btn_wrong;
    private LinearLayout ll_panduan_select, ll_sign_select, ll_item_select;
    private NestedScrollView scv_real;
    /**
     * The activity itself, used for toasts and for the question-number adapter.
     */
    private Context context = RealTestActivity.this;
    private SharedPreferencesDB spd;
    /**
     * Countdown length in seconds, 2700 by default; timerStart replaces it with the rule's
     * exam_time when that is positive.
     */
    int timescl = 45 * 60;
    private int licenceId;
    /**
     * Index into Configuration.questionList of the shown question. It starts at 0, and the
     * previous and next handlers keep it within 0 to size-1.
     */
    private int current_question;
    private RealExamQuestionNumAdapter adapter;
    /**
     * Pending selection for the shown question as digits, "1" to "4" for A to D or "1"/"2" for
     * right/wrong. initQuestionData reloads it from the question's saved user_answer, or sets ""
     * when none is saved.
     */
    private String userAnswer;
    private GridView gv_question_num;
    /**
     * Question at current_question, set by initQuestionData and read by every answer and
     * navigation handler.
     */
    private QuestionModel current_question_model;
    private ExaminationRulesModel examinationRulesModel;
    private int subjectType;
    /**
     * Comma-joined fixed question ids. It stays null when the rule carries no ids or an empty
     * array.
     */
    private String questionIds;

    CountDownTimer timer;

    /**
     * Per-type tallies: dx for question_type 1, mx for 2 and pd for any other type. Each question
     * adds to exactly one of them, at the moment its answer is committed.
     */
    private int rightNum_dx, rightNum_pd, rightNum_mx;
    private int wrongNum_dx, wrongNum_pd, wrongNum_mx;
    /**
     * Makes the early "cannot pass any more" prompt appear at most once per exam.
     */
    private boolean hasShowWrongDialog;
    /**
     * Count of questions with an empty user_answer, recomputed by getUserScore.
     */
    private int noAnswerNum;
    private double userScore;
    /**
     * Highest reachable score, summed in initData from the per-type score times per-type count.
     */
    private double totalScore;

    @Override
    protected void initData() {
        // The licence id read here decides below whether fixed question ids from the rule are
        // honoured.
        super.initData();
        spd = SharedPreferencesDB.getInstance(mContext);
        licenceId = spd.getLicenceId();
        //  获取答题规则实体
        examinationRulesModel = (ExaminationRulesModel) getIntent().getSerializableExtra("model");
        //  获取科目类型
        subjectType = examinationRulesModel.subject_id;
        //  计算总分
        totalScore = examinationRulesModel.single_score * examinationRulesModel.single_total + examinationRulesModel.multi_score * examinationRulesModel.multi_total + examinationRulesModel.justify_score * examinationRulesModel.justify_total;
        setContentView(R.layout.activity_real_test);
        // The list is static and shared, so it is emptied first to drop questions left over from
        // an earlier exam. The helper branches below replace the list object outright.
        Configuration.questionList.clear();
        if (examinationRulesModel != null) {
            // a template without question ids draws by its counts
            if ((licenceId == 2 || licenceId == 3 || licenceId == 4) && examinationRulesModel.question_ids != null) {
                // Builds the id list for the IN clause. For example, ids {5, 9, 12} become
                // "5,9,12".
                for (int i = 0; i < examinationRulesModel.question_ids.length; i++) {
                    if (i == 0) {
                        questionIds = examinationRulesModel.question_ids[i] + "";
                    } else {
                        questionIds = questionIds + "," + examinationRulesModel.question_ids[i];
                    }
                }
                // Loads the fixed questions in whatever order the database returns them, not in
                // the order of question_ids.
                Cursor cursor = DbManager.getIntance(mContext).getReadableDatabase().rawQuery("select * from cxt_question where question_id  in (" + questionIds + ")", null);
                Configuration.questionList.addAll(DbManager.getData(mContext, cursor));
                //  将不够的题数补上
                if (Configuration.questionList.size() != examinationRulesModel.single_total + examinationRulesModel.multi_total + examinationRulesModel.justify_total) {
                    int dx = 0;
                    int mx = 0;
                    int pd = 0;
                    // Shared WHERE suffix for the top-up queries. With subjectType 1 and ids "5,9"
                    // it reads " and subject_id=1 and question_id not in (5,9)".
                    String topUpFilter = " and subject_id=" + subjectType + (questionIds == null ? "" : " and question_id not in (" + questionIds + ")");
                    // Tallies loaded questions by type; any type other than 1 or 2 is counted as a
                    // judgement question.
                    for (int i = 0; i < Configuration.questionList.size(); i++) {
                        if (Configuration.questionList.get(i).question_type == 1) {
                            dx++;
                        } else if (Configuration.questionList.get(i).question_type == 2) {
                            mx++;
                        } else {
                            pd++;
                        }
                    }
                    //  判断单选是否完整
                    if (dx < examinationRulesModel.single_total) {
                        // The limit is the shortfall. For example, single_total 40 with 37 found
                        // fetches 3 random type-1 questions. These top-up queries keep to
                        // subjectType and skip the fixed ids.
                        Cursor cursor1 = DbManager.getIntance(mContext).getReadableDatabase().rawQuery("select * from cxt_question where question_type=1" + topUpFilter + "  order by RANDOM()  limit 0," + (examinationRulesModel.single_total - dx), null);
                        Configuration.questionList.addAll(DbManager.getData(mContext, cursor1));
                    }
                    //  判断多选是否完整
                    if (mx < examinationRulesModel.multi_total) {
                        // Same shortfall draw as above for multiple-choice questions, type 2.
                        Cursor cursor1 = DbManager.getIntance(mContext).getReadableDatabase().rawQuery("select * from cxt_question where question_type=2" + topUpFilter + "   order by RANDOM()  limit 0," + (examinationRulesModel.multi_total - mx), null);
                        Configuration.questionList.addAll(DbManager.getData(mContext, cursor1));
                    }
                    //  判断判断题是否完整
                    if (pd < examinationRulesModel.justify_total) {
                        // Shortfall draw for judgement questions, type 3. For example,
                        // justify_total 20 with 20 already loaded skips this query.
                        Cursor cursor1 = DbManager.getIntance(mContext).getReadableDatabase().rawQuery("select * from cxt_question where question_type=3" + topUpFilter + "   order by RANDOM()  limit 0," + (examinationRulesModel.justify_total - pd), null);
                        Configuration.questionList.addAll(DbManager.getData(mContext, cursor1));
                    }
                }
            } else {
                // Rules without fixed ids, or licences other than 2, 3 and 4, get their list from
                // Configuration.getQuestions.
                Configuration.questionList = Configuration.getQuestions(getApplicationContext(), subjectType, examinationRulesModel, false);
            }
        } else {
            // Reached only when no rule model was passed. The licence id then picks a ready-made
            // set, or falls back to 40 single-choice and 20 judgement questions drawn here.
            if (licenceId == 2) {
                Configuration.questionList = Configuration.car(getApplicationContext(), subjectType, false);
            } else if (licenceId == 3 || licenceId == 4) {
                Configuration.questionList = Configuration.BusAndTruck(getApplicationContext(), subjectType, false);
            } else {
                //从数据库读取单选题
                getQuestion(1, 40);
                //从数据库读取判断题
                getQuestion(3, 20);
            }
        }
    }

    /**
     * 从数据库读取满足条件的数据
     */
    private void getQuestion(int type, int number) {
        // Draws up to number random questions of the given type for the current subject.
        Cursor cursor = DbManager.getIntance(mContext).getReadableDatabase().rawQuery("select * from cxt_question where subject_id=" + subjectType + " and  question_type=" + type + " order by  RANDOM() limit 0," + number, null);
        // Reads the first cursor only to count its rows, which decides whether the second query is
        // issued.
        int count = DbManager.getData(mContext, cursor).size();
        if (count == 0) {
            // Second query with an added difficulty<=10 filter, used only when the first draw
            // counted zero rows.
            cursor = DbManager.getIntance(mContext).getReadableDatabase().rawQuery("select * from cxt_question where subject_id=" + subjectType + " and  question_type=" + type + " and  difficulty<=10 order by RANDOM() " + " limit 0," + number, null);
        }
        // Appends whatever the current cursor holds to the shared question list.
        Configuration.questionList.addAll(DbManager.getData(mContext, cursor));
    }

    @Override
    protected void initViews() {
        tv_subject_name = (TextView) findViewById(R.id.tv_subject_name);
        scv_real = findViewById(R.id.scv_real);
        iv_pic_hint = findViewById(R.id.iv_pic_hint);
        iv_real_back = findViewById(R.id.iv_real_back);
        ll_item_select = findViewById(R.id.ll_item_select);
        tv_time_lest = (TextView) findViewById(R.id.tv_time_lest);
        iv_user_photo = (ImageView) findViewById(R.id.iv_user_photo);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        user_id_card = (TextView) findViewById(R.id.user_id_card);
        user_subject_name = (TextView) findViewById(R.id.user_subject_name);
        user_kaoshi_type = (TextView) findViewById(R.id.user_kaoshi_type);
        tv_question_title = (TextView) findViewById(R.id.tv_question_title);
        tv_answer_select_1 = (TextView) findViewById(R.id.tv_answer_select_1);
        tv_answer_select_2 = (TextView) findViewById(R.id.tv_answer_select_2);
        tv_answer_select_3 = (TextView) findViewById(R.id.tv_answer_select_3);
        tv_answer_select_4 = (TextView) findViewById(R.id.tv_answer_select_4);
        tv_user_answer = (TextView) findViewById(R.id.tv_user_answer);
        btn_A = (Button) findViewById(R.id.btn_A);
        btn_B = (Button) findViewById(R.id.btn_B);
        btn_C = (Button) findViewById(R.id.btn_C);
        btn_D = (Button) findViewById(R.id.btn_D);
        btn_up_question = (Button) findViewById(R.id.btn_up_question);
        btn_next_question = (Button) findViewById(R.id.btn_next_question);
        btn_submit_test = (Button) findViewById(R.id.btn_submit_test);
        btn_right = (Button) findViewById(R.id.btn_right);
        btn_wrong = (Button) findViewById(R.id.btn_wrong);
        tv_question_type = (TextView) findViewById(R.id.tv_question_type);
        gv_question_num = (GridView) findViewById(R.id.gv_question_num);
        iv_question_img = (ImageView) findViewById(R.id.iv_question_img);
        ll_panduan_select = (LinearLayout) findViewById(R.id.ll_panduan_select);
        ll_sign_select = (LinearLayout) findViewById(R.id.ll_sign_select);
        tv_no_pic_hint = (TextView) findViewById(R.id.tv_no_pic_hint);
        // Shows the stored avatar, or a default remote image when the stored value is empty or
        // null.
        if (!TextUtils.isEmpty(spd.getUserAvatar())) {
            Glide.with(mContext).load(spd.getUserAvatar()).into(iv_user_photo);
        } else {
            Glide.with(mContext).load("https://img0.examhost.example/default.jpg").into(iv_user_photo);
        }
        // Fills the examinee card from stored profile values and the subject name mapped from the
        // rule's subject_id.
        tv_user_name.setText("考生姓名：" + spd.getRealName());
        user_id_card.setText("身份证号：" + spd.getCxtidCard());
        user_subject_name.setText("考试科目：" + getSubjectName(examinationRulesModel.subject_id));
        tv_subject_name.setText(getSubjectName(examinationRulesModel.subject_id) + "考场");
        // Floats the hint arrow 200 px up from its pivot while fading it from opaque to clear.
        // Both animations last 1500 ms and repeat 100000 times, so the loop runs until cancelled.
        ObjectAnimator animator = ObjectAnimator.ofFloat(iv_pic_hint, "translationY", iv_pic_hint.getPivotY(), iv_pic_hint.getPivotY() - 200);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(iv_pic_hint, "alpha", 1.0f, 0.0f);
        animator.setRepeatCount(100000);
        alpha.setRepeatCount(100000);
        // Built here but started only by initQuestionData, and only for questions that carry a
        // picture.
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator, alpha);
        animatorSet.setDuration(1500);
        // Any scroll hides the hint and stops its animation. The back icon stays visible only
        // while the scroll offset is 20 px or less.
        scv_real.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                iv_pic_hint.setVisibility(View.GONE);
                animatorSet.cancel();
                if(scrollY > 20){
                    iv_real_back.setVisibility(View.GONE);
                }else {
                    iv_real_back.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Counts down the rule's exam_time in seconds (45 minutes when the rule has none) in one-second
     * ticks.
     */
    public void timerStart() {
        //开始计时
        if (examinationRulesModel != null && examinationRulesModel.exam_time > 0) {
            timescl = examinationRulesModel.exam_time;
        }
        // Total time in milliseconds ticking every second. For example, 2700 s gives 2,700,000 ms,
        // shown as 45:00 counting down.
        timer = new CountDownTimer(timescl * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                //每秒回调一次
                tv_time_lest.setText(formatTime(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                tv_time_lest.setText("00:00");
                // getUserScore must run first, because showExamOverDialog only reads userScore and
                // does not compute it.
                getUserScore();
                showExamOverDialog();
            }
        }.start();
    }

    /**
     * Formats milliseconds as mm:ss, padding each part to two digits. For example, 125000 gives
     * s1=125, m=2, s=5 and returns "02:05". Minutes are not capped at 59, so 6000000 gives
     * "100:00".
     */
    public String formatTime(long val) {
        long s1 = val / 1000;
        int m = (int) (s1 / 60);
        int s = (int) (s1 % 60);
        if (m < 10) {
            if (s < 10) {
                return "0" + m + ":" + "0" + s;
            } else {
                return "0" + m + ":" + s;
            }

        } else {
            if (s < 10) {
                return m + ":" + "0" + s;
            } else {
                return m + ":" + s;
            }

        }
    }

    /**
     * Shows the question at current_question and restores its saved answer. It does nothing when
     * the index is past the end of the list, which includes an empty list.
     */
    private void initQuestionData() {
        //  处理题目，将答案处理一下
        if (Configuration.questionList.size() > current_question) {
            current_question_model = Configuration.questionList.get(current_question);
            if (TextUtils.isEmpty(current_question_model.user_answer)) {
                userAnswer = "";
            } else {
                userAnswer = current_question_model.user_answer;
            }
            // setAnswerText reads current_question_model, so the model must be assigned before
            // this call.
            setAnswerText(userAnswer);
            tv_question_title.setText(current_question_model.title);
            // Types 1 and 2 show the A to D option rows. Type 3 shows only the right/wrong
            // buttons.
            if (current_question_model.question_type != 3) {
                if (current_question_model.question_type == 1) {
                    tv_question_type.setText("单选题，请选择");
                } else {
                    tv_question_type.setText("多选题，请选择");
                }
                ll_item_select.setVisibility(View.VISIBLE);
                ll_panduan_select.setVisibility(View.GONE);
                ll_sign_select.setVisibility(View.VISIBLE);
                Gson gson = new Gson();
                // The items field is a JSON array of AnswerModel with its backslashes stripped
                // before parsing. The four labels are filled only when at least four options come
                // back; otherwise the previous question's labels stay.
                List<AnswerModel> answerList = gson.fromJson(current_question_model.items.replaceAll("\\\\", ""), new TypeToken<List<AnswerModel>>() {
                }.getType());
                if (answerList != null && answerList.size() > 3) {
                    tv_answer_select_1.setText("A、 " + answerList.get(0).item_title);
                    tv_answer_select_2.setText("B、 " + answerList.get(1).item_title);
                    tv_answer_select_3.setText("C、 " + answerList.get(2).item_title);
                    tv_answer_select_4.setText("D、 " + answerList.get(3).item_title);
                }
            } else {
                tv_question_type.setText("判断题，请判断对错");
                ll_item_select.setVisibility(View.GONE);
                ll_panduan_select.setVisibility(View.VISIBLE);
                ll_sign_select.setVisibility(View.GONE);
            }
            // Stops any running hint loop before it may be restarted for this question.
            animatorSet.cancel();
            // image_type 1 loads a still picture, 2 loads an animated GIF, and any other value
            // shows the no-picture text.
            if (current_question_model.image_type == 1) {
                iv_pic_hint.setVisibility(View.VISIBLE);
                animatorSet.start();
                tv_no_pic_hint.setVisibility(View.GONE);
                iv_question_img.setVisibility(View.VISIBLE);
                Glide.with(mContext).load("https://img3.examhost.example/" + current_question_model.image_url).into(iv_question_img);
            } else if (current_question_model.image_type == 2) {
                animatorSet.start();
                iv_pic_hint.setVisibility(View.VISIBLE);
                tv_no_pic_hint.setVisibility(View.GONE);
                iv_question_img.setVisibility(View.VISIBLE);
                Glide.with(mContext).asGif().load("https://img3.examhost.example/" + current_question_model.image_url).into(iv_question_img);
            } else {
                //  没有图片时隐藏图片和提示动画
                iv_pic_hint.setVisibility(View.GONE);
                tv_no_pic_hint.setVisibility(View.VISIBLE);
                iv_question_img.setVisibility(View.GONE);
            }
        }
    }

    /**
     *  修改答案区显示字体
     */
    private void setAnswerText(String answerStr) {
        // Puts commas between the answer digits and maps them to letters. For example, "134"
        // becomes "1,3,4" and then "A,C,D"; for judgement questions "1" becomes "√". An empty
        // answer clears the text.
        char[] chars = answerStr.toCharArray();
        Log.i("info", "----------->" + chars.length);
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < chars.length; i++) {
            if (i == chars.length - 1) {
                //  如果是最后一条，不添加逗号
                stringBuffer.append(chars[i]);
            } else {
                stringBuffer.append(chars[i] + ",");
            }
        }
        String answerShow = stringBuffer.toString();
        if (current_question_model.question_type != 3) {
            String answerAC = answerShow.replace("1", "A").replace("2", "B").replace("3", "C").replace("4", "D");
            tv_user_answer.setText(answerAC);
        } else {
            String answerPD = answerShow.replace("1", "√").replace("2", "×");
            tv_user_answer.setText(answerPD);
        }
    }

    @Override
    protected void initActions() {
        // Starts the countdown, builds the number grid from the shared list and shows the first
        // question at index 0.
        if (Configuration.questionList != null) {
            timerStart();
            adapter = new RealExamQuestionNumAdapter(Configuration.questionList, context, current_question);
            gv_question_num.setAdapter(adapter);
            initQuestionData();
        }

        // Tapping a number jumps straight to that question. The pending selection is not committed
        // here; initQuestionData reloads userAnswer from the target question.
        gv_question_num.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (current_question != position) {
                    current_question = position;
                    initQuestionData();
                    adapter.upDataList(Configuration.questionList, current_question);
                }
            }
        });

        // Previous button: requires a selection, commits and scores it once, then steps back
        // unless already at the first question.
        btn_up_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks moving on while nothing is selected; a toast asks for at least one
                // option.
                if (TextUtils.isEmpty(userAnswer)) {
                    TiKuToastUtil.showToast(context, "请至少选择一个选项");
                    return;
                }
                //  将用户选择存储起来
                if (TextUtils.isEmpty(current_question_model.user_answer)) {
                    // The key's commas are removed before comparing. For example, key "1,3"
                    // becomes "13" and matches userAnswer "13". Order matters, which is why the
                    // option buttons keep the digits ascending.
                    if (userAnswer.equals(current_question_model.answer.replace(",", ""))) {
                        //  说明正确
                        if (current_question_model.question_type == 1) {
                            rightNum_dx += 1;
                        } else if (current_question_model.question_type == 2) {
                            rightNum_mx += 1;
                        } else {
                            rightNum_pd += 1;
                        }
                    } else {
                        if (current_question_model.question_type == 1) {
                            wrongNum_dx += 1;
                        } else if (current_question_model.question_type == 2) {
                            wrongNum_mx += 1;
                        } else {
                            wrongNum_pd += 1;
                        }
                    }
                    current_question_model.user_answer = userAnswer;
                }
                //  当前题目大于0，前一个
                if (current_question > 0) {
                    current_question--;
                    initQuestionData();
                }
                adapter.upDataList(Configuration.questionList, current_question);
                // Lost points already exceed the allowed margin. For example, with totalScore 100
                // and pass_score 90, more than 10 lost points makes passing impossible, so the
                // submit prompt is offered once.
                if (wrongNum_dx * examinationRulesModel.single_score + wrongNum_mx * examinationRulesModel.multi_score + wrongNum_pd * examinationRulesModel.justify_score > totalScore - examinationRulesModel.pass_score) {
                    if (!hasShowWrongDialog) {
                        hasShowWrongDialog = true;
                        showSubmitConfirmDialog();
                    }
                }
            }
        });

        // Next button: same commit and scoring as the previous button, then advances unless
        // already on the last question.
        btn_next_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(userAnswer)) {
                    TiKuToastUtil.showToast(mContext, "请至少选择一个选项");
                    return;
                }
                //  将用户选择存储起来
                if (TextUtils.isEmpty(current_question_model.user_answer)) {
                    if (userAnswer.equals(current_question_model.answer.replace(",", ""))) {
                        //  说明正确
                        if (current_question_model.question_type == 1) {
                            rightNum_dx += 1;
                        } else if (current_question_model.question_type == 2) {
                            rightNum_mx += 1;
                        } else {
                            rightNum_pd += 1;
                        }
                    } else {
                        if (current_question_model.question_type == 1) {
                            wrongNum_dx += 1;
                        } else if (current_question_model.question_type == 2) {
                            wrongNum_mx += 1;
                        } else {
                            wrongNum_pd += 1;
                        }
                    }
                    current_question_model.user_answer = userAnswer;
                }
                // On the last question the index stays put; only the grid refresh and the failure
                // check run.
                if (current_question < Configuration.questionList.size() - 1) {
                    current_question++;
                    initQuestionData();
                }
                adapter.upDataList(Configuration.questionList, current_question);
                if (wrongNum_dx * examinationRulesModel.single_score + wrongNum_mx * examinationRulesModel.multi_score + wrongNum_pd * examinationRulesModel.justify_score > totalScore - examinationRulesModel.pass_score) {
                    if (!hasShowWrongDialog) {
                        hasShowWrongDialog = true;
                        showSubmitConfirmDialog();
                    }
                }
            }
        });

        // Back icon: commits a pending selection if there is one, with no selection required, then
        // opens the submit confirmation.
        iv_real_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(userAnswer) && TextUtils.isEmpty(current_question_model.user_answer)) {
                    if (userAnswer.equals(current_question_model.answer.replace(",", ""))) {
                        //  说明正确
                        if (current_question_model.question_type == 1) {
                            rightNum_dx += 1;
                        } else if (current_question_model.question_type == 2) {
                            rightNum_mx += 1;
                        } else {
                            rightNum_pd += 1;
                        }
                    } else {
                        if (current_question_model.question_type == 1) {
                            wrongNum_dx += 1;
                        } else if (current_question_model.question_type == 2) {
                            wrongNum_mx += 1;
                        } else {
                            wrongNum_pd += 1;
                        }
                    }
                    current_question_model.user_answer = userAnswer;
                }
                adapter.upDataList(Configuration.questionList, current_question);
                showSubmitConfirmDialog();
            }
        });

        // Submit button: same commit-if-pending step as the back icon, followed by the
        // confirmation dialog.
        btn_submit_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(userAnswer) && TextUtils.isEmpty(current_question_model.user_answer)) {
                    if (userAnswer.equals(current_question_model.answer.replace(",", ""))) {
                        //  说明正确
                        if (current_question_model.question_type == 1) {
                            rightNum_dx += 1;
                        } else if (current_question_model.question_type == 2) {
                            rightNum_mx += 1;
                        } else {
                            rightNum_pd += 1;
                        }
                    } else {
                        if (current_question_model.question_type == 1) {
                            wrongNum_dx += 1;
                        } else if (current_question_model.question_type == 2) {
                            wrongNum_mx += 1;
                        } else {
                            wrongNum_pd += 1;
                        }
                    }
                    current_question_model.user_answer = userAnswer;
                }
                adapter.upDataList(Configuration.questionList, current_question);
                showSubmitConfirmDialog();
            }
        });

        btn_A.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once a question's answer is committed it can no longer be changed; the same lock
                // applies to every option button.
                if (!TextUtils.isEmpty(current_question_model.user_answer)) {
                    return;
                }
                // Single choice replaces the selection. Multiple choice toggles "1", putting it at
                // the front so the digits stay ascending.
                if (current_question_model.question_type == 1) {
                    //  单选
                    userAnswer = "1";
                } else {
                    //  多选
                    if (userAnswer.contains("1")) {
                        userAnswer = userAnswer.replace("1", "");
                    } else {
                        userAnswer = "1" + userAnswer;
                    }
                }
                setAnswerText(userAnswer);
            }
        });
        btn_B.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(current_question_model.user_answer)) {
                    return;
                }
                if (current_question_model.question_type == 1) {
                    userAnswer = "2";
                } else {
                    if (userAnswer.contains("2")) {
                        userAnswer = userAnswer.replace("2", "");
                    } else {
                        // Adding B keeps the order. For example, "13" drops its 1 to "3" and
                        // becomes "123", while "34" becomes "234".
                        if (userAnswer.contains("1")) {
                            userAnswer = userAnswer.replace("1", "");
                            userAnswer = "12" + userAnswer;
                        } else {
                            userAnswer = "2" + userAnswer;
                        }
                    }
                }
                setAnswerText(userAnswer);
            }
        });
        btn_C.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(current_question_model.user_answer)) {
                    return;
                }
                if (current_question_model.question_type == 1) {
                    userAnswer = "3";
                } else {
                    if (userAnswer.contains("3")) {
                        userAnswer = userAnswer.replace("3", "");
                    } else {
                        // Adding C keeps 4 last. For example, "124" becomes "12" and then "1234",
                        // while "12" becomes "123".
                        if (userAnswer.contains("4")) {
                            userAnswer = userAnswer.replace("4", "");
                            userAnswer += "34";
                        } else {
                            userAnswer += "3";
                        }
                    }
                }
                setAnswerText(userAnswer);
            }
        });
        btn_D.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(current_question_model.user_answer)) {
                    return;
                }
                if (current_question_model.question_type == 1) {
                    userAnswer = "4";
                } else {
                    // D toggles "4", appended at the end because it is the highest digit.
                    if (userAnswer.contains("4")) {
                        userAnswer = userAnswer.replace("4", "");
                    } else {
                        userAnswer += "4";
                    }
                }
                setAnswerText(userAnswer);
            }
        });
        // Right maps to "1" and wrong maps to "2", matching the judgement answer keys and the √/×
        // display.
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(current_question_model.user_answer)) {
                    return;
                }
                userAnswer = "1";
                setAnswerText(userAnswer);
            }
        });
        btn_wrong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(current_question_model.user_answer)) {
                    return;
                }
                userAnswer = "2";
                setAnswerText(userAnswer);
            }
        });
    }

    /**
     *  监听返回按钮，退出考试
     */
    @Override
    public void onBackPressed() {
        // Back commits a pending selection like the back icon and opens the confirmation instead
        // of calling super. The screen closes only through the exam-over dialog's finish().
        if (!TextUtils.isEmpty(userAnswer) && TextUtils.isEmpty(current_question_model.user_answer)) {
            if (userAnswer.equals(current_question_model.answer.replace(",", ""))) {
                //  说明正确
                if (current_question_model.question_type == 1) {
                    rightNum_dx += 1;
                } else if (current_question_model.question_type == 2) {
                    rightNum_mx += 1;
                } else {
                    rightNum_pd += 1;
                }
            } else {
                if (current_question_model.question_type == 1) {
                    wrongNum_dx += 1;
                } else if (current_question_model.question_type == 2) {
                    wrongNum_mx += 1;
                } else {
                    wrongNum_pd += 1;
                }
            }
            current_question_model.user_answer = userAnswer;
        }
        adapter.upDataList(Configuration.questionList, current_question);
        showSubmitConfirmDialog();
    }

    /**
     *  退出模拟考试
     */
    private void showSubmitConfirmDialog() {
        // Recomputes score and unanswered count first, so the message reflects every answer
        // committed so far.
        getUserScore();
        new SYDialog.Builder(RealTestActivity.this)
                .setDialogView(R.layout.dialog_real_exam_sub)
                .setBuildChildListener(new IDialog.OnBuildListener() {
                    @Override
                    public void onBuildChildView(final IDialog dialog, View view, int layoutRes) {
                        TextView dialog_tv_exam_msg = view.findViewById(R.id.dialog_tv_exam_msg);
                        Button dialog_btn_submit_exam = view.findViewById(R.id.dialog_btn_submit_exam);
                        Button dialog_btn_continue_exam = view.findViewById(R.id.dialog_btn_continue_exam);
                        // The message shows the current score, the total of wrong answers across
                        // the three types and the number of unanswered questions.
                        dialog_tv_exam_msg.setText("您当前考试" + userScore + "分，答错" + (wrongNum_dx + wrongNum_mx+wrongNum_pd) + "题，未答" + noAnswerNum + "题！");
                        dialog_btn_continue_exam.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        // Submitting closes this dialog and shows the result dialog; continuing
                        // only closes it.
                        dialog_btn_submit_exam.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                showExamOverDialog();
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * 计算考试成绩
     */
    private void getUserScore() {
        // Counts questions with an empty user_answer across the whole list, so questions never
        // visited are counted too.
        noAnswerNum = 0;
        for (int i = 0; i < Configuration.questionList.size(); i++) {
            if (TextUtils.isEmpty(Configuration.questionList.get(i).user_answer)) {
                noAnswerNum += 1;
            }
        }
        // Weighted sum of correct answers. For example, 30 single at 1 point plus 5 multi at 2
        // plus 18 judgement at 1 gives 58.
        userScore = rightNum_dx * examinationRulesModel.single_score + rightNum_mx * examinationRulesModel.multi_score + rightNum_pd * examinationRulesModel.justify_score;
    }

    /**
     *  考试结束
     */
    private void showExamOverDialog() {
        new SYDialog.Builder(RealTestActivity.this)
                .setDialogView(R.layout.dialog_real_exam_over)
                .setBuildChildListener(new IDialog.OnBuildListener() {
                    @Override
                    public void onBuildChildView(final IDialog dialog, View view, int layoutRes) {
                        TextView dialog_tv_over_exam_msg = view.findViewById(R.id.dialog_tv_over_exam_msg);
                        // A score equal to pass_score counts as a pass. For example, 90 against a
                        // pass score of 90 shows the passed message.
                        if (userScore >= examinationRulesModel.pass_score) {
                            dialog_tv_over_exam_msg.setText("您好，您本次考试得" + userScore + "分，及格。请您再接再厉！");
                        } else {
                            dialog_tv_over_exam_msg.setText("您好，您本次考试得" + userScore + "分，不及格。请继续准备当前科目的训练和考试。");
                        }
                        Button dialog_btn_exam = view.findViewById(R.id.dialog_btn_over_exam);
                        dialog_btn_exam.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // Finishing here is the only path that closes the exam screen,
                                // because back presses are turned into the confirmation dialog.
                                finish();
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * Hint animation shared by initViews, the scroll listener, initQuestionData and onDestroy.
     */
    AnimatorSet animatorSet;

    private void loadExamPic() {

    }

    /**
     * 获取科目名称
     */
    public String getSubjectName(int sel_subject) {
        // Maps the listed subject ids to 科目四 or 科目一. Any other id keeps the default 单科目.
        String subName = "单科目";
        switch (sel_subject) {
            case 4:
            case 67:
            case 73:
            case 85:
            case 110:
            case 188:
            case 199:
                subName = "科目四";
                break;
            case 1:
            case 66:
            case 70:
            case 84:
            case 109:
            case 187:
            case 198:
                subName = "科目一";
                break;
        }
        return subName;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the countdown keeps onFinish from firing its score dialog after the screen is
        // destroyed.
        if (timer != null) {
            timer.cancel();
        }
        // Stops the long-repeating hint animation along with the screen.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }
}
