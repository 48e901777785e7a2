/*
 * Plays course videos through a DWMediaPlayer drawn onto a TextureView, with a course list below
 * the player. afterViews wires the listeners, builds the player and requests the video list. The
 * list callback picks the course's last video, and playVideoOrAudio prepares it asynchronously.
 * onPrepared then starts playback, starts a one-second timer that refreshes the position text and
 * seek bar, and sizes the view. Swipes on the player area, seek-bar drags and hotspot taps all
 * seek the same player, the full-screen button swaps between portrait and landscape layouts, and
 * an EventBus event switches to another video by its cc_id.
 */
package cn.com.brivonia.chexuetang.studyonline.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseActivity2;
import cn.com.brivonia.chexuetang.manager.MyApplication;
import cn.com.brivonia.chexuetang.studyonline.adapter.CourseListAdapter;
import cn.com.brivonia.chexuetang.studyonline.bean.ChangeVideoEvent;
import cn.com.brivonia.chexuetang.studyonline.bean.ExamBean;
import cn.com.brivonia.chexuetang.studyonline.bean.StartStudyModel;
import cn.com.brivonia.chexuetang.studyonline.bean.TXVideoPsignModel;
import cn.com.brivonia.chexuetang.studyonline.bean.VideoCourseJson;
import cn.com.brivonia.chexuetang.studyonline.bean.VideoModel;
import cn.com.brivonia.chexuetang.studyonline.bean.VideoResultJson;
import cn.com.brivonia.chexuetang.studyonline.presenter.PlayerPresenter;
import cn.com.brivonia.chexuetang.studyonline.view.PlayerView;
import cn.com.brivonia.chexuetang.ui.HotspotSeekBar;
import cn.com.brivonia.chexuetang.util.GetMapParams;
import cn.com.brivonia.chexuetang.util.MultiUtils;

import com.bokecc.sdk.mobile.exception.HuodeException;
import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.bokecc.sdk.mobile.play.MediaMode;
import com.bokecc.sdk.mobile.play.OnDreamWinErrorListener;
import com.bokecc.sdk.mobile.play.OnPlayModeListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StudyPlayActivity extends BaseActivity2<PlayerPresenter>
        implements PlayerView, TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        OnDreamWinErrorListener, MediaPlayer.OnErrorListener, View.OnClickListener {

    /** 是否已准备完毕 */
    private boolean isPrepared = false;
    /**
     * Kept as a field so the anonymous listeners and callbacks can pass the activity as a Context.
     */
    private Context context = this;

    /**
     * The widget fields below are not assigned in this class; StudyPlayActivity_ fills them by id
     * in onViewChanged before it calls afterViews.
     */
    TextureView playerSurfaceView;

    ProgressBar bufferProgressBar;

    ImageView btnPlay, backPlayList, iv_fullscreen, title_img_back;

    TextView videoIdText, playDuration, videoDuration, title_bar_name;

    HotspotSeekBar skbProgress;

    LinearLayout playerBottomLayout, playerTopLayout;
    RelativeLayout rl_play, layout_player_title;

    Button definitionBtn;
    ExpandableListView course_expand_list;

    /** 播放器 */
    private DWMediaPlayer player;

    /** 刷新进度条定时器 */
    private Timer timer;

    /** 刷新进度条任务 */
    private VideoTask videoTask;

    private Surface playSurface;
    private boolean isFullScreen = false;
    private Timer hideTimer;
    private int videoHeight;
    private int videoWidth;
    /**
     * Length in milliseconds, read in onPrepared; the timer, the seek bar and the swipe math all
     * scale against it, and it stays 0 until the first video is prepared.
     */
    private long totalVideoDuration;

    /**
     * Touch point of the last accepted horizontal step; it only moves once a step passes 50 px, so
     * small jitters add up until they cross that threshold.
     */
    private float lastX = 0;
    private float lastY = 0;
    /**
     * Target position in milliseconds built up during a swipe: it starts from currentPosition on
     * ACTION_DOWN and is applied with seekTo on ACTION_UP.
     */
    private long slideProgress;
    /**
     * Last position sampled by VideoTask, so it can lag real playback by up to a second.
     */
    private long currentPosition;

    /**
     * Down and up coordinates let ACTION_UP decide whether the whole gesture was mostly horizontal
     * and longer than 50 px.
     */
    private float downX, downY,upX,upY,xMove,yMove,absxMove,absyMove;
    /**
     * Portrait height and top margin of rl_play, saved by changeToF and put back by changeToS.
     */
    private int portraitHeight;
    private int portraitMarginTop;
    /**
     * Video currently loaded; its cc_id is handed to the player and compared when a
     * ChangeVideoEvent arrives.
     */
    private VideoModel videoModel;


    @Override
    public PlayerPresenter createPresenter() {
        return new PlayerPresenter(this);
    }

    /**
     * Delivered on the main thread, so the player can be reset here directly. An event naming the
     * video already loaded is ignored, which avoids restarting it; videoModel must already have
     * been set by onGetVideoListSucc.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFragmentInteraction(ChangeVideoEvent event) {

        if (!event.bean.getCc_id().equals(videoModel.getCc_id())) {
            videoModel = event.bean;
            playVideoOrAudio();
        }
    }

    /**
     * Runs once a second on the Timer's own background thread, so the position is read and the
     * views are updated inside runOnUiThread, because views may only be touched on the main
     * thread.
     */
    class VideoTask extends TimerTask {

        @Override
        public void run() {
            //Activity存活时才需要处理
            if (MultiUtils.isActivityAlive(StudyPlayActivity.this)) {
                //刷新播放进度、播放百分比
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        currentPosition = player.getCurrentPosition();
                        playDuration.setText(MultiUtils.millsecondsToMinuteSecondStr(currentPosition));
                        // Both values are cast to int, so the bar works in milliseconds.
                        skbProgress.setProgress((int) currentPosition, (int) totalVideoDuration);
                    }
                });
            }
        }
    }

    /**
     * 获取视频列表数据成功回调的方法
     */
    @Override
    public void onGetVideoListSucc(VideoResultJson json) {
        // The course's last_video starts playing at once, and the whole course list is shown in
        // the expandable list.
        VideoCourseJson courseJson = json.getCourse();
        videoModel = courseJson.getLast_video();
        playVideoOrAudio();
        CourseListAdapter adapter = new CourseListAdapter(context, courseJson.getCourse_list(), 2);
        course_expand_list.setAdapter(adapter);
    }

    /**
     * 获取视频Psign
     *
     * @param model
     */
    @Override
    public void onGetVideoPsignSuccess(TXVideoPsignModel model) {

    }

    /**
     * 视频字幕内容获取成功回调的方法
     *
     * @param videoCaption
     */
    @Override
    public void onSubVideoSuccess(String videoCaption) {

    }

    /**
     * 获取题目回调的方法
     *
     * @param list
     */
    @Override
    public void onGetQuestionSucc(List<ExamBean> list) {

    }

    /**
     * 人脸识别回调的方法
     *
     * @param model
     */
    @Override
    public void onFaceSuccess(StartStudyModel model) {

    }

    /**
     * Runs once the views are bound, when StudyPlayActivity_ calls it from onViewChanged.
     * initPlayer must come before getVideoList, because the list callback calls playVideoOrAudio
     * on the player.
     */
    public void afterViews() {
        // FLAG_KEEP_SCREEN_ON stops the screen from dimming while this activity is in front.
        getWindow()
                .setFlags(
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        title_img_back.setOnClickListener(this);
        btnPlay.setOnClickListener(this);
        backPlayList.setOnClickListener(this);
        iv_fullscreen.setOnClickListener(this);
        definitionBtn.setOnClickListener(this);
        setStatusBarBg(R.color.exam_blue);
        playerSurfaceView.setSurfaceTextureListener(this);
        // Taps toggle the top and bottom control bars together, using the top bar's visibility as
        // the current state.
        rl_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //播放器未初始化完毕时不作控制器显示及隐藏的处理
                if (!isPrepared) {
                    return;
                }
                //显示时上下布局的控制块
                if (playerTopLayout.getVisibility() == View.VISIBLE) {
                    hintViews();
                } else {
                    showViews();
                }
            }
        });

        // 左右滑动手势控制播放进度
        rl_play.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        lastX = downX;
                        lastY = downY;
                        // The swipe starts from the last position sampled by the timer.
                        slideProgress = currentPosition;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float x = event.getX();
                        float y = event.getY();
                        float dx = x - lastX;
                        float dy = y - lastY;
                        float absDx = Math.abs(dx);
                        float absDy = Math.abs(dy);
                        // 左右滑动功能
                        if (absDx > absDy && absDx > 50) {
                            lastX = x;
                            lastY = y;
                            int screenWidth = MultiUtils.getScreenWidth(context);
                            long totalProgress = (long) ((absDx * totalVideoDuration) / screenWidth);
                            if (dx > 0) {
                                slideProgress += totalProgress;
                            } else {
                                slideProgress -= totalProgress;
                            }
                            if (slideProgress > totalVideoDuration) {
                                slideProgress = totalVideoDuration;
                            }
                            if (slideProgress < 0) {
                                slideProgress = 0;
                            }

                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        upX = event.getX();
                        upY = event.getY();
                        // 手指移动的距离
                        xMove = upX - downX;
                        yMove = upY - downY;
                        absxMove = Math.abs(xMove);
                        absyMove = Math.abs(yMove);

                        //调用设置视频播放进度的方法
                        if (absxMove >= absyMove) {
                            if (absxMove > 50 && isPrepared) {
                                //播放进度
                                player.seekTo((int) slideProgress);
                            }
                        }
                    default:
                        break;
                }
                return false;
            }
        });

        skbProgress.setOnSeekBarChangeListener(new HotspotSeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(HotspotSeekBar seekBar, float progress) {
                // progress is a fraction of the bar, so 0.25 on a 600000 ms video seeks to 150000
                // ms.
                int seekPosition = (int) (progress * player.getDuration());
                player.seekTo(seekPosition);
            }

            @Override
            public void onStartTrackingTouch(HotspotSeekBar seekBar) {

            }
        });

        skbProgress.setOnIndicatorTouchListener(new HotspotSeekBar.OnIndicatorTouchListener() {

            @Override
            public void onIndicatorTouch(int hotspot) {
                // hotspot is multiplied by 1000 for seekTo, so it is treated as seconds; hotspot
                // 90 seeks to 90000 ms.
                player.seekTo(hotspot * 1000);
            }
        });

        initPlayer();
        getVideoList();
    }

    /**
     * INVISIBLE hides the bars but keeps their layout space.
     */
    private void hintViews() {
        playerTopLayout.setVisibility(View.INVISIBLE);
        playerBottomLayout.setVisibility(View.INVISIBLE);
    }

    private void showViews() {
        playerTopLayout.setVisibility(View.VISIBLE);
        playerBottomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Built once per activity; playVideoOrAudio reuses this instance for every video by resetting
     * it.
     */
    private void initPlayer() {

        player = new DWMediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnInfoListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setOnCompletionListener(this);
        player.setOnDreamWinErrorListener(this);
        player.setOnErrorListener(this);
        // 设置播放器防录屏
        player.setAntiRecordScreen(this);
        // 防录屏启动后需要设置DRM服务端口
        player.setDRMServerPort(MyApplication.getDrmServerPort());
    }

    /**
     * 播放音频或视频
     */
    private void playVideoOrAudio() {

        // 重新准备前标记为未准备完毕
        isPrepared = false;
        // Clearing isPrepared first blocks control toggling and swipe seeks until onPrepared runs.
        // The player is paused, stopped and reset before setVideoPlayInfo, so a new source can be
        // set even while an earlier video is playing.
        player.setDefaultPlayMode(MediaMode.VIDEO, new OnPlayModeListener() {

            @Override
            public void onPlayMode(MediaMode videoPlayMode) {
            }
        });
        player.pause();
        player.stop();
        player.reset();
        player.setVideoPlayInfo(videoModel.getCc_id(), "YOUR_CC_USER_ID", "YOUR_CC_API_KEY", null, this);
        // playSurface is null until onSurfaceTextureAvailable, and that callback attaches the
        // surface itself if it arrives later.
        player.setSurface(playSurface);
        // 重置播放器为播放固定格式
        MyApplication.getDRMServer().resetLocalPlay();
        // Returns at once; onPrepared carries on the start-up when loading finishes.
        player.prepareAsync();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
        // Wraps the new texture in a Surface and hands it to the player, which covers the case
        // where preparing began before the texture existed.
        playSurface = new Surface(surfaceTexture);
        player.setSurface(playSurface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning true lets the TextureView release the SurfaceTexture after this callback.
        if (playSurface != null) {
            playSurface.release();
            // Nulling the field makes a later playVideoOrAudio pass null instead of a released
            // surface.
            playSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {

        // isPrepared turns on the controls, and then playback and the one-second refresh begin.
        // The sizing follows the current mode, so a video that finishes preparing while in full
        // screen gets setSize instead of the portrait size.
        isPrepared = true;
        bufferProgressBar.setVisibility(View.GONE);

        player.start();
        startVideoTimer();

        totalVideoDuration = player.getDuration();
        videoDuration.setText(MultiUtils.millsecondsToMinuteSecondStr(totalVideoDuration));

        //获取视频高宽
        videoHeight = player.getVideoHeight();
        videoWidth = player.getVideoWidth();
        if (isFullScreen) {
            setSize();
        } else {
            setPortVideo();
        }
    }

    /**
     * 设置视频播放窗口高宽
     */
    private void setSize() {

        // The guard skips sizing until the player reports a height, which also avoids dividing by
        // zero. The local names are swapped: actualWidth ends up as the view height and
        // actualHeight as its width. Example: if getScreenHeight gives 1080 and getScreenWidth
        // gives 1920, a 1280x720 video gives 1280*1080/720 = 1920, which fits, so the view is 1920
        // wide and 1080 high.
        if (videoHeight > 0) {
            ViewGroup.LayoutParams videoLayoutParams = playerSurfaceView.getLayoutParams();
            //根据视频尺寸调整视频画面大小
            int actualWidth = MultiUtils.getScreenHeight(context); //这里屏幕宽高互换
            int actualHeight = videoWidth * actualWidth / videoHeight;

            int screenWidth = MultiUtils.getScreenWidth(context);
            if (actualHeight > screenWidth) {
                actualWidth = videoHeight * screenWidth / videoWidth;
                actualHeight = screenWidth;
            }
            videoLayoutParams.height = actualWidth;
            videoLayoutParams.width = actualHeight;

            playerSurfaceView.setLayoutParams(videoLayoutParams);
        }
    }

    /**
     * Fits the video inside the screen in landscape: the short screen side is taken as the view
     * height and the long side as its width, whichever way the screen reports them.
     */
    private void setLandScapeVideo() {

        if (videoHeight > 0) {
            ViewGroup.LayoutParams videoLayoutParams = playerSurfaceView.getLayoutParams();
            //根据视频尺寸调整视频画面大小，actualWidth取屏幕短边，actualHeight取屏幕长边
            int actualWidth = MultiUtils.getScreenWidth(context);
            int actualHeight = MultiUtils.getScreenHeight(context);

            int screenWidth = MultiUtils.getScreenWidth(context);
            int screenHeight = MultiUtils.getScreenHeight(context);
            if (screenWidth > screenHeight) {
                actualHeight = screenWidth;
                actualWidth = screenHeight;
            }
            // Width the video would need at full height. On a 1080 by 1920 screen, a 960x720 video
            // needs 1440, which fits, so the view is 1440x1080. A 2560x1080 video would need 2560,
            // so the height shrinks to 1080*1920/2560 = 810 and the width stays 1920.
            int fitWidth = actualWidth * videoWidth / videoHeight;
            if (fitWidth > actualHeight) {
                actualWidth = videoHeight * actualHeight / videoWidth;
            } else {
                actualHeight = fitWidth;
            }
            videoLayoutParams.height = actualWidth;
            videoLayoutParams.width = actualHeight;
            playerSurfaceView.setLayoutParams(videoLayoutParams);
        }
    }

    /**
     * 设置视频播放窗口高宽
     */
    private void setPortVideo() {

        // Portrait sizing starts at 200 dp high, with the width following the aspect ratio. When
        // the video's own pixel width reaches the screen's short side, the view is fitted to that
        // side instead: a 1280x720 video on a 1080 px short side becomes 1080 wide by
        // 720*1080/1280 = 607 high, after integer division.
        if (videoHeight > 0) {
            ViewGroup.LayoutParams videoLayoutParams = playerSurfaceView.getLayoutParams();
            //根据视频尺寸调整视频画面大小
            int actualHeight = MultiUtils.dipToPx(context, 200f);
            int actualWidth = videoWidth * actualHeight / videoHeight;

            int screenWidth = MultiUtils.getScreenWidth(context);
            int screenHeight = MultiUtils.getScreenHeight(context);

            if (screenWidth > screenHeight) {
                screenWidth = screenHeight;
            }
            if (videoWidth >= screenWidth) {
                actualHeight = videoHeight * screenWidth / videoWidth;
                actualWidth = screenWidth;
            }
            videoLayoutParams.height = actualHeight;
            videoLayoutParams.width = actualWidth;

            playerSurfaceView.setLayoutParams(videoLayoutParams);
        }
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

    /**
     * 启动刷新进度条定时器
     */
    private void startVideoTimer() {

        // A cancelled java.util.Timer cannot schedule again, so any old timer is cancelled and a
        // new one is made each time; this also stops repeated prepares from running two refresh
        // tasks.
        cancelVideoTimer();
        timer = new Timer();
        videoTask = new VideoTask();
        // The first tick runs at once, then one every 1000 ms.
        timer.schedule(videoTask, 0, 1000);
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        return false;
    }

    @Override
    public void onPlayError(HuodeException e) {

    }

    /**
     * 取消刷新进度条定时器
     */
    private void cancelVideoTimer() {

        if (timer != null) {
            timer.cancel();
        }
        if (videoTask != null) {
            videoTask.cancel();
        }
    }

    /**
     * Any orientation other than landscape counts as portrait, including undefined.
     */
    private boolean isPortrait() {
        return getApplicationContext().getResources()
                .getConfiguration()
                .orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void onClick(View view) {

        // In landscape, both backPlayList and iv_fullscreen return to portrait. In portrait, the
        // first closes the screen and the second enters full screen.
        switch (view.getId()) {
            case R.id.backPlayList:
                if (isPortrait()) {
                    finish();
                } else {
                    changeToS();
                }
                break;
            case R.id.btnPlay:
                playOrPauseVideo();
                break;
            case R.id.title_img_back:
                finish();
                break;
            case R.id.iv_fullscreen:
                if (isPortrait()) {
                    changeToF();
                } else {
                    changeToS();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Enters full screen: hides the status bar, asks for landscape, saves rl_play's portrait
     * height and top margin, and then stretches rl_play to fill its parent. If no video is
     * prepared yet, setLandScapeVideo does nothing, and onPrepared later sizes the view through
     * setSize because isFullScreen is already true.
     */
    private void changeToF() {
        // 取消状态栏
        getWindow()
                .addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);  //设置横屏

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_play
                .getLayoutParams();
        portraitHeight = params.height;
        portraitMarginTop = params.topMargin;
        params.topMargin = 0;
        layout_player_title.setVisibility(View.GONE);
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        rl_play.setLayoutParams(params);
        setLandScapeVideo();
        isFullScreen = true;
    }

    /**
     * Reverses changeToF using whatever height and margin changeToF last saved, then resizes the
     * video for portrait.
     */
    private void changeToS() {
        layout_player_title.setVisibility(View.VISIBLE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //设置竖屏

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_play
                .getLayoutParams();
        params.topMargin = portraitMarginTop;
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height = portraitHeight;
        rl_play.setLayoutParams(params);
        setPortVideo();
        isFullScreen = false;
    }

    /**
     * The query is fixed. The same map also goes to GetMapParams.getHeaderMap to build the request
     * headers, and the reply arrives in onGetVideoListSucc.
     */
    private void getVideoList() {
        Map<String, String> params = new HashMap<>();
        params.put("province_id", "0");
        params.put("city_id", "0");
        params.put("jiaxiao_id", "0");
        params.put("licence_id", "40");
        params.put("subject_id", "107");
        params.put("appid", "1");
        params.put("term", "1");
        presenter.getVideoList(params, GetMapParams.getHeaderMap(params, context));
    }

    /**
     * 播放音频、视频
     */
    private void playOrPauseVideo() {

        // The button shows the action the next tap will take: the play icon while paused and the
        // pause icon while playing.
        if (player.isPlaying()) {
            player.pause();
            btnPlay.setImageResource(R.drawable.iv_play);
        } else {
            player.start();
            btnPlay.setImageResource(R.drawable.iv_pause);
        }
    }


    @Override
    protected void onDestroy() {
        // The refresh timer is cancelled before the player is released, so no later tick reads a
        // released player; VideoTask also checks isActivityAlive before posting.
        super.onDestroy();
        // 窗口退出断开当前DRM流
        MyApplication.getDRMServer().disconnectCurrentStream();

        //关闭定时器
        cancelVideoTimer();

        if (player != null) {
            player.pause();
            player.stop();
            player.release();
        }
    }
}
