/*
 * Hosts the app's bottom-tab home screen. Tab fragments are created lazily into one container and
 * then only hidden or shown, while an icon strip marks the selected position. Startup reads the
 * saved user, rule and login flag, wires the views and tabs, and then starts network requests in
 * loadData. The presenter's replies (onGetRuleSuss, onGetStudyProgressSuccess, onGetVersionSuccess
 * and others) pick the first tab and show prompts. Callbacks registered with the question bank
 * helper let that module's exam entry, paper submission and login requests be gated by this
 * activity's state. EventBus subscribers handle logout, VIP refresh, address changes, download
 * progress and share requests on the main thread.
 */
package cn.com.brivonia.chexuetang.main.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.activity.WebViewActivity_;
import cn.com.brivonia.chexuetang.base.BaseActivity2;
import cn.com.brivonia.chexuetang.didi.bean.DiVideoModel;
import cn.com.brivonia.chexuetang.didi.fragment.DidiFragment;
import cn.com.brivonia.chexuetang.event.LoginActionEvent;
import cn.com.brivonia.chexuetang.event.MessageEvent;
import cn.com.brivonia.chexuetang.event.ProgressChangeEvent;
import cn.com.brivonia.chexuetang.event.VideoShareEvent;
import cn.com.brivonia.chexuetang.main.bean.AdRuleModel;
import cn.com.brivonia.chexuetang.main.bean.DialogInfoModel;
import cn.com.brivonia.chexuetang.main.bean.ExamBordModel;
import cn.com.brivonia.chexuetang.main.bean.MaxScoreModel;
import cn.com.brivonia.chexuetang.main.bean.RuleModel;
import cn.com.brivonia.chexuetang.main.bean.VersionModel;
import cn.com.brivonia.chexuetang.main.presenter.MainPresenter;
import cn.com.brivonia.chexuetang.main.view.MainView;
import cn.com.brivonia.chexuetang.manager.AppManager;
import cn.com.brivonia.chexuetang.manager.CourseTypeManager;
import cn.com.brivonia.chexuetang.manager.UIManager;
import cn.com.brivonia.chexuetang.mine.activity.AdressActivity_;
import cn.com.brivonia.chexuetang.mine.activity.LoginActivity_;
import cn.com.brivonia.chexuetang.mine.activity.LoginSelectActivity_;
import cn.com.brivonia.chexuetang.mine.activity.MyNoticeActivity_;
import cn.com.brivonia.chexuetang.mine.activity.TPActivity_;
import cn.com.brivonia.chexuetang.mine.bean.AreaModel;
import cn.com.brivonia.chexuetang.mine.bean.UserModel;
import cn.com.brivonia.chexuetang.mine.fragment.MineFragment;
import cn.com.brivonia.chexuetang.news.ProFragment;
import cn.com.brivonia.chexuetang.pay.activity.BuyCourseActivity_;
import cn.com.brivonia.chexuetang.studyonline.bean.StudyProgressModel;
import cn.com.brivonia.chexuetang.studyonline.fragment.StudyMainFragment;
import cn.com.brivonia.chexuetang.ui.BottomOutNavigation;
import cn.com.brivonia.chexuetang.ui.CanMoveFloatingButton;
import cn.com.brivonia.chexuetang.util.AreaManagerUtil;
import cn.com.brivonia.chexuetang.util.GetMapParams;
import cn.com.brivonia.chexuetang.util.GetRequestBodyUtil;
import cn.com.brivonia.chexuetang.util.JumpAppStoreUtil;
import cn.com.brivonia.chexuetang.util.LogUtil;
import cn.com.brivonia.chexuetang.util.MyHttpUtil;
import cn.com.brivonia.chexuetang.util.MyTextUtils;
import cn.com.brivonia.chexuetang.util.PrefereStringUtil;
import cn.com.brivonia.chexuetang.util.PreferenceUtils;
import cn.com.brivonia.chexuetang.util.SDKinitUtil;
import cn.com.brivonia.chexuetang.util.TiKuSdkInitUtil;
import cn.com.brivonia.chexuetang.util.ToastUtils;

import com.fastgo.sydialoglib.IDialog;
import com.fastgo.sydialoglib.SYBaseDialog;
import com.fastgo.sydialoglib.SYDialog;
import com.google.gson.Gson;
import com.evrirel.questionbank.db.Configuration;
import com.evrirel.questionbank.db.SharedPreferencesDB;
import com.evrirel.questionbank.event.StartAddressEvent;
import com.evrirel.questionbank.fragment.QuestionBankFragment;
import com.evrirel.questionbank.helper.QuestionBankHelper;
import com.evrirel.questionbank.helper.QuestionUtils;
import com.evrirel.questionbank.listener.BuriedPointListener;
import com.evrirel.questionbank.listener.ExamCallBackListener;
import com.evrirel.questionbank.listener.VerifyListener;
import com.evrirel.questionbank.model.ExaminationRulesModel;
import com.evrirel.questionbank.model.RxBusTwoModel;
import com.evrirel.questionbank.model.VipPay;
import com.evrirel.questionbank.net.RetrofitFactory2;
import com.evrirel.questionbank.net.RxBus;
import com.evrirel.questionbank.net.RxUtils;
import com.evrirel.questionbank.projecttwo.OkHttpNetUtil;
import com.evrirel.questionbank.ui.PracticeTestActivity;
import com.evrirel.questionbank.view.SubMitExamInterface;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_bottom_tab)
public class MainActivity extends BaseActivity2<MainPresenter> implements View.OnClickListener, MainView {
    /**
     * Subject chosen in the last exam-entry callback. onGetMaxScoreSuccess and getExamBordSuccess
     * read it later to start the practice screen for that subject, because neither reply is handed
     * the subject here.
     */
    private int examClickSubjectId;
    /**
     * Points at this activity itself. It serves preferences, dialogs and navigation, including
     * inside anonymous listeners, where a plain this would refer to the listener.
     */
    private Context context = this;
    @ViewById(R.id.iv1)
    ImageView iv1;
    @ViewById(R.id.iv2)
    ImageView iv2;
    @ViewById(R.id.iv3)
    ImageView iv3;
    @ViewById(R.id.iv4)
    ImageView iv4;
    @ViewById(R.id.iv5)
    ImageView iv5;
    @ViewById(R.id.tv1)
    TextView tv1;
    @ViewById(R.id.tv2)
    TextView tv2;
    @ViewById(R.id.tv3)
    TextView tv3;
    @ViewById(R.id.tv4)
    TextView tv4;
    @ViewById(R.id.tv5)
    TextView tv5;
    /**
     * Custom bottom bar; changePageSelect2 passes it the selected position plus one through
     * setCount.
     */
    @ViewById(R.id.my_line_View)
    BottomOutNavigation myLineView;
    /**
     * Holds the icon that changePageSelect2 last enlarged.
     */
    private ImageView tempImageView;
    /**
     * Sizes and margins here are in dp and are converted by dip2px. The selected icon gets maxIV
     * and the negative top margin marginTop, so it rises above the row; every other icon gets
     * minIV and marginTopMin.
     */
    private int marginTop = -10;
    private int marginTopMin = 0;//最小ICON上移距离
    private int maxIV = 30; //最大ICON尺寸
    private int minIV = 20;  //最小ICON尺寸
    /**
     * Filled by inint in tab order, so index i pairs an icon with its label. changePageSelect2
     * indexes both lists by the position stored in click, which means inint has to run before any
     * setSelected call.
     */
    private List<ImageView> iv_list;
    private List<TextView> tv_list;
    @ViewById(R.id.ll_tab1)
    LinearLayout ll_tab1;
    @ViewById(R.id.ll_tab2)
    LinearLayout ll_tab2;
    @ViewById(R.id.ll_tab3)
    LinearLayout ll_tab3;
    @ViewById(R.id.ll_tab4)
    LinearLayout ll_tab4;
    @ViewById(R.id.ll_tab5)
    LinearLayout ll_tab5;
    /**
     * Position of the current tab in the icon lists: 0 for ll_tab1, 1 for ll_tab2, 2 for ll_tab3
     * and 3 for ll_tab5. initAnimations compares it with the target index before setSelected
     * overwrites it, which sets the slide direction.
     */
    private int click = 0;
    private FragmentManager manager;
    /**
     * Each tab fragment stays null until its tab is first selected. After that it is kept and only
     * hidden or shown, so its state lives on across tab switches.
     */
    private StudyMainFragment studyFragment;
    private Fragment didiFragment;
    private Fragment examFragment;
    private ProFragment professionalFragment;
    private MineFragment mineFragment;
    /**
     * Set when the question bank module asks for a login. The outcome comes back later as a
     * LoginActionEvent and is passed on through this listener.
     */
    private VerifyListener loginListener;
    private UserModel userBean;
    /**
     * Read from preferences in initViews and cleared by the EXIT_LOGIN message. The tab, exam and
     * submit logic all branch on it.
     */
    private boolean isLogin;//标记用户是否处于登录状态
    private RuleModel ruleModel;
    private Dialog dialog;
    private ProgressBar progressBar;
    private TextView text_progress;
    private TextView text_dialog_close;
    private int typeId;
    /**
     * Null until onGetStudyProgressSuccess runs. Exam entry under the limit rule returns early
     * while it is null, and the study and mine fragments receive it only if it arrived before they
     * were created.
     */
    private StudyProgressModel studyProgressModel;
    /**
     * True while a VIP refresh request is pending, so onGetStudyProgressSuccess stores the new
     * progress without switching tabs.
     */
    private boolean isUpDataClass;
    private boolean courseIsOver;
    /**
     * Score of the last submitted paper. It is kept so that subExamResultSuccess can choose a
     * result dialog once the server confirms the submission.
     */
    private double score;
    private String cityName;//定位到的城市名字
    private String adCode;//定位到的城市code
    /**
     * Read from the launch intent in initViews, defaulting to 1. A value of 2 makes loadData open
     * the ll_tab5 page and skip all other startup work.
     */
    private int startType;
    @ViewById
    CanMoveFloatingButton image_service;//客服
    @ViewById
    CanMoveFloatingButton float_login;//快捷登录按钮

    /**
     * Converts dp to pixels using the display density and rounds to the nearest pixel by adding
     * 0.5 before truncating. At density 3.0, 30 dp gives 90.5 and returns 90, and 20 dp returns
     * 60.
     */
    public int dip2px(float dpValue) {
        float scale = this.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5F);
    }

    /**
     * The presenter gets this activity as its MainView, so its request results come back through
     * the success and fail methods further down.
     */
    @Override
    public MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    /**
     * Clearing the saved fragments before super.onCreate means none are restored. That keeps the
     * fragment manager in line with the fragment fields, which start null after recreation, so
     * setSelected would otherwise add a second copy on top of each restored fragment.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //解决bug:重启应用时，Fragment出现重叠
        if (savedInstanceState != null) {
            //注意是外部类的getSupportFragmentManager()中的FragmentManagerImpl类里的saveFragmentBasicState()方法保存有Fragment。
            savedInstanceState.putParcelable("android:support:fragments", null);
        }
        super.onCreate(savedInstanceState);
        screenWidth = getResources().getDisplayMetrics().heightPixels;
    }

    @AfterViews
    public void onCreate() {
        // Location permission is requested at runtime only from API 23 on. Earlier versions grant
        // it at install time, and checkSelfPermission is not available there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermission();
        }
    }

    /**
     * Collects the permissions not yet granted, here only fine location, and asks for all of them
     * in one request. If everything is already granted, no request is made. Request code 1111 ties
     * the answer to onRequestPermissionsResult.
     */
    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<String>();
        if (!(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (lackedPermission.size() != 0) {
            // 请求所缺少的权限
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            requestPermissions(requestPermissions, 1111);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1111) {
            //重置定位提示
            PreferenceUtils.setPrefBoolean(context, PrefereStringUtil.isShowAddressDialog, false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                    ToastUtils.showToast("未获取到定位权限，定位失败");
                }
            }
        }
    }

    private int screenWidth;

    @AfterViews
    protected void initViews() {

        // The order of steps matters here. Saved state is read first, then the optional progress
        // prompt. initView, setListener and inint must wire the views before loadData runs,
        // because loadData may call setSelected, which needs the floating buttons and the icon
        // lists.
        setStatusBarBg(R.color.exam_blue);
        startType = getIntent().getIntExtra("startType", 1);
        manager = getSupportFragmentManager();

        // User, rule and login flag are read from local storage at this point. onGetRuleSuss later
        // replaces ruleModel with the server's reply.
        userBean = UserModel.getUserModel(context);
        ruleModel = RuleModel.getRule(context);
        isLogin = PreferenceUtils.getPrefBoolean(context, PrefereStringUtil.isLogin, false);

        // Logged-in users of a default-view licence see the study progress prompt at most once
        // every 86400 × 14 = 1,209,600 seconds. With 1,000,000 stored and 2,300,000 now, the gap
        // of 1,300,000 is larger, so the dialog shows and now is saved. A missing entry reads as
        // 0, so the first launch shows it.
        if (isLogin && CourseTypeManager.isDefaultView(UserModel.getLicenceId(context))) {
            long curTimeStamp = System.currentTimeMillis() / 1000;
            long firstShowTimeStamp = PreferenceUtils.getPrefLong(context, PrefereStringUtil.CXT_STUDY_PROGRESS_SHOW_TIME, 0);
            if (curTimeStamp - firstShowTimeStamp > (86400 * 14)) {
                showStudyProgressDialog();
                PreferenceUtils.setSettingLong(context, PrefereStringUtil.CXT_STUDY_PROGRESS_SHOW_TIME, curTimeStamp);
            }
        }


        // Licence id that the tab, exam, rule and dialog logic all branch on.
        typeId = UserModel.getLicenceId(context);

        initView();

        setListener();
        inint();
        loadData();
        //注册题库SDK接口
        QuestionBankHelper.setExamCallBackListener(new ExamCallBackListener() {
            @Override
            public void CallBack(int subjectType) {
                MobclickAgent.onEvent(context, "MoNiKaoShi", "click");
                examClickSubjectId = subjectType;
                // Fixed-test mode is set on every entry, so the previous subject's setting never
                // carries over.
                if (typeId == 7 && AreaManagerUtil.isGdsz(userBean.getCity_id())) {
                    QuestionUtils.setFixedTest(true);
                } else {
                    QuestionUtils.setFixedTest(false);
                }
                if (isLogin) {
                    // is_pay of 2 or more together with exam_limit 1 switches on the
                    // course-completion requirement below.
                    if (userBean.getIs_pay() >= 2 && ruleModel.getExam_limit() == 1) {
                        // This branch needs studyProgressModel, which is only set in
                        // onGetStudyProgressSuccess after getProgressBar has returned. Until then
                        // the click does nothing.
                        if (studyProgressModel == null) {
                            return;
                        }
                        StudyProgressModel.DurationBean durationBean = studyProgressModel.getDuration();
                        List<StudyProgressModel.DurationBean.DurationListBean> finish_duration = durationBean.getFinish_duration();
                        List<StudyProgressModel.DurationBean.DurationListBean> subject_duration = durationBean.getSubject_duration();
                        // The finished and required durations for this subject are looked up by
                        // subject id, taking the first match. A subject missing from a list counts
                        // as 0.
                        int finish_d = 0;
                        int subject_d = 0;
                        for (int i = 0; i < finish_duration.size(); i++) {
                            if (finish_duration.get(i).getSubject() == subjectType) {
                                finish_d = finish_duration.get(i).getDuration();
                                break;
                            }
                        }
                        for (int j = 0; j < subject_duration.size(); j++) {
                            if (subject_duration.get(j).getSubject() == subjectType) {
                                subject_d = subject_duration.get(j).getDuration();
                                break;
                            }
                        }
                        // finish_d > subject_d - 1 is the same as finish_d >= subject_d. With 600
                        // required and 600 finished, 600 > 599, so the exam opens, while 599
                        // finished shows the reminder. If neither list holds the subject, 0 > -1
                        // also opens it.
                        if (finish_d > (subject_d - 1)) {
                            //模拟考试需要请求接口
                            if (typeId == 7 && userBean.getCity_id() == 431300) {
                                Map<String, String> map = new HashMap<>();
                                map.put("licence_id", "" + userBean.getLicence_id());
                                map.put("subject_id", "" + subjectType);
                                presenter.getMaxScore(map, GetMapParams.getHeaderMap(map, context));
                                return;
                            }
                            if (typeId == 221) {//道教员
                                getDJYKaoshi(subjectType);
                                return;
                            }
                            // PracticeTestActivity receives the subject in the subjectType extra.
                            // Every path in this class that starts it uses that same extra name.
                            Intent intent = new Intent(getApplicationContext(), PracticeTestActivity.class);
                            intent.putExtra("subjectType", subjectType);
                            startActivity(intent);
                        } else {
                            new SYDialog.Builder(MainActivity.this)
                                    .setTitle("温馨提示")
                                    .setContent("请先完成全部课程后，再进行考试，谢谢")
                                    .setPositiveButton("我知道了", new IDialog.OnClickListener() {
                                        @Override
                                        public void onClick(IDialog dialog) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                        }
                    } else {

                        if (typeId == 221) {//道教员
                            getDJYKaoshi(subjectType);
                            return;
                        }

                        Intent intent = new Intent(getApplicationContext(), PracticeTestActivity.class);
                        intent.putExtra("subjectType", subjectType);
                        startActivity(intent);
                    }
                } else {
                    // Only these two licences require a login for the mock exam; guests with any
                    // other licence go straight to practice.
                    if (typeId == 7 || typeId == 221) {
                        new SYDialog.Builder(MainActivity.this)
                                .setTitle("温馨提示")
                                .setContent("登录后才能进入模拟考试，是否登录？")
                                .setPositiveButton("是", new IDialog.OnClickListener() {
                                    @Override
                                    public void onClick(IDialog dialog) {
                                        dialog.dismiss();
                                        UIManager.turnToAct(context, LoginActivity_.class);
                                    }
                                }).setNegativeButton("否", new IDialog.OnClickListener() {
                            @Override
                            public void onClick(IDialog dialog) {
                                dialog.dismiss();
                            }
                        }).show();
                    } else {
                        Intent intent = new Intent(getApplicationContext(), PracticeTestActivity.class);
                        intent.putExtra("subjectType", subjectType);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void CallBack(int one_total, int one_score, int two_total, int two_score) {
            }

            @Override
            public void subjectExam(String paper_id, int is_test, int subject_id, double score, int is_pass, int start_time, int end_time, String questionsString, int score_type, String create_time, int answer_num, SubMitExamInterface subMitExamInterface) {
                LogUtil.log("-----试卷id----->" + paper_id);
                // The submit interface is kept in a field so that the presenter's later success or
                // failure callback can report back to the question bank screen.
                MainActivity.this.subMitExamInterface = subMitExamInterface;
                submitPaperNew(paper_id, subject_id, score, is_pass, start_time, end_time, questionsString, score_type, create_time, answer_num);
            }

            @Override
            public void login(VerifyListener loginListener) {
                // This waits for a LoginActionEvent, handled in onMainEvent, which passes the
                // login result back to the module.
                MainActivity.this.loginListener = loginListener;
                UIManager.turnToAct(context, LoginSelectActivity_.class);
            }

            @Override
            public void logincxt(Context context) {
                UIManager.turnToAct(context, LoginActivity_.class);
            }
        });

    }

    String date;

    /**
     * Fetches this user's exam info. On code 0 it stores the payment flag and exam count in
     * QuestionBankHelper's static fields before opening the practice screen, so the question bank
     * can read them there. Any other code shows the server's msg, and a malformed body is only
     * printed.
     */
    private void getDJYKaoshi(int subject_id) {
        MyHttpUtil.get(String.format("https://api.service-host.example/api/getExamInfo?user_id=%s", userBean.getUserid()), new okhttp3.Callback() {
            @Override
            public void onResponse(Call call, final okhttp3.Response response) throws IOException {
                // A response body can be read only once, so it is kept in a string for both
                // logging and parsing.
                final String string = response.body().string();
                LogUtil.log("--->" + string);
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if (code == 0) {
                        QuestionBankHelper.DjyIsExamPay = jsonObject.getInt("is_pay");
                        QuestionBankHelper.DjyExamTimes = jsonObject.getInt("exam_num");
                        Intent intent = new Intent(getApplicationContext(), PracticeTestActivity.class);
                        intent.putExtra("subjectType", subject_id);
                        startActivity(intent);
                    } else {
                        // OkHttp runs this callback off the main thread, so the toast is shown
                        // on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast(MainActivity.this, msg);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }

    /**
     * These fields mirror the last paper passed to submitPaperNew, so they are still available
     * when the presenter's asynchronous result comes back.
     */
    String answer_recoed;

    int is_pass;
    long start_time, end_time;
    SubMitExamInterface subMitExamInterface;
    String paper_id;
    int subject_id;//当前科目Id
    int score_type;//3为模拟考试
    int answer_num;

    /**
     * Records the paper, then posts it through the presenter. Guests get submitFail at once and
     * nothing is sent. Numbers go out as strings, an empty paper id is sent as an empty value, and
     * score_type 3 maps to 2 while every other type maps to 1. The result arrives in
     * subExamResultSuccess or subExamResultFail.
     */
    private void submitPaperNew(String paper_id, int subject_id, double score, int is_pass, long start_time, long end_time, String answer_recoed, int score_type, String date, int answer_num) {
        this.paper_id = paper_id;
        this.subject_id = subject_id;
        this.score = score;
        this.is_pass = is_pass;
        this.start_time = start_time;
        this.end_time = end_time;
        this.answer_recoed = answer_recoed;
        this.score_type = score_type;
        this.date = date;
        this.answer_num = answer_num;
        if (!isLogin) {
            if (subMitExamInterface != null) {
                subMitExamInterface.submitFail();
            }
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("is_pass", "" + is_pass);
        map.put("licence_id", "" + userBean.getLicence_id());
        map.put("subject_id", "" + subject_id);
        map.put("start_time", "" + start_time);
        map.put("end_time", "" + end_time);
        map.put("score", "" + score);
        map.put("answers", answer_recoed);
        if (!MyTextUtils.isEmpty(paper_id)) {
            map.put("paper_id", paper_id);
        } else {
            map.put("paper_id", "");
        }
        if (score_type == 3) {//当前是模拟考试
            map.put("score_type", "2");
        } else {
            map.put("score_type", "1");
        }
        presenter.subExamResult(GetRequestBodyUtil.getBody(map), GetMapParams.getHeaderMap(map, context));
    }

    /**
     * Lists the tab icons and labels in the same order, so changePageSelect2 can reach a tab's
     * icon and label with one index.
     */
    private void inint() {
        iv_list = new ArrayList<>();
        tv_list = new ArrayList<>();
        iv_list.add(iv1);
        iv_list.add(iv2);
        iv_list.add(iv3);
        iv_list.add(iv4);
        iv_list.add(iv5);

        tv_list.add(tv1);
        tv_list.add(tv2);
        tv_list.add(tv3);
        tv_list.add(tv4);
        tv_list.add(tv5);
    }

    /**
     * Enlarges and lifts the icon at position2 and marks it and its label as selected, then
     * shrinks and resets every other icon. Layout params are changed in place and set back with
     * setLayoutParams so the new size takes effect. At density 2.0 the selected icon is 60 px
     * square with a -20 px top margin, and the others are 40 px with no margin.
     */
    public void changePageSelect2(int position2) {
        myLineView.setCount(position2 + 1);
        for (int i = 0; i < iv_list.size(); i++) {
            LinearLayout.LayoutParams iconimg = (LinearLayout.LayoutParams) iv_list.get(i).getLayoutParams();

            if (position2 == i) {    //选中状态
                tempImageView = iv_list.get(i);
                iconimg.width = dip2px(maxIV);
                iconimg.height = dip2px(maxIV);
                iconimg.setMargins(0, dip2px(marginTop), 0, 0);
                tv_list.get(i).setSelected(true);
                iv_list.get(i).setSelected(true);
            } else {    // 未选中状态
                iconimg.width = dip2px(minIV);
                iconimg.height = dip2px(minIV);
                iconimg.setMargins(0, dip2px(marginTopMin), 0, 0);
                tv_list.get(i).setSelected(false);
                iv_list.get(i).setSelected(false);
            }
            iv_list.get(i).setLayoutParams(iconimg);
        }

    }

    /**
     * share replaces this with a new ShareAction for each item before onMainEvent calls open.
     */
    private ShareAction mShareAction = new ShareAction(this);

    /**
     * Runs on the main thread because it builds and opens the share board UI.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(VideoShareEvent event) {
        // A new share board with its buttons and callback is set up for each shared item before it
        // opens, so copy and share both use this event's bean.
        if (event != null) {
            share(event.bean);
            mShareAction.open();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(LoginActionEvent event) {
        if (event != null) {
            if (loginListener != null) {
                loginListener.verify(event.isLogin());
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startAddressEvent(StartAddressEvent event) {
        if (event != null && event.isStart) {
            if (isLogin) {
                ToastUtils.showToast("登录用户不可修改地区");
            } else {
                String AreaContentTime = PreferenceUtils.getPrefString(context, PrefereStringUtil.AreaContentFive, "");
                if (MyTextUtils.isEmpty(AreaContentTime)) {
                    presenter.getAreaList(GetMapParams.getHeaderMap(null, context));
                } else {
                    UIManager.turnToAct(context, AdressActivity_.class);
                }
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProgressChange(ProgressChangeEvent event) {
        if (event != null) {
            if (dialog == null) {
                downLoadApk(true);
            }
            text_progress.setText(event.current / 1024 / 1024 + "MB" + "/" + event.total / 1024 / 1024 + "MB");
            progressBar.setProgress((int) ((double) event.current / (double) event.total * 100));
            // The dialog is dismissed only on a completed, non-empty download. The first progress
            // event builds it through downLoadApk.
            if (event.current == event.total && event.current != 0 && event.total != 0) {
                dialog.dismiss();
            }
        }
    }


    /**
     * All five tab layouts report to onClick, which passes the clicked view id on to setSelected.
     */
    protected void setListener() {
        ll_tab1.setOnClickListener(this);
        ll_tab2.setOnClickListener(this);
        ll_tab3.setOnClickListener(this);
        ll_tab4.setOnClickListener(this);
        ll_tab5.setOnClickListener(this);
    }

    /**
     * Starts the startup requests and chooses the first tab. For guests the tab is chosen here.
     * For logged-in users it is chosen later, in onGetRuleSuss or onGetStudyProgressSuccess, after
     * getRule returns.
     */
    protected void loadData() {

        // The early return also skips the buried-point listener and the push setup at the end of
        // this method.
        if (startType == 2) {//startType为2时进入我的页面
            setSelected(R.id.ll_tab5);
            return;
        } else {
            com.evrirel.questionbank.db.Configuration.initTxPlayerSDK(MainActivity.this);
            getBanner();
            if (isLogin) {
                if (userBean.getIs_pay() >= 2) {
                    if (typeId == 7) {
                        getDialogInfo();
                    }
                }
                getRule();
            } else {
                // For a guest whose saved city code begins with 36, the ll_tab1 page is opened
                // regardless of the start-page setting.
                String adCityCode = PreferenceUtils.getPrefString(context, PrefereStringUtil.AdCityCode, "");
                if (!MyTextUtils.isEmpty(adCityCode) && adCityCode.startsWith("36")) {//无登录状态并且为江西地区
                    setSelected(R.id.ll_tab1);
                } else {
                    // If the start-page string contains "1", ll_tab1 opens; anything else,
                    // including the default "0", opens ll_tab2.
                    String show_tab = PreferenceUtils.getPrefString(context, PrefereStringUtil.CXT_START_PAGE, "0");
                    if (show_tab.contains("1")) {
                        setSelected(R.id.ll_tab1);
                    } else {
                        setSelected(R.id.ll_tab2);
                    }
                }
            }
            // Ad rules use the saved city code and name. When no city is stored, they fall back to
            // "0" and the nationwide label.
            getAdRule(PreferenceUtils.getPrefString(context, PrefereStringUtil.AdCityCode, "0"), PreferenceUtils.getPrefString(context, PrefereStringUtil.AddressCity, "全国"));
            checkVersion();

            //检查账号VIP购买状态
        if (CourseTypeManager.isVipLic(UserModel.getLicenceId(context))){
            if (!TextUtils.isEmpty(SharedPreferencesDB.getInstance(context).getPhone()) || !TextUtils.isEmpty(SharedPreferencesDB.getInstance(context).getCxtidCard())) {
                getVipStatus();
            }}

        }
        // Maps click reports from the question bank to analytics events. 10087 and 10088 refresh
        // the VIP button on the mine page if that page exists, and 10087 also logs a buy event
        // first. 10086 logs a buy event, 400 opens the notice screen, and every other type logs a
        // ButtonClick event plus a licence event grouped by range.
        QuestionBankHelper.setBuriedPointListener(new BuriedPointListener() {
            @Override
            public void onClick(int licenceid, int subjectid, int clickType, String other) {
                LogUtil.log(other + clickType);
                if (clickType != 10087 && clickType != 10088) {
                    if (clickType == 10086) {
                        MobclickAgent.onEvent(context, "BuyActionNums", CourseTypeManager.getCarString(licenceid, context) + other);
                    } else if (clickType == 400) {
                        UIManager.turnToAct(context, MyNoticeActivity_.class);
                    } else {
                        MobclickAgent.onEvent(context, "ButtonClick", clickType + "");
                        // Types 100 to 199 are logged under one_licenceId_, 200 to 299 under
                        // two_licenceId_, and anything else, such as 50 or 300, under
                        // three_licenceId_.
                        if (clickType > 99 && clickType < 200) {
                            MobclickAgent.onEvent(context, "one_licenceId_" + licenceid, CourseTypeManager.getSubjectName(subjectid) + other);
                        } else if (clickType > 199 && clickType < 300) {
                            MobclickAgent.onEvent(context, "two_licenceId_" + licenceid, CourseTypeManager.getSubjectName(subjectid) + other);
                        } else {
                            MobclickAgent.onEvent(context, "three_licenceId_" + licenceid, CourseTypeManager.getSubjectName(subjectid) + other);
                        }
                    }
                } else {
                    if (clickType == 10087) {
                        MobclickAgent.onEvent(context, "BuyActionNums", CourseTypeManager.getCarString(licenceid, context) + other);
                    }
                    //刷新vip显示
                    if (mineFragment != null) {
                        mineFragment.setVipButton();
                    }
                }

            }

            @Override
            public void onDialogButtonClick(String buttonName, int position) {
                MobclickAgent.onEvent(context, "gitUpVipReason", buttonName);
            }

        });
        // Push is opened and tagged on every startup that gets past the startType 2 return.
        SDKinitUtil.OpenPush(context);//友盟推送
        SDKinitUtil.addPushTags(context);
    }

    private void getExamBord(int subjectId) {
        Map<String, String> map = new HashMap<>();
        map.put("subject_id", subjectId + "");
        presenter.getExamBord(map, GetMapParams.getHeaderMap(map, context));
    }

    /**
     * Either argument may be empty: showAddressDialog sends no id and onReturnAddress sends no
     * name. onGetAdRuleSuccess caches the reply.
     */
    private void getAdRule(String city_id, String city_name) {
        Map<String, String> paramsMaps = new HashMap<>();
        paramsMaps.put("city_name", city_name + "");
        paramsMaps.put("city_id", city_id + "");
        presenter.getAdRule(paramsMaps, GetMapParams.getHeaderMap(paramsMaps, context));
    }

    /**
     * Customer service opens the web chat page only once the privacy agreement has been accepted;
     * before that it shows the privacy dialog instead. The floating login button always opens the
     * login screen.
     */
    private void initView() {
        image_service = (CanMoveFloatingButton) findViewById(R.id.image_service);
        image_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PreferenceUtils.getPrefBoolean(context, PrefereStringUtil.hasAgreePri, false)) {
                    showPrivacyDialog();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "智能客服");
                    bundle.putString("url", "https://www.sobot.com/chat/h5/index.html?sysNum=YOUR_SOBOT_SYS_NUM&source=2");
                    UIManager.turnToAct(context, WebViewActivity_.class, bundle);
                }
            }
        });

        float_login = (CanMoveFloatingButton) findViewById(R.id.float_login);
        float_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIManager.turnToAct(context, LoginActivity_.class);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvent event) {
        if (event != null) {
            switch (event.message) {
                case MessageEvent.EXIT_LOGIN://用户退出
                    isLogin = false;
                    // An expired session switches to the exam tab and offers a new login, while a
                    // plain logout keeps the current tab.
                    if (event.isLoginOutTime) {
                        setSelected(R.id.ll_tab2);
                        new SYDialog.Builder(this)
                                .setTitle("温馨提示")
                                .setContent("本次登录已过期")
                                .setPositiveButton("立即登录", new IDialog.OnClickListener() {
                                    @Override
                                    public void onClick(IDialog dialog) {
                                        UIManager.turnToAct(MainActivity.this, LoginActivity_.class);
                                    }
                                }).setNegativeButton("取消", new IDialog.OnClickListener() {
                            @Override
                            public void onClick(IDialog dialog) {
                                dialog.dismiss();
                            }
                        }).show();
                    }
                    // The floating login button replaces customer service only while the study tab
                    // is in front.
                    if (studyFragment != null && studyFragment.isResumed()) {
                        float_login.setVisibility(View.VISIBLE);
                        image_service.setVisibility(View.GONE);
                    }
                    break;
                case 5://vip用户刷新
                    // Setting isUpDataClass tells onGetStudyProgressSuccess not to switch tabs for
                    // this refresh.
                    if (isLogin && userBean.getIs_pay() >= 2) {
                        isUpDataClass = true;
                        getProgressBar();
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        setSelected(v.getId());
    }

    /**
     * Picks the slide direction by comparing the current position with the target. Moving to a
     * lower index enters from the left, anything else from the right; from position 3 to index 0
     * the page slides in from the left. Every existing fragment is also hidden in the same
     * transaction, so only the one shown or added afterwards stays visible.
     */
    private void initAnimations(FragmentTransaction transaction, int index) {
        if (click > index) {
            transaction.setCustomAnimations(R.anim.in_from_left, R.anim.out_from_right);
        } else {
            transaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_from_left);
        }
        hideFragment(transaction);
    }

    /**
     * Switches tab in one fragment transaction. The first three tabs require the privacy agreement
     * and otherwise show only the privacy dialog; ll_tab5 does not check it. A fragment is added
     * on its first visit and afterwards shown only if hidden. commitAllowingStateLoss lets the
     * switch go through even after the state was saved, such as when a network reply arrives in
     * the background.
     */
    public void setSelected(int id) {
        FragmentTransaction transaction = manager.beginTransaction();
        boolean isShowPri = PreferenceUtils.getPrefBoolean(context, PrefereStringUtil.hasAgreePri, false);
        switch (id) {
            case R.id.ll_tab1:
                if (!isShowPri) {
                    showPrivacyDialog();
                    return;
                }
                initAnimations(transaction, 0);
                click = 0;
                if (isLogin) {
                    float_login.setVisibility(View.GONE);
                    image_service.setVisibility(View.VISIBLE);
                } else {
                    float_login.setVisibility(View.VISIBLE);
                    image_service.setVisibility(View.GONE);
                }
                setStatusBarBg(R.color.exam_blue);
                if (studyFragment == null) {
                    studyFragment = new StudyMainFragment();
                    transaction.add(R.id.content, studyFragment);
                    transaction.commitAllowingStateLoss();
                    // A new study fragment gets the progress data only if it has already arrived.
                    // Later data is posted on EventBus by onGetStudyProgressSuccess.
                    if (this.studyProgressModel != null) {
                        studyFragment.setProgressData(this.studyProgressModel);
                    }
                } else {
                    if (studyFragment.isHidden()) {
                        transaction.show(studyFragment);
                        transaction.commitAllowingStateLoss();
                    }
                }
                if (isLogin && userBean.getCity_id() == 321200) {
                    tzFirstLogin();
                }
                break;
            case R.id.ll_tab2://考试
                if (!isShowPri) {
                    showPrivacyDialog();
                    return;
                }
                MobclickAgent.onEvent(context, "Fragment", "kaoshi");//点击模拟考试
                // The promotion dialog needs licence 2 outside province 530000, a current time
                // inside a fixed range of Unix seconds, and the first check of the day.
                // isTodayFirstLogin is evaluated last, so the day is recorded only when the other
                // conditions hold.
                if (typeId == 2 && UserModel.getUserModel(context).getProvince_id() != 530000) {
                    long curTime = System.currentTimeMillis() / 1000;
                    if (curTime < 1708876800 && curTime > 1706716800 && isTodayFirstLogin()) {
                        showXjgDialog();
                    }
                }
                initAnimations(transaction, 1);
                click = 1;
                float_login.setVisibility(View.GONE);
                image_service.setVisibility(View.GONE);
                setStatusBarBg(R.color.white);
                if (examFragment == null) {
                    // The question bank is loaded only when its fragment is first created, not on
                    // later visits to the tab.
                    examFragment = new QuestionBankFragment();
                    transaction.add(R.id.content, examFragment);
                    transaction.commitAllowingStateLoss();
                    //加载题库
                    QuestionBankHelper.Loading(this);
                } else {
                    if (examFragment.isHidden()) {
                        transaction.show(examFragment);
                        transaction.commitAllowingStateLoss();
                    }
                }
                break;
            case R.id.ll_tab3:
                if (!isShowPri) {
                    showPrivacyDialog();
                    return;
                }
                MobclickAgent.onEvent(context, "Fragment", "faxian");
                // Opening this tab clears the stored red-dot flag.
                PreferenceUtils.setPrefBoolean(context, PrefereStringUtil.hasShowRedPoint, false);//默认不显示红点
                initAnimations(transaction, 2);
                click = 2;
                float_login.setVisibility(View.GONE);
                image_service.setVisibility(View.GONE);
                setStatusBarBg(R.color.exam_blue);
                if (didiFragment == null) {
                    didiFragment = DidiFragment.newInstance();
                    transaction.add(R.id.content, didiFragment);
                    transaction.commitAllowingStateLoss();
                } else {
                    if (didiFragment.isHidden()) {
                        transaction.show(didiFragment);
                        transaction.commitAllowingStateLoss();
                    }
                }
                break;
            case R.id.ll_tab5:
                initAnimations(transaction, 3);
                click = 3;
                image_service.setVisibility(View.VISIBLE);
                float_login.setVisibility(View.GONE);
                // The status bar colour follows whether the current licence is a VIP licence.
                if (CourseTypeManager.isVipLic(UserModel.getLicenceId(context))) {
                    setStatusBarBg(R.color.mine_titleBack);
                } else {
                    setStatusBarBg(R.color.white);
                }

                if (mineFragment == null) {
                    // The mine fragment gets the progress model held at creation time, which is
                    // still null if onGetStudyProgressSuccess has not run yet.
                    mineFragment = MineFragment.newInstance(this.studyProgressModel);
                    transaction.add(R.id.content, mineFragment);
                    transaction.commitAllowingStateLoss();
                } else {
                    if (mineFragment.isHidden()) {
                        transaction.show(mineFragment);
                        transaction.commitAllowingStateLoss();
                    }
                }
                break;
        }

        // Runs after every case that does not return early, using the position just stored in
        // click.
        changePageSelect2(click);
    }

    /**
     * Compares today's yyyy-MM-dd string with the stored one. On a new day it saves today and
     * returns true; later calls the same day return false. The date uses the device's default time
     * zone.
     */
    private boolean isTodayFirstLogin() {
        String lastTime = PreferenceUtils.getPrefString(context, PrefereStringUtil.DiaLogShowTodayTime, "");
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String stamp = df.format(new Date());
        if (lastTime.equals(stamp)) {
            return false;
        } else {
            PreferenceUtils.setPrefString(context, PrefereStringUtil.DiaLogShowTodayTime, stamp);
            return true;
        }
    }

    /**
     * Same daily check as isTodayFirstLogin but under its own key, so the two daily records do not
     * affect each other.
     */
    private boolean tzFirstLogin() {
        String lastTime = PreferenceUtils.getPrefString(context, PrefereStringUtil.TZDiaLogShowTodayTime, "");
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String stamp = df.format(new Date());
        if (lastTime.equals(stamp)) {
            return false;
        } else {
            PreferenceUtils.setPrefString(context, PrefereStringUtil.TZDiaLogShowTodayTime, stamp);
            return true;
        }
    }

    /**
     * Hides every fragment that exists without removing any, so each keeps its views and state.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (studyFragment != null) {
            transaction.hide(studyFragment);
        }
        if (didiFragment != null) {
            transaction.hide(didiFragment);
        }
        if (examFragment != null) {
            transaction.hide(examFragment);
        }
        if (professionalFragment != null) {
            transaction.hide(professionalFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
    }

    /**
     * Offers to change the located city. Switching follows the same cached-or-fetch path as
     * startAddressEvent. Cancelling keeps the located name as the saved city and requests ad rules
     * by that name with an empty city id.
     */
    private void showAddressDialog() {
        new SYDialog.Builder(this)
                .setTitle("温馨提示")
                .setContent("您当前定位的城市为：" + cityName + "是否手动切换城市？")
                .setPositiveButton("切换", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(IDialog dialog) {
                        String AreaContentTime = PreferenceUtils.getPrefString(context, PrefereStringUtil.AreaContentFive, "");
                        if (MyTextUtils.isEmpty(AreaContentTime)) {
                            presenter.getAreaList(GetMapParams.getHeaderMap(null, context));
                        } else {
                            UIManager.turnToAct(context, AdressActivity_.class);
                        }
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new IDialog.OnClickListener() {
            @Override
            public void onClick(IDialog dialog) {
                PreferenceUtils.setPrefString(context, PrefereStringUtil.AddressCity, cityName);
                dialog.dismiss();
                getAdRule("", cityName);
            }
        }).show();
    }

    @Override
    public void onBackPressed() {
        // A visible professional page first gets to step back in its web history. The exit dialog
        // appears only when it cannot, or when that page is not visible, so back never closes the
        // activity directly.
        if (professionalFragment != null && professionalFragment.isVisible()) {
            if (!professionalFragment.webGoBack()) {
                showExitAppDialog();
            }
        } else {
            showExitAppDialog();
        }
    }

    private void showExitAppDialog() {
        new SYDialog.Builder(this)
                .setTitle("温馨提示")
                .setContent("是否要退出应用？")
                .setPositiveButton(new IDialog.OnClickListener() {
                    @Override
                    public void onClick(IDialog dialog) {
                        dialog.dismiss();
                        // Confirming closes every activity tracked by the app manager, not only
                        // this one.
                        AppManager.getAppManager().finishAllActivity();
                    }
                }).setNegativeButton(new IDialog.OnClickListener() {
            @Override
            public void onClick(IDialog dialog) {
                dialog.dismiss();
            }
        }).show();
    }

    private void checkVersion() {
        Map<String, String> params = new HashMap<>();
        // The terminal value identifies the client type for the version check; the reply goes to
        // onGetVersionSuccess.
        params.put("terminal", "1");//终端标识
        presenter.checkVersion(params, GetMapParams.getHeaderMap(params, context));
    }

    private void getRule() {
        // The rule request is keyed by licence and term. onGetRuleSuss handles the reply and, for
        // logged-in users, chooses the first tab.
        HashMap<String, String> rule = new HashMap<String, String>();
        rule.put("licence_id", typeId + "");//准驾车型
        rule.put("term", UserModel.getUserModel(context).getTerm() + "");//分期期数
        presenter.getRule(rule, GetMapParams.getHeaderMap(rule, context));
    }

    //获取弹框逻辑
    private void getDialogInfo() {
        // Requested only for logged-in paying users with licence 7. A non-empty content in the
        // reply is shown as HTML by showGzDialog.
        HashMap<String, String> rule = new HashMap<>();
        rule.put("licence_id", typeId + "");//准驾车型
        rule.put("show_rule", "1");
        rule.put("province_id", userBean.getProvince_id() + "");
        rule.put("city_id", userBean.getCity_id() + "");
        rule.put("term", UserModel.getUserModel(context).getTerm() + "");//分期期数

        presenter.getDialogInfo(rule, GetMapParams.getHeaderMap(rule, context));
    }

    /**
     * Builds the download progress dialog and keeps it, and its progress views, in fields that
     * onProgressChange updates. With dismiss true, the close text dismisses it and back cancels
     * it. With false, the hint says an update is required, the close text is hidden and the dialog
     * cannot be cancelled.
     */
    private void downLoadApk(boolean dismiss) {
        dialog = new Dialog(context, R.style.transcutestyle);
        View view = LayoutInflater.from(context).inflate(R.layout.down_apk_dialog, null);

        progressBar = view.findViewById(R.id.download_progress);
        text_progress = view.findViewById(R.id.text_progress);
        text_dialog_close = view.findViewById(R.id.text_close);
        TextView textHint = view.findViewById(R.id.text_hint);

        if (dismiss) {
            text_dialog_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else {
            textHint.setText("当前版本过于陈旧，需更新到最新版本才能使用");
            text_dialog_close.setVisibility(View.INVISIBLE);
        }
        dialog.setCancelable(dismiss);
        dialog.setContentView(view);
        dialog.show();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shown from onGetRuleSuss for non-paying users when buybtn and index_pay_window are both 1.
     * The buy button opens the course purchase screen and leaves the dialog open behind it.
     */
    private void showAdDialog() {
        Dialog dialog = new Dialog(context, R.style.transcutestyle);
        View view = LayoutInflater.from(context).inflate(R.layout.ad_dialog_layout, null);

        ImageView btn_dialog_close = (ImageView) view.findViewById(R.id.vote_close_btn);
        Button buy_btn = (Button) view.findViewById(R.id.buy_btn);
        btn_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        buy_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIManager.turnToAct(context, BuyCourseActivity_.class);
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Builds the promotion dialog with its image sized to 80 percent of the screen width, so 1080
     * px gives 864 px, with wrap-content height. Tapping the image closes the dialog, then either
     * tells an existing subject-1 VIP they cannot take part or starts the VIP purchase flow
     * through QuestionUtils.
     */
    private void showXjgDialog() {
        new SYDialog.Builder(this)
                .setDialogView(R.layout.dialog_xinjiaogui)
                .setBuildChildListener(new IDialog.OnBuildListener() {
                    @Override
                    public void onBuildChildView(final IDialog dialog, View view, int layoutRes) {
                        ImageView close = view.findViewById(R.id.vote_close_btn);
                        ImageView image = view.findViewById(R.id.camera_result_image);
                        //设置imageview的布局参数
                        ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
                        int width = SYBaseDialog.getScreenWidth(MainActivity.this) * 8 / 10;
                        layoutParams.width = width;
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        //设置图片
                        image.setImageResource(R.drawable.active_11_11);
                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                boolean isExamVip = SharedPreferencesDB.getInstance(context).getNewIsExamVip(1);
                                if (isExamVip) {
                                    new SYDialog.Builder(context)
                                            .setTitle("温馨提示")
                                            .setContent("您已购买过VIP，无法参加此次活动")
                                            .setPositiveButton("我知道了", new IDialog.OnClickListener() {
                                                @Override
                                                public void onClick(IDialog dialog) {
                                                    dialog.dismiss();
                                                }
                                            }).show();
                                } else {
                                    QuestionUtils.vipOnclick(context, 1, 1);
                                }
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * Each subject label stores its own name under CXT_STUDY_PROGRESS and closes the dialog; the
     * close button stores nothing. The 14-day timer in initViews is saved whether or not a choice
     * is made.
     */
    private void showStudyProgressDialog() {
        new SYDialog.Builder(this)
                .setDialogView(R.layout.dialog_study_pro)
                .setBuildChildListener(new IDialog.OnBuildListener() {
                    @Override
                    public void onBuildChildView(final IDialog dialog, View view, int layoutRes) {
                        ImageView btn_dialog_close = view.findViewById(R.id.vote_close_btn);
                        TextView tv_kemuyi = view.findViewById(R.id.tv_kemuyi);
                        TextView tv_kemuer = view.findViewById(R.id.tv_kemuer);
                        TextView tv_kemusan = view.findViewById(R.id.tv_kemusan);
                        TextView tv_kemusi = view.findViewById(R.id.tv_kemusi);
                        btn_dialog_close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        tv_kemuyi.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                PreferenceUtils.setPrefString(context, PrefereStringUtil.CXT_STUDY_PROGRESS, "科目一");
                            }
                        });
                        tv_kemuer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                PreferenceUtils.setPrefString(context, PrefereStringUtil.CXT_STUDY_PROGRESS, "科目二");
                            }
                        });
                        tv_kemusan.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                PreferenceUtils.setPrefString(context, PrefereStringUtil.CXT_STUDY_PROGRESS, "科目三");
                            }
                        });
                        tv_kemusi.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                PreferenceUtils.setPrefString(context, PrefereStringUtil.CXT_STUDY_PROGRESS, "科目四");
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * Renders the server's content as HTML. Above API 24 the flagged fromHtml is used in legacy
     * mode; API 24 and below use the older single-argument form.
     */
    private void showGzDialog(String content) {
        Dialog dialog = new Dialog(context, R.style.transcutestyle);
        View view = LayoutInflater.from(context).inflate(R.layout.gz_jcoach_dialog_layout, null);

        ImageView btn_dialog_close = (ImageView) view.findViewById(R.id.vote_close_btn);
        TextView tv_dialog_content = view.findViewById(R.id.tv_dialog_content);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            tv_dialog_content.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY));
        } else {
            tv_dialog_content.setText(Html.fromHtml(content));
        }
        btn_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Sets up a new share board for one video, with WeChat, Moments and a custom copy-link button.
     * The callback recognises the copy button by its show word and puts the video's share link,
     * built from cc_id, on the clipboard. Any other platform gets a web share titled and described
     * with the video name, uses the launcher icon as the thumbnail, and is sent through a separate
     * ShareAction for that platform.
     */
    private void share(final DiVideoModel bean) {
        mShareAction = new ShareAction(this);
        mShareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
        mShareAction.addButton("umeng_sharebutton_copyurl", "umeng_sharebutton_copyurl", "umeng_socialize_copyurl", "umeng_socialize_copyurl");
        mShareAction.setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                if (snsPlatform.mShowWord.equals("umeng_sharebutton_copyurl")) {
                    String shareString = "http://www.share-site.example/Sharing-index?cc_id=" + bean.getCc_id();
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    cm.setText(shareString);
                    showToast(MainActivity.this, "复制成功");
                } else {
                    String shareString = "http://www.share-site.example/Sharing-index?cc_id=" + bean.getCc_id();
                    UMWeb web = new UMWeb(shareString);
                    web.setDescription(bean.getName());
                    web.setTitle(bean.getName());
                    web.setThumb(new UMImage(MainActivity.this, R.drawable.ic_launcher));


                    new ShareAction(MainActivity.this)
                            .withMedia(web)
                            .setPlatform(share_media)
                            .share();
                }
            }
        });
    }

    @Override
    public void onGetVersionSuccess(VersionModel versionModel) {
        try {
            int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;

            int updateVersion = versionModel.getUpdate_v() - versionCode;
            int currentVersion = versionModel.getCurrent_v() - versionCode;
            if (updateVersion > 0) {
                new SYDialog.Builder(this)
                        .setTitle("温馨提示")
                        .setContent("新版本上线了，是否下载更新？")
                        .setCancelable(false)
                        .setPositiveButton("更新", new IDialog.OnClickListener() {
                            @Override
                            public void onClick(IDialog dialog) {
                                dialog.dismiss();
                                JumpAppStoreUtil.launchAppDetail(context, "cn.com.brivonia.chexuetang", "");
                            }
                        }).show();
            } else if (currentVersion > 0) {
                new SYDialog.Builder(this)
                        .setTitle("提示")
                        .setContent("新版本上线了，是否下载更新？")
                        .setPositiveButton("更新", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(IDialog dialog) {
                        JumpAppStoreUtil.launchAppDetail(context, "cn.com.brivonia.chexuetang", "");
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(IDialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGetRuleSuss(RuleModel ruleModel) {
        this.ruleModel = ruleModel;
        if (ruleModel.getExam_button_word() == 1) {
            SharedPreferencesDB.getInstance(context).setPreFerences("textButton", "在线考试");
            SharedPreferencesDB.getInstance(context).setPreFerences("homeTitle", "在线考试");
        } else if (this.ruleModel.getExam_button_word() == 2) {
            SharedPreferencesDB.getInstance(context).setPreFerences("textButton", "考试");
            SharedPreferencesDB.getInstance(context).setPreFerences("homeTitle", "考试");
        } else {
            SharedPreferencesDB.getInstance(context).setPreFerences("textButton", "模拟考试");
            SharedPreferencesDB.getInstance(context).setPreFerences("homeTitle", "模拟考试");
        }
        if (userBean.getIs_pay() >= 2) {
            getProgressBar();
        } else {
            String homePage = PreferenceUtils.getPrefString(context, PrefereStringUtil.CXT_START_PAGE, "0");

            if (homePage.contains("2")) {
                setSelected(R.id.ll_tab2);
            } else {
                setSelected(R.id.ll_tab1);
            }
            if (this.ruleModel.getBuybtn() == 1 && this.ruleModel.getIndex_pay_window() == 1) {
                showAdDialog();
            }
        }

        String response = new Gson().toJson(ruleModel);
        PreferenceUtils.setPrefString(context, PrefereStringUtil.RuleJsonFive, response);
    }

    /**
     * Requests study progress for the user's licence and term; the reply arrives in
     * onGetStudyProgressSuccess.
     */
    private void getProgressBar() {
        Map<String, String> map = new HashMap<>();
        map.put("licence_id", "" + userBean.getLicence_id());
        map.put("term", "" + userBean.getTerm());
        presenter.getStudyProgress(map, GetMapParams.getHeaderMap(map, context));
    }

    @Override
    public void onGetStudyProgressSuccess(StudyProgressModel studyProgressModel) {
        this.studyProgressModel = studyProgressModel;
        if (isUpDataClass) {
            isUpDataClass = false;
        } else {
            String homePage = PreferenceUtils.getPrefString(context, PrefereStringUtil.CXT_START_PAGE, "0");

            if (homePage.contains("2")) {
                setSelected(R.id.ll_tab2);
            } else {
                setSelected(R.id.ll_tab1);
            }
        }
        EventBus.getDefault().post(studyProgressModel);
    }

    @Override
    public void getExamBordSuccess(ExamBordModel model) {
        ExaminationRulesModel examBord = new ExaminationRulesModel(typeId, model.getSubject_id(), model.getSingle_total(), model.getSingle_score(), model.getMulti_total(), model.getMulti_score(), model.getJustify_total(),model.getJustify_score(), model.getPass_score(), model.getExam_time());
        List<ExaminationRulesModel> list = new ArrayList<>();
        list.add(examBord);
        QuestionUtils.setExaminationRules(context,list);
        Intent intent = new Intent(getApplicationContext(), PracticeTestActivity.class);
        intent.putExtra("subjectType", examClickSubjectId);
        startActivity(intent);
    }

    @Override
    public void subExamResultSuccess(Object o) {

        if (subMitExamInterface != null) {
            subMitExamInterface.submitSuccess();
        }
        if (userBean.getLicence_id() == 7 && userBean.getIs_pay() >= 2) {
            if (AreaManagerUtil.isShowGzDialog(userBean.getCity_id())) {
                if (score - 100 > -0.1) {
                    showGzDialog2();
                }
            }
            if (AreaManagerUtil.isShowSMDialog(userBean.getCity_id())) {
                if (score - 80 > 0.1) {
                    showSMDialog();
                }
            }
        }
    }

    @Override
    public void subExamResultFail(Object error) {
        // The failure is only passed on to the question bank screen; no state here changes.
        if (subMitExamInterface != null) {
            subMitExamInterface.submitFail();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReturnAddress(MessageEvent event) {
        if (event != null) {
            String message = event.action;
            String addressString = event.result;
            if ("user.changeAddress".equals(message)) {
                String[] addressArray = addressString.split("&");
                String cityName = addressArray[0];

                if (!TextUtils.isEmpty(cityName)) {
                    PreferenceUtils.setPrefString(context, PrefereStringUtil.AddressCity, cityName);
                    SharedPreferencesDB.getInstance(context).setCityName(cityName);
                }
                String cityIDExa = addressArray[2];
                String provinceID = addressArray[1];
                if (!MyTextUtils.isEmpty(provinceID)) {
                    SharedPreferencesDB.getInstance(context).setProvinceId(Integer.parseInt(provinceID));
                }
                if (!MyTextUtils.isEmpty(cityIDExa)) {
                    SharedPreferencesDB.getInstance(context).setCityId(Integer.parseInt(cityIDExa));
                    PreferenceUtils.setPrefString(context, PrefereStringUtil.AdCityCode, cityIDExa);
                    getAdRule(cityIDExa, "");//调用城市广告接口
                }
                // An RxBus message of 1500 followed by this activity's local class name is posted
                // after the update, so that RxBus subscribers can react.
                RxBusTwoModel model = new RxBusTwoModel();
                model.setMsg(1500 + getLocalClassName());
                RxBus.getDefault().post(model);
            }
        }
    }

    @Override
    public void getAreaListSuss(List<AreaModel> areaList) {
        if (areaList != null) {
            if (areaList.size() > 0) {
                String response = new Gson().toJson(areaList);
                PreferenceUtils.setPrefString(context, PrefereStringUtil.AreaContentFive, response);
                UIManager.turnToAct(context, AdressActivity_.class);
            }
        }
    }

    @Override
    public void onGetMaxScoreSuccess(MaxScoreModel maxScoreModel) {
        if (maxScoreModel != null && maxScoreModel.getIs_pass() == 1) {
            new SYDialog.Builder(this)
                    .setTitle("温馨提示")
                    .setContent("您已通过课程考试，不需要再次进行考试，感谢您的参与")
                    .setPositiveButton(new IDialog.OnClickListener() {
                        @Override
                        public void onClick(IDialog dialog) {
                            dialog.dismiss();
                        }
                    }).show();
            return;
        }
        Intent intent = new Intent(getApplicationContext(), PracticeTestActivity.class);
        intent.putExtra("subjectType", examClickSubjectId);
        startActivity(intent);
    }

    @Override
    public void onGetAdRuleSuccess(AdRuleModel adRuleModel) {
        // Stores the ad rule JSON in both the app preferences and the question bank's preferences,
        // so both read the same copy.
        String gson = new Gson().toJson(adRuleModel);
        PreferenceUtils.setPrefString(context, PrefereStringUtil.cxt_AdRuleModel, gson);
        SharedPreferencesDB.getInstance(context).setAdJsonString(gson);
    }


    @Override
    public void onGetDialogInfoSuccess(DialogInfoModel dialogInfoModel) {
        if (dialogInfoModel != null && !MyTextUtils.isEmpty(dialogInfoModel.getContent())) {
            showGzDialog(dialogInfoModel.getContent());
        }
    }

    private void showGzDialog2() {
        // Shown after a qualifying score in subExamResultSuccess; the close button is its only
        // control.
        Dialog dialog = new Dialog(MainActivity.this, R.style.transcutestyle);
        View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.gz_jcoach_dialog_layout_2, null);

        ImageView btn_dialog_close = (ImageView) view.findViewById(R.id.vote_close_btn);
        btn_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    private void showSMDialog() {
        // Shown after a qualifying score in subExamResultSuccess; its single button only closes
        // it.
        new SYDialog.Builder(this)
                .setTitle("恭喜您")
                .setContent("您考试成绩已合格，请联系驾校打印证书")
                .setPositiveButton(new IDialog.OnClickListener() {
                    @Override
                    public void onClick(IDialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    //获取设备唯一ID
    protected String getMacAddress() {
        // Returns the Android ID string, which getVipStatus sends as device_id.
        return Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    //json格式检查VIP数据
    protected void getVipStatus() {
        // Asks the question bank service for VIP records by device, licence, ID card and phone,
        // using the second stored phone when the first is empty. Each returned record sets that
        // subject's VIP flag: true for status 1, false for any other status. Subjects without a
        // record keep their stored value, and errors are only logged.
        int licence_id = UserModel.getLicenceId(context);
        Map<String, String> map = new HashMap<>();
        map.put("device_id", getMacAddress());
        map.put("licence_id", licence_id + "");
        map.put("idcard", SharedPreferencesDB.getInstance(context).getCxtidCard());
        if (!MyTextUtils.isEmpty(SharedPreferencesDB.getInstance(context).getPhone())) {
            map.put("phone", SharedPreferencesDB.getInstance(context).getPhone());
        } else {
            map.put("phone", SharedPreferencesDB.getInstance(context).getCxtPhone());
        }
        RxUtils.wrapRestCall(RetrofitFactory2.INSTANCE.getRetrofit().newVipStatus(com.evrirel.questionbank.projecttwo.GetMapParams.getTiKuHeaderMap(map, context), map)).subscribe(new Consumer<List<VipPay>>() {
            @Override
            public void accept(List<VipPay> vipPays) {
                LogUtil.log("-----vip------>"+vipPays.toString());
                if (vipPays!=null){
                for (int i=0;i<vipPays.size();i++) {
                    VipPay payBean = vipPays.get(i);
                    if (payBean != null) {
                        if (payBean.status != 1) {
                            SharedPreferencesDB.getInstance(context).setNewIsExamVip(payBean.subject_id, false);
                        } else {
                            SharedPreferencesDB.getInstance(context).setNewIsExamVip(payBean.subject_id, true);
                        }
                    }
                }
            }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.e("报错", String.valueOf(throwable.getMessage()));
            }
        });

    }

    //banner接口请求
    private void getBanner() {
        // Requests banner data with id 106 and the stored province, city and licence. The raw body
        // is cached as the active input JSON, and a network failure clears that cache to an empty
        // value.
        Map<String, String> map = new HashMap<>();
        map.put("id", "106");
        map.put("province_id", SharedPreferencesDB.getInstance(context).getProvinceId() + "");
        map.put("city_id", SharedPreferencesDB.getInstance(context).getCityId() + "");
        map.put("licence_id", SharedPreferencesDB.getInstance(context).getLicenceId() + "");
        OkHttpNetUtil.get(OkHttpNetUtil.Banner_Message, com.evrirel.questionbank.projecttwo.GetMapParams.getHeaderMap(map, context), map, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("info", "------请求失败111------>" + e.toString());
                SharedPreferencesDB.getInstance(context).setActiveInputJson("");
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String banner_json = response.body().string();
                    Log.i("info", "------请求------>" + banner_json);
                    SharedPreferencesDB.getInstance(context).setActiveInputJson(banner_json);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void showPrivacyDialog() {
        // Cannot be cancelled with back, so the user has to pick a button. The two spans cover
        // indexes 4 to 9 and 11 to 16, the two bracketed titles; each is coloured and opens its
        // text file in TPActivity_, and LinkMovementMethod makes them clickable. Accepting saves
        // the agreement, initialises the SDKs and starts MainActivity_ again with startType 1.
        // Declining only closes the dialog.
        Dialog dialog = new Dialog(context, R.style.transcutestyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_privacy, null);
        SpannableString spannableString = new SpannableString("你可阅读《用户协议》和《隐私政策》");
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "用户协议");
                bundle.putString("fileName", "userTp.txt");
                UIManager.turnToAct(context, TPActivity_.class, bundle);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "隐私政策");
                bundle.putString("fileName", "privacy.txt");
                UIManager.turnToAct(context, TPActivity_.class, bundle);
            }
        };
        spannableString.setSpan(clickableSpan1, 4, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpan2, 11, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.exam_blue)), 4, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.exam_blue)), 11, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView tv_dialog_span = view.findViewById(R.id.tv_dialog_span);
        Button btn_no_agree = view.findViewById(R.id.btn_no_agree);
        Button btn_ok = view.findViewById(R.id.btn_ok);
        btn_no_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                PreferenceUtils.setPrefBoolean(context, PrefereStringUtil.hasAgreePri, true);

                SDKinitUtil.initAllSdk(context);
                TiKuSdkInitUtil.initSDK(context);

                Bundle bundle = new Bundle();
                bundle.putInt("startType", 1);
                bundle.putBoolean(PrefereStringUtil.isFromLogin, false);

                UIManager.turnToAct(context, MainActivity_.class, bundle);
            }
        });


        tv_dialog_span.setText(spannableString);
        tv_dialog_span.setMovementMethod(LinkMovementMethod.getInstance());
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.show();
    }

}
