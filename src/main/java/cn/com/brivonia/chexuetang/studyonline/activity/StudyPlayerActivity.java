/*
 * Plays course videos on a SurfaceView, times study for paying logged-in users, and reports study
 * records and identity checks through PlayerPresenter. The course list reply flows from
 * onGetVideoListSucc to initViewPager, then changeVideo, playVideo and finally onPrepared, which
 * starts playback. Each timer tick on playerHandler may call subVideo, verifyStudy or the quiz
 * dialog. These pause the player and cancel the timer until a dialog button, a VerifyEvent or
 * onFaceSuccess restarts it. Submit replies reach sendEventBus, which posts a VideoStatusEvent for
 * the list fragment. A ChangeVideoEvent coming back from that fragment switches the video.
 */
package cn.com.brivonia.chexuetang.studyonline.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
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
import androidx.viewpager.widget.ViewPager;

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

import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.bokecc.sdk.mobile.play.MarqueeView;
import com.fastgo.sydialoglib.IDialog;
import com.fastgo.sydialoglib.SYDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import demo.util.ParamsUtil;
import demo.view.PopMenu;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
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
 * Course player on the CC player (DWMediaPlayer), started by the subject panels and the face
 * screens with subject_id and, for users with timing, the "startBean" of the open e-log. Its
 * views are bound by StudyPlayerActivity_, which then calls initViews.
 * <p>
 * A java.util.Timer posts to playerHandler once a second; each tick updates the progress bar and,
 * for logged-in users with is_pay of 2 or more, counts study seconds, enforces the daily limit,
 * triggers the periodic verification and the midpoint quiz. Everyone else gets the trial cut-off
 * instead of timing. The CC player reports positions and durations in milliseconds; the points
 * sent to the server and kept on VideoModel are in seconds.
 */
public class StudyPlayerActivity extends BaseActivity2<PlayerPresenter> implements View.OnClickListener, PlayerView,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener, SurfaceHolder.Callback {

    /**
     * The bound views are used without null checks from initViews onward; initView wires their
     * listeners, and each tick writes playDuration, skbProgress and tv_timer_duration.
     */
    SurfaceView playerSurfaceView;
    ProgressBar bufferProgressBar;
    ImageView btnPlay;
    ImageView backPlayList;
    ImageView iv_fullscreen;
    ImageView title_img_back;
    TextView videoIdText;
    TextView playDuration;
    TextView videoDuration;
    TextView title_bar_name;
    TextView tv_timer_duration;
    TextView tv_signOut_hint;
    CanMoveFloatingButton btn_full_signOut;
    SeekBar skbProgress;
    LinearLayout playerTopLayout;
    LinearLayout playerBottomLayout;
    LinearLayout btn_signOut;
    LinearLayout ll_signOut;
    RelativeLayout rl_play;
    RelativeLayout layout_player_title;
    TabLayout player_bottom_tabLayout;
    ViewPager player_bottom_pager;
    Button definitionBtn;
    MarqueeView mv_video;

    /**
     * Refreshed on every tick and read by subVideo, remberWatchWhere and the trial check;
     * changeVideo sets it to 0, so it reads 0 until the first tick of the new video.
     */
    int currentPlayPosition;//当前播放位置（毫秒）
    /**
     * Question currently shown in the quiz dialog; the answer handlers write the user's answer
     * into it and countAnswer compares against it.
     */
    ExamBean examBean;
    /**
     * First question from the last getQuestion reply; it drives the midpoint quiz, the quiz for
     * verification type 3, and the end quiz when there is no second question.
     */
    private ExamBean examBean1;
    /**
     * Second question from the last reply; onGetQuestionSucc clears it first, so a one-question
     * reply never keeps the previous video's second question.
     */
    private ExamBean examBean2;
    private DWMediaPlayer player;
    private SurfaceHolder surfaceHolder;
    /**
     * Set in onPrepared and cleared by changeVideo and by a definition pick; the timer task, the
     * tick handler, touch seeking, the play button and onCompletion all skip their work while it
     * is false.
     */
    private boolean isPrepared;//判断视频是否加载完成
    private GestureDetector detector;
    /**
     * Picks the VideoStatusEvent code in sendEventBus; only onCompletion sets it true, and every
     * partial submit clears it first.
     */
    private boolean isCommplte;//是否播放完成
    /**
     * Seek target in seconds, applied in onPrepared; finished videos get 0, and the periodic check
     * and a definition pick overwrite it with the current second.
     */
    private int watchPoint;//记录最后一次观看位置（秒）
    private int subVideoId;
    private int subDuration;
    private UserModel userBean;
    private StartStudyModel startStudyBean;
    /**
     * Only the value 1 lets the seek bar and horizontal swipes move playback; any other value
     * leaves the position untouched.
     */
    private int drag;//拖拽
    /**
     * Verification type used during play, passed to verifyStudy; 0 turns periodic checks off, and
     * so does a vTime of 0 or less.
     */
    private int vType;
    /**
     * Interval compared with rember_time, which grows by one per counted tick, so it acts as
     * seconds of counted playback.
     */
    private int vTime;//时长
    /**
     * onBackClick compares today's study_time with it to choose between the sign-out dialog and
     * the too-short dialog.
     */
    private int log_duration_limit;
    private int study_time; //今日累计学时
    /**
     * Seconds counted on this screen, shown in tv_timer_duration.
     */
    private int current_study_time; //当前累计学时
    /**
     * Seconds left today; each counted tick lowers it, and once it drops below 0 under a positive
     * daily limit the tick stops the player.
     */
    private int remain_duration;
    private boolean isLogin;
    /**
     * Whole last question reply; an imported bank needs exactly 10 entries for the end quiz.
     */
    private List<ExamBean> examBeans;
    /**
     * 1 turns on the midpoint quiz and the end-of-video quiz.
     */
    private int classwork;//是否需要课后作业
    /**
     * Id of the open study log, taken from startBean and sent with every study record and
     * verification; users without timing keep it null.
     */
    private String uuid;
    /**
     * Starts at -1 and goes back to -1 after every successful submit; subVideo sends nothing while
     * it is below 1.
     */
    private int timer_duration = -1;//学时统计分析
    /**
     * Held so that anonymous listeners and the worker thread can reach the activity as a Context.
     */
    private Context context = this;
    /**
     * Set by VerifyEvent type 8; with is_finish it decides whether a finished video is timed
     * again, since counting runs when this is true or is_finish is not 1.
     */
    private boolean courseIsOver;//课程是否学完
    /**
     * Posted five seconds after the controls appear or after a touch, and removed before each
     * repost so that only one hide is pending.
     */
    private Runnable hidePlayRunnable = new Runnable() {
        @Override
        public void run() {
            setLayoutVisibility(View.GONE, false);
        }
    };
    /**
     * Tab titles in fragment order; users without timing get only the catalogue fragment, so only
     * the first title is shown.
     */
    private String[] titles = new String[]{"目录", "规则", "评价"};
    /**
     * When true, sendEventBus keeps the screen open after a partial record and clears the flag;
     * when false it finishes. changeVideo also takes one second back from the counters when it is
     * false.
     */
    boolean isVideoClick = false;

    /**
     * Epoch seconds at which the current video was loaded, sent as s_time; changeVideo resets it
     * for each video.
     */
    private long start_time;//学时日志进入时间
    /**
     * Set by VerifyEvent type 7; after that, onCompletion no longer submits a record itself.
     */
    private boolean isLastVideoFinish;
    /**
     * A cancelled Timer cannot schedule again, so myTimercancel nulls it and reStartTimerTask
     * creates a fresh one.
     */
    private Timer timer = new Timer();
    private TimerTask timerTask;
    /**
     * Verification position: 2 marks the in-play check and 6 marks sign-out; onFaceSuccess closes
     * the screen when it is 6.
     */
    private int where;
    /**
     * Counted seconds since the last in-play verification, compared against vTime in the tick
     * handler.
     */
    private int rember_time;
    /**
     * Only the tick sets it and nothing here clears it, so under a non-zero photo_num at most one
     * in-play verification runs per screen.
     */
    private boolean playingHasPhoto;
    /**
     * Base64 check photo, downloaded once by getFile and reused by later verifications of type 6.
     */
    private String stringImage;
    /**
     * Course period from the list reply, sent with every study record.
     */
    private int total_duration;//总课时
    private RuleModel ruleModel;
    /**
     * Null until the first pause or definition pick; onPrepared starts playback when it is null or
     * true.
     */
    private Boolean isPlaying;// onResume没获取焦点时是一直播放状态还是一直暂停状态
    /**
     * Set when the screen pauses before the video is ready; onPrepared then holds playback, and
     * onResume starts any ready video whatever its earlier state.
     */
    private boolean isFreeze = false;
    private int is_finish;// 课程是否已经学完
    private int subject_id;// 播放视频所属课程id考试科目id

    /**
     * Horizontal swipe distance since onDown, in pixels; a positive value means the finger moved
     * left.
     */
    private float scrollTotalDistance;
    /**
     * Playback position in milliseconds at onDown; each onScroll offsets from this, not from the
     * live position.
     */
    private float scrollCurrentPosition;
    /**
     * Keeps the midpoint quiz to one showing per video; changeVideo clears it.
     */
    private boolean hasShowedDialog = false;
    /**
     * Failed rounds of five wrong answers; the third one switches the close button to re-watching.
     */
    private int wrongTimes;//做错的次数
    private int wrongNum = 0, rightNum = 0, currentExam = 0;//当前答题的序号
    private Button muilt_confirm, btn_jx_wacth;//多选提交按钮*继续观看按钮
    private TextView exam_title, text_right_answer, knowledge_detail;//题目*正确答案*知识点解析
    private LinearLayout exam_choice_ll, exam_result_ll;//选项*答题结果区域
    private ImageView exam_img;//选项状态
    private Button btn_close_dialog;//关闭*下一题*重看或重做
    /**
     * Current video; subVideo, newRecordLimit, startToCameraAct and the quiz dialog all read it.
     */
    private VideoModel videoModel;
    /**
     * Created in initViews on the main thread, so the timer's messages and hidePlayRunnable both
     * run there; onDestroy nulls it, and the timer task checks for that.
     */
    private Handler playerHandler;
    /**
     * True while the control bars are shown; a single tap uses it to toggle them.
     */
    private boolean isDisplay = false;
    /**
     * True from a definition pick until the next onPrepared; onCompletion ignores callbacks in
     * between.
     */
    private boolean isChangeDefinit = false;
    private String[] definitionArray;
    private PopMenu definitionMenu;
    private Map<String, Integer> definitionMap;
    /**
     * Index into definitionArray, kept across menu rebuilds so that the menu reopens with the last
     * pick selected.
     */
    private int currentDefinition = 0;

    /**
     * Rules are read before initData and initView; the player is created after the bound views
     * exist, and the tick handler before the course list is asked for, because the reply starts
     * the first video.
     */
    protected void initViews() {
        // Keeps the screen on for the life of the window, not only while the video plays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//屏幕常亮
        setStatusBarBg(R.color.exam_blue);
        detector = new GestureDetector(this, new MyGesture());
        // Login state and pay level together decide whether timing, sign-out and the extra tabs
        // apply.
        isLogin = PreferenceUtils.getPrefBoolean(context, PrefereStringUtil.isLogin, false);
        userBean = UserModel.getUserModel(context);
        ruleModel = RuleModel.getRule(context);
        // Without rules, every rule field stays 0: no verification, no drag, no classwork and a
        // zero minimum study time. vType 0 also keeps the tick away from the ruleModel calls it
        // guards.
        if (ruleModel != null) {
            vType = ruleModel.getPlaying();
            vTime = ruleModel.getCheck_interval();
            log_duration_limit = ruleModel.getLog_duration_limit();
            drag = ruleModel.getDrag();
            classwork = ruleModel.getClasswork();
        }
        // Gives s_time a value before the first video loads; changeVideo sets it again.
        start_time = System.currentTimeMillis() / 1000;
        initData();//初始化相关数据
        initView();//初始化相关控件
        initPlayer();
        initPlayHander();
        // The subject id is sent as the course key; the reply arrives in onGetVideoListSucc.
        getCourseFrame(subject_id + "");
    }

    /**
     * All player callbacks go to this activity. The display is attached once the surface exists,
     * either here through surfaceCreated or later in playVideo.
     */
    private void initPlayer() {
        player = new DWMediaPlayer();
        player.reset();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnInfoListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setOnErrorListener(this);
        // The player must know the local DRM server port before any stream is prepared.
        player.setDRMServerPort(com.evrirel.questionbank.db.Configuration.getDrmServerPort());
        surfaceHolder = playerSurfaceView.getHolder();
        surfaceHolder.addCallback(this);
    }

    /**
     * Attaches the player to the new surface, sending audio to the music stream and keeping the
     * screen on while playing.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setScreenOnWhilePlaying(true);
        player.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * After a pause before the video was ready, a ready video simply starts. Otherwise playback
     * resumes only if it was playing at the last pause. Example: paused while playing gives
     * isPlaying true, so it starts; paused while stopped gives false, so it stays paused.
     */
    @Override
    public void onResume() {
        if (isFreeze) {
            isFreeze = false;
            if (isPrepared) {
                player.start();
            }
        } else {
            if (isPlaying != null && isPlaying && isPrepared) {
                player.start();
            }
        }
        super.onResume();
    }

    /**
     * Remembers whether the video was playing so that onResume can restore that state; before the
     * video is ready, it marks the screen frozen instead.
     */
    @Override
    public void onPause() {
        if (isPrepared) {
            isPlaying = player.isPlaying();
            player.pause();
        } else {
            isFreeze = true;
        }
        super.onPause();
    }

    /**
     * Requires extras with subject_id. Users with timing also need "startBean": uuid, today's
     * study_time and remain_duration.
     */
    private void initData() {
        // The extras must exist; subject_id picks the course and later goes with every request.
        Bundle bundle = getIntent().getExtras();
        subject_id = bundle.getInt("subject_id");
        // Only users with timing see the sign-out controls and need startBean, which seeds uuid,
        // today's study_time and remain_duration.
        if (isLogin && userBean.getIs_pay() >= 2) {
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
    }

    /**
     * Receives a video change from the list fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFragmentInteraction(ChangeVideoEvent event) {
        // A click on a list item closes the running video with a partial record before switching,
        // but only where timing applies; isVideoClick keeps sendEventBus from closing the screen
        // afterwards.
        boolean isClick = event.isClick;
        isVideoClick = isClick;
        if (isClick && (courseIsOver || is_finish != 1)) {
            isCommplte = false;
            subVideo(false);
        }
        videoModel = event.bean;
        // A null video leaves the current one playing, though the partial record may already have
        // been sent.
        if (videoModel == null) {
            return;
        }
        changeVideo(videoModel);
    }

    private void initView() {
        title_bar_name.setText(R.string.online_learning);
        // Touches do nothing until the video is ready. Each touch restarts the auto-hide delay and
        // feeds MyGesture. Returning true claims the whole gesture, so the move and up events keep
        // arriving after the down.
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
        // Portrait player height is the width divided by 1.9, the same ratio changeToPortrait
        // uses.
        rl_play.setLayoutParams(getLayoutParamsWithH(1.9f));
        rl_play.setClickable(true);
        rl_play.setLongClickable(true);
        rl_play.setFocusable(true);

        // Both time labels show zero until onPrepared and the first tick fill them.
        playDuration.setText(ParamsUtil.secondToStr(0));
        videoDuration.setText(ParamsUtil.secondToStr(0));

        // The two sign-out buttons use this activity's onClick; the other controls share
        // onClickListener.
        btn_signOut.setOnClickListener(this);
        btn_full_signOut.setOnClickListener(this);
        title_img_back.setOnClickListener(onClickListener);
        definitionBtn.setOnClickListener(onClickListener);
        iv_fullscreen.setOnClickListener(onClickListener);
        btnPlay.setOnClickListener(onClickListener);
        backPlayList.setOnClickListener(onClickListener);
        skbProgress.setOnSeekBarChangeListener(onSeekBarChangeListener);
    }

    /**
     * Tick order: progress, trial limit, counting, daily limit, periodic verification, midpoint
     * quiz. All counters change on the main thread.
     */
    private void initPlayHander() {
        playerHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (player == null || !isPrepared) {
                    return;
                }
                // Positions are in milliseconds. The long cast keeps the product from overflowing:
                // a bar max of 1000 at 3,000,000 ms would exceed int. Example with max 100: 30000
                // × 100 / 120000 gives a bar value of 25.
                currentPlayPosition = player.getCurrentPosition();
                int duration = player.getDuration();
                if (duration > 0) {
                    long pos = (long) skbProgress.getMax() * currentPlayPosition / duration;
                    playDuration.setText(ParamsUtil.secondToStr(currentPlayPosition / 1000));
                    skbProgress.setProgress((int) pos);
                    // Users without timing get the trial cut-off check on every tick instead of
                    // counting.
                    if (!isLogin || userBean.getIs_pay() < 2) {//用户的课程已经过期
                        hintUserWatchOver();
                    } else {
                        // Counters advance only while the video is actually playing and timing
                        // applies; buffering and pauses do not count.
                        if (player.isPlaying()) {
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
                            // The daily limit applies only when the rule sets a positive limit;
                            // stopping first keeps more seconds from being counted while the
                            // dialog is open.
                            if (ruleModel != null && ruleModel.getDuration_limit() > 0 && remain_duration < 0) {
                                stopTimeAndPlayer();
                                hintLimitHours();
                            } else {
                                // The partial record goes out before verification, so the time
                                // counted so far is saved. Example: with vTime 600 the check fires
                                // on the 601st counted second, then rember_time restarts from 0.
                                if (vType != 0 && vTime > 0) {
                                    // With photo_num 0 the check repeats every interval; otherwise
                                    // playingHasPhoto allows only one.
                                    if (ruleModel.getPhoto_num() == 0) {
                                        if (rember_time > vTime) {
                                            watchPoint = currentPlayPosition / 1000;
                                            where = 2;
                                            rember_time = 0;
                                            isCommplte = false;
                                            subVideo(false);
                                            verifyStudy(vType);// type 进入拍脸
                                        }
                                    } else {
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
                                // The midpoint quiz needs classwork, a non-imported bank, a first
                                // question and a video longer than 300000 ms.
                                if (classwork == 1) {//是否有课后作业
                                    if (videoModel.getIs_import() != 1 && examBean1 != null) {//非导入题库且有考题
                                        if (duration > 300000) {//视频时长超过5分钟
                                            // Whole seconds are compared. Example: duration 600000
                                            // ms gives a midpoint of 300, so the tick where the
                                            // position falls between 300000 and 300999 ms opens
                                            // the quiz.
                                            if ((currentPlayPosition / 1000) == ((duration / 1000) / 2)) {//答题中点
                                                if (!hasShowedDialog) {//只弹出一次中点考题弹窗
                                                    hasShowedDialog = true;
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
        };
        // Ticks start only after the handler exists, because the timer posts to it.
        initTimerTask();
    }

    /**
     * Percentage of the video that users without timing may watch; initViewPager sets the server
     * value.
     */
    private int try_watch = 10;

    private void hintUserWatchOver() {
        // Example: a duration of 600000 ms with try_watch 10 gives 60000 ms, so the first tick
        // past one minute stops playback. Stopping also cancels the timer, so the alert is built
        // once.
        int minWatch = (int) (player.getDuration() * try_watch / 100.f);
        if (currentPlayPosition > minWatch) {
            stopTimeAndPlayer();
            final MineAlert alert = new MineAlert(context);
            // Both alert paths end the screen; the second one shows a detail alert first.
            alert.createAlertTwoButton(false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dimiss();
                    StudyPlayerActivity.this.finish();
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
                            StudyPlayerActivity.this.finish();
                        }
                    });
                }
            });
        }
    }

    /**
     * Cancelling the timer stops all counting while a dialog or verification is open; the play
     * icon changes only if the video was actually playing.
     */
    private void stopTimeAndPlayer() {
        myTimercancel();
        if (player.isPlaying()) {
            player.pause();
            btnPlay.setImageResource(R.drawable.iv_play);
        }
    }

    /**
     * Safe to call twice, because each part is nulled after cancelling.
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
     * Does nothing while a task exists, so repeated calls never stack timers. With a delay of 0,
     * the first tick comes at once. The task runs on the timer thread and only posts, so the
     * counters change on the main thread.
     */
    private void reStartTimerTask() {
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (!isPrepared) {
                        return;
                    }
                    if (playerHandler != null) {
                        playerHandler.sendEmptyMessage(0);
                    }
                }
            };
            timer.schedule(timerTask, 0, 1000);
        }
    }

    /**
     * Cancelling first makes this a full restart even when a task is already running.
     */
    private void initTimerTask() {
        myTimercancel();
        reStartTimerTask();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(VerifyEvent e) {
        if (e != null) {
            // A successful verification (type 2) resumes playback and counting; a failed one
            // closes the screen. Types 6 to 8 close the screen, run the sign-out verification, or
            // mark the course as over.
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
                case 7:
                    LogUtil.log("最后一个视频播放完成");
                    where = 6;
                    isLastVideoFinish = true;
                    // The sign-out verification uses the rule's logout type and runs with where
                    // set to 6.
                    verifyStudy(ruleModel.getLogout());
                    break;
                case 8:
                    courseIsOver = true;
                    break;
            }
        }
    }

    /**
     * Runs on a worker thread: downloads the user's check photo and submits it on the UI thread.
     */
    private void getFile(final String type, final String where) {
        try {
            URL url = new URL(userBean.getCheckphoto());
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            try {
                connection.setRequestMethod("GET");
                // Only the connect step has a 4000 ms limit; reads have none.
                connection.setConnectTimeout(4000);
                InputStream inputStream = connection.getInputStream();
                try {
                    byte[] bytes = new byte[2048];
                    int len;
                    while ((len = inputStream.read(bytes)) != -1) {
                        outputStream.write(bytes, 0, len);
                    }
                } finally {
                    inputStream.close();
                }
            } finally {
                connection.disconnect();
            }
            // NO_WRAP produces a single line with no newlines, as it goes into a form field.
            stringImage = Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP);//base 64 编码
            // The submit goes to the UI thread because it reaches the presenter and views. On
            // IOException nothing is submitted and only the trace is printed.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    newRecordLimit(type, 1, where, stringImage);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * vType comes from the rule (playing or logout). Callers set where first: 2 is the in-play
     * step, any other value the end step.
     */
    private void verifyStudy(int vType) {
        // Set first so that the partial record submitted just before a verification does not close
        // the screen when it succeeds.
        isVideoClick = true;
        switch (vType) {
            case 1://正常拍照
                startToCameraAct(1, where);
                break;
            case 3://答题
                // For the quiz type, an in-play check keeps the screen open after the record,
                // while the sign-out step lets sendEventBus close it.
                isVideoClick = where == 2;
                stopTimeAndPlayer();
                showExamDialog(false, examBean1);
                break;
            case 4:
                startToCameraAct(4, where);
                break;
            case 5://活体
                // Without camera permission there is only a toast: no verification and no submit.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.showToast("请前往手机设置里打开摄像头权限");
                    return;
                }
                if (where == 2) {
                    startLiveFront(VerifyWhereUtil.process, 5, VerifyWhereUtil.daily_process);
                } else {
                    startLiveFront(VerifyWhereUtil.end, 5, VerifyWhereUtil.daily_end);
                }
                break;
            case 6://照片认证
                // The first type-6 check downloads the photo on a worker thread, since network
                // calls are not allowed on the main thread; later checks reuse the cached string.
                if (stringImage == null) {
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
                // With no verification type, only sign-out submits, with verify_type 0 and an
                // empty image; in-play checks do nothing.
                if (where == 6) {
                    stopTimeAndPlayer();
                    newRecordLimit(VerifyWhereUtil.end, 0, VerifyWhereUtil.daily_end, "");
                }
                break;
        }
    }

    private void startLiveFront(final String type, final int verify_type, final String where) {//活体识别
        // The action list is rebuilt before each start so that it holds its four ids once.
        checkLiveActionsSettingOk();
        final Builder bulider = new Builder();
        bulider.setLicence(Builder.licence)
                .setFrontDetectCallback(new FrontDetectCallback() {
                    @Override
                    public void onLivenessSuccess(byte[] actionByte1, String actionType1, byte[] actionByte2, String actionType2, byte[] bestImg) {
                        // The result code passed to the builder depends on whether both action
                        // frames and both action types came back.
                        if (actionByte1 == null || TextUtils.isEmpty(actionType1) || actionByte2 == null || TextUtils.isEmpty(actionType2)) {
                            bulider.setFaceResult(getApplicationContext(), 6, 0, "", "");
                        } else {
                            bulider.setFaceResult(getApplicationContext(), 5, 0, "", "");
                        }
                    }

                    @Override
                    public void onLivenessFail(int code) {
                        Log.e("---onLivenessFail", "startLiveFront--onLivenessFail: errorCode: " + code);
                        bulider.setFaceResult(getApplicationContext(), 6, 0, "", "");
                    }

                    @Override
                    public void onLivenessCancel() {
                        // Cancelling liveness closes the player, so the study cannot go on without
                        // verification.
                        StudyPlayerActivity.this.finish();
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
                        // An unfinished check or one flagged as an attack closes the screen
                        // without submitting.
                        if (!isFinish || isAttack) {
                            StudyPlayerActivity.this.finish();
                            return;
                        }
                        // Only the best frame is submitted, as Base64, under the step and position
                        // chosen in verifyStudy.
                        String bestImageBase64 = Base64.encodeToString(bestImage, Base64.NO_WRAP);
                        newRecordLimit(type, verify_type, where, bestImageBase64);
                    }
                })
                .startActivity(this, LiveActivity.class);
    }

    /**
     * Filled by checkLiveActionsSettingOk and passed to the liveness builder with 2 as the count
     * argument.
     */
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
     * The camera screen gets the log uuid, the current video and the subject; isExamHandler false
     * marks the call as coming from study rather than an exam.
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
     * onBackClick paused the video before showing this, so "continue" simply toggles it back on.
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
                        // Leaves at once when no timing applies or nothing was counted; otherwise
                        // it sends a partial record, and sendEventBus decides whether the screen
                        // closes.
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
     * Saves the resume point (seconds) of an unfinished video under its subject id.
     */
    private void remberWatchWhere() {
        // Finished videos are not saved, and neither is the first second. Example: 83400 ms is
        // stored as point 83 in the video JSON, keyed by the subject id.
        if (is_finish != 1 && videoModel != null) {
            if (currentPlayPosition > 1000) {
                videoModel.setPoint(currentPlayPosition / 1000);
                PreferenceUtils.setPrefString(context, PrefereStringUtil.watchTempProgress + subject_id, new Gson().toJson(videoModel));
            }
        }
    }

    /**
     * Shown once today's study time is above the rule minimum.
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
                        // The partial record is sent only where timing applies; after that the
                        // logout verification starts with where set to 6.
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
     * The labels are placed so that "exit" is the positive button and "sign out" the negative one.
     */
    private void hintLimitHours() {//学时超出限制
        new SYDialog.Builder(this)
                .setTitle("提示")
                .setContent("您今日学时已达上限，今日不能继续学习，是否签退？")
                .setPositiveButton("退出", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(IDialog dialog) {
                        dialog.dismiss();
                        // With isVideoClick false, a successful partial record closes the screen
                        // through sendEventBus.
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
        // In landscape, back returns to portrait first; a second back then runs the sign-out flow.
        if (isPortrait()) {
            onBackClick();
        } else {
            changeToPortrait();
        }
    }

    /**
     * Loads a video into the CC player; playback starts in onPrepared, from the saved point of an
     * unfinished video.
     */
    private void changeVideo(final VideoModel temVideoModel) {
        if (temVideoModel == null) {
            return;
        }
        videoModel = temVideoModel;
        // Clearing this stops the tick work and input until the new video is prepared.
        isPrepared = false;
        start_time = System.currentTimeMillis() / 1000;
        is_finish = videoModel.getIs_finish();
        if (is_finish == 1) {
            watchPoint = 0;
        } else {
            watchPoint = videoModel.getPoint();
        }
        videoIdText.setText(videoModel.getCourse_name());
        bufferProgressBar.setVisibility(View.VISIBLE);
        currentPlayPosition = 0;
        // A new video may show its midpoint quiz again.
        hasShowedDialog = false;
        // Restarts the timer, which a quiz, limit or verification may have cancelled.
        initTimerTask();
        // When the switch did not come from a list click, one second is taken back from each
        // counter.
        if (!isVideoClick) {
            current_study_time--;
            rember_time--;
            remain_duration++;
        }
        playVideo();
        // Questions are fetched when classwork, the in-play quiz type or the logout quiz type
        // needs them. Durations here are in seconds: an imported bank asks for 10, a 420 s video
        // for 2, and a 240 s video for 1.
        if (classwork == 1 || vType == 3 || (ruleModel != null && ruleModel.getLogout() == 3)) {//检测是否有作业
            if (temVideoModel.getIs_import() == 1) {//检测是否是导入题库
                getQuestion(10);
            } else {
                if (temVideoModel.getDuration() > 300) {//需要获取2道题
                    getQuestion(2);
                } else {
                    getQuestion(1);
                }
            }
        }
    }

    private void playVideo() {
        // Pause, stop and reset bring the player back to idle so that a new source can be set even
        // while the old one plays.
        player.pause();
        player.stop();
        player.reset();
        player.setVideoPlayInfo(videoModel.getCc_id(), "YOUR_CC_USER_ID", "YOUR_CC_API_KEY", null, this);
        // The display is set here only when the surface already exists; otherwise surfaceCreated
        // attaches it.
        if (surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
            player.setDisplay(surfaceHolder);
        }
        // The DRM server is reset for each new stream before preparing; onPrepared continues the
        // flow.
        com.evrirel.questionbank.db.Configuration.getDRMServer().reset();
        player.prepareAsync();
    }

    /**
     * The saved point is in seconds. Playback starts unless the screen was paused before the
     * video was ready.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        // Clearing isChangeDefinit here lets onCompletion respond again once the reload is ready.
        isPrepared = true;
        isChangeDefinit = false;
        if (!isFreeze && (isPlaying == null || isPlaying)) {
            player.start();
            btnPlay.setImageResource(R.drawable.iv_pause);
        }
        if (watchPoint > 0) {//从上次的观看位置继续观看
            // The saved point is in seconds, and the player seeks in milliseconds.
            player.seekTo(watchPoint * 1000);
        }
        bufferProgressBar.setVisibility(View.GONE);
        videoDuration.setText(ParamsUtil.secondToStr(player.getDuration() / 1000));
        // The menu is rebuilt on every prepare and keeps currentDefinition as its selection.
        initDefinitionPopMenu();
    }

    /**
     * End of the video: a finished video with no course-over event reports its full duration;
     * otherwise the classwork quiz comes first where the rule asks for it, then the record is sent.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (isChangeDefinit || !isPrepared) {
            return;
        }
        isCommplte = true;
        // A finished video that is not being retimed sends no record; its full duration goes
        // straight to the list as a finish event.
        if (!courseIsOver && is_finish == 1) {
            subVideoId = videoModel.getVideo_id();
            subDuration = videoModel.getDuration();//总时长作为观看时间
            sendEventBus(true);
        } else {//先判断有没有课后作业，没有就直接提交学时，有就弹出答题
            if (classwork == 1) {
                if (videoModel.getIs_import() == 1) {//检测是否是导入题库
                    // An imported bank needs exactly 10 questions; otherwise there is a toast and
                    // nothing is submitted.
                    if (examBeans != null && examBeans.size() == 10) {
                        stopTimeAndPlayer();
                        showExamDialog(true, null);
                    } else {
                        ToastUtils.showToast("获取题目数量不够，无法进行答题！");
                    }
                } else {
                    // The second question is preferred at the end; the first serves only when
                    // there is no second.
                    if (examBean2 != null) {//答题弹窗
                        stopTimeAndPlayer();
                        showExamDialog(true, examBean2);
                    } else if (examBean1 != null) {
                        stopTimeAndPlayer();
                        showExamDialog(true, examBean1);
                    } else if (!isLastVideoFinish) {
                        myTimercancel();//停止计时
                        subVideo(true);
                    }
                }
            } else {
                if (!isLastVideoFinish) {
                    myTimercancel();//停止计时
                    subVideo(true);
                }
            }
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            // The buffering spinner shows only when buffering starts during playback.
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (player.isPlaying()) {
                    bufferProgressBar.setVisibility(View.VISIBLE);
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                bufferProgressBar.setVisibility(View.GONE);
                break;
        }
        // Returning false leaves the info event to any other default handling.
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // The buffered percentage, 0 to 100, goes straight into the secondary progress.
        skbProgress.setSecondaryProgress(percent);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        bufferProgressBar.setVisibility(View.GONE);
        ToastUtils.showToast("视频播放失败");
        return true;
    }

    /**
     * The reply arrives in onGetQuestionSucc and replaces the stored questions.
     */
    private void getQuestion(int amount) {
        Map<String, String> map = new HashMap();
        map.put("licence_id", userBean.getLicence_id() + "");
        map.put("subject_id", subject_id + "");
        map.put("amount", amount + "");
        presenter.getQuestion(map, GetMapParams.getHeaderMap(map, context));
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any control click keeps the bars visible for five more seconds.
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
                    // Play and pause are ignored until the video is prepared.
                    if (isPrepared) {
                        changePlayStatus();
                    }
                    break;
                case R.id.definitionBtn:
                    if (definitionMenu != null) {
                        definitionMenu.showAsDropDown(v);
                    }
                    break;
                case R.id.iv_fullscreen:
                    if (isPortrait()) {
                        // The player is stretched to the full screen before rotating;
                        // onConfigurationChanged then sets the window flags.
                        ViewGroup.LayoutParams layoutParams = rl_play.getLayoutParams();
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        rl_play.setLayoutParams(layoutParams);
                        StudyPlayerActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else {
                        changeToPortrait();
                    }
                    break;
            }
        }
    };

    /**
     * Definitions of the CC player; a pick keeps the position and play state across the reload.
     */
    private void initDefinitionPopMenu() {
        // The three labels map to the player's definition codes; labels and codes share the order
        // of definitionArray.
        definitionMap = new HashMap<String, Integer>();
        definitionMap.put("流畅", 15);
        definitionMap.put("清晰", 10);
        definitionMap.put("高清", 20);
        definitionMenu = new PopMenu(this, R.drawable.popup, currentDefinition);
        definitionMenu.addItems(definitionArray = new String[]{"流畅", "清晰", "高清"});
        definitionMenu.setOnItemClickListener(new PopMenu.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Set before the reset so that a completion callback during the reload is ignored.
                isChangeDefinit = true;
                currentDefinition = position;
                int definition = definitionMap.get(definitionArray[position]);
                definitionBtn.setText(definitionArray[position]);
                if (isPrepared) {
                    // Position and play state are saved only from a prepared player; onPrepared
                    // seeks back to them and restarts playback if it was playing.
                    watchPoint = player.getCurrentPosition() / 1000;
                    isPlaying = player.isPlaying();
                }
                isPrepared = false;
                bufferProgressBar.setVisibility(View.VISIBLE);
                player.reset();
                com.evrirel.questionbank.db.Configuration.getDRMServer().reset();
                player.setDisplay(surfaceHolder);
                player.setDefinition(getApplicationContext(), definition);
            }
        });
    }

    private void changeToPortrait() {//转为竖屏
        // The player takes the shorter screen side as its width. Example: 1080 × 1920 gives 1080
        // wide by round(1080 / 1.9) = 568 high.
        btn_full_signOut.setVisibility(View.GONE);
        Point outSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(outSize);
        rl_play.setLayoutParams(new LinearLayout.LayoutParams(Math.min(outSize.x, outSize.y), Math.round(Math.min(outSize.x, outSize.y) / 1.9f)));
        StudyPlayerActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Releasing the bar seeks only where the rule allows dragging.
     */
    SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        // Target position in milliseconds, recomputed on every bar change.
        int progress = 0;

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Dragging is applied only when the rule allows it. Otherwise release only schedules
            // the auto-hide, and then only for a finished video that is not being retimed.
            if (drag == 1) {
                player.seekTo(progress);
                playerHandler.postDelayed(hidePlayRunnable, 5000);
            } else if (!courseIsOver && is_finish == 1) {
                playerHandler.postDelayed(hidePlayRunnable, 5000);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            playerHandler.removeCallbacks(hidePlayRunnable);
        }

        @Override
        public void onProgressChanged(SeekBar mSeekBar, int progress, boolean fromUser) {
            // Converts the bar value to milliseconds. Example: max 1000, value 250 and a duration
            // of 400000 give 100000. The long cast keeps the product from overflowing.
            this.progress = (int) ((long) progress * player.getDuration() / mSeekBar.getMax());
        }
    };

    private void setLayoutVisibility(int visibility, boolean flag) {
        // Any pending hide is dropped first; showing the bars with flag true schedules a fresh
        // five-second hide.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_signOut:
            case R.id.btn_full_signOut:
                onBackClick();
                break;
        }
    }

    /**
     * A toggle: pauses a playing video and starts a paused one.
     */
    private void changePlayStatus() {
        // Playback is toggled without checking isPrepared; the callers gate it where needed.
        if (player.isPlaying()) {
            player.pause();
            btnPlay.setImageResource(R.drawable.iv_play);
        } else {
            player.start();
            btnPlay.setImageResource(R.drawable.iv_pause);
        }
    }

    private boolean isPortrait() {
        // Any orientation other than landscape, including undefined, counts as portrait.
        return getApplicationContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public PlayerPresenter createPresenter() {
        return new PlayerPresenter(this);
    }

    /**
     * The resume point is saved while the last position is known; the timer is cancelled before
     * the handler is dropped.
     */
    @Override
    protected void onDestroy() {
        // The resume point comes from the last tick's currentPlayPosition, so it is saved before
        // the player is released.
        remberWatchWhere();
        myTimercancel();
        // Nulling the handler after removing its messages stops a late timer run from posting,
        // because the task checks for null.
        playerHandler.removeCallbacksAndMessages(null);
        playerHandler = null;
        super.onDestroy();
        player.reset();
        player.release();
        com.evrirel.questionbank.db.Configuration.getDRMServer().disconnectCurrentStream();
        // Asks the course list to refresh the progress this screen may have changed.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_CLASS));//刷新视频列表
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Hiding and then showing restarts the auto-hide delay after rotation.
        setLayoutVisibility(View.GONE, false);
        setLayoutVisibility(View.VISIBLE, true);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            layout_player_title.setVisibility(View.VISIBLE);
            iv_fullscreen.setImageResource(R.drawable.iv_full_screen);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            layout_player_title.setVisibility(View.GONE);
            // In landscape, the floating sign-out button is shown only to users with timing.
            if (isLogin && userBean.getIs_pay() >= 2) {
                btn_full_signOut.setVisibility(View.VISIBLE);
            }
            iv_fullscreen.setImageResource(R.drawable.fullscreen_close);
        }
    }

    /**
     * Fragments in tab order: the catalogue first, then rules and comments for users with timing.
     */
    private List<Fragment> list;

    /**
     * Page titles come from titles by position, so the fragment list must follow the same order.
     */
    class MyAdapter extends FragmentPagerAdapter {
        private List<Fragment> list;

        public MyAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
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

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    /**
     * Handles the course list reply: sets the trial share, picks the starting video, then builds
     * the tabs (catalogue for everyone; rules and comments for users with timing).
     */
    private void initViewPager(VideoResultJson bean) {
        if (bean == null) {
            ToastUtils.showToast("获取课程数据失败");
            return;
        }
        try_watch = bean.getTry_watch();
        VideoCourseJson videoCourseJson = bean.getCourse();
        // The course is also shared through a static field for other screens.
        IntentMoreData.videoCourseJson = videoCourseJson;
        if (videoCourseJson == null) {
            ToastUtils.showToast("未获取到课程列表");
            return;
        }
        total_duration = videoCourseJson.getPeriod();
        // Starts from the last video the server reports; without one, it takes the first
        // unfinished video.
        VideoModel videoModel = videoCourseJson.getLast_video();
        if (videoModel == null) {
            videoModel = getFirstInFinishVideo(videoCourseJson);
            if (videoModel == null) {
                ToastUtils.showToast("未获取到上次观看的视频");
                return;
            }
        }
        // The first video starts loading before the tabs are built; the catalogue fragment gets
        // the same video.
        changeVideo(videoModel);
        list = new ArrayList<Fragment>();
        list.add(ProjectListFragment.newInstance(videoModel));
        if (isLogin && userBean.getIs_pay() >= 2) {
            list.add(StudyRuleFragment.newInstance());//规则
            list.add(StudyCommentFragment.newInstance(videoModel));//增加评价
        }
        MyAdapter adapter = new MyAdapter(getSupportFragmentManager(), list);
        // A limit of 3 keeps every tab alive while switching.
        player_bottom_pager.setOffscreenPageLimit(3);
        player_bottom_pager.setAdapter(adapter);
        player_bottom_tabLayout.setupWithViewPager(player_bottom_pager);
        player_bottom_tabLayout.setTabMode(TabLayout.MODE_FIXED);
        TabLayoutUtil.setTabWidth(player_bottom_tabLayout, 10);
    }

    /**
     * The first unfinished video in chapter order, else the first video, or null for an empty
     * course.
     */
    private VideoModel getFirstInFinishVideo(VideoCourseJson videoCourseJson) {//获取未播放视频
        // Chapters hold sections and sections hold videos; null levels are skipped. Example: if
        // chapter one's videos are all finished and chapter two opens with an unfinished one, that
        // one is returned.
        List<VideoChapterModel> list = videoCourseJson.getCourse_list();
        List<VideoModel> videoModels = new ArrayList<>();
        if (list != null) {
            for (VideoChapterModel videoChapterModel : list) {
                if (videoChapterModel != null && videoChapterModel.getChildren() != null) {
                    for (VideoChapterChildren videoChapterChildren : videoChapterModel.getChildren()) {
                        if (videoChapterChildren != null && videoChapterChildren.getChildren() != null) {
                            videoModels.addAll(videoChapterChildren.getChildren());
                        }
                    }
                }
            }
        }
        for (VideoModel videoModel : videoModels) {
            if (videoModel.getIs_finish() != 1) {
                return videoModel;
            }
        }
        return videoModels.isEmpty() ? null : videoModels.get(0);
    }

    /**
     * Sends a study record for the current video; only users with timing send anything, and
     * nothing goes out while timer_duration is below 1. The point is in seconds.
     */
    private void subVideo(boolean isFinish) {//提交视频学习
        if (isLogin && userBean.getIs_pay() >= 2) {
            if (videoModel == null) {
                showToast(this, "视频数据异常");
                return;
            }
            // Starting at -1, the count holds n − 1 after n counted seconds, so a record needs at
            // least two counted seconds since the last success.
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
            // s_time and e_time bound the session in epoch seconds.
            map.put("e_time", System.currentTimeMillis() / 1000 + "");
            // A finished video reports its full duration in seconds as the point; otherwise it
            // reports the current second. Example: 125700 ms gives point 125.
            if (isFinish) {//如果视频播放完成
                subDuration = videoModel.getDuration();
                map.put("is_finish", "1");
            } else {
                subDuration = currentPlayPosition / 1000;
                map.put("is_finish", "2");
            }
            map.put("point", subDuration + "");
            map.put("total_duration", total_duration + "");
            map.put("cata_id", userBean.getCata_id() + "");
            map.put("timer_duration", timer_duration + "");
            map.put("is_exam_duration", "0");
            // The reply reaches onSubVideoSuccess, which resets the counter and posts the list
            // event.
            presenter.subVideo(GetRequestBodyUtil.getBody(map), GetMapParams.getHeaderMap(map, context));
        }
    }

    /**
     * Turns the submit outcome into a VideoStatusEvent for the list. A record that did not end the
     * video closes the screen unless a list click or a verification asked to stay.
     */
    private void sendEventBus(boolean isSuccess) {
        if (isSuccess) {
            if (isCommplte) {//播放完成，接着播放下一个
                // The code is 1 for a finished video, 3 for a partial record and 2 for a failure;
                // each event carries the video id and point.
                EventBus.getDefault().post(new VideoStatusEvent(1, isCommplte, subVideoId, subDuration));
            } else {//切换下一个视频
                EventBus.getDefault().post(new VideoStatusEvent(3, isCommplte, subVideoId, subDuration));
                // A list click or verification set this flag, so the screen stays open once and
                // the flag is cleared.
                if (isVideoClick) {
                    isVideoClick = false;
                } else {
                    finish();
                }
            }
        } else {
            // A failed record is reported to the list and closes the screen.
            showToast(this, "学时记录失败");
            EventBus.getDefault().post(new VideoStatusEvent(2, isCommplte, subVideoId, subDuration));
            finish();
        }
    }

    @Override
    public void onSubVideoSuccess(String message) {
        // Resetting before the event makes the next record depend on freshly counted seconds.
        timer_duration = -1;
        sendEventBus(true);
    }

    @Override
    public void onGetVideoListSucc(VideoResultJson videoResultJson) {
        initViewPager(videoResultJson);
    }

    @Override
    public void onFaceSuccess(StartStudyModel startStudyModel) {
        // A sign-out verification closes the screen; an in-play one resumes playback and counting.
        if (where == 6) {
            finish();
        } else {
            if (!player.isPlaying()) {
                changePlayStatus();
            }
            reStartTimerTask();
        }
    }

    @Override
    public void onGetQuestionSucc(List<ExamBean> beans) {
        if (beans != null) {
            // The first two questions are kept separately for the midpoint and end quizzes; the
            // whole list serves imported banks.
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
     * The CC player needs no play signature.
     */
    @Override
    public void onGetVideoPsignSuccess(TXVideoPsignModel bean) {
    }

    /**
     * The reply goes to onGetVideoListSucc and then to initViewPager.
     */
    private void getCourseFrame(String course_id) {
        Map<String, String> map = new HashMap();
        map.put("province_id", userBean.getProvince_id() + "");
        map.put("city_id", userBean.getCity_id() + "");
        map.put("jiaxiao_id", userBean.getJiaxiao_id() + "");
        map.put("appid", userBean.getUser_source());
        map.put("term", userBean.getTerm() + "");
        map.put("licence_id", UserModel.getLicenceId(context) + "");
        map.put("subject_id", course_id);
        presenter.getVideoList(map, GetMapParams.getHeaderMap(map, context));
    }

    private void newRecordLimit(String type, int verify_type, String where, String image) {//提交拍照
        Map<String, String> map = new HashMap<>();
        // The step and position values come from the callers' VerifyWhereUtil constants; the reply
        // reaches onFaceSuccess.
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

    /**
     * Users with timing get the sign-out or too-short dialog; everyone else leaves directly.
     */
    private void onBackClick() {
        if (isLogin && userBean.getIs_pay() >= 2) {
            if (videoModel != null) {
                // Playback pauses before either dialog; "continue" in the dialog toggles it back
                // on.
                if (player.isPlaying()) {
                    changePlayStatus();
                }
                // The comparison needs today's study time strictly above the rule minimum.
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

    /**
     * isFinish true sends a finished-video record when the dialog closes; false resumes playback
     * and the timer.
     */
    private void showExamDialog(final boolean isFinish, ExamBean bean) {
        createExamDialog(isFinish, bean);
    }

    /**
     * Quiz dialog that cannot be cancelled; the close button's label drives its handler.
     */
    public void createExamDialog(final boolean isFinish, ExamBean mExamBean) {//是否最后一个视频
        // Counts and rounds start fresh for each dialog.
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
                        // An imported bank steps through examBeans with the next button; otherwise
                        // the single passed question is shown with a close button.
                        if (videoModel.getIs_import() == 1) {//检测是否是导入题库
                            btn_close_dialog.setText("下一题");
                            examBean = examBeans.get(currentExam);
                        } else {
                            btn_close_dialog.setText("关闭");
                        }
                        muilt_confirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Checked options are joined as 1-based indexes in order. Example:
                                // checking the first and third gives "13". With nothing checked,
                                // nothing happens.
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
                                    countAnswer(userAnswer);
                                }
                            }
                        });
                        // Shown after six right answers; it leaves the quiz without finishing the
                        // remaining questions.
                        btn_jx_wacth.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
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
                                    // Closing needs an answer for the current question.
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
                                        // Moves on to the next question; after the last one the
                                        // button becomes close.
                                        currentExam++;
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
                                    // A retry clears every answer and the right and wrong counts,
                                    // but keeps wrongTimes.
                                    currentExam = 0;
                                    rightNum = 0;
                                    wrongNum = 0;
                                    for (int i = 0; i < examBeans.size(); i++) {
                                        examBeans.get(i).setUserAnswer("");
                                    }
                                    examBean = examBeans.get(currentExam);
                                    exam_result_ll.setVisibility(View.INVISIBLE);
                                    showQuestion(examBean);
                                    btn_close_dialog.setText("下一题");
                                } else if ("重新观看".equals(buttonText)) {
                                    // Re-watching reloads the same video through changeVideo,
                                    // which refetches questions and restarts the timer.
                                    dialog.dismiss();
                                    changeVideo(videoModel);
                                }
                            }
                        });
                        showQuestion(examBean);
                    }
                }).show();
    }

    /**
     * Six right answers offer "continue watching"; each fifth wrong answer ends a round, and the
     * third failed round offers re-watching instead of a retry.
     */
    private void countAnswer(String userAnswer) {
        // Exact string comparison, so a multi-choice answer must list its options in the same
        // order as the stored answer.
        if (userAnswer.equals(examBean.getAnswer())) {//回答正确
            rightNum++;
            if (rightNum == 6) {//直接继续观看
                btn_jx_wacth.setVisibility(View.VISIBLE);
            }
        } else {//回答错误
            wrongNum++;
            // The test is for exactly five, so a round ends on the fifth wrong answer since the
            // last retry; the first two rounds offer a retry.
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

    private void showQuestion(ExamBean examBean) {
        // A type-1 answer gives the letter for its first digit from 1 to 4; type 2 gives a letter
        // for each digit from 1 to 9 (for example "24" gives "BD"); any other type is true/false,
        // decided by whether the answer contains "1".
        int type = examBean.getQuestion_type();
        int questionTypeSrc;
        String answer = examBean.getAnswer();
        StringBuffer rightAns = new StringBuffer();
        String[] letters = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I"};
        if (type == 1) {
            questionTypeSrc = R.drawable.exam_type_single;
            for (int i = 0; i < 4; i++) {
                if (answer.contains((i + 1) + "")) {
                    rightAns.append(letters[i]);
                    break;
                }
            }
        } else if (type == 2) {
            questionTypeSrc = R.drawable.exam_type_duoxuan;
            for (int i = 0; i < letters.length; i++) {
                if (answer.contains((i + 1) + "")) {
                    rightAns.append(letters[i]);
                }
            }
        } else {
            questionTypeSrc = R.drawable.exam_type_panduan;
            if (answer.contains("1")) {
                rightAns.append("正确");
            } else {
                rightAns.append("错误");
            }
        }
        // The resource id goes into the img tag as its source, and the ImageGetter returns that
        // drawable whatever the source string says.
        exam_title.setText(Html.fromHtml("<img src='" + questionTypeSrc + "'/>" + examBean.getTitle(), getImageGetterInstance(questionTypeSrc), null));
        knowledge_detail.setText("\t\t" + examBean.getAnalysis());
        text_right_answer.setText("正确答案:" + rightAns.toString());
        showChoiceView(examBean);
    }

    private void showChoiceView(ExamBean mExamBean) {
        // The options are rebuilt from scratch, so the views match the answer state each time.
        exam_choice_ll.removeAllViews();
        String mAnswer = mExamBean.getUserAnswer();
        String answer = mExamBean.getAnswer();
        int type = mExamBean.getQuestion_type();
        List<ExamBean.ItemsBean> examList = mExamBean.getItems();
        // The confirm button shows only for a multi-choice question that has no answer yet.
        if (type == 2 && TextUtils.isEmpty(mAnswer)) {
            muilt_confirm.setVisibility(View.VISIBLE);
        } else {
            muilt_confirm.setVisibility(View.GONE);
        }
        for (int i = 0; i < examList.size(); i++) {
            // Each option gets the handler, through which a tapped choice reports the answer.
            SingleChoiceView view = new SingleChoiceView(context, examList.get(i).getItem_title(), handler, answer, mAnswer, i, type);
            exam_choice_ll.addView(view);
        }
    }

    public Html.ImageGetter getImageGetterInstance(final int id) {
        return new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                // The drawable's own size sets its bounds; without bounds, Html would draw it at
                // zero size.
                Drawable drawable = context.getResources().getDrawable(id);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                return drawable;
            }
        };
    }

    /**
     * Receives the answer string of a tapped SingleChoiceView in msg.obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Single-choice and true/false taps are counted at once, unlike multi-choice, which
            // waits for the confirm button.
            String userAnswer = (String) msg.obj;
            examBean.setUserAnswer(userAnswer);
            countAnswer(userAnswer);
            exam_result_ll.setVisibility(View.VISIBLE);
            showChoiceView(examBean);
        }
    };

    /**
     * Swipes seek, a double tap toggles playback, and a single tap toggles the control bars.
     */
    private class MyGesture extends GestureDetector.SimpleOnGestureListener {

        /**
         * Horizontal drag seeks only where the rule allows dragging; the full 75% of the screen
         * width spans the whole duration.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (drag == 1) {
                if (!isDisplay) {
                    setLayoutVisibility(View.VISIBLE, true);
                }
                // distanceX is positive when the finger moves left, so subtracting moves forward
                // on a swipe to the right. Example: a 1080 px wide screen spans 810 px; a swipe of
                // 81 px to the right on a 600000 ms video seeks 60000 ms ahead.
                scrollTotalDistance += distanceX;
                float duration = player.getDuration();
                float scrollWidth = getResources().getDisplayMetrics().widthPixels * 0.75f;
                float currentPosition = scrollCurrentPosition - scrollTotalDistance * duration / scrollWidth;
                // The target is kept between 0 and the duration before seeking.
                if (currentPosition < 0) {
                    currentPosition = 0;
                } else if (currentPosition > duration) {
                    currentPosition = duration;
                }
                player.seekTo((int) currentPosition);
                playDuration.setText(ParamsUtil.secondToStr((long) currentPosition / 1000));
                skbProgress.setProgress((int) (skbProgress.getMax() * currentPosition / duration));
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Each new gesture measures from the position at touch down.
            scrollTotalDistance = 0;
            scrollCurrentPosition = player.getCurrentPosition();
            return super.onDown(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // A double tap shows the controls before it toggles playback.
            if (!isDisplay) {
                setLayoutVisibility(View.VISIBLE, true);
            }
            changePlayStatus();
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // A confirmed single tap hides shown bars and shows hidden ones with a fresh
            // auto-hide.
            if (isDisplay) {
                setLayoutVisibility(View.GONE, false);
                return super.onSingleTapConfirmed(e);
            }
            setLayoutVisibility(View.VISIBLE, true);
            return super.onSingleTapConfirmed(e);
        }
    }
}
