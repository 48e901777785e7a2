/*
 * Plays one question's explanation video in the practice screen, drawing a DRM-capable media
 * player onto a SurfaceView. initData reads the video id, question id, subject type and a no-VIP
 * flag from the intent; initViews builds the player through initPlayInfo and, for non-VIP users,
 * records this question against a three-video trial. The surface callback attaches the display and
 * the prepared listener. After onPrepared fires, a one-second Timer posts messages to
 * playerHandler, which refreshes the elapsed time and seek bar on the UI thread. Taps show the
 * bottom control bar, which hides itself after five seconds, and the pause, resume and surface
 * callbacks keep play state and position across interruptions.
 */
package com.evrirel.questionbank.ui;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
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
import android.widget.SeekBar;
import android.widget.TextView;

import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evrirel.questionbank.R;
import com.evrirel.questionbank.db.Configuration;
import com.evrirel.questionbank.db.SharedPreferencesDB;
import com.evrirel.questionbank.helper.QuestionUtils;
import com.evrirel.questionbank.utils.DateUtil;
import com.evrirel.questionbank.utils.PhoneUtil;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang.StringUtils;

/**
 * 做题模式下播放视频
 *
 */
public class VideoPlayerActivity extends BaseActivity implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, SurfaceHolder.Callback, MediaPlayer.OnCompletionListener {
    private DWMediaPlayer player;
    /**
     * Set true only in onPrepared and reset in initPlayInfo. It guards the timer, handler, touch
     * listener, play button, pause, resume and surface callbacks, because the player cannot report
     * a position before preparation.
     */
    private boolean isPrepared = false;
    /**
     * True when the activity paused before preparation finished. onPrepared then skips the
     * automatic start, and onResume clears it and starts the player if it is prepared by then.
     */
    private boolean isFreeze = false;
    /**
     * Boxed so that null means no pause has happened yet. onPrepared treats null like true and
     * starts playback, while onPause stores the player's real state.
     */
    private Boolean isPlaying;
    private String ccId;
    private int questionId;
    private int subjectType;
    private SurfaceHolder surfaceHolder;
    int currentPlayPosition;
    /**
     * Position in milliseconds, saved by surfaceDestroyed when the player is prepared; onPrepared
     * seeks to it when it is positive.
     */
    private int currentPosition;
    private ImageView btnPlay;
    private SeekBar skbProgress;
    private ProgressBar progressBar;
    private TextView playDuration;
    private TextView videoDuration;
    private LinearLayout playerBottomLayout;
    private Handler playerHandler;
    private Button backBtn;
    private SurfaceView playerSurfaceView;
    private Timer timer;
    private TimerTask timerTask;

    // 起始播放点（秒）
    private int watchPoint;

    private GestureDetector detector;
    /**
     * Sum of distanceX since the last onDown, paired with scrollCurrentPosition, the player
     * position captured at that onDown, as the base of a drag seek.
     */
    private float scrollTotalDistance;
    private float scrollCurrentPosition;
    private boolean isDrag = false;


    /**
     * Cancels and nulls both objects. A cancelled java.util.Timer or TimerTask cannot be scheduled
     * again, and reStartTimerTask creates fresh ones only when these fields are null.
     */
    private void myTimercancel() {
        if (null != timerTask) {
            timerTask.cancel();
            timerTask = null;
        }
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Scheduling a task that is already scheduled throws IllegalStateException, so callers go
     * through initTimerTask, which cancels first. The task runs on the timer thread, so it only
     * sends message 0 and leaves view updates to playerHandler.
     */
    private void reStartTimerTask() {
        if (null == timer) {
            timer = new Timer();
        }
        if (null == timerTask) {
            timerTask = new TimerTask() {
                public void run() {// 每秒执行一次
                    if (!isPrepared)
                        return;
                    // Reads the field once, so onDestroy nulling playerHandler between the check
                    // and the send cannot cause a NullPointerException.
                    Handler handler = playerHandler;
                    if (handler != null)
                        handler.sendEmptyMessage(0);// 发送信息到消息队列
                }
            };
        }
        timer.schedule(timerTask, 0, 1000);

    }

    /**
     * Called from onPrepared, so each new preparation replaces the ticker instead of adding a
     * second one.
     */
    private void initTimerTask() {
        myTimercancel();
        reStartTimerTask();
    }

    @Override
    protected void initData() {
        super.initData();
        // initViews reads these values for the trial count and the VIP check, so they must be set
        // before it runs.
        ccId = getIntent().getStringExtra("ccId");
        questionId = getIntent().getIntExtra("questionId", 0);
        subjectType = getIntent().getIntExtra("subjectType", 0);
        isPlayWithOutVip = getIntent().getBooleanExtra("isPlayWithOutVip", false);
    }

    /**
     * 无需VIP即可播放
     */
    private boolean isPlayWithOutVip;

    @Override
    protected void initViews() {
        // The light status bar flag exists only from API 23; OR-ing keeps the flags already set on
        // the decor view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_video_player);
        btnPlay = (ImageView) findViewById(R.id.btnPlay);
        playerSurfaceView = (SurfaceView) findViewById(R.id.playerSurfaceView);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        playDuration = (TextView) findViewById(R.id.playDuration);
        videoDuration = (TextView) findViewById(R.id.videoDuration);
        skbProgress = (SeekBar) findViewById(R.id.skbProgress);
        playerBottomLayout = (LinearLayout) findViewById(R.id.playerBottomLayout);
        backBtn = (Button) findViewById(R.id.back_btn);

        vip_power_small_text = (TextView) findViewById(R.id.vip_power_small_text);
        videoStateBtn = (ImageView) findViewById(R.id.video_state_btn);
        detector = new GestureDetector(this.getApplicationContext(), new MyGesture());
        skbProgress.setOnSeekBarChangeListener(onSeekBarChangeListener);

        expandViewTouchDelegate(backBtn,50, 50, 50, 50);
        // Runs after every findViewById above, because initPlayInfo writes to videoStateBtn,
        // progressBar and the duration labels.
        initPlayInfo();

        SharedPreferencesDB sp = SharedPreferencesDB.getInstance(getApplicationContext());
        String tip = "开通VIP,免费获取全部视频讲解";
        // A VIP for this subject, or a launch marked playable without VIP, hides the upsell box
        // and image.
        if (sp.getNewIsExamVip(subjectType) || isPlayWithOutVip) {
            findViewById(R.id.vip_box).setVisibility(View.GONE);
            findViewById(R.id.vip_img).setVisibility(View.GONE);
        }

        // 3次免费答案解析视频
        if (!sp.getNewIsExamVip(subjectType) && sp.getVideoExplainCount() != 3 && !isPlayWithOutVip) {
            // Reached only for non-VIP launches whose trial count is not exactly 3. The stored
            // JSON list of already-watched question ids is restored into
            // Configuration.videoExplainIds before the membership check below.
            if (!StringUtils.isEmpty(sp.getVideoExplainIds())) {
                Type type = new TypeToken<List<Integer>>() {
                }.getType();
                String str = sp.getVideoExplainIds();
                Gson gson = new Gson();
                Configuration.videoExplainIds = gson.fromJson(str, type);
            }
            // With a count of 1 the text reads "可试看 2个，开通VIP免费观看", and characters 7 to 11 are
            // "开通VIP". This holds only while the remaining number is one character wide.
            tip = "可试看 " + (3 - sp.getVideoExplainCount()) + "个，开通VIP免费观看";
            SpannableStringBuilder spannableString = new SpannableStringBuilder(tip);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.vipColor)), 7, 12,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            vip_power_small_text.setText(spannableString);
            // Only an unseen question uses up a trial, so reopening the same question's video
            // leaves the count unchanged. The list is stored as its toString text and parsed with
            // Gson on a later launch.
            if (!Configuration.videoExplainIds.contains(questionId)) {
                Configuration.videoExplainIds.add(questionId);
                sp.setVideoExplainCount((sp.getVideoExplainCount() + 1));
                sp.setVideoExplainIds(Configuration.videoExplainIds.toString());
            }
        } else {
            SpannableStringBuilder spannableString = new SpannableStringBuilder(tip);
            // Characters 0 to 4 of the default tip are "开通VIP", so only that part takes the VIP
            // colour.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.vipColor)), 0, 5,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            vip_power_small_text.setText(spannableString);
        }

        findViewById(R.id.vip_box).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                QuestionUtils.vipOnclick(VideoPlayerActivity.this.getApplicationContext(), subjectType, 1);
            }
        });
    }

    private TextView vip_power_small_text;
    private ImageView videoStateBtn;

    @Override
    protected void initActions() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // This button is shown after playback completes. Unlike btnPlay it does not check
        // isPrepared, and tapping it hides it and toggles playback.
        videoStateBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                videoStateBtn.setVisibility(View.GONE);
                changePlayStatus();
            }
        });

        btnPlay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!isPrepared) {
                    return;
                }
                changePlayStatus();
            }
        });
        // Returning true consumes every touch, even before preparation. Each touch restarts the
        // five-second hide countdown before the gesture detector sees the event.
        playerSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!isPrepared) {
                    return true;
                }
                resetHideDelayed(); // 用户点击了屏幕，停留5s再隐藏控制条
                detector.onTouchEvent(event);
                return true;
            }
        });
    }

    /**
     * Decides from the player's live state rather than a stored flag, and keeps the btnPlay icon
     * in step with it.
     */
    private void changePlayStatus() {
        if (player.isPlaying()) {
            player.pause();
            btnPlay.setImageResource(R.mipmap.iv_play);
        } else {
            player.start();
            btnPlay.setImageResource(R.mipmap.iv_pause);
        }
    }

    /**
     * progress holds a target in milliseconds, and the seek happens only when the finger lifts.
     * With max 100, a duration of 200000 and value 25, the target is 25*200000/100 = 50000. The
     * handler's setProgress also triggers onProgressChanged, so the target follows playback
     * between drags.
     */
    SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        int progress = 0;

        @Override
        public void onStopTrackingTouch(SeekBar arg0) {
            player.seekTo(progress);
            playerHandler.postDelayed(hidePlayRunnable, 5000);
        }

        @Override
        public void onStartTrackingTouch(SeekBar arg0) {
            playerHandler.removeCallbacks(hidePlayRunnable);
        }

        @Override
        public void onProgressChanged(SeekBar arg0, int progressValue, boolean arg2) {
            this.progress = progressValue * player.getDuration() / arg0.getMax();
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

        /**
         * A swipe across 75% of the display width spans the whole duration. distanceX is positive
         * when the finger moves left, so the accumulated value is subtracted. Example: width 1080
         * gives 810 px, duration 600000 and total -81 give deltX = -60000, so the seek lands 60 s
         * after the base. The result is clamped to 0..duration.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (isDrag) {
                if (!isDisplay) {
                    setLayoutVisibility(View.VISIBLE, true);
                }
                scrollTotalDistance += distanceX;
                float duaration = player.getDuration();
                WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                Display display = windowManager.getDefaultDisplay();
                float deltX = duaration * scrollTotalDistance / (display.getWidth() * 0.75f);
                float newPosition = (scrollCurrentPosition - deltX);
                if (newPosition < 0) {
                    newPosition = 0;
                } else if (newPosition > duaration) {
                    newPosition = duaration;
                }
                player.seekTo((int)newPosition);
                playDuration.setText(DateUtil.millsecondsToStr((int)newPosition));
                int progressValue = (int) (newPosition * skbProgress.getMax() / duaration);
                skbProgress.setProgress(progressValue);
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

        /**
         * Starts each gesture from the current position with no accumulated distance, so onScroll
         * computes an absolute target rather than drifting.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            scrollTotalDistance = 0;
            scrollCurrentPosition = player.getCurrentPosition();
            return super.onDown(e);
        }

        /**
         * Shows the bar if it is hidden, which also schedules its hide, and then toggles playback.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (!isDisplay) {
                setLayoutVisibility(View.VISIBLE, true);
            }
            changePlayStatus();
            return super.onDoubleTap(e);
        }

        public boolean onDoubleTapEvent(MotionEvent e) {
            return super.onDoubleTapEvent(e);
        }

        /**
         * Fires only after the double-tap timeout passes, so a double tap does not also toggle the
         * bar.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (isDisplay) {
                setLayoutVisibility(View.GONE, false);
            } else {
                setLayoutVisibility(View.VISIBLE, true);
            }
            return super.onSingleTapConfirmed(e);
        }
    }

    /**
     * Tracks whether the bottom bar was last shown through setLayoutVisibility; it starts false.
     */
    private boolean isDisplay = false;

    private Runnable hidePlayRunnable = new Runnable() {

        @Override
        public void run() {
            setLayoutVisibility(View.GONE, false);
        }
    };

    /**
     * Does nothing until the player reports a positive duration, so the bar cannot change before
     * preparation. Every accepted call cancels a pending hide, and only showing schedules a new
     * one five seconds out.
     */
    private void setLayoutVisibility(int visibility, boolean isDisplay) {
        if (this.player == null)
            return;
        if (this.player.getDuration() <= 0)
            return;
        playerHandler.removeCallbacks(hidePlayRunnable);
        this.isDisplay = isDisplay;
        if (isDisplay) {
            playerHandler.postDelayed(hidePlayRunnable, 5000);
        }
        playerBottomLayout.setVisibility(visibility);
    }

    /**
     * Created without a Looper argument, so the handler binds to the thread that calls
     * initPlayInfo. From initViews that is the UI thread, so views can be updated here. Example:
     * max 1000, position 30000 and duration 120000 give 250.
     */
    private void initPlayHander() {
        playerHandler = new Handler() {
            public void handleMessage(Message msg) {
                if (player != null && isPrepared) {
                    currentPlayPosition = player.getCurrentPosition();
                    int playDur = player.getDuration();
                    if (playDur > 0) {
                        long pos = skbProgress.getMax() * currentPlayPosition / playDur;

                        playDuration.setText(DateUtil.millsecondsToStr((player.getCurrentPosition())));
                        skbProgress.setProgress((int) pos);
                    }
                }
            }
        };
    }

    /**
     * Keeps the bar up for five seconds after the latest touch by replacing any hide already
     * queued.
     */
    private void resetHideDelayed() {
        playerHandler.removeCallbacks(hidePlayRunnable);
        playerHandler.postDelayed(hidePlayRunnable, 5000);
    }

    @Override
    public void onDestroy() {
        // Clears queued hides and ticks before playerHandler is nulled, so no message reaches a
        // released player.
        if (playerHandler != null) {
            playerHandler.removeCallbacksAndMessages(null);
        }
        // The timer is cancelled here. The task also checks playerHandler for null, so clearing it
        // stops further progress updates.
        myTimercancel();
        playerHandler = null;
        if (player != null) {
            player.reset();
            player.release();
            // Nulling makes setLayoutVisibility and surfaceDestroyed return early if they run
            // after destruction.
            this.player = null;
        }
        Configuration.getDRMServer().disconnectCurrentStream();
        super.onDestroy();
    }

    /**
     * Reuses the existing player after reset. Error, info and completion listeners are attached
     * here, while the prepared and buffering listeners are attached in surfaceCreated.
     */
    private void initPlayInfo() {
        isPrepared = false;
        if (player == null) {
            player = new DWMediaPlayer();
        }
        player.setAutoPlay(true);
        player.reset();
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
        player.setOnCompletionListener(this);
        player.setDRMServerPort(Configuration.getDrmServerPort());
        surfaceHolder = playerSurfaceView.getHolder();
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(this);
        videoStateBtn.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        player.setVideoPlayInfo(ccId, "YOUR_CC_USER_ID", "YOUR_CC_API_KEY", null, getApplicationContext());
        try {
            // If either call throws, the spinner stays visible and isPrepared stays false, so the
            // touch listener and play button do nothing.
            player.prepareAsync();
            Configuration.getDRMServer().reset();
        } catch (Exception e) {
        }
        // The ticker starts only in onPrepared, so no message needs this handler before it exists.
        initPlayHander();
        playDuration.setText(DateUtil.millsecondsToStr(0));
        videoDuration.setText(DateUtil.millsecondsToStr(0));
    }

    /**
     * Only size 1 is requested in this class: the video is fitted inside the screen while keeping
     * its aspect ratio. p is the width the video would need at full screen height. Example: a
     * 1080x1920 screen and 1280x720 video give p = 3413 > 1080, so the height becomes
     * 1080*720/1280 = 607 at width 1080. Nothing changes while the video height is 0.
     */
    private void setSize(int size) {
        int videoWidth;
        int videoHeight;
        videoHeight = player.getVideoHeight();
        videoWidth = player.getVideoWidth();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        if (videoHeight > 0) {
            ViewGroup.LayoutParams layoutParams = playerSurfaceView.getLayoutParams();
            int p = screenHeight * videoWidth / videoHeight;
            if (p > screenWidth) {
                screenHeight = screenWidth * videoHeight / videoWidth;
            } else {
                screenWidth = p;
            }
            if (size == 0) {
                layoutParams.height = videoHeight * 2 - (PhoneUtil.dip2px(30) * 2);
                layoutParams.width = videoWidth * 2;
            } else if (size == 1) {
                layoutParams.height = screenHeight * 1;
                layoutParams.width = screenWidth * 1;
            } else if (size == 3) {
                layoutParams.height = PhoneUtil.dip2px(220);
                layoutParams.width = (int) (PhoneUtil.dip2px(220) * ((float) (int) (screenWidth * 0.5) / (int) (screenHeight * 0.5)));
            }
            playerSurfaceView.setLayoutParams(layoutParams);
        }
    }

    /**
     * The spinner is shown on buffering start only while playing; returning false leaves the event
     * unhandled for the player.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (player.isPlaying())
                    progressBar.setVisibility(View.VISIBLE);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                progressBar.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    /**
     * Starts playback unless the activity is frozen or the user had paused. The saved
     * currentPosition is sought after watchPoint, so the later seek wins. watchPoint is multiplied
     * by 1000 because seekTo takes milliseconds.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        isPrepared = true;
        if (mp != null) {
            if (!isFreeze) {
                if (isPlaying == null || isPlaying) {
                    player.start();
                    btnPlay.setImageResource(R.mipmap.iv_pause);
                }
            }

            if (watchPoint > 0) {
                player.seekTo(watchPoint * 1000);
            }

            if (currentPosition > 0) {
                player.seekTo(currentPosition);
            }
            playerSurfaceView.setBackgroundColor(getResources().getColor(R.color.color_transparency));
            progressBar.setVisibility(View.GONE);
            setSize(1);
            videoDuration.setText(DateUtil.millsecondsToStr(player.getDuration()));
            initTimerTask();
        }
    }

    /**
     * The frozen path resumes unconditionally once prepared. Otherwise playback restarts only if
     * it was playing when onPause recorded it.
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
     * Before preparation there is no player state to record, so the activity is marked frozen
     * instead.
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
     * Shows the refresh button, which resumes playback through changePlayStatus, and restores the
     * default VIP tip even for users who are in the trial.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.e("test", "播放完成");
        setSize(1);
        videoStateBtn.setVisibility(View.VISIBLE);
        videoStateBtn.setBackgroundResource(R.mipmap.refresh_btn);

        String tip = "开通VIP,免费获取全部视频讲解";
        SpannableStringBuilder spannableString = new SpannableStringBuilder(tip);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.vipColor)), 0, 5,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        vip_power_small_text.setText(spannableString);
        this.player.pause();
    }

    boolean surfaceCreated = false;

    /**
     * Attaches the display and the prepared listener once the surface exists. Failures are only
     * logged, so surfaceCreated stays false.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnBufferingUpdateListener(this);
            player.setOnPreparedListener(this);
            player.setScreenOnWhilePlaying(true);
            player.setDisplay(holder);
            surfaceCreated = true;
        } catch (Exception e) {
            Log.e("videoPlayer", "error", e);
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Pins the surface buffer to the size it was laid out at, which setSize sets through the
        // layout params.
        holder.setFixedSize(width, height);
    }

    /**
     * Saves the position only when prepared, because getCurrentPosition is meaningless before
     * that, and pauses because the display is gone.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (player == null) {
            return;
        }
        if (isPrepared) {
            currentPosition = player.getCurrentPosition();
        }
        Log.e("test", "ffffffffffffff");
        player.pause();
    }

}
