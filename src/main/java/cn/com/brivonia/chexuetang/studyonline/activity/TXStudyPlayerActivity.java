/*
 * Plays course videos one at a time in a VOD player, counts study time while a video plays, and
 * reports that time to the server. initViews reads the study rules and intent extras, creates the
 * player and starts a one-second timer, then asks the presenter for the course list.
 * onGetVideoListSucc builds the tabs and calls changeVideo, which fetches a play signature and
 * questions; onGetVideoPsignSuccess then starts playback. Each timer tick reaches playerHandler on
 * the main thread, which updates progress, advances the counters and can pause for a face, photo
 * or quiz check or a midpoint question. Progress goes out through subVideo, and onSubVideoSuccess
 * calls sendEventBus, which posts a VideoStatusEvent and may close the screen; incoming
 * ChangeVideoEvent and VerifyEvent messages switch videos and deliver check results.
 */
package cn.com.brivonia.chexuetang.studyonline.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import cn.cloudwalk.libproject.Builder;
import cn.cloudwalk.libproject.LiveActivity;
import cn.cloudwalk.libproject.callback.FrontDetectCallback;
import cn.cloudwalk.libproject.callback.ResultCallBack;
import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseActivity2;
import cn.com.brivonia.chexuetang.event.MessageEvent;
import cn.com.brivonia.chexuetang.event.VerifyEvent;
import cn.com.brivonia.chexuetang.event.VideoStatusEvent;
import cn.com.brivonia.chexuetang.main.bean.RuleModel;
import cn.com.brivonia.chexuetang.manager.MyApplication;
import cn.com.brivonia.chexuetang.manager.UIManager;
import cn.com.brivonia.chexuetang.mine.bean.UserModel;
import cn.com.brivonia.chexuetang.mine.bean.VerifyWhereUtil;
import cn.com.brivonia.chexuetang.studyonline.bean.ChangeVideoEvent;
import cn.com.brivonia.chexuetang.studyonline.bean.ExamBean;
import cn.com.brivonia.chexuetang.studyonline.bean.StartStudyModel;
import cn.com.brivonia.chexuetang.studyonline.bean.TXVideoPsignModel;
import cn.com.brivonia.chexuetang.studyonline.bean.VideoChapterChildren;
import cn.com.brivonia.chexuetang.studyonline.bean.VideoChapterModel;
import cn.com.brivonia.chexuetang.studyonline.bean.VideoCourseJson;
import cn.com.brivonia.chexuetang.studyonline.bean.VideoModel;
import cn.com.brivonia.chexuetang.studyonline.bean.VideoResultJson;
import cn.com.brivonia.chexuetang.studyonline.fragment.ProjectListFragment;
import cn.com.brivonia.chexuetang.studyonline.fragment.StudyCommentFragment;
import cn.com.brivonia.chexuetang.studyonline.fragment.StudyRuleFragment;
import cn.com.brivonia.chexuetang.studyonline.presenter.PlayerPresenter;
import cn.com.brivonia.chexuetang.studyonline.view.PlayerView;
import cn.com.brivonia.chexuetang.ui.CanMoveFloatingButton;
import cn.com.brivonia.chexuetang.ui.MineAlert;
import cn.com.brivonia.chexuetang.ui.SingleChoiceView;
import cn.com.brivonia.chexuetang.util.GetMapParams;
import cn.com.brivonia.chexuetang.util.GetRequestBodyUtil;
import cn.com.brivonia.chexuetang.util.IntentMoreData;
import cn.com.brivonia.chexuetang.util.LogUtil;
import cn.com.brivonia.chexuetang.util.MyTextUtils;
import cn.com.brivonia.chexuetang.util.PrefereStringUtil;
import cn.com.brivonia.chexuetang.util.PreferenceUtils;
import cn.com.brivonia.chexuetang.util.TabLayoutUtil;
import cn.com.brivonia.chexuetang.util.ToastUtils;

import com.fastgo.sydialoglib.IDialog;
import com.fastgo.sydialoglib.SYDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXBitrateItem;
import com.tencent.rtmp.TXPlayInfoParams;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import demo.util.ParamsUtil;
import demo.view.PopMenu;
import demo.view.SelectSpeed;
import demo.view.SelectSpeedDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The presenter returns its replies through the PlayerView callbacks (onGetVideoListSucc,
 * onGetVideoPsignSuccess, onSubVideoSuccess, onFaceSuccess, onGetQuestionSucc). The activity's own
 * onClick handles only the sign-out and speed buttons; the other controls use the onClickListener
 * field.
 */
public class TXStudyPlayerActivity extends BaseActivity2<PlayerPresenter> implements View.OnClickListener, PlayerView {

    @BindView(R.id.video_id_text)
    TextView videoIdText;
    @BindView(R.id.backPlayList)
    ImageView backPlayList;
    @BindView(R.id.layout_player_title)
    RelativeLayout layout_player_title;
    @BindView(R.id.video_duration)
    TextView videoDuration;
    @BindView(R.id.play_duration)
    TextView playDuration;
    @BindView(R.id.definitionBtn)
    Button definitionBtn;
    @BindView(R.id.player_seekbar)
    SeekBar skbProgress;
    @BindView(R.id.btnPlay)
    ImageView btnPlay;
    @BindView(R.id.player_view)
    TXCloudVideoView playerSurfaceView;
    @BindView(R.id.bufferProgressBar)
    ProgressBar bufferProgressBar;
    @BindView(R.id.rl_play)
    RelativeLayout rl_play;
    @BindView(R.id.player_bottom_pager)
    ViewPager player_bottom_pager;
    @BindView(R.id.player_bottom_tab)
    TabLayout player_bottom_tabLayout;
    @BindView(R.id.iv_fullscreen)
    ImageView iv_fullscreen;
    @BindView(R.id.ll_signOut)
    LinearLayout ll_signOut;
    @BindView(R.id.btn_signOut)
    LinearLayout btn_signOut;
    @BindView(R.id.btn_full_signOut)
    CanMoveFloatingButton btn_full_signOut;
    @BindView(R.id.tv_timer_duration)
    TextView tv_timer_duration;
    @BindView(R.id.btn_speed)
    Button btn_speed;
    @BindView(R.id.title_bar_name)
    TextView title_bar_name;
    @BindView(R.id.title_img_back)
    ImageView title_img_back;
    @BindView(R.id.tv_signOut_hint)
    TextView tv_signOut_hint;
    @BindView(R.id.playerTopLayout)
    LinearLayout playerTopLayout;
    @BindView(R.id.playerBottomLayout)
    LinearLayout playerBottomLayout;
    int currentPosition;
    /**
     * Player position cast to int, refreshed on each timer tick. It drives the seek bar, the
     * midpoint-question test, the saved resume point and the point sent by subVideo for unfinished
     * submits.
     */
    int currentPlayPosition;
    int screenHeight;
    int screenWidth;
    /**
     * Question currently shown in the exam dialog. createExamDialog sets it, the next and redo
     * buttons replace it, and both the confirm button and the handler write the user's answer into
     * it.
     */
    ExamBean examBean;
    private WindowManager wm;
    /**
     * First and second questions from the last onGetQuestionSucc. examBean1 is used at the
     * midpoint and for quiz checks; at the end of a video examBean2 is preferred when present.
     */
    private ExamBean examBean1;
    private ExamBean examBean2;
    private TXVodPlayer mVodPlayer;
    /**
     * Cleared by changeVideo and set by the load-complete player event. Timer ticks, touch
     * handling, pause and resume all test it.
     */
    private boolean isPrepared;//判断视频是否加载完成
    private GestureDetector detector;
    private boolean isDrag;
    /**
     * Chooses which VideoStatusEvent sendEventBus posts. Only the play-end event sets it to true;
     * every other path that submits clears it first.
     */
    private boolean isCommplte;//是否播放完成
    private int watchPoint;//记录最后一次观看位置
    private boolean isclick;
    private int subVideoId;
    private int subDuration;
    private UserModel userBean;
    private StartStudyModel startStudyBean;
    /**
     * Rule value 1 turns on swipe seeking in MyGesture and always schedules the control auto-hide
     * after a seek-bar release.
     */
    private int drag;//拖拽
    private int stop;
    private int auto;
    private int start;
    /**
     * Check type handed to verifyStudy on periodic checks. A value of 0, or a vTime of 0 or less,
     * turns periodic checks off.
     */
    private int vType;
    /**
     * Interval compared with rember_time, which advances once per counted tick.
     */
    private int vTime;//时长
    /**
     * onBackClick compares study_time against this value to choose between the sign-out dialog and
     * the too-short dialog.
     */
    private int log_duration_limit;
    private int study_time; //今日累计学时
    private int current_study_time; //当前累计学时
    /**
     * Decremented on each counted tick. When it goes below 0 and the rule's duration_limit is
     * positive, playback stops and hintLimitHours is shown.
     */
    private int remain_duration;
    private int hoursLimit;
    private int lastPlayPosition;
    private boolean isLogin;
    private List<ExamBean> examBeans;
    private int classwork;//是否需要课后作业
    private String uuid;
    /**
     * Counted ticks since the last successful submit. onSubVideoSuccess resets it to -1, and
     * subVideo refuses to submit while it is below 1, so after a reset two counted ticks (-1 to 0
     * to 1) are needed before the next submit goes out.
     */
    private int timer_duration = -1;//学时统计分析
    private Context context = this;
    /**
     * Set only by VerifyEvent type 8. While true, time is counted and submitted even for videos
     * already marked finished.
     */
    private boolean courseIsOver;//课程是否学完
    /**
     * Hides both control bars. It is posted with a 5000 ms delay, and every interaction removes
     * and reposts it.
     */
    private Runnable hidePlayRunnable = new Runnable() {
        @Override
        public void run() {
            setLayoutVisibility(View.GONE, false);
        }
    };
    private String[] titles = new String[]{"目录", "规则"};
    /**
     * When true, sendEventBus keeps the screen open after a non-completion submit and then clears
     * the flag. changeVideo also reads it to decide whether to take back one tick.
     */
    boolean isVideoClick = false;

    int lastX = 0;
    int lastY = 0;
    /**
     * Epoch seconds at which the current video was entered; subVideo sends it as s_time and sends
     * the current time as e_time.
     */
    private long start_time;//学时日志进入时间
    private long startTime = 0L;
    private long endTime = 0L;
    /**
     * Set by VerifyEvent type 7. After that, the end of a video no longer submits on its own.
     */
    private boolean isLastVideoFinish;
    /**
     * myTimercancel nulls this timer, and reStartTimerTask builds a new one, because a cancelled
     * java.util.Timer cannot schedule again.
     */
    private Timer timer = new Timer();
    private TimerTask timerTask;
    /**
     * Check context: 2 for mid-play checks and 6 for sign-out. verifyStudy and onFaceSuccess
     * branch on it.
     */
    private int where;
    /**
     * Counted ticks since the last periodic check; it is reset to 0 when a check starts.
     */
    private int rember_time;
    /**
     * When the rule's photo_num is nonzero, this limits periodic checks to one. Nothing in this
     * class sets it back to false.
     */
    private boolean playingHasPhoto;
    /**
     * Base64 (no wrap) of the user's check photo, downloaded by getFile and reused by later type-6
     * checks.
     */
    private String stringImage;
    private int total_duration;//总课时
    private RuleModel ruleModel;
    /**
     * Null until the first onPause that happens after loading. onPause stores whether the player
     * was running, so onResume restarts it only in that case.
     */
    private Boolean isPlaying;// onResume没获取焦点时是一直播放状态还是一直暂停状态
    /**
     * Copy of the current video's is_finish. A value of 1 stops time counting and submits unless
     * courseIsOver is set.
     */
    private int is_finish;// 课程是否已经学完

    private int subject_id;// 播放视频所属课程id考试科目id

    private float scrollTotalDistance;
    private float scrollCurrentPosition;
    /**
     * Reset by changeVideo, so the midpoint quiz appears at most once per video.
     */
    private boolean hasShowedDialog = false;
    /**
     * Number of times wrongNum has reached 5 in one dialog. On the third time the close button
     * changes to the rewatch label.
     */
    private int wrongTimes;//做错的次数
    private int wrongNum = 0, rightNum = 0, currentExam = 0;//当前答题的序号
    private Button muilt_confirm, btn_jx_wacth;//多选提交按钮*继续观看按钮
    private TextView exam_title, text_right_answer, knowledge_detail;//题目*正确答案*知识点解析
    private LinearLayout exam_choice_ll, exam_result_ll;//选项*答题结果区域
    private ImageView exam_img;//选项状态
    /**
     * Its label text decides what a click does in createExamDialog: close, next question, redo, or
     * rewatch.
     */
    private Button btn_close_dialog;//关闭*下一题*重看或重做
    private VideoModel videoModel;
    private int licence_id;
    /**
     * Passed to the speed dialog as the current selection and updated when a new rate is chosen.
     */
    private float currentSpeed = 1.0f;
    /**
     * Main-thread handler. It receives one empty message per timer tick and also hosts the delayed
     * hidePlayRunnable.
     */
    private Handler playerHandler;

    /**
     * Order matters here. Rules and extras are read before the views are configured, the player is
     * created after its view is bound, the timer starts in initPlayHander, and getCourseFrame
     * begins the chain that finally starts playback.
     */
    protected void initViews() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//屏幕常亮
        setStatusBarBg(R.color.exam_blue);
        DisplayMetrics dm = getResources().getDisplayMetrics(); //获得屏幕宽高
        int width = dm.widthPixels;
        int higth = dm.heightPixels - 50;
        this.screenWidth = higth;
        screenHeight = width;
        wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        detector = new GestureDetector(this, new MyGesture());
        // The login flag and user model decide later whether time is counted and whether the
        // sign-out controls show.
        isLogin = PreferenceUtils.getPrefBoolean(context, PrefereStringUtil.isLogin, false);
        userBean = UserModel.getUserModel(context);
        ruleModel = RuleModel.getRule(context);
        // With no saved rule, every rule field keeps 0, so dragging, periodic checks and classwork
        // are all off.
        if (ruleModel != null) {
            vType = ruleModel.getPlaying();
            vTime = ruleModel.getCheck_interval();
            log_duration_limit = ruleModel.getLog_duration_limit();
            drag = ruleModel.getDrag();
            if (drag == 1) {
                isDrag = true;
            } else {
                isDrag = false;
            }
            stop = ruleModel.getStop();
            auto = ruleModel.getOrder();
            start = ruleModel.getStart();
            classwork = ruleModel.getClasswork();
        }
        // Resent as s_time; changeVideo resets it for each new video.
        start_time = System.currentTimeMillis() / 1000;
        initData();//初始化相关数据
        initView();//初始化相关控件
        mVodPlayer = new TXVodPlayer(this);
        mVodPlayer.setPlayerView(playerSurfaceView);
        // The listener branches on three event codes, which the existing comments name; any other
        // code is ignored.
        mVodPlayer.setVodListener(new ITXVodPlayListener() {
            @Override
            public void onPlayEvent(TXVodPlayer txVodPlayer, int i, Bundle bundle) {
                if (i == 2013) {//点播加载完成
                    isPrepared = true;
                    videoDuration.setText(ParamsUtil.secondToStr((long) mVodPlayer.getDuration()));
                    // The last entry in the bitrate list is chosen, and the menu is rebuilt each
                    // time a video finishes loading.
                    final ArrayList<TXBitrateItem> list = mVodPlayer.getSupportedBitrates();//获取分辨率
                    if (list != null && list.size() > 0) {
                        //默认最高的
                        int index = list.get(list.size() - 1).index;
                        mVodPlayer.setBitrateIndex(index);
                        initDefinitionPopMenu(list);
                    }
                    // Resumes from the saved point stored in the video model, which
                    // remberWatchWhere writes for unfinished videos.
                    if (videoModel.getPoint() > 0) {//从上次的观看位置继续观看
                        mVodPlayer.seek(videoModel.getPoint());
                    }
                } else if (i == 2006) {//播放结束
                    isCommplte = true;
                    // The video was already finished and the course is not flagged over, so no
                    // time was counted. Completion is reported straight through sendEventBus with
                    // isCommplte true, which posts type 1 and keeps the screen open.
                    if (!courseIsOver && is_finish == 1) {
                        subVideoId = videoModel.getVideo_id();
                        subDuration = videoModel.getDuration();//总时长作为观看时间
                        sendEventBus(true);
                    } else {//先判断有没有课后作业，没有就直接提交学时，有就弹出答题
                        if (classwork == 1) {//如果有课后作业依次判断是导入还是普通学时
                            if (videoModel.getIs_import() == 1) {//检测是否是导入题库
                                // An imported bank needs exactly the ten questions that
                                // changeVideo requests with getQuestion(10); any other count only
                                // shows a toast.
                                if (examBeans != null && examBeans.size() == 10) {
                                    stopTimeAndPlayer();
                                    showExamDialog(true, null);
                                } else {
                                    ToastUtils.showToast("获取题目数量不够，无法进行答题！");
                                }
                            } else {
                                // The second question is preferred at the end because, on long
                                // videos, the first one is used at the midpoint.
                                if (examBean2 != null) {//答题弹窗
                                    stopTimeAndPlayer();
                                    showExamDialog(true, examBean2);
                                } else if (examBean1 != null) {
                                    stopTimeAndPlayer();
                                    showExamDialog(true, examBean1);
                                } else if (!isLastVideoFinish) {//单视频考试，非最后一个视频
                                    myTimercancel();//停止计时
                                    subVideo(true);
                                }
                            }
                        } else {
                            if (!isLastVideoFinish) {//单视频考试，非最后一个视频
                                myTimercancel();//停止计时
                                subVideo(true);
                            }
                        }
                    }
                } else if (i == 2004) {//开始播放
                    bufferProgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {
                bundle.getInt("VIDEO_WIDTH");
                bundle.getInt("VIDEO_HEIGHT");
            }
        });
        // The timer starts before any video has loaded; ticks return early until isPrepared is
        // set.
        initPlayHander();
        // The subject id doubles as the course id for the course-list request.
        getCourseFrame(subject_id + "");
    }

    @Override
    public void onResume() {
        // isFreeze means the pause came before the video finished loading. In that case playback
        // resumes whatever the earlier state was, but only once loading is complete.
        if (isFreeze) {
            isFreeze = false;
            if (isPrepared) {
                mVodPlayer.resume();
            }
        } else {
            // Otherwise playback resumes only if onPause saw the player running.
            if (isPlaying != null && isPlaying && isPrepared) {
                mVodPlayer.resume();
            }
        }
        super.onResume();

    }

    @Override
    public void onPause() {
        if (isPrepared) {
            // Saves the play state before pausing, so onResume can restore it.
            isPlaying = mVodPlayer.isPlaying();
            mVodPlayer.pause();
        } else {
            isFreeze = true;
        }
        super.onPause();
    }

    /**
     * Requires a subject_id extra. For logged-in users with is_pay of 2 or more it also requires
     * the serializable startBean, which supplies the uuid, today's study time and the remaining
     * duration.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        subject_id = bundle.getInt("subject_id");
        if (isLogin) {
            if (userBean.getIs_pay() >= 2) {
                ll_signOut.setVisibility(View.VISIBLE);
                tv_signOut_hint.setVisibility(View.VISIBLE);
                startStudyBean = (StartStudyModel) bundle.getSerializable("startBean");
                uuid = startStudyBean.getUuid();
                study_time = startStudyBean.getDuration();
                remain_duration = startStudyBean.getRemain_duration();
            } else {
                ll_signOut.setVisibility(View.GONE);
                tv_signOut_hint.setVisibility(View.GONE);
            }
        } else {
            ll_signOut.setVisibility(View.GONE);
            tv_signOut_hint.setVisibility(View.GONE);
        }
    }

    /**
     * Called when the video list reports a selection. If time is being counted, the current
     * progress is submitted first. isVideoClick, copied from the event, keeps sendEventBus from
     * closing the screen on that submit.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFragmentInteraction(ChangeVideoEvent event) {
        boolean isClick = event.isClick;
        LogUtil.log("接收消息ffff");
        isVideoClick = isClick;
        // Submits only when the current video counts time, meaning the course is over or the video
        // is not yet finished.
        if (isClick && (courseIsOver || is_finish != 1)) {
            isCommplte = false;
            LogUtil.log("-----接收消息------》播放完成提交学时");
            subVideo(false);
        }
        videoModel = event.bean;
        // A null bean stops here, after videoModel has already been replaced.
        if (videoModel == null) {
            return;
        }
        changeVideo(videoModel);
    }

    /**
     * Set by onPause when the player had not finished loading, and cleared by the next onResume.
     */
    private boolean isFreeze = false;

    private int currentScreenSizeFlag = 1;

    private final String[] screenSizeArray = new String[]{"满屏", "100%", "75%", "50%"};

    /**
     * Whether the control bars are showing; setLayoutVisibility keeps it in sync.
     */
    private boolean isDisplay = false;

    /**
     * Touches are consumed but ignored until the video has loaded. After that, each touch resets
     * the auto-hide delay and goes to the gesture detector, which handles taps, double taps and
     * swipe seeking.
     */
    private void initView() {
        rl_play.setOnTouchListener(new View.OnTouchListener() {//拖动学时
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!isPrepared) {
                    return true;
                }
                resetHideDelayed();
                detector.onTouchEvent(event);
                return true;
            }
        });
        rl_play.setLayoutParams(getLayoutParamsWithH(1.9f));
        rl_play.setClickable(true);
        rl_play.setLongClickable(true);
        rl_play.setFocusable(true);

        playDuration.setText(ParamsUtil.secondToStr(0));
        videoDuration.setText(ParamsUtil.secondToStr(0));

        // The sign-out and speed buttons go to the activity's onClick; back, definition,
        // fullscreen and play go to the onClickListener field.
        btn_signOut.setOnClickListener(this);
        btn_full_signOut.setOnClickListener(this);
        btn_speed.setOnClickListener(this);
        title_img_back.setOnClickListener(onClickListener);
        definitionBtn.setOnClickListener(onClickListener);
        iv_fullscreen.setOnClickListener(onClickListener);
        btnPlay.setOnClickListener(onClickListener);
        backPlayList.setOnClickListener(onClickListener);
        skbProgress.setOnSeekBarChangeListener(onSeekBarChangeListener);
    }

    /**
     * Each message is one tick from the TimerTask. Trial users are checked against the trial
     * limit; for paid users, counted ticks advance the time counters and may start the daily-limit
     * stop, a periodic check or the midpoint question.
     */
    private void initPlayHander() {
        playerHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (mVodPlayer == null || !isPrepared) {
                    return;
                }
                // Casting truncates the position to whole units, so later comparisons use
                // integers.
                currentPlayPosition = (int) mVodPlayer.getCurrentPlaybackTime();
                int duration = (int) mVodPlayer.getDuration();
                if (duration > 0) {
                    // Integer arithmetic. For example, a max of 100, a position of 30 and a
                    // duration of 120 give 100*30/120 = 25.
                    long pos = skbProgress.getMax() * currentPlayPosition / duration;
                    playDuration.setText(ParamsUtil.secondToStr(currentPlayPosition));
                    skbProgress.setProgress((int) pos);
                    // Users who are not logged in, or whose is_pay is below 2, go through
                    // hintUserWatchOver and never count time.
                    if (!isLogin || userBean.getIs_pay() < 2) {//用户的课程已经过期
                        hintUserWatchOver();
                    } else {
                        // Counters advance only while the player is actually running and the video
                        // counts time; the label updates either way.
                        if (mVodPlayer.isPlaying()) {
                            if (courseIsOver || is_finish != 1) {
                                timer_duration++;
                                rember_time++;
                                study_time++;
                                current_study_time++;
                                remain_duration--;
                            }
                            tv_timer_duration.setText(ParamsUtil.millsecondsToStr2(current_study_time));
                        }
                        if (courseIsOver || is_finish != 1) {
                            // The daily limit applies only when the rule has a positive
                            // duration_limit. For example, if remain_duration is 1, two counted
                            // ticks take it to -1 and stop playback.
                            if (ruleModel != null && ruleModel.getDuration_limit() > 0 && remain_duration < 0) {
                                stopTimeAndPlayer();
                                hintLimitHours();
                            } else {
                                if (vType != 0 && vTime > 0) {
                                    // When photo_num is 0, a check starts every time rember_time
                                    // passes vTime. With vTime 600, for example, the tick that
                                    // brings it to 601 starts a check and resets it to 0.
                                    if (ruleModel.getPhoto_num() == 0) {
                                        if (rember_time > vTime) {
                                            watchPoint = currentPlayPosition / 1000;
                                            where = 2;
                                            rember_time = 0;
                                            isCommplte = false;
                                            // Progress is submitted before verification starts.
                                            // verifyStudy sets isVideoClick before the submit
                                            // reply arrives, which keeps sendEventBus from closing
                                            // the screen.
                                            subVideo(false);
                                            verifyStudy(vType);// type 进入拍脸
                                        }
                                    } else {
                                        // When photo_num is nonzero, playingHasPhoto allows only
                                        // the first such check.
                                        if (rember_time > vTime && !playingHasPhoto) {
                                            playingHasPhoto = true;
                                            watchPoint = currentPlayPosition / 1000;
                                            where = 2;
                                            rember_time = 0;
                                            isCommplte = false;
                                            subVideo(false);
                                            verifyStudy(vType);// type 进入拍脸
                                        }
                                    }
                                }
                                // Midpoint questions apply only to non-imported banks with at
                                // least one question loaded.
                                if (classwork == 1) {//是否有课后作业
                                    if (videoModel.getIs_import() == 1) {//检测是否是导入题库
                                    } else {//非导入题库
                                        if (examBean1 != null) {//是否有考题
                                            // Applies only to videos whose getDuration() exceeds
                                            // 300; shorter ones get their single question at
                                            // the end.
                                            if (duration > 300) {//视频时长
                                                // Exact equality on whole seconds. For example, a
                                                // duration of 600 gives a midpoint of 300, so a
                                                // tick must see currentPlayPosition 300; a tick
                                                // that skips that second shows no quiz.
                                                if (currentPlayPosition == duration / 2) {//答题中点
                                                    if (!hasShowedDialog) {//只弹出一次中点考题弹窗
                                                        hasShowedDialog = true;//只弹一次
                                                        isCommplte = false;
                                                        isVideoClick = false;
                                                        stopTimeAndPlayer();
                                                        showExamDialog(false, examBean1);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };
        // The first tick is scheduled immediately; ticks do nothing until a video has loaded.
        initTimerTask();
    }

    /**
     * Percentage of the video that non-paying users may watch. The default is 10, and
     * initViewPager replaces it with the server's try_watch value.
     */
    private int try_watch = 10;

    private void hintUserWatchOver() {
        // For example, a duration of 600 with try_watch 10 gives 60, so the alert appears on the
        // first tick past position 60.
        int minWatch = (int) (mVodPlayer.getDuration() * try_watch / 100.f);
        if (currentPlayPosition > minWatch) {
            stopTimeAndPlayer();
            final MineAlert alert = new MineAlert(context);
            // Both buttons dismiss the alert and eventually close the screen; the second one first
            // shows a detail alert.
            alert.createAlertTwoButton(false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dimiss();
                    TXStudyPlayerActivity.this.finish();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dimiss();
                    final MineAlert detailAlert = new MineAlert(context);
                    detailAlert.createAlertDetail(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            detailAlert.dimiss();
                            TXStudyPlayerActivity.this.finish();
                        }
                    });
                }
            });
        }
    }

    /**
     * The timer is cancelled even when the player is already paused; reStartTimerTask must be
     * called to count again.
     */
    private void stopTimeAndPlayer() {
        myTimercancel();
        if (mVodPlayer.isPlaying()) {
            mVodPlayer.pause();
            btnPlay.setImageResource(R.drawable.iv_play);
        }
    }

    /**
     * Both objects are cancelled and nulled, so reStartTimerTask always builds a fresh Timer and
     * TimerTask.
     */
    private void myTimercancel() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Cancels any scheduled task first, since scheduling a TimerTask that is already scheduled
     * throws IllegalStateException.
     */
    private void reStartTimerTask() {
        myTimercancel();
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {

                @Override
                public void run() {
                    // Runs on the timer's thread. Before loading it skips the tick; after that it
                    // hands the tick to the main-thread handler, which also does nothing once
                    // onDestroy has nulled it.
                    if (!isPrepared) {
                        return;
                    }
                    if (playerHandler != null) {
                        playerHandler.sendEmptyMessage(0);
                    }
                }
            };
        }
        // First run immediately, then one run every 1000 ms.
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Same as reStartTimerTask, which already cancels first.
     */
    private void initTimerTask() {
        myTimercancel();
        reStartTimerTask();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(VerifyEvent e) {
        if (e != null) {
            switch (e.type) {
                case 2://验证结果
                    if (e.isSuccess) {
                        changePlayStatus();
                        reStartTimerTask();
                    } else {
                        finish();
                    }
                    break;
                case 6:
                    finish();
                    break;
                // Type 7 marks the last video as done and runs the sign-out check with the rule's
                // logout type, using where 6.
                case 7:
                    LogUtil.log("最后一个视频播放完成");
                    where = 6;
                    isLastVideoFinish = true;
                    verifyStudy(ruleModel.getLogout());
                    break;
                case 8:
                    courseIsOver = true;
                    break;
            }
        }
    }

    /**
     * Runs on a background thread started by verifyStudy. It downloads the user's check photo,
     * encodes it as Base64 without line breaks, and submits it on the UI thread. Any exception is
     * only printed, nothing is submitted, and stringImage stays null so the next type-6 check
     * downloads again.
     */
    private void getFile(final String type, final String where) {
        try {
            URL url = new URL(userBean.getCheckphoto());
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            // Only the connect step has a timeout (4000 ms); reads have none set.
            connection.setConnectTimeout(4000);
            InputStream inputStream = connection.getInputStream();
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();//产生一个字节数组输出流
            byte[] bytes = new byte[2048];//产生一个临时存储的数组
            int len;
            try {
                while ((len = inputStream.read(bytes)) != -1) {//读出的长度写到输出流
                    outputStream.write(bytes, 0, len);
                }
            } finally {
                inputStream.close();//关闭输入流
                connection.disconnect();
            }
            stringImage = Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP);//base 64 编码
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    newRecordLimit(type, 1, where, stringImage);
                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes a check by type. isVideoClick is set first so the progress submit that usually comes
     * just before it does not close the screen. Types 1 and 4 open the camera screen, 3 shows a
     * quiz, 5 runs liveness, 6 submits the stored photo, and any other value submits without an
     * image, but only at sign-out.
     */
    private void verifyStudy(int vType) {
        isVideoClick = true;
        switch (vType) {
            case 1://正常拍照
                startToCameraAct(1, where);
                break;
            case 3://答题
                // A mid-play quiz keeps the screen open after the next submit; a sign-out quiz
                // lets it close.
                isVideoClick = where == 2;
                stopTimeAndPlayer();
                showExamDialog(false, examBean1);
                break;
            case 4:
                startToCameraAct(4, where);
                break;
            case 5://活体
                // Without camera permission only a toast is shown and no check starts.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.showToast("请前往手机设置里打开摄像头权限");
                    return;
                }
                // where 2 maps to the in-progress step and position constants; anything else maps
                // to the end ones.
                if (where == 2) {
                    startLiveFront(VerifyWhereUtil.process, 5, VerifyWhereUtil.daily_process);
                } else {
                    startLiveFront(VerifyWhereUtil.end, 5, VerifyWhereUtil.daily_end);
                }
                break;
            case 6://照片认证
                // The first photo check downloads the image on a new thread; later ones reuse the
                // cached Base64 string.
                if (stringImage == null) {//如果还没有获取到,则再次尝试
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (where == 2) {
                                getFile(VerifyWhereUtil.process, VerifyWhereUtil.daily_process);
                            } else {
                                getFile(VerifyWhereUtil.end, VerifyWhereUtil.daily_end);
                            }
                        }
                    }).start();
                } else {
                    if (where == 2) {
                        newRecordLimit(VerifyWhereUtil.process, 1, VerifyWhereUtil.daily_process, stringImage);
                    } else {
                        newRecordLimit(VerifyWhereUtil.end, 1, VerifyWhereUtil.daily_end, stringImage);
                    }
                }
                break;
            default:
                // Only sign-out submits here, with verify_type 0 and an empty image, after
                // stopping playback; mid-play checks of other types do nothing.
                if (where == 6) {
                    stopTimeAndPlayer();
                    newRecordLimit(VerifyWhereUtil.end, 0, VerifyWhereUtil.daily_end, "");
                }
                break;
        }
    }

    /**
     * Starts the liveness screen with the four action codes. On success the best face image is
     * Base64-encoded and submitted with verify_type 5; cancelling, an unfinished run or a run
     * flagged as an attack closes the player instead.
     */
    private void startLiveFront(final String type, final int verify_type, final String where) {//活体识别
        // Refills the shared list, so it always holds the four action entries.
        checkLiveActionsSettingOk();
        final Builder bulider = new Builder();
        bulider.setLicence(Builder.licence)
                .setFrontDetectCallback(new FrontDetectCallback() {
                    @Override
                    public void onLivenessSuccess(byte[] actionByte1, String actionType1, byte[] actionByte2, String actionType2, byte[] bestImg) {
                        // If either action's bytes or type is missing, the builder is given result
                        // 6; otherwise 5.
                        if (actionByte1 == null || actionType1 == null || TextUtils.isEmpty(actionType1) || actionByte2 == null || actionType2 == null || TextUtils.isEmpty(actionType2)) {
                            bulider.setFaceResult(MyApplication.getInstance(), 6, 0, "", "");
                        } else {
                            bulider.setFaceResult(MyApplication.getInstance(), 5, 0, "", "");
                        }
                    }

                    @Override
                    public void onLivenessFail(int code) {
                        Log.e("---onLivenessFail", "startLiveFront--onLivenessFail: errorCode: " + code);
                        bulider.setFaceResult(MyApplication.getInstance(), 6, 0, "", "");
                    }

                    @Override
                    public void onLivenessCancel() {
                        TXStudyPlayerActivity.this.finish();
                    }
                })
                .isFrontHack(true)
                .isServerLive(false)
                .isResultPage(true)
                .setLives(mSettingLiveActionsList, 2, true)
                .setResultCallBack(new ResultCallBack() {
                    @Override
                    public void result(boolean isFinish, boolean isAttack, String liveReason, double liveScore,
                                       int attackType, byte[] bestImage, byte[] firstImage,
                                       HashMap<Integer, byte[]> hashMap) {
                        if (!isFinish || isAttack) {
                            TXStudyPlayerActivity.this.finish();
                            return;
                        }
                        LogUtil.log("返回最佳人脸");
                        // The best image is encoded without line breaks, like the downloaded photo
                        // in getFile.
                        String bestImageBase64 = Base64.encodeToString(bestImage, Base64.NO_WRAP);
                        newRecordLimit(type, verify_type, where, bestImageBase64);
                    }
                })
                .startActivity(this, LiveActivity.class);

    }

    private ArrayList<Integer> mSettingLiveActionsList = new ArrayList<>();

    private void checkLiveActionsSettingOk() {
        // 活体检测动作编号
        mSettingLiveActionsList.clear();
        mSettingLiveActionsList.add(1000);
        mSettingLiveActionsList.add(1001);
        mSettingLiveActionsList.add(1004);
        mSettingLiveActionsList.add(1005);
    }

    /**
     * Opens the face-capture screen with the check type and context, the session uuid and the
     * current video and subject ids.
     */
    private void startToCameraAct(int type, int where) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("where", where);
        bundle.putString("uuid", uuid);
        bundle.putInt("course_id", videoModel.getVideo_id());
        bundle.putInt("subject_id", subject_id);
        bundle.putBoolean("isExamHandler", false);
        UIManager.turnToAct(context, FaceDetect2Activity_.class, bundle);
    }

    /**
     * Shown from onBackClick when study_time has not passed log_duration_limit. onBackClick has
     * already toggled playback, so "继续学习" toggles it back.
     */
    private void timeLessDialog() {//最短时间不足
        new SYDialog.Builder(this)
                .setTitle("提示")
                .setContent("未达到最短有效时间，不能签退！")
                .setNegativeButton("继续学习", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(IDialog dialog) {
                        changePlayStatus();
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("退出", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(IDialog dialog) {
                        dialog.dismiss();
                        // Finished videos, and those with no counted time to submit yet, close
                        // directly. Otherwise progress is submitted, and
                        // sendEventBus closes the screen unless isVideoClick is set.
                        if ((!courseIsOver && is_finish == 1) || timer_duration < 1) {
                            finish();
                        } else {
                            isCommplte = false;
                            subVideo(false);
                        }
                    }
                })
                .show();
    }

    /**
     * Saves the resume point only for unfinished videos, keyed by subject id. For example,
     * currentPlayPosition 45 is stored as point 45; values of 1 or less are not saved.
     */
    private void remberWatchWhere() {
        if (is_finish != 1) {
            if (currentPlayPosition > 1) {
                videoModel.setPoint(currentPlayPosition);
                PreferenceUtils.setPrefString(context, PrefereStringUtil.watchTempProgress + subject_id, new Gson().toJson(videoModel));
            }
        }
    }

    /**
     * Shown from onBackClick once study_time passes log_duration_limit. Signing out sets where to
     * 6, submits counted time if the video counts, and then runs the logout check; onFaceSuccess
     * closes the screen for where 6.
     */
    private void isSignOutDialog() {//是否签退
        new SYDialog.Builder(this)
                .setTitle("提示")
                .setContent("是否签退？")
                .setNegativeButton("继续学习", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(IDialog dialog) {
                        changePlayStatus();
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("签退", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(IDialog dialog) {
                        dialog.dismiss();
                        where = 6;
                        isCommplte = false;
                        if (courseIsOver || is_finish != 1) {
                            subVideo(false);
                        }
                        verifyStudy(ruleModel.getLogout());
                    }
                })
                .show();
    }

    /**
     * Shown when the daily limit is reached. "退出" clears isVideoClick so that sendEventBus closes
     * the screen once the submit succeeds; "签退" follows the sign-out path with the logout check.
     */
    private void hintLimitHours() {//学时超出限制
        new SYDialog.Builder(this)
                .setTitle("提示")
                .setContent("您今日学时已达上限，今日不能继续学习，是否签退？")
                .setPositiveButton("退出", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(IDialog dialog) {
                        dialog.dismiss();
                        isCommplte = false;
                        isVideoClick = false;
                        subVideo(false);
                    }
                })
                .setNegativeButton("签退", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(IDialog dialog) {
                        dialog.dismiss();
                        where = 6;
                        isCommplte = false;
                        subVideo(false);
                        verifyStudy(ruleModel.getLogout());
                    }
                })
                .show();
    }

    @Override
    public void onBackPressed() {
        // In landscape the back key first returns to portrait; only in portrait does it start the
        // sign-out flow.
        if (isPortrait()) {
            onBackClick();
        } else {
            changeToPortrait();
        }
    }

    /**
     * Resets per-video state, restarts the timer, requests a new play signature (playback starts
     * in onGetVideoPsignSuccess) and requests questions. For example, a non-imported video with
     * duration 400 requests 2 questions, one for the midpoint and one for the end, while duration
     * 300 requests 1.
     */
    private void changeVideo(final VideoModel temVideoModel) {
        if (temVideoModel == null) {
            return;
        }
        videoModel = temVideoModel;
        // Cleared so ticks and touches are ignored until the new video's load-complete event.
        isPrepared = false;
        start_time = System.currentTimeMillis() / 1000;
        is_finish = videoModel.getIs_finish();
        // Finished videos start from 0; unfinished ones use their stored point.
        if (is_finish == 1) {
            watchPoint = 0;
        } else {
            watchPoint = videoModel.getPoint();
        }
        videoIdText.setText(videoModel.getCourse_name());
        bufferProgressBar.setVisibility(View.VISIBLE);
        currentPosition = 0;
        currentPlayPosition = 0;
        hasShowedDialog = false;
        initTimerTask();
        // Unless the switch came from a click, one tick is taken back from the current, interval
        // and remaining counters.
        if (!isVideoClick) {
            current_study_time--;
            rember_time--;
            remain_duration++;
        }
        getVideoPsign(videoModel);
        if (classwork == 1) {//检测是否有作业
            if (temVideoModel.getIs_import() == 1) {//检测是否是导入题库
                getQuestion(10);
            } else {
                if (temVideoModel.getDuration() > 300) {//需要获取2道题
                    getQuestion(2);
                } else {
                    getQuestion(1);
                }
            }
        } else if (vType == 3 || (ruleModel != null && ruleModel.getLogout() == 3)) {//答题验证
            getQuestion(1);
        }
    }

    /**
     * The reply arrives in onGetQuestionSucc, which replaces examBeans and the two shortcut
     * fields.
     */
    private void getQuestion(int amount) {
        Map<String, String> map = new HashMap();
        map.put("licence_id", userBean.getLicence_id() + "");
        map.put("subject_id", subject_id + "");
        map.put("amount", amount + "");
        presenter.getQuestion(map, GetMapParams.getHeaderMap(map, context));
    }

    private String[] definitionArray;
    private PopMenu definitionMenu;
    private Map<String, Integer> definitionMap;
    /**
     * Passed to PopMenu as the initially selected entry.
     */
    private int currentDefinition = 0;
    private boolean firstInitDefinition = true;
    private boolean isChangeDefinit = false;
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any control tap pushes the auto-hide back by 5000 ms.
            resetHideDelayed();
            switch (v.getId()) {
                case R.id.backPlayList:
                case R.id.title_img_back:
                    if (isPortrait()) {
                        onBackClick();
                    } else {
                        changeToPortrait();
                    }
                    break;
                case R.id.btnPlay:
                    changePlayStatus();
                    break;
                case R.id.definitionBtn:
                    if (definitionMenu != null) {
                        definitionMenu.showAsDropDown(v);
                    }
                    break;
                case R.id.iv_fullscreen:
                    // Going to fullscreen stretches the player container and requests landscape;
                    // onConfigurationChanged then sets the fullscreen window flag and the icon.
                    if (isPortrait()) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_play.getLayoutParams();
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        rl_play.setLayoutParams(layoutParams);
                        TXStudyPlayerActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else {
                        changeToPortrait();
                    }
                    break;
            }
        }
    };

    /**
     * The menu shows three fixed labels whatever the bitrate list holds, and it is rebuilt on
     * every load-complete event.
     */
    private void initDefinitionPopMenu(final ArrayList<TXBitrateItem> list) {
        definitionMenu = new PopMenu(this, R.drawable.popup, currentDefinition);
        definitionArray = new String[]{"流畅", "清晰", "高清"};
        definitionMenu.addItems(definitionArray);
        definitionMenu.setOnItemClickListener(new PopMenu.OnItemClickListener() {
            @Override
            public void onItemClick(final int flag) {
                if (isPrepared) {
                }
            }
        });
    }

    /**
     * Hides the floating sign-out button, sizes the player to the shorter screen side at a 1.9
     * width-to-height ratio, and requests portrait.
     */
    private void changeToPortrait() {//转为竖屏
        Point outSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(outSize);
        btn_full_signOut.setVisibility(View.GONE);
        // Example: outSize 1920 x 1080 gives 1080 x 568.
        rl_play.setLayoutParams(new RelativeLayout.LayoutParams(Math.min(outSize.x, outSize.y), Math.round(Math.min(outSize.x, outSize.y) / 1.9f)));
        TXStudyPlayerActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        int progress = 0;

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // With drag on, releasing the bar always schedules the hide; otherwise only finished,
            // uncounted videos schedule it.
            if (drag == 1) {
                playerHandler.postDelayed(hidePlayRunnable, 5000);
            } else {//不开启拖拽功能
                if (!courseIsOver && is_finish == 1) {
                    playerHandler.postDelayed(hidePlayRunnable, 5000);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Pending hides are removed while the thumb is held, so the bars stay visible during a
            // drag.
            playerHandler.removeCallbacks(hidePlayRunnable);
        }

        @Override
        public void onProgressChanged(SeekBar mSeekBar, int progress, boolean arg2) {
            this.progress = (int) (progress * mVodPlayer.getDuration() / mSeekBar.getMax());
        }
    };

    /**
     * Any pending hide is removed first. Showing with flag true schedules a new hide after 5000
     * ms, and isDisplay follows the flag.
     */
    private void setLayoutVisibility(int visibility, boolean flag) {
        playerHandler.removeCallbacks(hidePlayRunnable);
        isDisplay = flag;
        if (flag) {
            playerHandler.postDelayed(hidePlayRunnable, 5000);
        }
        playerTopLayout.setVisibility(visibility);
        playerBottomLayout.setVisibility(visibility);
    }

    private void resetHideDelayed() {
        playerHandler.removeCallbacks(hidePlayRunnable);
        playerHandler.postDelayed(hidePlayRunnable, 5000);
    }

    /**
     * Handles sign-out through onBackClick and opens the speed dialog; a chosen rate goes straight
     * to the player and is remembered for the next dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_signOut:
            case R.id.btn_full_signOut:
                onBackClick();
                break;
            case R.id.btn_speed:
                new SelectSpeedDialog(context, currentSpeed, new SelectSpeed() {
                    @Override
                    public void selectedSpeed(float speed) {
                        mVodPlayer.setRate(speed);
                        currentSpeed = speed;
                    }
                }).show();
                break;
        }
    }

    /**
     * A pure toggle based on the player's current state. Callers that mean to resume must call it
     * only while the player is paused.
     */
    private void changePlayStatus() {
        if (mVodPlayer.isPlaying()) {
            mVodPlayer.pause();
            btnPlay.setImageResource(R.drawable.iv_play);
        } else {
            mVodPlayer.resume();
            btnPlay.setImageResource(R.drawable.iv_pause);
        }
    }

    /**
     * Any orientation other than landscape, including undefined, counts as portrait.
     */
    private boolean isPortrait() {
        return getApplicationContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public PlayerPresenter createPresenter() {
        return new PlayerPresenter(this);
    }

    @Override
    protected void onDestroy() {
        remberWatchWhere();
        myTimercancel();
        playerHandler.removeCallbacksAndMessages(null);
        playerHandler = null;
        super.onDestroy();
        mVodPlayer.stopPlay(true);
        playerSurfaceView.onDestroy();
        EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_CLASS));//刷新视频列表
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setLayoutVisibility(View.GONE, false);
        setLayoutVisibility(View.VISIBLE, true);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            iv_fullscreen.setImageResource(R.drawable.iv_full_screen);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            iv_fullscreen.setImageResource(R.drawable.fullscreen_close);
        }
    }

    private List<Fragment> list;

    /**
     * Pager adapter over the tab fragments. Any fragment the manager has cached under the same tag
     * is removed before instantiation, so the fragment from the list is the one added.
     */
    class MyAdapter extends FragmentPagerAdapter {
        FragmentManager fm;
        private List<Fragment> list;

        public MyAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.fm = fm;
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * Removal runs before super.instantiateItem, which would otherwise find and reuse the
         * cached fragment by its tag.
         */
        @Override
        public Object instantiateItem(ViewGroup parent, int position) {
            removeFragment(parent, position);
            return super.instantiateItem(parent, position);
        }

        private void removeFragment(ViewGroup container, int position) {
            final String fragmentTag = getFragmentTag(container.getId(), position);
            final Fragment currentFragment = fm.findFragmentByTag(fragmentTag);
            if (currentFragment == null) return;
            final FragmentTransaction ft = fm.beginTransaction();
            ft.remove(currentFragment);
            ft.commit();
            // Runs the removal at once, so super.instantiateItem does not find the old fragment.
            fm.executePendingTransactions();
        }

        /**
         * Builds the tag through FragmentPagerAdapter's non-public makeFragmentName by reflection.
         * On any reflection error it prints the trace and falls back to an empty tag.
         */
        private String getFragmentTag(int parentId, int position) {
            //通过反射获取FragmentPagerAdapter生成的fragment tag
            try {
                Class<FragmentPagerAdapter> cls = FragmentPagerAdapter.class;
                Class<?>[] paramTypes = {int.class, long.class};
                Method m = cls.getDeclaredMethod("makeFragmentName", paramTypes);
                m.setAccessible(true);        // 保证调用非公开方法，使用此句
                return (String) m.invoke(this, parentId, position);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager recreate every page on notifyDataSetChanged.
            return POSITION_NONE;
        }
    }

    /**
     * Handles the course-list reply. It stores the trial percentage and course period, picks the
     * last watched or first unfinished video, starts it and builds the tabs. Logged-in users with
     * is_pay of 2 or more get the rule and comment pages after the list page.
     */
    private void initViewPager(VideoResultJson bean) {

        if (bean == null) {
            ToastUtils.showToast("获取课程数据失败");
            return;
        }

        try_watch = bean.getTry_watch();

        VideoCourseJson videoCourseJson = bean.getCourse();
        // Shared as a static field so other screens can read the course tree.
        IntentMoreData.videoCourseJson = videoCourseJson;
        if (videoCourseJson == null) {
            ToastUtils.showToast("未获取到课程列表");
            return;
        }
        total_duration = videoCourseJson.getPeriod();
        VideoModel videoModel = videoCourseJson.getLast_video();
        if (videoModel == null) {
            // With no last video, the first unfinished video in chapter order is used.
            videoModel = getFirstInFinishVideo(bean.getCourse());
            if (videoModel == null) {
                ToastUtils.showToast("未获取到上次观看的视频");
            }
        }
        // A null model makes changeVideo return, so nothing plays, but the tabs are still built.
        changeVideo(videoModel);
        list = new ArrayList<Fragment>();
        try {
            list.add(ProjectListFragment.newInstance(videoModel));
            if (isLogin && userBean.getIs_pay() >= 2) {
                list.add(StudyRuleFragment.newInstance());//规则
                list.add(StudyCommentFragment.newInstance(videoModel));//增加评价
            }
            MyAdapter adapter = new MyAdapter(getSupportFragmentManager(), list);
            // A limit of 3 keeps all pages alive when switching tabs.
            player_bottom_pager.setOffscreenPageLimit(3);
            // setupWithViewPager is called before setAdapter and listens for the adapter change,
            // so the tabs fill in once the adapter is set.
            player_bottom_tabLayout.setupWithViewPager(player_bottom_pager);
            player_bottom_tabLayout.setTabMode(TabLayout.MODE_FIXED);
            TabLayoutUtil.setTabWidth(player_bottom_tabLayout, 10);
            player_bottom_pager.setAdapter(adapter);
        } catch (Exception e) {
        }
    }

    /**
     * Starts playback with the app id and signature from the server and the file id of the current
     * video.
     */
    private void playDefaultVideo(TXVideoPsignModel bean) {//播放腾讯云视频
        TXPlayInfoParams info = new TXPlayInfoParams(bean.getAppid(), videoModel.getFile_id(), bean.getPsign());
        mVodPlayer.startVodPlay(info);
    }

    /**
     * Flattens chapters, then children, then videos in order. It returns the first video whose
     * is_finish is not 1, else the first video, else null. For example, flags [1, 1, 2] return the
     * third.
     */
    private VideoModel getFirstInFinishVideo(VideoCourseJson videoCourseJson) {//获取未播放视频
        List<VideoChapterModel> list = videoCourseJson.getCourse_list();
        List<VideoModel> videoModels = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                VideoChapterModel videoChapterModel = list.get(i);
                if (videoChapterModel != null) {
                    ArrayList<VideoChapterChildren> videoChapterChildrenList = videoChapterModel.getChildren();
                    if (videoChapterChildrenList != null) {
                        for (int j = 0; j < videoChapterChildrenList.size(); j++) {
                            VideoChapterChildren videoChapterChildren = videoChapterChildrenList.get(j);
                            if (videoChapterChildren != null) {
                                ArrayList<VideoModel> videoModelList = videoChapterChildren.getChildren();
                                if (videoModelList != null) {
                                    videoModels.addAll(videoModelList);
                                }
                            }
                        }
                    }
                }
            }
        }
        for (int i = 0; i < videoModels.size(); i++) {
            VideoModel videoModel = videoModels.get(i);
            if (videoModel.getIs_finish() != 1) {
                return videoModel;
            }
        }
        return videoModels.isEmpty() ? null : videoModels.get(0);
    }

    /**
     * Only logged-in users with is_pay of 2 or more submit, and only after at least one counted
     * tick. A finished video sends is_finish "1" with its full duration as the point; otherwise
     * is_finish "2" with the current position, so stopping at 125 sends point 125. Success arrives
     * in onSubVideoSuccess.
     */
    private void subVideo(boolean isFinish) {//提交视频学习
        if (isLogin && userBean.getIs_pay() >= 2) {
            if (videoModel == null) {
                showToast(this, "视频数据异常");
                return;
            }
            if (timer_duration < 1) {
                LogUtil.log("------------》时长异常");
                return;
            }
            subVideoId = videoModel.getVideo_id();
            Map<String, String> map = new HashMap();
            map.put("uuid", uuid);
            map.put("term", (userBean.getTerm() + ""));
            map.put("video_id", (subVideoId + ""));
            map.put("subject_id", subject_id + "");
            map.put("period", videoModel.getPeriod() + "");
            map.put("duration", videoModel.getDuration() + "");
            map.put("s_time", start_time + "");
            map.put("e_time", System.currentTimeMillis() / 1000 + "");
            if (isFinish) {//如果视频播放完成
                subDuration = videoModel.getDuration();
                map.put("is_finish", "1");
            } else {
                subDuration = currentPlayPosition;
                map.put("is_finish", "2");
            }
            map.put("point", subDuration + "");
            map.put("total_duration", total_duration + "");
            map.put("cata_id", userBean.getCata_id() + "");
            map.put("timer_duration", timer_duration + "");
            map.put("is_exam_duration", "0");
            presenter.subVideo(GetRequestBodyUtil.getBody(map), GetMapParams.getHeaderMap(map, context));
        }
    }

    /**
     * Posts type 1 after a completed video and leaves the screen open. Other successful submits
     * post type 3 and close the screen unless isVideoClick was set, which is then cleared. A
     * failure posts type 2, shows a toast and closes.
     */
    private void sendEventBus(boolean isSuccess) {
        if (isSuccess) {
            if (isCommplte) {//播放完成，接着播放下一个
                EventBus.getDefault().post(new VideoStatusEvent(1, isCommplte, subVideoId, subDuration));
            } else {//切换下一个视频
                EventBus.getDefault().post(new VideoStatusEvent(3, isCommplte, subVideoId, subDuration));
                if (isVideoClick) {
                    isVideoClick = false;
                } else {
                    finish();
                }
            }
        } else {
            showToast(this, "学时记录失败");
            EventBus.getDefault().post(new VideoStatusEvent(2, isCommplte, subVideoId, subDuration));
            finish();
        }
    }

    @Override
    public void onSubVideoSuccess(String message) {
        // Resetting to -1 means two more counted ticks are needed before subVideo accepts another
        // submit.
        timer_duration = -1;
        sendEventBus(true);
    }

    @Override
    public void onGetVideoListSucc(VideoResultJson videoResultJson) {
        initViewPager(videoResultJson);
    }

    @Override
    public void onFaceSuccess(StartStudyModel startStudyModel) {
        if (where == 6) {
            finish();
        } else {
            if (!mVodPlayer.isPlaying()) {
                changePlayStatus();
            }
            reStartTimerTask();
        }
    }

    /**
     * An empty list replaces examBeans and clears examBean2 but leaves examBean1 unchanged; a
     * one-item list clears examBean2.
     */
    @Override
    public void onGetQuestionSucc(List<ExamBean> beans) {
        if (beans != null) {
            examBeans = beans;
            examBean2 = null;
            if (examBeans.size() > 0) {
                examBean1 = examBeans.get(0);
            }
            if (examBeans.size() > 1) {
                examBean2 = examBeans.get(1);
            }
        }
    }

    /**
     * Asks for the course tree for this subject; the reply arrives in onGetVideoListSucc.
     */
    private void getCourseFrame(String course_id) {
        Map<String, String> map = new HashMap();
        map.put("province_id", userBean.getProvince_id() + "");
        map.put("city_id", userBean.getCity_id() + "");
        map.put("jiaxiao_id", userBean.getJiaxiao_id() + "");
        map.put("appid", userBean.getUser_source());
        map.put("term", userBean.getTerm() + "");
        map.put("licence_id", licence_id + "");
        map.put("subject_id", course_id);
        presenter.getVideoList(map, GetMapParams.getHeaderMap(map, context));
    }

    private void getVideoPsign(VideoModel videoModel) {//获取播放视频的Sign
        LogUtil.log("访问网络");
        Map<String, String> map = new HashMap();
        map.put("fileid", videoModel.getFile_id());
        presenter.getTxVideoPsign(map, GetMapParams.getHeaderMap(map, context));
    }

    @Override
    public void onGetVideoPsignSuccess(TXVideoPsignModel bean) {
        playDefaultVideo(bean);
    }

    /**
     * Submits a check result with the session uuid and current video id; the server's reply
     * arrives in onFaceSuccess.
     */
    private void newRecordLimit(String type, int verify_type, String where, String image) {//提交拍照
        Map<String, String> map = new HashMap<>();
        map.put("step", type);
        map.put("verify_type", verify_type + "");
        map.put("position", where);
        map.put("subject_id", subject_id + "");
        map.put("image", image);
        map.put("duration_limit", ruleModel.getDuration_limit() + "");
        map.put("term", userBean.getTerm() + "");
        map.put("uuid", uuid);
        map.put("course_id", videoModel.getVideo_id() + "");
        map.put("is_exam_duration", "0");
        presenter.faceDetect(GetRequestBodyUtil.getBody(map), GetMapParams.getHeaderMap(map, context));
    }

    private void onBackClick() {
        // Paid users with a loaded video get a dialog. The playback toggle before it pauses a
        // running video, and both dialogs' continue buttons toggle it back. Everyone else leaves
        // directly.
        if (isLogin && userBean.getIs_pay() >= 2) {
            if (videoModel != null) {
                changePlayStatus();
                if (study_time > log_duration_limit) {
                    isSignOutDialog();
                } else {
                    timeLessDialog();
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    private void showExamDialog(final boolean isFinish, ExamBean bean) {
        createExamDialog(isFinish, bean);
    }

    /**
     * Builds a modal question dialog that can close only through its buttons. Counters reset per
     * dialog. rightNum reaching exactly 6 reveals the continue button, and each time wrongNum
     * reaches exactly 5 the close button turns into redo, or into rewatch on the third time.
     */
    public void createExamDialog(final boolean isFinish, ExamBean mExamBean) {//是否最后一个视频
        rightNum = 0;
        wrongNum = 0;
        currentExam = 0;
        wrongTimes = 0;
        examBean = mExamBean;
        new SYDialog.Builder(this)
                .setCancelable(false)
                .setCancelableOutSide(false)
                .setDialogView(R.layout.dialog_exam)
                .setBuildChildListener(new IDialog.OnBuildListener() {
                    @Override
                    public void onBuildChildView(final IDialog dialog, View dialogView, int layoutRes) {
                        exam_result_ll = dialogView.findViewById(R.id.exam_result_ll);
                        exam_title = dialogView.findViewById(R.id.exam_title);
                        exam_choice_ll = dialogView.findViewById(R.id.exam_choice_ll);
                        knowledge_detail = (TextView) dialogView.findViewById(R.id.knowledge_detail);
                        exam_img = dialogView.findViewById(R.id.exam_detail_img);
                        muilt_confirm = (Button) dialogView.findViewById(R.id.muilt_confirm);
                        btn_close_dialog = (Button) dialogView.findViewById(R.id.btn_close_dialog);
                        text_right_answer = (TextView) dialogView.findViewById(R.id.text_right_answer);
                        btn_jx_wacth = dialogView.findViewById(R.id.btn_jx_watch);
                        exam_result_ll.setVisibility(View.INVISIBLE);
                        // Imported banks ignore the question passed in and start from question 0
                        // of examBeans, stepping with the next button.
                        if (videoModel.getIs_import() == 1) {//检测是否是导入题库
                            btn_close_dialog.setText("下一题");
                            examBean = examBeans.get(currentExam);
                        } else {
                            btn_close_dialog.setText("关闭");
                        }
                        muilt_confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Builds the answer from the 1-based indexes of the checked
                                // options; for example, first and third checked gives "13", which
                                // is compared as a string with getAnswer.
                                StringBuffer userOption = new StringBuffer();
                                int size = exam_choice_ll.getChildCount();
                                for (int i = 0; i < size; i++) {
                                    SingleChoiceView singleChoiceView = (SingleChoiceView) exam_choice_ll.getChildAt(i);
                                    if (singleChoiceView.isChecked()) {
                                        userOption.append((i + 1));
                                    }
                                }
                                if (userOption.length() > 0) {
                                    exam_result_ll.setVisibility(View.VISIBLE);
                                    String userAnswer = userOption.toString();
                                    examBean.setUserAnswer(userAnswer);
                                    showChoiceView(examBean);
                                    muilt_confirm.setVisibility(View.GONE);
                                    if (userAnswer.equals(examBean.getAnswer())) {//回答正确
                                        rightNum++;
                                        if (rightNum == 6) {//直接继续观看
                                            btn_jx_wacth.setVisibility(View.VISIBLE);
                                        }
                                    } else {//回答错误
                                        wrongNum++;
                                        if (wrongNum == 5) {
                                            wrongTimes++;
                                            if (wrongTimes >= 3) {
                                                btn_close_dialog.setText("重新观看");
                                            } else {
                                                btn_close_dialog.setText("重新答题");
                                            }
                                        }
                                    }
                                }
                            }
                        });
                        btn_jx_wacth.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // At the end of a video, continuing submits it as finished;
                                // mid-video, it resumes playback and restarts the timer.
                                if (isFinish) {
                                    subVideo(true);
                                } else {
                                    changePlayStatus();
                                    reStartTimerTask();
                                }
                            }
                        });
                        btn_close_dialog.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String buttonText = btn_close_dialog.getText().toString();
                                if ("关闭".equals(buttonText)) {
                                    // The dialog cannot be closed until the current question has
                                    // an answer.
                                    if (MyTextUtils.isEmpty(examBean.getUserAnswer())) {
                                        ToastUtils.showToast("答题后才可以关闭哦!");
                                    } else {
                                        dialog.dismiss();
                                        if (isFinish) {//如果视频播放完成
                                            subVideo(true);
                                        } else {
                                            changePlayStatus();
                                            reStartTimerTask();
                                        }
                                    }
                                } else if ("下一题".equals(buttonText)) {
                                    if (MyTextUtils.isEmpty(examBean.getUserAnswer())) {
                                        ToastUtils.showToast("您还未作答");
                                    } else {
                                        currentExam++;
                                        // Past the last question, the label changes to close
                                        // instead of advancing.
                                        if (examBeans.size() > currentExam) {
                                            exam_result_ll.setVisibility(View.INVISIBLE);
                                            examBean = examBeans.get(currentExam);
                                            showQuestion(examBean);
                                        } else {
                                            btn_close_dialog.setText("关闭");
                                            ToastUtils.showToast("已经是最后一题!");
                                        }
                                    }
                                } else if ("重新答题".equals(buttonText)) {
                                    currentExam = 0;
                                    rightNum = 0;
                                    wrongNum = 0;
                                    // Redo clears every stored answer and the counters but keeps
                                    // wrongTimes, so repeated failures still lead to rewatch.
                                    for (int i = 0; i < examBeans.size(); i++) {
                                        examBeans.get(i).setUserAnswer("");
                                    }
                                    examBean = examBeans.get(currentExam);
                                    exam_result_ll.setVisibility(View.INVISIBLE);
                                    showQuestion(examBean);
                                    btn_close_dialog.setText("下一题");
                                } else if ("重新观看".equals(buttonText)) {
                                    dialog.dismiss();
                                    // Rewatching reloads the same video through changeVideo, which
                                    // resets the midpoint flag and fetches new questions.
                                    changeVideo(videoModel);
                                }
                            }
                        });
                        showQuestion(examBean);
                    }
                }).show();
    }

    /**
     * Converts the digit answer into letters for display. Type 1 shows only the first of 1 to 4
     * found, type 2 shows each of 1 to 9 as A to I (for example "24" gives "BD"), and any other
     * type shows 正确 when the answer contains "1", else 错误.
     */
    private void showQuestion(ExamBean examBean) {
        int type = examBean.getQuestion_type();
        int questionTypeSrc = R.drawable.exam_type_single;
        String answer = examBean.getAnswer();
        StringBuffer rightAns = new StringBuffer();
        if (type == 1) {
            questionTypeSrc = R.drawable.exam_type_single;
            if (answer.contains("1")) {
                rightAns.append("A");
            } else if (answer.contains("2")) {
                rightAns.append("B");
            } else if (answer.contains("3")) {
                rightAns.append("C");
            } else if (answer.contains("4")) {
                rightAns.append("D");
            }
        } else if (type == 2) {
            questionTypeSrc = R.drawable.exam_type_duoxuan;
            if (answer.contains("1")) {
                rightAns.append("A");
            }
            if (answer.contains("2")) {
                rightAns.append("B");
            }
            if (answer.contains("3")) {
                rightAns.append("C");
            }
            if (answer.contains("4")) {
                rightAns.append("D");
            }
            if (answer.contains("5")) {
                rightAns.append("E");
            }
            if (answer.contains("6")) {
                rightAns.append("F");
            }
            if (answer.contains("7")) {
                rightAns.append("G");
            }
            if (answer.contains("8")) {
                rightAns.append("H");
            }
            if (answer.contains("9")) {
                rightAns.append("I");
            }
        } else {
            questionTypeSrc = R.drawable.exam_type_panduan;
            if (answer.contains("1")) {
                rightAns.append("正确");
            } else {
                rightAns.append("错误");
            }
        }
        // The img source is the drawable id; the image getter ignores the source and returns that
        // id's drawable.
        exam_title.setText(Html.fromHtml("<img src='" + questionTypeSrc + "'/>" + examBean.getTitle(), getImageGetterInstance(questionTypeSrc), null));
        knowledge_detail.setText("\t\t" + examBean.getAnalysis());
        text_right_answer.setText("正确答案:" + rightAns.toString());
        showChoiceView(examBean);
    }

    /**
     * Rebuilds the option views from the stored and correct answers. The confirm button shows only
     * for an unanswered multi-choice question; the other types report a choice through handler.
     */
    private void showChoiceView(ExamBean mExamBean) {
        exam_choice_ll.removeAllViews();
        String mAnswer = mExamBean.getUserAnswer();
        String answer = mExamBean.getAnswer();
        int type = mExamBean.getQuestion_type();
        List<ExamBean.ItemsBean> examList = mExamBean.getItems();
        if (type == 1) {
            muilt_confirm.setVisibility(View.GONE);
        } else if (type == 2) {
            if (TextUtils.isEmpty(mAnswer)) {
                muilt_confirm.setVisibility(View.VISIBLE);
            } else {
                muilt_confirm.setVisibility(View.GONE);
            }
        } else if (type == 3) {
            muilt_confirm.setVisibility(View.GONE);
        }
        for (int i = 0; i < examList.size(); i++) {
            // Each option gets the handler, both answers, its index and the question type, so it
            // can report the user's choice.
            SingleChoiceView view = new SingleChoiceView(context, examList.get(i).getItem_title(), handler, answer, mAnswer, i, type);
            exam_choice_ll.addView(view);
        }
    }

    public Html.ImageGetter getImageGetterInstance(final int id) {
        Html.ImageGetter imageGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Drawable drawable = null;
                drawable = context.getResources().getDrawable(id);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()); // 这一步必须要做,否则不会显示.
                return drawable;
            }
        };
        return imageGetter;
    }

    /**
     * Receives the user's answer string from a SingleChoiceView in msg.obj. It scores it with the
     * same thresholds as the multi-choice confirm, then shows the result area and redraws the
     * options.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String userAnswer = (String) msg.obj;
            examBean.setUserAnswer(userAnswer);
            String answer = examBean.getAnswer();
            if (userAnswer.equals(answer)) {//回答正确
                rightNum++;
                if (rightNum == 6) {//直接继续观看
                    btn_jx_wacth.setVisibility(View.VISIBLE);
                }
            } else {//回答错误
                wrongNum++;
                if (wrongNum == 5) {
                    wrongTimes++;
                    if (wrongTimes >= 3) {
                        btn_close_dialog.setText("重新观看");
                    } else {
                        btn_close_dialog.setText("重新答题");
                    }
                }
            }
            exam_result_ll.setVisibility(View.VISIBLE);
            showChoiceView(examBean);
        }
    };

    private class MyGesture extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return super.onSingleTapUp(e);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (drag == 1) {
                if (!isDisplay) {
                    setLayoutVisibility(View.VISIBLE, true);
                }
                scrollTotalDistance += distanceX;
                float duration = mVodPlayer.getDuration();
                int width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
                float scrollWidth = width * 0.75f;
                float currentPosition = scrollCurrentPosition - scrollTotalDistance * duration / scrollWidth;
                if (currentPosition < 0) {
                    currentPosition = 0;
                } else if (currentPosition > duration) {
                    currentPosition = duration;
                }
                mVodPlayer.seek(currentPosition);
                playDuration.setText(ParamsUtil.secondToStr((int) currentPosition));
                int pos = (int) (skbProgress.getMax() * currentPosition / duration);
                skbProgress.setProgress(pos);
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public void onShowPress(MotionEvent e) {
            super.onShowPress(e);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Captures the starting position and clears the travel at the start of each gesture,
            // so a scroll is measured from its touch-down.
            scrollTotalDistance = 0;
            scrollCurrentPosition = mVodPlayer.getCurrentPlaybackTime();
            return super.onDown(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (!isDisplay) {
                setLayoutVisibility(View.VISIBLE, true);
            }
            changePlayStatus();
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return super.onDoubleTapEvent(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (isDisplay) {
                setLayoutVisibility(View.GONE, false);
                return super.onSingleTapConfirmed(e);
            }
            setLayoutVisibility(View.VISIBLE, true);
            return super.onSingleTapConfirmed(e);
        }
    }
}
