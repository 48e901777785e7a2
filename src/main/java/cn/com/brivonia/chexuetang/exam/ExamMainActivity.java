/*
 * Runs a question-practice and mock-exam screen. It loads QuestionBean items from the local
 * databases or from intent extras, chosen by the "type" and "typeId" extras, and shows them in a
 * ViewPager with a jump grid in a sliding bottom panel. Answers arrive as QuestionDoEvent over
 * EventBus. They update the right/wrong counters, are saved through DbUtils, and then either build
 * a timed paper score (typeId 7) or join a log that is posted every ten answers when the user is
 * logged in and online. Collect and remove actions go to the server in that same state, and
 * otherwise change only the local database. The pager listener, the event handler and the HTTP
 * callbacks share exams, currentIndex and the counters, so any change to the list is followed by
 * initAdapter and updateIndex.
 */
package cn.com.brivonia.chexuetang.exam;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.adapter.QuestionGridAdapter;
import cn.com.brivonia.chexuetang.base.BaseActivity;
import cn.com.brivonia.chexuetang.callback.MyCallBack;
import cn.com.brivonia.chexuetang.db.SqlDbUtil;
import cn.com.brivonia.chexuetang.event.ExamGamenEvent;
import cn.com.brivonia.chexuetang.event.MessageEvent;
import cn.com.brivonia.chexuetang.event.QuestionDoEvent;
import cn.com.brivonia.chexuetang.exam.bean.ExamPaperBean;
import cn.com.brivonia.chexuetang.exam.bean.QuestionBean;
import cn.com.brivonia.chexuetang.exam.utils.QuestionDataUtil;
import cn.com.brivonia.chexuetang.manager.UIManager;
import cn.com.brivonia.chexuetang.ui.SlideBottomPanel;
import cn.com.brivonia.chexuetang.user.bean.UserBean;
import cn.com.brivonia.chexuetang.util.DbHepler;
import cn.com.brivonia.chexuetang.util.GetExamListUtil;
import cn.com.brivonia.chexuetang.util.GetMapParams;
import cn.com.brivonia.chexuetang.util.LogUtil;
import cn.com.brivonia.chexuetang.util.MyAlertDialog;
import cn.com.brivonia.chexuetang.util.MyHttpUtil;
import cn.com.brivonia.chexuetang.util.MyTextUtils;
import cn.com.brivonia.chexuetang.util.MyTextWatch;
import cn.com.brivonia.chexuetang.util.NetUtil;
import cn.com.brivonia.chexuetang.util.PrefereStringUtil;
import cn.com.brivonia.chexuetang.util.PreferenceUtils;
import cn.brametra.sdk.openadsdk.ad.AdConfig;
import cn.brametra.sdk.openadsdk.ad.AdManager;
import cn.brametra.sdk.openadsdk.ad.AdView;
import cn.brametra.sdk.openadsdk.ad.SimpleAdListener;

import com.fastgo.sydialoglib.IDialog;
import com.fastgo.sydialoglib.SYDialog;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 题目的主页面
 */
public class ExamMainActivity extends BaseActivity implements OnClickListener,RadioGroup.OnCheckedChangeListener {
    /**
     * The activity itself, used as the context for preferences, both databases, dialogs and HTTP
     * callbacks.
     */
    private Context mContext = this;
    private DbUtils db; // 数据库操作
    private SQLiteDatabase sql;
    /**
     * Some initData branches assign a new list here instead of filling the one made in initViews,
     * so the adapters are only built after initData has picked the final list.
     */
    private List<QuestionBean> exams; // 题目列表
    /**
     * Every bean answered outside typeId 7 is added here. submitQuestionLog serialises the whole
     * list and clears it only after a successful post, so answers from a failed post go out again
     * with the next batch.
     */
    private List<QuestionBean> sublist; // 提交题目结果
    private ViewPager exam_viewPager;
    private RadioGroup title_group;
    private RelativeLayout comment_rl;
    private Button exam_comment_btn; // 评论填写题目的时候用
    private EditText comment_ed; // 评论框
    private TextView exam_submit; // 提交按钮
    private TextView exam_liebiao;
    private TextView exam_shoucang;
    private TextView exam_time; // 倒计时
    private TextView text_wrongCount;
    private TextView text_rightCount;
    private ImageView exam_back;

    private int mType; // 测试类型
    /**
     * Index of the shown question. onClick and onMoonEvent read exams.get(currentIndex), so the
     * pager listener, the saved positions for typeId 2 and 9, and removeOneQuestionAndRefash must
     * keep it inside the list.
     */
    private int currentIndex; // 当前显示的题目

    /**
     * Together with wrongCount, this counts answers in this session. The sum is compared with
     * exams.size() to detect the last question, and both drop when an answered question is
     * removed.
     */
    private int rightCount;
    private int wrongCount;
    private boolean isLogin;
    private String userId;
    private String chapter_id; // 章节id
    private int typeId; // 按章，按顺序等类型
    private int subjectId; // 科目id
    private int selfExam; // 模拟考试类型
    private int lic_id; // 驾照id
    private int province;
    private int city;
    /**
     * Start time in epoch seconds. It becomes the paper's start_time and the base for pay_time.
     */
    private long createTime; // 开始刷题的时候时间
    /**
     * Incremented once per answer outside typeId 7 and reset to 0 when a batch of ten is posted.
     * The back dialog posts the leftover log only while it is above zero.
     */
    private int question_num; // 做题的数目，到了10的倍数时候要提交一次
    private ExamPaperBean examPaperBean; // 考试试卷
    /**
     * These six per-type counters are only changed in typeId 7 and feed getFloatScore, for both
     * the final score and the points lost.
     */
    private int more_right_count;
    private int more_wrong_count;
    private int single_right_count;
    private int single_wrong_count;
    private int judge_right_count;
    private int judge_wrong_count;
    /**
     * Makes the failing-score dialog appear at most once for each activity instance.
     */
    private boolean hasShow; // 超过错误限制时候弹出一次
    /**
     * Set by the top radio group and passed to each new ExamAdapter.
     */
    private boolean isRemExamType; // 是否是专项练习

    private AdView bannerContainer; // 广告

    private GridView question_mGridView;
    private QuestionGridAdapter gridAdapter;

    /**
     * The order matters. Preferences and database handles come first because initData reads sql,
     * db, province and city. initView must run before initData, which changes the visibility of
     * those views. initCountTime comes last because it needs typeId and examPaperBean from
     * initData.
     */
    @Override
    protected void initViews() {
        setContentView(R.layout.exam_main);
        setStatusBarBg(R.color.exam_blue);
        isLogin = PreferenceUtils.getPrefBoolean(mContext, PrefereStringUtil.isLogin, false);
        lic_id = UserBean.getLicenceId(mContext);
        province = UserBean.getUserBean(mContext).province_id;
        city = UserBean.getUserBean(mContext).city_id;
        db = DbHepler.getDbUtils(mContext);
        sql = SqlDbUtil.getInstence(mContext).getWritableDB();
        exams = new ArrayList<>();
        sublist = new ArrayList<>();
        createTime = System.currentTimeMillis() / 1000;
        initView();
        initData();
        initCountTime();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted on the default bus every time the screen is destroyed, whatever the mode.
        EventBus.getDefault().post(new MessageEvent(10));
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void setListener() {
        exam_submit.setOnClickListener(this);
        title_group.setOnCheckedChangeListener(this);
        exam_liebiao.setOnClickListener(this);
        exam_shoucang.setOnClickListener(this);
        exam_back.setOnClickListener(this);
        exam_comment_btn.setOnClickListener(this);
        comment_ed.addTextChangedListener(new MyTextWatch(mContext, comment_ed, 150));
        // Swipes reach this class only through this listener, which keeps currentIndex, the
        // "n/total" label, the collect icon and the grid highlight in step with the page.
        exam_viewPager.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                updateIndex(position, exams.size());
                updategridView(exams,position);

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        question_mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The panel is hidden before the jump. setCurrentItem then fires onPageSelected,
                // which updates currentIndex and the grid.
                sbv.hidePanel();
                exam_viewPager.setCurrentItem(position);
            }
        });

    }

    /**
     * Bottom sliding panel that holds the question grid. It is toggled by the list button and
     * closed by back, by a grid tap and by each answer.
     */
    private SlideBottomPanel sbv;


    /**
     * Asks for a banner as wide as the screen in dp. For example, 1080 px at density 3.0 gives 360
     * dp, at a fixed height of 60 dp. On a load error the container is set to GONE so no empty
     * space stays.
     */
    private void getBanner() {

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int width = dm.widthPixels;

        AdConfig config = new AdConfig.Builder().setSpaceId("YOUR_AD_SPACE_ID")
                .setExpectWidthDp((int) (width / density))
                .setExpectHeightDp(60).build();
        AdManager.getInstance().loadBannerAd(config, bannerContainer, new SimpleAdListener() {
            @Override
            public void onError(int code, String message) {
                bannerContainer.setVisibility(View.GONE);
            }

        });

    }

    /**
     * Only typeId 7 gets a countdown. The ticker runs on a main-thread Handler, re-posts itself
     * every second and computes the time left from startTime rather than by counting ticks. It is
     * called once directly so the text appears without a one-second wait.
     */
    private void initCountTime() {
        if (typeId == 7) {
            stepTimeHandler = new Handler();
            startTime = System.currentTimeMillis();
            mTicker = new Runnable() {
                @Override
                public void run() { // 每秒运行一次的倒计时

                    // exam_time is taken as seconds. With 2700 the total is 2,700,000 ms, and
                    // after 65 s mm is 2,635,000, which shows as "43:55".
                    long mmTotal = examPaperBean.exam_time * 1000; // 毫秒
                    long mm = mmTotal - (System.currentTimeMillis() - startTime);
                    String countTime = showTimeCount(mm);
                    exam_time.setText("倒计时" + countTime);
                    if (mm <= 0) {
                        // Time is up: further ticks are dropped, the paper is scored and saved,
                        // then sent to the server when logged in and online, otherwise opened
                        // directly in the analysis screen.
                        stepTimeHandler.removeCallbacks(mTicker);
                        int netWorkState = NetUtil.getNetWorkState(mContext);
                        putInPaperData();
                        if (isLogin && netWorkState != -1) {

                            submitPaperNew();
                        } else {
                            startActivityToRe();
                        }

                    } else {
                        stepTimeHandler.postDelayed(mTicker, 1000);
                    }

                }
            };

            mTicker.run();
        }
    }

    /**
     * Hands the scored paper and the full answered list to ExerciseAnalysicActivity, then
     * finishes, and finish also stops the countdown.
     */
    private void startActivityToRe() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", examPaperBean);
        bundle.putSerializable("exam", (ArrayList<QuestionBean>) exams);
        UIManager.turnToAct(mContext, ExerciseAnalysicActivity.class, bundle);
        finish();
    }

    /**
     * Fills examPaperBean from the session and saves it locally. submitPaperNew and
     * startActivityToRe both rely on it being called first. A DbException is only printed, so the
     * paper still goes on to submit or analysis.
     */
    private void putInPaperData() {
        long timeLong = System.currentTimeMillis();
        // Elapsed seconds since createTime. For example, starting at 1000 and submitting at 1630
        // gives pay_time 630.
        int pay_time = (int) (timeLong / 1000 - createTime);
        // Only the right-answer counters count toward the score. With per-type scores 1, 2 and 1
        // and 40 single, 5 multiple and 30 judgment answers right, the score is 40 + 10 + 30 = 80,
        // so pass_score 90 gives is_passed 0.
        float totalScore = getFloatScore(single_right_count, more_right_count, judge_right_count, examPaperBean);
        int is_pass = totalScore >= examPaperBean.pass_score ? 1 : 0;
        examPaperBean.is_passed = is_pass;
        examPaperBean.score = totalScore;
        examPaperBean.start_time = createTime;

        examPaperBean.type = selfExam;
        examPaperBean.licence_id = lic_id;
        examPaperBean.pay_time = pay_time;
        // Always saved as 0 here, whether or not the server call follows.
        examPaperBean.is_submit = 0;
        examPaperBean.right_count = rightCount;
        examPaperBean.err_count = wrongCount;

        try {
            db.saveOrUpdate(examPaperBean);
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    private void initView() {
        bannerContainer = (AdView) findViewById(R.id.bannerContainer);
        // The banner is requested for every licence id except 7.
        if (lic_id != 7) {
            getBanner();
        }
        exam_submit = (TextView) findViewById(R.id.submit_exam);
        sbv = (SlideBottomPanel) findViewById(R.id.sbv);
        text_wrongCount = (TextView) findViewById(R.id.wrong_count);
        text_rightCount = (TextView) findViewById(R.id.right_count);
        title_group = (RadioGroup) findViewById(R.id.title_group);
        exam_time = (TextView) findViewById(R.id.exam_time);
        exam_back = (ImageView) findViewById(R.id.exam_back);
        exam_liebiao = (TextView) findViewById(R.id.exam_liebiao);
        exam_shoucang = (TextView) findViewById(R.id.text_shoucang);

        comment_rl = (RelativeLayout) findViewById(R.id.comment_rl);
        comment_ed = (EditText) findViewById(R.id.comment_ed);
        exam_comment_btn = (Button) findViewById(R.id.exam_comment_btn);
        exam_viewPager = (ViewPager) findViewById(R.id.exam_content);
        question_mGridView = (GridView) findViewById(R.id.question_mGridView);

    }

    /**
     * Creates the grid adapter on the first call. Later calls pass the list again, so the grid
     * follows exams even after a branch has replaced it.
     */
    public void updategridView(List<QuestionBean> mQuestionBeans,int currentIndex) {
        if(gridAdapter!=null){
            gridAdapter.updateFilmList(mQuestionBeans,currentIndex);
            gridAdapter.notifyDataSetChanged();
        }else {
            gridAdapter = new QuestionGridAdapter(mContext, mQuestionBeans,currentIndex);
            question_mGridView.setAdapter(gridAdapter);
        }

    }


    /**
     * A new ExamAdapter is built on every call, so the pages pick up the current list, width,
     * isRemExamType and typeId. A new adapter starts the pager from the first page, which is why
     * setCurrentItem comes after setAdapter. Callers also run updateIndex instead of waiting for
     * onPageSelected.
     */
    private void initAdapter(int currentIndex) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels; // 屏幕宽度
        updategridView(exams,currentIndex);
        ExamAdapter adapter = new ExamAdapter(mContext, exams, width, isRemExamType, typeId);
        exam_viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        exam_viewPager.setCurrentItem(currentIndex);
    }

    private void initData() {
        userId = UserBean.getUserBean(mContext).user_id;
        // 获取传过来的数据
        Bundle extras = getIntent().getExtras();
        // With mType 0, questions are loaded by typeId from the local stores. With mType 1, an
        // answered list from the extras is reviewed. Any other mType leaves the list empty, so the
        // screen closes below.
        mType = extras.getInt("type");
        subjectId = extras.getInt("subjectId");
        typeId = extras.getInt("typeId");

        // 分串获得题目
        switch (mType) {
            case 0: // 从题目来
                switch (typeId) {
                    case 2: // 顺序练习
                        exams.addAll(GetExamListUtil.getOrderQuestionList(sql, subjectId, province, city));
                        // Resumes sequential practice at the index saved under this subject when
                        // the user last left through the back dialog.
                        currentIndex = PreferenceUtils.getPrefInt(mContext, PrefereStringUtil.QuestionRemberWhere + subjectId, 0);
                        break;
                    case 8: // 未做练习
                        exams.addAll(GetExamListUtil.getNoDoExamsFromDb(sql, db, subjectId, province, city));
                        break;
                    case 7: // 模拟试题
                        exam_submit.setVisibility(View.VISIBLE);
                        exam_time.setVisibility(View.VISIBLE);
                        // INVISIBLE rather than GONE, so the header keeps its space while the mode
                        // switch is hidden.
                        title_group.setVisibility(View.INVISIBLE); // 不要上方的标题
                        examPaperBean = (ExamPaperBean) extras.getSerializable("bean");
                        selfExam = extras.getInt("selfExam");
                        // The paper carries its question ids as one string, and the matching rows
                        // are read from SQLite in one call.
                        exams = SqlDbUtil.selectwithIds(sql, examPaperBean.question_list);

                        break;
                    case 6: // 我的收藏
                        exam_submit.setVisibility(View.VISIBLE);
                        exam_submit.setText("清空");
                        // Favourites mode starts with the "collected" icon and repurposes the
                        // submit button to clear all; updateIndex then sets the icon for each
                        // question.
                        changeShoucangY();
                        exams.addAll(GetExamListUtil.getCollectExamsFromDb(db, subjectId));
                        break;
                    case 5: // 错题巩固
                        exam_submit.setVisibility(View.VISIBLE);
                        exam_submit.setText("清空");
                        // In wrong-question mode the collect button becomes a remove button.
                        // updateIndex skips icon changes for typeId 5, so this label stays.
                        changeToRemove();
                        exams.addAll(GetExamListUtil.getWrongExamsFromDb(db, subjectId));
                        break;
                    case 1: // 真题练习
                        String exam_ids = extras.getString("exam_ids");
                        exams = SqlDbUtil.selectwithIds(sql, exam_ids);
                        break;

                    case 3: // 章节统考
                        int exam_type = extras.getInt("examTypeOne");
                        int exam_type_second = extras.getInt("examTypeTwo");
                        exams.addAll(GetExamListUtil.getCheckQuestionList(sql, exam_type, exam_type_second, subjectId, province, city));

                        break;
                    case 9://闯关模式
                        // Challenge mode resumes at a saved position and hides the header switch.
                        currentIndex = PreferenceUtils.getPrefInt(mContext, PrefereStringUtil.EXAM_GAME_POSITION + subjectId, 0);
                        String exam_ids_game = extras.getString("exam_ids");
                        exams = SqlDbUtil.selectwithIds(sql, exam_ids_game);
                        title_group.setVisibility(View.INVISIBLE);
                        break;

                }
                break;

            case 1: // 考试结束的解析
                switch (typeId) {
                    // Review of a finished run that shows the counters carried over in the extras.
                    case 12:
                        exams = (ArrayList<QuestionBean>) extras.getSerializable("exam");
                        wrongCount = extras.getInt("wrongCount");
                        rightCount = extras.getInt("rightCount");
                        text_wrongCount.setText("" + wrongCount);
                        text_rightCount.setText("" + rightCount);
                        break;
                    // Only answered questions whose userAnswer differs from answer are kept.
                    // Answer "B" with userAnswer "C" is kept, "A" with "A" is dropped, and an
                    // empty userAnswer is dropped.
                    case 11: // 只保留答错的题目
                        List<QuestionBean> examList = (ArrayList<QuestionBean>) extras.getSerializable("exam");
                        int wrong = extras.getInt("wrongCount");
                        text_wrongCount.setText("" + wrong);

                        if (exams == null) {
                            exams = new ArrayList<QuestionBean>();
                        }
                        exams.clear();
                        for (int i = 0; i < examList.size(); i++) {
                            QuestionBean bean = examList.get(i);
                            if (!MyTextUtils.isEmpty(bean.userAnswer)) {
                                if (!bean.answer.equals(bean.userAnswer)) {
                                    exams.add(bean);
                                }
                            }
                        }

                        break;
                }

                break;
            default:
                break;
        }

        // An empty or null list shows a toast and closes the screen, so later code can rely on
        // exams.get(currentIndex) existing.
        if (exams != null && exams.size() > 0) {
            initAdapter(currentIndex);
            updateIndex(currentIndex, exams.size());
        } else {
            showToast(this, "暂无题目");
            finish();
        }

    }

    @Override
    public void onClick(View v) {
        // The shown bean is resolved before the switch. isNoQuestion records an empty list, and
        // back() and the collect button read it.
        QuestionBean bean = null;
        if (exams.size() > 0) {
            isNoQuestion = false;
            bean = exams.get(currentIndex);
        } else {
            isNoQuestion = true;
        }

        switch (v.getId()) {
            case R.id.exam_back:
                back();
                break;
            case R.id.exam_liebiao:
                if (sbv.isPanelShowing()) {
                    sbv.hidePanel();
                } else {
                    sbv.displayPanel();
                }


                break;

            // The one submit button does three jobs: it submits the paper in typeId 7, clears
            // wrong questions in 5 and clears favourites in 6. In every other mode it does
            // nothing.
            case R.id.submit_exam: // 顶部的清除和底部的提交公用
                int netWorkState = NetUtil.getNetWorkState(mContext);
                if (typeId == 7) { // 模拟考试
                    putInPaperData();
                    if (isLogin && netWorkState != -1) { // 存到网络
                        submitPaperNew();
                    } else {
                        startActivityToRe();
                    }
                } else if (typeId == 5) { // 错题巩固
                    // 存到本地
                    GetExamListUtil.deleteWrong(db, exams);
                    if (isLogin && netWorkState != -1) {
                        // The local wrong list is deleted first in every case. With an empty id
                        // the server clears the whole subject, and the success callback then
                        // finishes.
                        removeErrorQuestion("");
                    } else {
                        finish();
                    }
                } else if (typeId == 6) { // 清空收藏

                    if (isLogin && netWorkState != -1) {
                        // Online, the local favourites are deleted only in the server's success
                        // callback. Offline, they are deleted at once and the screen closes.
                        questionCollect("", 0, chapter_id);
                    } else {
                        GetExamListUtil.deleteCollect(db, exams);
                        finish();
                    }

                }

                break;
            case R.id.text_shoucang:
                if (!isNoQuestion) { // 没有题目时候什么都不能收藏
                    clickCollect(bean);
                }
                break;

        }
    }

    private boolean isNoQuestion = false;

    /**
     * Shows the first-collect hint once per install, and only for a bean not yet collected. Logged
     * in and online, the change is sent to the server and local state waits for its callback,
     * except in wrong mode, where isRight is saved at once. Offline, the change is made only in
     * the local database.
     */
    private void clickCollect(QuestionBean bean) {
        if (typeId != 5) {
            // 显示收藏/不收藏的按钮
            if (bean.isCollect != 1) { // 初次收藏才需要提示
                if (PreferenceUtils.getPrefBoolean(mContext, PrefereStringUtil.isFirstCollect, true)) {
                    MyAlertDialog.hintFirstDialog(mContext, R.string.first_collect);
                    PreferenceUtils.setPrefBoolean(mContext, PrefereStringUtil.isFirstCollect, false);
                }
            }

        }

        int netWorkState = NetUtil.getNetWorkState(mContext);
        if (isLogin && netWorkState != -1) {
            if (typeId == 5) { // 错题巩固
                // Marks the bean as answered right in the local database before asking the server
                // to drop it from the wrong list. removeErrorQuestion then removes it from view.
                bean.isRight = 1;
                try {
                    db.saveOrUpdate(bean);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                removeErrorQuestion(bean.question_id + "");
            } else {
                if (bean.isCollect == 0) {
                    questionCollect(bean.question_id + "", 1, bean.course_id);
                } else {
                    questionCollect(bean.question_id + "", 0, bean.course_id);
                }

            }
        } else {
            if (typeId == 5) { // 错题巩固
                bean.isRight = 1;
                try {
                    db.saveOrUpdate(bean);
                    removeOneQuestionAndRefash();
                } catch (DbException e) {
                    e.printStackTrace();
                }

            } else {
                if (typeId == 6) {
                    // The bean is removed from the list first, but this method still holds it, so
                    // the isCollect change below is saved for the removed question.
                    removeOneQuestionAndRefash();
                    bean.isCollect = 0;
                    try {
                        db.saveOrUpdate(bean);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Offline toggle for ordinary modes: the flag and the icon flip together, then
                    // the bean is saved.
                    if (bean.isCollect == 1) { // 收藏状态，再点击为取消收藏
                        bean.isCollect = 0;
                        changeShoucangW();
                    } else {
                        bean.isCollect = 1;
                        changeShoucangY();
                    }

                    try {
                        db.saveOrUpdate(bean);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }

                }

            }

        }

    }

    /**
     * An empty list just closes. mType 0 or 2 asks first, with a dialog that depends on typeId,
     * and mType 1 (review) closes at once. Redoing wrong questions switches mType to 1, so the
     * next back press closes directly.
     */
    private void back() {
        if (isNoQuestion) {
            finish();
        } else {
            switch (mType) {
                case 0:
                case 2:
                    if (typeId == 7) { // 模拟考试的比较特殊
                        // Three handlers are passed here: the first closes without saving, the
                        // second scores the paper and submits or opens the analysis, and the third
                        // only dismisses the dialog.
                        MyAlertDialog.creatThreeButtonDialog(mContext, new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                MyAlertDialog.dismiss();
                                finish();
                            }
                        }, new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                MyAlertDialog.dismiss();
                                int netWorkState = NetUtil.getNetWorkState(mContext);
                                putInPaperData();
                                if (isLogin && netWorkState != -1) { // 存到网络
                                    submitPaperNew();
                                } else {
                                    startActivityToRe();
                                }
                            }
                        }, new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                MyAlertDialog.dismiss();

                            }
                        });
                    } else if (typeId == 9) {
                        new SYDialog.Builder(mContext).setTitle("提示").setContent("你确定要退出闯关么？")
                                .setPositiveButton(new IDialog.OnClickListener() {
                                    @Override
                                    public void onClick(IDialog dialog) {
                                        // Tells the challenge screen the position reached (event
                                        // code 4) before closing.
                                        EventBus.getDefault().post(new ExamGamenEvent(4, true, currentIndex));
                                        dialog.dismiss();
                                        finish();
                                    }
                                })
                                .setNegativeButton(new IDialog.OnClickListener() {
                                    @Override
                                    public void onClick(IDialog dialog) {
                                        dialog.dismiss();
                                    }
                                })
                                .show();
                    } else {
                        // Four handlers and typeId are passed here: only dismiss, redo wrong
                        // answers, exit after posting the log, and exit after saving the
                        // sequential position.
                        MyAlertDialog.creatlistButtonDialog(mContext, new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                MyAlertDialog.dismiss();

                            }
                        }, new OnClickListener() { // 重新做错题
                            @Override
                            public void onClick(View v) {
                                MyAlertDialog.dismiss();

                                int netWorkState = NetUtil.getNetWorkState(mContext);
                                if (isLogin && netWorkState != -1) {// 网络可用且登录
                                    // Passing 2 posts the pending log without closing, because the
                                    // screen stays open to redo the wrong answers.
                                    submitQuestionLog(2);
                                }
                                List<QuestionBean> errorList = new ArrayList<>();
                                for (int i = 0; i < exams.size(); i++) {
                                    QuestionBean bean = exams.get(i);

                                    if (!MyTextUtils.isEmpty(bean.userAnswer) && !bean.userAnswer.equals(bean.answer)) {
                                        errorList.add(bean);
                                    }
                                }
                                if (errorList.size() > 0) {
                                    exams.clear();
                                    exams.addAll(errorList);
                                    currentIndex = 0;
                                    // The list now holds only wrong answers, so the counters
                                    // restart at zero. mType 1 makes a later back press close
                                    // without the dialog.
                                    mType = 1;
                                    rightCount = 0;
                                    wrongCount = 0;
                                    text_rightCount.setText("0");
                                    text_wrongCount.setText("0");
                                    initAdapter(currentIndex);
                                    updateIndex(currentIndex, exams.size());
                                } else {
                                    showToast(ExamMainActivity.this, "没有错题");
                                }
                            }
                        }, new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                MyAlertDialog.dismiss();
                                // Sequential practice (typeId 2) closes here without posting the
                                // log, while other modes post it when answers are pending.
                                if (typeId != 2) {
                                    int netWorkState = NetUtil.getNetWorkState(mContext);
                                    if (question_num > 0 && isLogin && netWorkState != -1) {
                                        submitQuestionLog(1);
                                    } else {
                                        finish();
                                    }
                                } else {
                                    finish();
                                }

                            }
                        }, new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                MyAlertDialog.dismiss();
                                if (typeId == 2) { // 顺序
                                    // This index is what initData reads back as the resume
                                    // position for sequential practice.
                                    PreferenceUtils.setPrefInt(mContext, PrefereStringUtil.QuestionRemberWhere + subjectId, currentIndex);
                                }
                                int netWorkState = NetUtil.getNetWorkState(mContext);
                                if (isLogin && netWorkState != -1) {
                                    // submitQuestionLog(1) closes the screen only in its success
                                    // callback. If the request does not succeed, the screen stays
                                    // open.
                                    if (question_num > 0) {
                                        submitQuestionLog(1);
                                    } else {
                                        finish();
                                    }
                                } else {
                                    finish();
                                }


                            }
                        }, typeId);

                    }
                    break;
                case 1: // 刷题结束后的解析
                    finish();
                    break;
            }

        }
    }

    /**
     * Every exit path goes through finish, so removing the ticker here stops the countdown from
     * firing after the screen is gone.
     */
    @Override
    public void finish() {
        super.finish();
        if (stepTimeHandler != null) {
            stepTimeHandler.removeCallbacks(mTicker);
        }
    }

    /**
     * setCompoundDrawables draws with the drawable's own bounds, so each of the three icon helpers
     * sets them to the intrinsic size first.
     */
    private void changeToRemove() { // 移除
        Drawable drawable = getResources().getDrawable(R.drawable.wrong_icon_delete);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        exam_shoucang.setCompoundDrawables(drawable, null, null, null);
        exam_shoucang.setText(R.string.remove_question);
    }

    private void changeShoucangY() {
        Drawable drawable = getResources().getDrawable(R.drawable.wrong_icon_alreadycollected);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        exam_shoucang.setCompoundDrawables(drawable, null, null, null);
        exam_shoucang.setText(R.string.cancel_collect);
    }

    private void changeShoucangW() {
        Drawable drawable = getResources().getDrawable(R.drawable.wrong_icon_not_collect);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        exam_shoucang.setCompoundDrawables(drawable, null, null, null);
        exam_shoucang.setText(R.string.shoucang);
    }

    /**
     * Turns milliseconds into "mm:ss", or "HH:mm:ss" once there is at least one hour. Each part is
     * padded to two digits and cut to its last two. For example, 3,725,000 gives "01:02:05".
     * Values of 360,000,000 ms (100 hours) or more return "00:00:00". The last tick, a few hundred
     * ms below zero, gives "00:00".
     */
    public String showTimeCount(long time) {
        if (time >= 360000000) {
            return "00:00:00";
        }
        String timeCount = "";
        long hourc = time / 3600000;
        String hourStr = hourc + "";
        hourStr = (hourStr.length() < 2) ? "0" + hourStr : hourStr;
        hourStr = hourStr.substring(hourStr.length() - 2, hourStr.length());
        time = time - hourc * 3600000;
        long mic = time / 60000;

        String minStr = mic + "";
        minStr = (minStr.length() < 2) ? "0" + minStr : minStr;
        minStr = minStr.substring(minStr.length() - 2, minStr.length());
        time = time - mic * 60000;
        String secondStr = time / 1000 + "";
        secondStr = (secondStr.length() < 2) ? "0" + secondStr : secondStr;
        String secStr = secondStr.substring(secondStr.length() - 2, secondStr.length());

        if (hourc == 0) { // 小时数为0就不显示小时了
            timeCount = minStr + ":" + secStr;
        } else {
            timeCount = hourStr + ":" + minStr + ":" + secStr;
        }

        return timeCount;
    }

    /**
     * Handles an answer on the main thread and applies it to the bean at currentIndex, so the
     * event is taken to belong to the shown page. isRight becomes 1 or 2 and is saved. Then typeId
     * 7 updates the paper score; every other mode feeds the log, auto-advances only on right
     * answers and checks for completion.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(QuestionDoEvent event) {
        if (event == null) {
            return;
        }

        boolean isRight = event.isRight;

        sbv.hidePanel();

        QuestionBean bean = exams.get(currentIndex);
        if (isRight) { // 对
            bean.isRight = 1;
            rightCount++;
            text_rightCount.setText(rightCount + "");
        } else { // 错
            // The first-wrong hint uses its own preference key, so it shows once per install.
            if (PreferenceUtils.getPrefBoolean(mContext, "isFirstWrong", true)) {
                MyAlertDialog.hintFirstDialog(mContext, R.string.first_wrong);
                PreferenceUtils.setPrefBoolean(mContext, "isFirstWrong", false);
            }
            bean.isRight = 2;
            wrongCount++;
            text_wrongCount.setText(wrongCount + "");

        }

        try {
            db.saveOrUpdate(bean);
        } catch (DbException e) {
            e.printStackTrace();
        }

        if (typeId == 7) { // 模拟考试
            int question_type = bean.question_type; // 题目类型
            comment_rl.setVisibility(View.GONE);
            if (isRight) { // 答对
                // question_type 1 counts as single choice and 2 as multiple choice; any other
                // value counts as judgment.
                if (question_type == 1) {
                    single_right_count++;
                } else if (question_type == 2) {
                    more_right_count++;

                } else {
                    judge_right_count++;
                }

            } else { // 答错
                if (question_type == 1) {
                    single_wrong_count++;

                } else if (question_type == 2) {
                    more_wrong_count++;

                } else {
                    judge_wrong_count++;

                }

                // 答错扣掉的分数超过总分与及格分之差则不及格
                float grade = examPaperBean.grade;
                float pass_score = examPaperBean.pass_score;
                // The paper is failed once the points lost exceed grade minus pass_score. With
                // grade 100 and pass 90 the gap is 10. Five wrong multiple-choice answers at 2
                // points give exactly 10, which is not over, and one more wrong single at 1 point
                // makes 11, which opens the dialog.
                float gapScore = grade - pass_score;
                float wrongScore = getFloatScore(single_wrong_count, more_wrong_count, judge_wrong_count, examPaperBean);
                if (!hasShow) {
                    if (wrongScore > gapScore) {
                        hasShow = true;
                        MyAlertDialog.creatTwoButtonDialog(mContext, "您的成绩已经不及格,是否继续答题?", new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MyAlertDialog.dismiss();
                            }
                        }, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MyAlertDialog.dismiss();
                                int netWorkState = NetUtil.getNetWorkState(mContext);
                                putInPaperData();
                                if (isLogin && netWorkState != -1) { // 存到网络
                                    submitPaperNew();
                                } else {
                                    startActivityToRe();

                                }
                            }
                        });


                    }
                }

            }
            LogUtil.log(rightCount + "///" + wrongCount + "///" + exams.size());
            // Reaching the last answer only shows a reminder; the paper is not submitted
            // automatically.
            if ((rightCount + wrongCount) == exams.size()) {
                showToast(this, "已经是最后一道题了,请点击交卷，查看成绩");
            }

            // In paper mode every answer, right or wrong, moves to the next page after 500 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (exam_viewPager != null) {
                        int index = exam_viewPager.getCurrentItem() + 1;
                        exam_viewPager.setCurrentItem(index);
                    }
                }
            }, 500);
        } else {
            sublist.add(bean);
            // Only right answers move on automatically; after a wrong answer the page stays where
            // it is.
            if (isRight) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int index = exam_viewPager.getCurrentItem() + 1;
                        exam_viewPager.setCurrentItem(index);
                    }
                }, 500);
            }
            if ((rightCount + wrongCount) == exams.size()) {
                showToast(this, "所有题目已做完");
                if (typeId == 9) {
                    // Challenge success needs more than 29 right answers, so at least 30. On
                    // success, event code 1 is posted first, then 2 or 3 depending on the chosen
                    // button. A failure posts only code 3, flagged false, and only on retry.
                    if (rightCount > 29) {
                        EventBus.getDefault().post(new ExamGamenEvent(1, true, rightCount));
                        new SYDialog.Builder(mContext).setTitle("提示").setContent("闯关成功").setPositiveButton("挑战下一关", new IDialog.OnClickListener() {
                            @Override
                            public void onClick(IDialog dialog) {
                                dialog.dismiss();
                                EventBus.getDefault().post(new ExamGamenEvent(2, true, rightCount));
                                finish();
                            }
                        }).setNegativeButton("再闯一次", new IDialog.OnClickListener() {
                            @Override
                            public void onClick(IDialog dialog) {
                                dialog.dismiss();
                                EventBus.getDefault().post(new ExamGamenEvent(3, true, rightCount));
                                finish();
                            }
                        }).show();
                    } else {
                        new SYDialog.Builder(mContext).setTitle("提示").setContent("闯关失败").setPositiveButton("返回", new IDialog.OnClickListener() {
                            @Override
                            public void onClick(IDialog dialog) {
                                dialog.dismiss();
                                finish();
                            }
                        }).setNegativeButton("再闯一次", new IDialog.OnClickListener() {
                            @Override
                            public void onClick(IDialog dialog) {
                                dialog.dismiss();
                                EventBus.getDefault().post(new ExamGamenEvent(3, false, rightCount));
                                finish();
                            }
                        }).show();
                    }


                }


            }
            question_num++;
            int netWorkState = NetUtil.getNetWorkState(mContext);
            // On the 10th, 20th and later answers the log is posted and the counter reset. If the
            // user is offline at the 10th, the counter keeps growing and the 20th tries again.
            if (question_num != 0 && question_num % 10 == 0 && isLogin && netWorkState != -1) { // 做题数目到了10的倍数
                question_num = 0;
                submitQuestionLog(2);
            }
        }


    }

    /**
     * Sets the "n/total" label, so index 2 of 50 shows "3/50". It reads the stored copy by
     * question_id and copies its isCollect into the shown bean, which lets clickCollect toggle
     * from the saved state. If there is no stored row, the icon shows "not collected" and the bean
     * is left as it is.
     */
    private void updateIndex(int index, int number) {
        if (number > 0) {
            exam_liebiao.setText((index + 1) + "/" + number);
            QuestionBean bean = exams.get(index);
            QuestionBean queryBean = null;

            try {
                queryBean = db.findById(QuestionBean.class, bean.question_id);
            } catch (DbException e) {
                e.printStackTrace();
            }

            if (typeId != 5) { // 错题巩固不显示收藏按钮
                if (queryBean == null) {
                    changeShoucangW();
                } else {
                    if (queryBean.isCollect == 1) { // 收藏状态
                        changeShoucangY();
                        bean.isCollect = 1;
                    } else {
                        changeShoucangW();
                        bean.isCollect = 0;
                    }
                }
            }

        } else {
            showToast(this, "该目录下暂无题目!");
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        // An open panel absorbs the back press, so the exit dialog only appears once the panel is
        // closed.
        if (sbv.isPanelShowing()) {
            sbv.hidePanel();
        } else {
            back();
        }
    }

    // 做题完成后提交日志
    private void submitQuestionLog(final int where) {
        Map<String, String> map = GetMapParams.getMap();
        String data_str = QuestionDataUtil.getSubQuestionData(sublist, userId);
        map.put("data", data_str);
        MyHttpUtil.post("v1/exam/batch", map, new MyCallBack(mContext) {

            @Override
            protected void accessNetworkSuccess(String response) {
                sublist.clear();
                if (where == 1) { // 点击退出
                    finish();
                }
            }
        });
    }

    /*
     * 对题目进行收藏
     * 参数 :  question_id 题目的ID，为空时清空收藏
     * 参数:   type 0 取消收藏；1 收藏
     */
    private void questionCollect(final String question_id, final int type, final String courseId) {
        Map map = GetMapParams.getMap();
        final long createTime = System.currentTimeMillis() / 1000;
        if (type == 1) { // 收藏
            map.put("subject_id", subjectId + "");
            map.put("question_id", question_id);
            map.put("course_id", courseId);
            map.put("licence_id", lic_id + "");
        } else { // 取消收藏
            if (!MyTextUtils.isEmpty(question_id)) {
                map.put("question_id", question_id);
            } else {
                map.put("subject_id", subjectId + "");
            }
        }

        map.put("user_id", userId);
        map.put("type", type + "");
        MyHttpUtil.post("v1/question/favor", map, new MyCallBack(mContext) {
            @Override
            protected void accessNetworkSuccess(String response) {
                // The success callback acts on the question that was clicked, and the icon only
                // changes if that question is still shown. Local state and the icon only change
                // after the server accepts the request.
                try {
                    if (!MyTextUtils.isEmpty(question_id)) {
                        QuestionBean bean = null;
                        for (QuestionBean item : exams) {
                            if ((item.question_id + "").equals(question_id)) {
                                bean = item;
                                break;
                            }
                        }
                        // The question may have been removed from the list while the request was
                        // running; then nothing changes locally.
                        if (bean == null) {
                            return;
                        }
                        boolean isShown = bean == exams.get(currentIndex);
                        if (type == 0) {
                            // 取消收藏
                            bean.isCollect = 0;
                            db.saveOrUpdate(bean);
                            if (isShown) {
                                changeShoucangW();
                            }
                        } else {
                            // 收藏
                            bean.isCollect = 1;
                            db.saveOrUpdate(bean);
                            if (isShown) {
                                changeShoucangY();
                            }

                        }
                        // In the favourites list, an item that is no longer a favourite is dropped
                        // from view while it is still shown.
                        if (typeId == 6 && isShown) {// 我的收藏
                            removeOneQuestionAndRefash();
                        }

                    } else { // 清空收藏
                        // Clear-all path: local copies of every listed favourite are deleted, then
                        // the screen closes.
                        GetExamListUtil.deleteCollect(db, exams);
                        finish();
                    }

                } catch (DbException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /*
     * 错题巩固，删除错题
     * 参数:   question_id错题id, 当question_id为空时为清空错题
     */
    private void removeErrorQuestion(final String question_id) {
        Map map = GetMapParams.getMap();
        if (!MyTextUtils.isEmpty(question_id)) { // 单道题目删除
            map.put("question_id", question_id);
        } else { // 清空题目
            map.put("subject_id", subjectId + "");
        }
        map.put("user_id", userId);
        MyHttpUtil.post("v1/question/errorDel", map, new MyCallBack(mContext) {
            @Override
            protected void accessNetworkSuccess(String response) {
                if (MyTextUtils.isEmpty(question_id)) { // 清空全部，直接退出
                    finish();
                } else { // 否则刷新
                    removeOneQuestionAndRefash();
                }

            }
        });
    }

    // 移除当前的一道题，并刷新
    private void removeOneQuestionAndRefash() {
        if (exams.size() > 0) {
            int removePosition = currentIndex; // 题目要删除
            if (removePosition > 0) {
                int latPosition = removePosition + 1; // 最后一道
                if (latPosition == exams.size()) {
                    currentIndex--; // 当前位置减1
                }

            }

            QuestionBean bean = exams.get(removePosition);
            if (!MyTextUtils.isEmpty(bean.userAnswer)) { // 有做题的话，这里就需要减去题数
                if (bean.userAnswer.equals(bean.answer)) {
                    rightCount--;
                    text_rightCount.setText(rightCount + "");
                } else {
                    wrongCount--;
                    text_wrongCount.setText(wrongCount + "");
                }
            }

            exams.remove(removePosition);

            if (exams.size() > 0) {
                initAdapter(currentIndex);
                updateIndex(currentIndex, exams.size());

            } else {
                finish();

            }
        }

    }

    // 提交试卷
    private void submitPaperNew() {
        Map map = GetMapParams.getMap();
        map.put("paper_id", examPaperBean.paper_id);
        map.put("template_id", examPaperBean.paper_id + "");
        map.put("is_passed", examPaperBean.is_passed + "");
        map.put("licence_id", lic_id + "");
        map.put("subject_id", subjectId + "");
        map.put("question_list", examPaperBean.question_list);// 所有的题目
        map.put("start_time", createTime + "");
        map.put("pay_time", examPaperBean.pay_time + "");
        map.put("score", examPaperBean.score + "");
        map.put("user_id", userId);
        map.put("type", examPaperBean.type + "");
        MyHttpUtil.post("v1/exam/submit", map, new MyCallBack(mContext) {

            @Override
            protected void accessNetworkSuccess(String response) {
                startActivityToRe();
            }
        });
    }

    /**
     * The switch changes only isRemExamType, and the pages are rebuilt at the same index so they
     * reflect it.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_left:
                isRemExamType = false;
                break;
            case R.id.rb_right:
                isRemExamType = true;
                break;
        }

        initAdapter(currentIndex);

    }

    /**
     * 获取浮点型试卷分值
     */
    public float getFloatScore(int large_single_score, int large_multi_score, int large_judge_score, ExamPaperBean vo) {
        return (float) large_single_score * vo.single_score + (float) large_multi_score * vo.multi_score + (float) large_judge_score * vo.justify_score;
    }

    /**
     * Created only in typeId 7. It stays null otherwise, which is why finish checks it.
     */
    private Handler stepTimeHandler; // 倒计时
    /**
     * Countdown base in epoch milliseconds, set when the ticker starts, apart from createTime,
     * which is in seconds.
     */
    long startTime = 0;
    private Runnable mTicker;

}
