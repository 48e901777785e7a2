/*
 * Plays one video, identified by the cc id of a DiVideoModel passed as the "bean" extra, through
 * DWMediaPlayer with a DRM server. It supports tap-to-toggle controls, horizontal swipe seeking,
 * seek bar seeking and a switch between portrait and landscape full screen. onCreate wires the
 * views and calls initPlayer, which configures the player and starts asynchronous preparation; the
 * TextureView supplies the output Surface whenever it becomes available. onPrepared starts
 * playback, starts a one-second VideoTask that refreshes position, time label and seek bar, and
 * sizes the video for the current mode. isPrepared gates taps and swipe seeks, and onDestroy stops
 * the timer before releasing the player.
 */
package com.evrirel.questionbank.projecttwo;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bokecc.sdk.mobile.exception.HuodeException;
import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.bokecc.sdk.mobile.play.MediaMode;
import com.bokecc.sdk.mobile.play.OnDreamWinErrorListener;
import com.bokecc.sdk.mobile.play.OnPlayModeListener;
import com.evrirel.questionbank.R;
import com.evrirel.questionbank.db.Configuration;

import cn.com.brivonia.chexuetang.ui.HotspotSeekBar;
import cn.com.brivonia.chexuetang.util.MultiUtils;

import java.util.Timer;
import java.util.TimerTask;

public class KePlayer2Activity extends KeErBasePayActivity implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, OnDreamWinErrorListener, MediaPlayer.OnErrorListener,
        View.OnClickListener {
    ImageView backPlayList;
    LinearLayout playerTopLayout;
    TextureView playerSurfaceView;
    RelativeLayout rl_play;
    TextView videoIdText;
    ProgressBar bufferProgressBar;
    HotspotSeekBar skbProgress;
    TextView playDuration;
    TextView videoDuration;
    TextView title_bar_name;
    ImageView iv_fullscreen;
    LinearLayout playerBottomLayout;
    ImageView btnPlay;
    private Surface playSurface;
    /**
     * Created in initPlayer during onCreate and set to null in onDestroy.
     */
    private DWMediaPlayer player;
    private boolean isPrepared = false;
    private Timer timer;
    private VideoTask videoTask;
    /**
     * Set in onPrepared from the player, in milliseconds; while it is still 0, swipes compute no
     * seek distance.
     */
    private long totalVideoDuration;
    private int videoWidth;
    private int videoHeight;
    /**
     * 当前播放位置
     */
    private long currentPosition;
    /**
     * 拖动条动的时候显示拖动到的位置
     */
    private long slideProgress;
    /**
     * Anchor of the current swipe step; reset on ACTION_DOWN and after each applied 50-pixel step,
     * so the seek offset accumulates step by step.
     */
    private float lastX;
    private float lastY;
    private Timer hideTimer;
    /**
     * Gesture start point, compared with the ACTION_UP point to decide whether the whole gesture
     * counts as a horizontal swipe.
     */
    private float downX;
    private float downY;
    private float upX;
    private float upY;
    private float xMove;
    private float yMove;
    private float absxMove;
    private float absyMove;
    private Context context = this;
    /**
     * Set by changeToF and changeToS; onPrepared reads it to choose between setSize and
     * setPortVideo.
     */
    private boolean isFullScreen = false;
    private DiVideoModel videoModel;
    RelativeLayout layout_player_title;
    ImageView title_img_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ke_player2);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getResources().getDisplayMetrics();
        // The extra must be present and hold a DiVideoModel, because playVideoOrAudio reads its cc
        // id.
        videoModel = (DiVideoModel) getIntent().getExtras().getSerializable("bean");
        afterViews();
    }

    public void afterViews() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        playerSurfaceView = findViewById(R.id.playerSurfaceView);
        bufferProgressBar = findViewById(R.id.bufferProgressBar);
        playerSurfaceView = findViewById(R.id.playerSurfaceView);
        bufferProgressBar = findViewById(R.id.bufferProgressBar);
        btnPlay = findViewById(R.id.btnPlay);
        backPlayList = findViewById(R.id.backPlayList);
        iv_fullscreen = findViewById(R.id.iv_fullscreen);
        title_img_back = findViewById(R.id.title_img_back);
        videoIdText = findViewById(R.id.videoIdText);
        playDuration = findViewById(R.id.playDuration);
        videoDuration = findViewById(R.id.videoDuration);
        title_bar_name = findViewById(R.id.title_bar_name);
        skbProgress = findViewById(R.id.skbProgress);
        playerTopLayout = findViewById(R.id.playerTopLayout);
        playerBottomLayout = findViewById(R.id.playerBottomLayout);
        rl_play = findViewById(R.id.rl_play);
        layout_player_title = findViewById(R.id.layout_player_title);


        title_img_back.setOnClickListener(this);
        btnPlay.setOnClickListener(this);
        backPlayList.setOnClickListener(this);
        iv_fullscreen.setOnClickListener(this);

        // The activity receives the texture callbacks that attach and release the output Surface.
        playerSurfaceView.setSurfaceTextureListener(KePlayer2Activity.this);
        // Taps toggle both control bars, but only after preparation; the top bar's visibility
        // alone decides which way they go.
        rl_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPrepared) {
                    return;
                }
                if (playerTopLayout.getVisibility() == View.VISIBLE) {
                    hintViews();
                } else {
                    showViews();
                }
            }
        });
        // Returns false, so the view's own touch handling still runs and taps still reach the
        // click listener above.
        rl_play.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = motionEvent.getX();
                        downY = motionEvent.getY();
                        lastX = downX;
                        lastY = downY;
                        // The swipe target starts from the last position the timer recorded.
                        slideProgress = currentPosition;

                        break;
                    case MotionEvent.ACTION_MOVE:
                        float moveX = motionEvent.getX();
                        float moveY = motionEvent.getY();
                        float dx = moveX - lastX;
                        float dy = moveY - lastY;

                        float absX = Math.abs(dx);
                        float absY = Math.abs(dy);
                        // Only mostly horizontal moves of more than 50 pixels since the last
                        // anchor are applied; smaller moves keep accumulating against the old
                        // anchor.
                        if (absX > absY) {
                            if (absX > 50) {
                                lastX = moveX;
                                lastY = moveY;
                                int screenWidth = MultiUtils.getScreenWidth(context);
                                // Maps pixels to time so that a full screen width equals the whole
                                // video: with a 600000 ms video, a 1000-pixel screen and a
                                // 100-pixel step, slideTime is 60000 ms.
                                long slideTime = (long) (absX * totalVideoDuration / screenWidth);
                                // 判断左滑还是右滑
                                if (dx > 0) {
                                    slideProgress = slideProgress + slideTime;
                                } else {
                                    slideProgress = slideProgress - slideTime;
                                }
                                // Clamps the target to the range 0 to totalVideoDuration.
                                if (slideProgress > totalVideoDuration) {
                                    slideProgress = totalVideoDuration;
                                }
                                if (slideProgress < 0) {
                                    slideProgress = 0;
                                }
                                String totalTime = MultiUtils.millsecondsToMinuteSecondStr(totalVideoDuration);
                                String progressTime = MultiUtils.millsecondsToMinuteSecondStr(slideProgress);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        upX = motionEvent.getX();
                        upY = motionEvent.getY();
                        xMove = upX - downX;
                        yMove = upY - downY;
                        absxMove = Math.abs(xMove);
                        absyMove = Math.abs(yMove);
                        // The seek happens only on release. It needs the whole gesture to move
                        // more horizontally than vertically, by over 50 pixels, with the player
                        // prepared.
                        if (absxMove >= absyMove) {
                            if (absxMove > 50 && isPrepared) {
                                player.seekTo((int) slideProgress);
                            }
                        }
                        break;

                    default:
                        break;
                }
                return false;
            }
        });

        skbProgress.setOnSeekBarChangeListener(new HotspotSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(HotspotSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(HotspotSeekBar seekBar, float progress) {
                // Treats progress as a fraction of the duration: 0.25 of a 600000 ms video seeks
                // to 150000 ms.
                int seek = (int) (progress * player.getDuration());
                player.seekTo(seek);
            }
        });

        skbProgress.setOnIndicatorTouchListener(new HotspotSeekBar.OnIndicatorTouchListener() {
            @Override
            public void onIndicatorTouch(int progress) {
                // Indicator progress is in seconds, while seekTo takes milliseconds, so 90 seeks
                // to 90000 ms.
                player.seekTo(progress * 1000);
            }
        });

        initPlayer();

    }

    private void hintViews() {
        playerTopLayout.setVisibility(View.INVISIBLE);
        playerBottomLayout.setVisibility(View.INVISIBLE);
    }

    private void showViews() {
        playerTopLayout.setVisibility(View.VISIBLE);
        playerBottomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * All listeners are registered before playVideoOrAudio starts preparing, so the preparation
     * and error callbacks reach this activity.
     */
    private void initPlayer() {
        player = new DWMediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnInfoListener(this);
        player.setAutoPlay(true);
        player.setOnBufferingUpdateListener(this);
        player.setOnCompletionListener(this);
        player.setOnDreamWinErrorListener(this);
        player.setOnErrorListener(this);
        player.setAntiRecordScreen(this);
        // Points the player at the port of the DRM server held by Configuration.
        player.setDRMServerPort(Configuration.getDrmServerPort());
        playVideoOrAudio();
    }

    /**
     * 根据视频id播放视频或音频
     */
    private void playVideoOrAudio() {
        // Cleared before each preparation so taps and swipe seeks are ignored until onPrepared
        // sets it again.
        isPrepared = false;
        // 设置是音频还是视频
        player.setDefaultPlayMode(MediaMode.VIDEO, new OnPlayModeListener() {
            @Override
            public void onPlayMode(MediaMode mode) {
            }
        });
        // Pausing, stopping and resetting return the player to a fresh state before the new video
        // info is set.
        player.pause();
        player.stop();
        player.reset();

        player.setVideoPlayInfo(videoModel.getCc_id(), "YOUR_USER_ID", "YOUR_API_KEY", null, KePlayer2Activity.this);
        // playSurface is still null if the TextureView is not ready; onSurfaceTextureAvailable
        // attaches the surface later.
        player.setSurface(playSurface);
        // Resets the DRM server's local-play state before each new preparation.
        Configuration.getDRMServer().resetLocalPlay();
        // Prepares without blocking; onPrepared follows once the video is ready.
        player.prepareAsync();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // 当SurfaceTexture可用的时候，设置MediaPlayer的Surface
        playSurface = new Surface(surfaceTexture);
        // Also covers the case where the texture becomes available only after prepareAsync was
        // called without a surface.
        player.setSurface(playSurface);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning true lets the TextureView release the SurfaceTexture; the wrapping Surface is
        // released here.
        if (playSurface != null) {
            playSurface.release();
            playSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        isPrepared = true;
        bufferProgressBar.setVisibility(View.GONE);
        player.start();
        startVideoTimer();
        // Duration and video size are read only here, since they are unknown before preparation;
        // swipe seeking and the sizing methods depend on them.
        totalVideoDuration = player.getDuration();
        videoDuration.setText(MultiUtils.millsecondsToMinuteSecondStr(totalVideoDuration));
        videoHeight = player.getVideoHeight();
        videoWidth = player.getVideoWidth();
        if (isFullScreen) {
            setSize();
        } else {
            setPortVideo();
        }
    }

    /**
     * Fits the video to the screen height while keeping its aspect ratio, and narrows it to the
     * screen width if too wide. A 1280x720 video on a 1080-pixel-high screen gets width 1920, and
     * on a 1600-pixel-wide screen becomes 1600 by 900.
     */
    private void setSize() {
        // A zero height would divide by zero, so sizing is skipped until the player reports
        // dimensions; the other sizing methods keep the same guard.
        if (videoHeight > 0) {
            ViewGroup.LayoutParams layoutParams = playerSurfaceView.getLayoutParams();
            int height = MultiUtils.getScreenHeight(context);
            int width = height * videoWidth / videoHeight;
            int screenWidth = MultiUtils.getScreenWidth(context);
            if (width <= screenWidth) {
            } else {
                width = screenWidth;
                height = videoHeight * width / videoWidth;
            }
            layoutParams.height = height;
            layoutParams.width = width;
            playerSurfaceView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Takes the short screen side as height and the long side as width, so the result is the same
     * whether or not the requested rotation has applied yet. For a 1080x2340 screen and a 1280x720
     * video: width 1920 fits within 2340, and height is 1080.
     */
    private void setLandScapeVideo() {
        if (videoHeight > 0) {
            ViewGroup.LayoutParams layoutParams = playerSurfaceView.getLayoutParams();

            int screenWidth = MultiUtils.getScreenWidth(context);
            int screenHeight = MultiUtils.getScreenHeight(context);

            int screenWidth1 = MultiUtils.getScreenWidth(context);
            int screenHeight2 = MultiUtils.getScreenHeight(context);
            // screenWidth 取短边，screenHeight 取长边
            if (screenWidth1 > screenHeight2) {
                screenWidth = screenHeight2;
                screenHeight = screenWidth1;
            }
            int width = screenWidth * videoWidth / videoHeight;
            int height = screenWidth;
            if (width > screenHeight) {
                width = screenHeight;
                height = videoHeight * screenHeight / videoWidth;
            }
            layoutParams.height = height;
            layoutParams.width = width;
            playerSurfaceView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Starts from a 200 dp height and a proportional width. If the source width reaches the short
     * screen side, width becomes that side and height follows the ratio: a 1280x720 video with a
     * 1080-pixel short side gives 1080 by 607.
     */
    private void setPortVideo() {
        if (videoHeight > 0) {
            ViewGroup.LayoutParams layoutParams = playerSurfaceView.getLayoutParams();
            int height = MultiUtils.dipToPx(context, 200);
            int width = height * videoWidth / videoHeight;
            int screenWidth1 = MultiUtils.getScreenWidth(context);
            int screenHeight2 = MultiUtils.getScreenHeight(context);
            if (screenWidth1 > screenHeight2) {
                screenWidth1 = screenHeight2;
            }
            if (videoWidth >= screenWidth1) {
                width = screenWidth1;
                height = videoHeight * width / videoWidth;
            }
            layoutParams.height = height;
            layoutParams.width = width;
            playerSurfaceView.setLayoutParams(layoutParams);
        }

    }

    /**
     * Any earlier timer is cancelled first, because a cancelled Timer cannot be rescheduled; the
     * first run is immediate, then one follows each second.
     */
    private void startVideoTimer() {
        cancelVideoTimer();
        timer = new Timer();
        videoTask = new VideoTask();
        timer.schedule(videoTask, 0, 1000);
    }

    private void cancelVideoTimer() {
        if (timer != null) {
            timer.cancel();
        }
        if (videoTask != null) {
            videoTask.cancel();
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        // Returning false leaves the error unhandled, which for MediaPlayer leads to the
        // completion callback being called.
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {

    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onPlayError(HuodeException e) {

    }

    /**
     * 视频timer
     */
    class VideoTask extends TimerTask {
        @Override
        public void run() {
            // The Timer runs on its own thread, so the task does nothing once the activity is gone
            // and posts view updates to the UI thread.
            if (MultiUtils.isActivityAlive(KePlayer2Activity.this)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // player is set to null in onDestroy, and an update posted earlier can
                        // still run after that.
                        if (player == null) {
                            return;
                        }
                        // Stored so that the next swipe seek starts from this position.
                        currentPosition = player.getCurrentPosition();
                        playDuration.setText(MultiUtils.millsecondsToMinuteSecondStr(currentPosition));
                        skbProgress.setProgress((int) currentPosition, (int) totalVideoDuration);
                    }
                });
            }
        }
    }

    /**
     * Anything other than landscape, including an undefined orientation, counts as portrait.
     */
    private boolean isPortrait() {
        int mOrientation = getApplicationContext().getResources().getConfiguration().orientation;
        boolean isLandscape = mOrientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        return !isLandscape;
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.title_img_back) {
            finish();
        } else if (id == R.id.iv_fullscreen) {
            // The choice follows the current orientation, not isFullScreen.
            if (isPortrait()) {
                changeToF();
            } else {
                changeToS();
            }
        } else if (id == R.id.backPlayList) {
            // In portrait this button leaves the screen; in landscape it first returns to
            // portrait.
            if (isPortrait()) {
                finish();
            } else {
                changeToS();
            }
        } else if (id == R.id.btnPlay) {
            playOrPauseVideo();
        } else if (id == R.id.definitionBtn) {
        }
    }

    private int portraitMarginTop;
    private int portraitHeight;

    /**
     * Saves the player container's portrait height and top margin before making it fill the
     * window, so that changeToS can restore them.
     */
    private void changeToF() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_play.getLayoutParams();
        portraitHeight = layoutParams.height;
        portraitMarginTop = layoutParams.topMargin;
        layoutParams.topMargin = 0;
        layout_player_title.setVisibility(View.GONE);
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        rl_play.setLayoutParams(layoutParams);
        setLandScapeVideo();
        isFullScreen = true;
    }

    private void changeToS() {
        layout_player_title.setVisibility(View.VISIBLE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_play.getLayoutParams();
        layoutParams.topMargin = portraitMarginTop;
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = portraitHeight;
        rl_play.setLayoutParams(layoutParams);
        setPortVideo();
        isFullScreen = false;
    }

    private void playOrPauseVideo() {
        // The button shows the play icon while paused and the pause icon while playing.
        if (player.isPlaying()) {
            player.pause();
            btnPlay.setImageResource(R.mipmap.iv_play);
        } else {
            player.start();
            btnPlay.setImageResource(R.mipmap.iv_pause);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The DRM stream and the timer are stopped before the player is released, and player is
        // set to null so that pending timer updates return early.
        Configuration.getDRMServer().disconnectCurrentStream();
        cancelVideoTimer();
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
