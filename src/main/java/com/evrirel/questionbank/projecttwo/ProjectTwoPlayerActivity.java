/*
 * Plays one course video at a time with a DWMediaPlayer, lets the user switch between the
 * subject's other videos, and limits unpaid viewing. onCreate runs initData, which reads the
 * intent extras, then initViews, which binds views and list adapters, then initActions, which
 * builds the Handler, a one-second Timer and the player before loading the first video through
 * changeVideo. Loading needs both a video and a created surface: whichever of changeVideo and
 * surfaceCreated runs second calls prepareAsync, and onPrepared starts playback. Each timer tick
 * hands off to the main-thread Handler, which refreshes the progress bar and checks the trial
 * limit. A rewarded ad or a paid status lifts that limit.
 */
package com.evrirel.questionbank.projecttwo;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.tu.loadingdialog.LoadingDailog;
import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.example.baselibrary.ad.LyAdLoadUtils;
import com.example.baselibrary.ad.VideoAdLoadListener;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.evrirel.questionbank.R;
import com.evrirel.questionbank.db.Configuration;
import com.evrirel.questionbank.db.SharedPreferencesDB;
import com.evrirel.questionbank.utils.TiKuToastUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Registers itself as the player's prepared, info, buffering, error and completion listener and as
 * the surface callback. Clicks on the player controls go through the onClickListener field rather
 * than this class's own onClick.
 */
public class ProjectTwoPlayerActivity extends KeErBasePayActivity implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, SurfaceHolder.Callback, MediaPlayer.OnCompletionListener, View.OnClickListener, MySurFaceView.mySufCallBack {

    /**
     * Created in initPlayInfo and reused for every video, which changeVideo resets before loading.
     * onDestroy releases it and sets it to null.
     */
    private DWMediaPlayer player;
    /**
     * Set true only in onPrepared. It goes back to false in changeVideo, initPlayInfo and
     * surfaceDestroyed. Touch gestures, the play button, timer ticks and position reads all check
     * it first, because the player has no valid position or duration before it is prepared.
     */
    private boolean isPrepared = false;
    /**
     * Built without a Looper argument in initPlayHander, which runs from onCreate, so it handles
     * messages on the main thread. The timer thread posts here so that every view update happens
     * on the UI thread.
     */
    private Handler playerHandler;
    //当前播放时间
    int currentPlayPosition;
    /**
     * Position saved by surfaceDestroyed and restored by onPrepared with seekTo. changeVideo sets
     * it to 0 so that a newly chosen video starts from the beginning.
     */
    int currentPosition;

    MySurFaceView playerSurfaceView;
    private SurfaceHolder surfaceHolder;
    ImageView btnPlay, backPlayList, iv_fullscreen, iv_play_ad;
    SeekBar skbProgress;
    ProgressBar bufferProgressBar;
    Button btn_play_ad_video;

    TextView playDuration, videoDuration, title_bar_name, videoIdText;

    LinearLayout playerBottomLayout, playerTopLayout;

    /**
     * A cancelled java.util.Timer cannot schedule again. For that reason myTimercancel sets this
     * field to null and reStartTimerTask builds a new Timer.
     */
    private Timer timer = new Timer();
    private TimerTask timerTask;
    private int timer_duration = -1;
    private int times;

    ImageView title_img_back;

    private WindowManager wm;

    TextView tv_player_xmms;

    /**
     * Video currently loaded. changeVideo replaces it, and the trial check reads its show_state.
     */
    private DiVideoModel videoModel;
    private DiTitleModel model;
    /**
     * Read from the intent. A value of 1 selects the bottom panel with the horizontal tab row, and
     * any other value selects the panel with the grid.
     */
    private int startType;
    /**
     * Set when a rewarded ad loads and cleared by changeVideo, so each video needs its own ad to
     * get past the trial limit.
     */
    private boolean hasWatchAdVideo;

    /**
     * Index into screenSizeArray. It starts at 1, which is the "100%" entry, and
     * getScreenSizeParams stores any value it is given here.
     */
    private int currentScreenSizeFlag = 1;

    RelativeLayout rl_play;
    private GestureDetector detector;

    private boolean isFreeze = false;

    /**
     * Only the first entry lacks a "%" sign. With that entry, getScreenSizeParams returns the
     * whole available area unscaled. The other entries fit the video to the area and then scale
     * the result by the percentage.
     */
    private final String[] screenSizeArray = {"满屏", "100%", "75%", "50%"};


    int screenHeight;
    int screenWidth;

    RelativeLayout layout_player_title, rl_jiqiao_bootom_parent, rl_ke_kaoshi_bootom_parent;
    LinearLayout ll_jiqiao_intr_1, ll_ke_player_video_list, ll_ad_hint;
    private TextView tv_old_price;
    TextView tv_video_intr, tv_ke_player_video_name, tv_player_jiqiao_more;
    TextView tv_keer_shikan_over;
    ImageView iv_ke_player_close_list, tv_refash;

    RecyclerView rv_keer_tip_titles;
    RcViewAdapter rv_adapter;


    private Context context = ProjectTwoPlayerActivity.this;

    GridView horizontal_list_view;
    ListView list_ke_player_videos;


    private KeXMVideoAdapter keXMVideoAdapter;
    private KeXMVideoListAdapter keXMVideoListAdapter;


    /**
     * Reads model, startType and videoModel, so it must run after initData has filled them. It
     * calls initView to wire the touch handling and control buttons before setting up the lists,
     * price labels and ad buttons.
     */
    protected void initViews() {
        tv_refash = (ImageView) findViewById(R.id.tv_refash);
        iv_play_ad = (ImageView) findViewById(R.id.iv_play_ad);
        tv_old_price = (TextView) findViewById(R.id.tv_old_price);
        ke_er_buy_tp = (TextView) findViewById(R.id.ke_er_buy_tp);
        rv_keer_tip_titles = (RecyclerView) findViewById(R.id.rv_keer_tip_titles);
        btn_play_ad_video = (Button) findViewById(R.id.btn_play_ad_video);
        ll_ad_hint = (LinearLayout) findViewById(R.id.ll_ad_hint);
        kaoshi_kemuer_pay_bottom = (LinearLayout) findViewById(R.id.kaoshi_kemuer_pay_bottom);
        rl_ke_kaoshi_bootom_parent = (RelativeLayout) findViewById(R.id.rl_ke_kaoshi_bootom_parent);
        list_ke_player_videos = (ListView) findViewById(R.id.list_ke_player_videos);
        iv_ke_player_close_list = (ImageView) findViewById(R.id.iv_ke_player_close_list);
        ll_ke_player_video_list = (LinearLayout) findViewById(R.id.ll_ke_player_video_list);
        horizontal_list_view = (GridView) findViewById(R.id.horizontal_list_view);
        tv_player_jiqiao_more = (TextView) findViewById(R.id.tv_player_jiqiao_more);
        tv_video_intr = (TextView) findViewById(R.id.tv_video_intr);
        ll_jiqiao_intr_1 = (LinearLayout) findViewById(R.id.ll_jiqiao_intr_1);
        rl_jiqiao_bootom_parent = (RelativeLayout) findViewById(R.id.rl_jiqiao_bootom_parent);
        tv_ke_player_video_name = (TextView) findViewById(R.id.tv_ke_player_video_name);
        playerSurfaceView = (MySurFaceView) findViewById(R.id.playerSurfaceView);
        bufferProgressBar = (ProgressBar) findViewById(R.id.bufferProgressBar);
        btnPlay = (ImageView) findViewById(R.id.btnPlay);
        backPlayList = (ImageView) findViewById(R.id.backPlayList);
        iv_fullscreen = (ImageView) findViewById(R.id.iv_fullscreen);
        title_img_back = (ImageView) findViewById(R.id.title_img_back);
        videoIdText = (TextView) findViewById(R.id.videoIdText);
        playDuration = (TextView) findViewById(R.id.playDuration);
        videoDuration = (TextView) findViewById(R.id.videoDuration);
        title_bar_name = (TextView) findViewById(R.id.title_bar_name);
        skbProgress = (SeekBar) findViewById(R.id.skbProgress);
        playerTopLayout = (LinearLayout) findViewById(R.id.playerTopLayout);
        playerBottomLayout = (LinearLayout) findViewById(R.id.playerBottomLayout);
        tv_player_xmms = (TextView) findViewById(R.id.tv_player_xmms);
        rl_play = (RelativeLayout) findViewById(R.id.rl_play);
        layout_player_title = (RelativeLayout) findViewById(R.id.layout_player_title);
        kaoshi_kemuer_pay_bottom = (LinearLayout) findViewById(R.id.kaoshi_kemuer_pay_bottom);
        tv_ke_er_price = (TextView) findViewById(R.id.tv_ke_er_price);
        tv_ke_er_pay = (TextView) findViewById(R.id.tv_ke_er_pay);
        tv_keer_shikan_over = (TextView) findViewById(R.id.tv_keer_shikan_over);
        initView();
        title_bar_name.setText(model.getSubject_name());
        if (startType == 1) {
            tv_player_xmms.setText(videoModel.getDescription());
            rl_ke_kaoshi_bootom_parent.setVisibility(View.VISIBLE);
            rl_jiqiao_bootom_parent.setVisibility(View.GONE);
            // A horizontal LinearLayoutManager makes the RecyclerView a single scrolling row of
            // video tabs. The current video is passed to the adapter along with the list.
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv_keer_tip_titles.setLayoutManager(mLayoutManager);

            if (model != null) {
                List<DiVideoModel> itemValue = model.getCourse_list();
                if (itemValue != null && itemValue.size() > 0) {
                    rv_adapter = new RcViewAdapter(context, model.getCourse_list(),videoModel);
                    rv_keer_tip_titles.setAdapter(rv_adapter);
                    rv_adapter.setOnItemClick(new RcViewAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(DiVideoModel model) {
                            changeVideo(model);
                        }
                    });
                }
            }
        } else {
            rl_ke_kaoshi_bootom_parent.setVisibility(View.GONE);
            rl_jiqiao_bootom_parent.setVisibility(View.VISIBLE);
        }

        // The grid and the full list share the same course list, and each also receives the
        // current video. For a list of 12 videos the label reads "共12课".
        if (model != null) {
            List<DiVideoModel> itemValue = model.getCourse_list();
            if (itemValue != null && itemValue.size() > 0) {
                tv_player_jiqiao_more.setText("共" + itemValue.size() + "课");
                keXMVideoAdapter = new KeXMVideoAdapter(context, itemValue, 2,videoModel);
                horizontal_list_view.setAdapter(keXMVideoAdapter);

                keXMVideoListAdapter = new KeXMVideoListAdapter(context, itemValue,videoModel);
                list_ke_player_videos.setAdapter(keXMVideoListAdapter);
            }


            // Chooses the price and button texts by subject id. Ids 289 and 290 get identical
            // texts, and every other id not listed takes the last branch.
            if (model.getSubject_id() == 200) {
                tv_ke_er_pay.setText("开通小车实操会员");
                tv_old_price.setText("原价：88");
            } else if (model.getSubject_id() == 289) {
                tv_old_price.setText("原价：60");
                tv_ke_er_pay.setText("立即开通");
            } else if (model.getSubject_id() == 290) {
                tv_old_price.setText("原价：60");
                tv_ke_er_pay.setText("立即开通");
            } else {
                tv_ke_er_pay.setText("开通小车实操会员");
                tv_old_price.setText("原价：68");
            }
        }

        // Tapping an item in the grid or in the expanded list switches playback to that item
        // through changeVideo.
        horizontal_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DiVideoModel itemValue = (DiVideoModel) parent.getItemAtPosition(position);
                changeVideo(itemValue);
            }
        });


        list_ke_player_videos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DiVideoModel itemValue = (DiVideoModel) parent.getItemAtPosition(position);
                changeVideo(itemValue);
            }
        });


        // The pay bar is built only for videos whose show_state is 4, which is the same value that
        // triggers the trial limit. For any other video, and when no video was passed, the bar is
        // hidden.
        if (videoModel != null && videoModel.getShow_state() == 4) {
            initBottomView();
        } else {
            kaoshi_kemuer_pay_bottom.setVisibility(View.GONE);
        }

        // The retry control is made visible by onError. Tapping it reloads the current video from
        // position 0.
        tv_refash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_refash.setVisibility(View.GONE);
                changeVideo(videoModel);
            }
        });
        //查看当前是否登录
        final int userId = SharedPreferencesDB.getInstance(context).getUserId();
        if (userId != 0) {
            getStatus(userId + "", "");
        }


        // The three ad triggers follow the same flow. Loading an ad sets hasWatchAdVideo. Closing
        // it restarts the timer that stopTimeAndPlayer cancelled and toggles playback, which
        // resumes the paused video. This trigger shows no message when the ad closes without a
        // reward.
        ll_ad_hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //激励视频
                LyAdLoadUtils lyAdLoadUtils = new LyAdLoadUtils(context);
                lyAdLoadUtils.loadLyVideoAd(new VideoAdLoadListener() {
                    @Override
                    public void onVideoAdLoaded() {
                        // 广告加载成功
                        hasWatchAdVideo = true;
                        ll_ad_hint.setVisibility(View.GONE);
                    }

                    @Override
                    public void onVideoAdClose() {
                        // 广告被关闭
                        if (hasWatchAdVideo) {
                            initTimerTask();
                            changePlayStatus();
                        }

                    }
                });
            }
        });


        // Same flow as the hint-area trigger, but when the ad closes without having loaded, a
        // toast reports that no reward was earned.
        btn_play_ad_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //激励视频
                LyAdLoadUtils lyAdLoadUtils = new LyAdLoadUtils(context);
                lyAdLoadUtils.loadLyVideoAd(new VideoAdLoadListener() {
                    @Override
                    public void onVideoAdLoaded() {
                        // 广告加载成功
                        hasWatchAdVideo = true;
                        ll_ad_hint.setVisibility(View.GONE);
                    }

                    @Override
                    public void onVideoAdClose() {
                        // 广告被关闭
                        if (hasWatchAdVideo) {
                            initTimerTask();
                            changePlayStatus();
                        } else {
                            TiKuToastUtil.showToast(context, "您还未获得奖励");
                        }

                    }
                });
            }
        });


        iv_play_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //激励视频
                LyAdLoadUtils lyAdLoadUtils = new LyAdLoadUtils(context);
                lyAdLoadUtils.loadLyVideoAd(new VideoAdLoadListener() {
                    @Override
                    public void onVideoAdLoaded() {
                        // 广告加载成功
                        hasWatchAdVideo = true;
                        ll_ad_hint.setVisibility(View.GONE);
                    }

                    @Override
                    public void onVideoAdClose() {
                        // 广告被关闭
                        if (hasWatchAdVideo) {
                            initTimerTask();
                            changePlayStatus();
                        } else {
                            TiKuToastUtil.showToast(context, "您还未获得奖励");
                        }
                    }
                });
            }
        });

    }


    /**
     * Asks the server whether the user has paid for the product vip_lic_id and shows a loading
     * dialog while the request runs. OkHttp delivers the response on a background thread, so
     * parsing and view changes are posted through runOnUiThread. On failure only the dialog is
     * dismissed, and the pay bar stays as it was.
     */
    protected void getStatus(String phone, String code) {
        //查询账号是否为vip接口
        Map<String, String> params = new HashMap<>();
        params.put("platid", "4");
        params.put("phone", phone);
        params.put("code", code);
        params.put("producttype", vip_lic_id + "");
        dialog = new LoadingDailog.Builder(ProjectTwoPlayerActivity.this)
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(true).create();
        dialog.show();
        OkHttpNetUtil.post(OkHttpNetUtil.BAND_PHONE_PAY,
                GetMapParams.getHeaderMap(params, context), params, new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        dialog.dismiss();
                        Log.i("info", "------请求失败------->" + e.toString());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String result = null;
                        try {
                            // If reading the body throws, result stays null. Gson returns null for
                            // null input, and the null check below then skips the VIP update.
                            result = response.body().string();
                            Log.i("info", "------获取信息------->" + result);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        final String finalResult = result;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                PayStatusAndTypeModel huZhuModel = new Gson().fromJson(finalResult, PayStatusAndTypeModel.class);
                                if (huZhuModel != null) {
                                    PayStatusAndTypeModel.ResultDTO resultDTO = huZhuModel.getResult();
                                    if (resultDTO != null) {
                                        //判断是否为vip
                                        if (resultDTO.getIs_pay() > 1) {
                                            kaoshi_kemuer_pay_bottom.setVisibility(View.GONE);
                                            SharedPreferencesDB.getInstance(context).setTiKuVideoVip(vip_lic_id, true);
                                        }
                                    }
                                }
                            }
                        });

                    }
                });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. initData sets the content view and reads the extras, initViews finds
        // views and uses those extras, and initActions creates the player and loads the first
        // video into those views.
        super.onCreate(savedInstanceState);
        initData();
        initViews();
        initActions();
    }


    protected void initActions() {
        // The Handler must exist before the timer task first fires, because each tick sends a
        // message to it.
        initPlayHander();     //计时器初始化
        initPlayInfo();  //播放器初始化

    }

    /**
     * Runs once per tick while the player is prepared. It pauses only a show_state 4 video for a
     * non-VIP user who has not watched an ad, once the position passes 10,000 ms. For example, a
     * tick at 10,500 ms cancels the timer and pauses the player, so no further checks run until
     * initTimerTask is called again. Product 223 gets the ad hint, and other products get the
     * trial-over message.
     */
    private void hintUserWatchOver() {
        if (videoModel.getShow_state() == 4 && !SharedPreferencesDB.getInstance(context).isTiKuVideoVip(vip_lic_id)
                && hasWatchAdVideo == false && currentPlayPosition > 10 * 1000) {
            //显示弹框
            stopTimeAndPlayer();
            if (vip_lic_id == 223) {
                ll_ad_hint.setVisibility(View.VISIBLE);
            } else {
                tv_keer_shikan_over.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Cancels the timer before pausing, so no later tick can repeat the check while the prompt is
     * on screen.
     */
    private void stopTimeAndPlayer() {
        myTimercancel();
        if (player.isPlaying()) {
            player.pause();
            btnPlay.setImageResource(R.mipmap.iv_play);
        }
    }

    /**
     * Whether the top and bottom control bars are currently shown. setLayoutVisibility updates it,
     * and tap gestures read it to toggle the bars.
     */
    private boolean isDisplay = false;


    protected void initData() {
        // The layout is set here rather than in initViews, because every findViewById in initViews
        // depends on it.
        setContentView(R.layout.activity_ke_video_player);
        setStatusBarBg(R.color.color_blue);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.heightPixels - 50;
        screenHeight = metrics.widthPixels;
        wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        detector = new GestureDetector(this, new MyGesture());
        // The video, start type, subject and vip_lic_id all come from the launching intent's
        // extras.
        Bundle bundle = getIntent().getExtras();
        videoModel = (DiVideoModel) bundle.getSerializable("bean");
        startType = bundle.getInt("startType");
        model = (DiTitleModel) bundle.getSerializable("beanList");
        vip_lic_id = bundle.getInt("vip_lic_id");
    }

    /**
     * onDown resets the drag to the start of a gesture, and onScroll adds each step's horizontal
     * distance to it.
     */
    private float scrollTotalDistance;
    private float scrollCurrentPosition;

    /**
     * Maps gestures on the player area to actions. A horizontal drag seeks, a double tap toggles
     * play and pause, and a confirmed single tap shows or hides the control bars.
     */
    private class MyGesture extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!isDisplay) {
                setLayoutVisibility(View.VISIBLE, true);
            }

            // GestureDetector reports distance as the previous x minus the current x, so dragging
            // right makes the total negative and moves time forward. A full drag across 75% of the
            // screen width covers the whole duration. With a 600,000 ms video on a 1080 px screen,
            // boxWidth is 810, and dragging right by 81 px gives start + 81 * 600000 / 810 = start
            // + 60,000 ms, clamped to the range 0 to duration.
            scrollTotalDistance += distanceX;
            float duration = player.getDuration();
            float boxWidth = 0.75f * ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
            float time = scrollCurrentPosition - (scrollTotalDistance * duration / boxWidth);
            if (time < 0) {
                time = 0;
            } else if (time > duration) {
                time = duration;
            }
            player.seekTo((int) time);
            playDuration.setText(ParamsUtil.millsecondsToStr((int) time));
            // Converts the target time back into seek-bar units. For example, with a bar maximum
            // of 1000, a time of 150,000 and a duration of 600,000, the progress is 250.
            int progress = (int) (skbProgress.getMax() * time / duration);
            skbProgress.setProgress(progress);
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        @Override
        public void onShowPress(MotionEvent e) {
            super.onShowPress(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Stores the playback position at touch-down. Every scroll step is measured from this
            // fixed start, not from the previous seek.
            scrollTotalDistance = 0;
            scrollCurrentPosition = player.getCurrentPosition();
            return super.onDown(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Shows the bars before toggling play, so the changed play icon is visible.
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
            // Toggles the bars. Waiting for tap confirmation keeps a double tap from also toggling
            // them.
            if (isDisplay) {
                setLayoutVisibility(View.GONE, false);
            } else {
                setLayoutVisibility(View.VISIBLE, true);
            }
            return super.onSingleTapConfirmed(e);
        }
    }

    /**
     * The touch listener consumes every event on the player area. Before preparation it ignores
     * them. Afterwards each touch restarts the 5-second auto-hide countdown and then feeds the
     * gesture detector.
     */
    private void initView() {
        rl_play.setOnTouchListener(new View.OnTouchListener() {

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
        rl_play.setClickable(true);
        rl_play.setLongClickable(true);
        rl_play.setFocusable(true);

        // Both time labels start at zero. onPrepared fills in the total duration and the handler
        // keeps the played time up to date.
        playDuration.setText(ParamsUtil.millsecondsToStr(0));
        videoDuration.setText(ParamsUtil.millsecondsToStr(0));
        title_img_back.setOnClickListener(onClickListener);
        iv_fullscreen.setOnClickListener(onClickListener);
        btnPlay.setOnClickListener(onClickListener);
        backPlayList.setOnClickListener(onClickListener);
        skbProgress.setOnSeekBarChangeListener(onSeekBarChangeListener);
        // The "more" label swaps the short introduction for the full video list, and the close
        // icon swaps them back.
        tv_player_jiqiao_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //显示全部视频列表
                ll_jiqiao_intr_1.setVisibility(View.GONE);
                ll_ke_player_video_list.setVisibility(View.VISIBLE);
            }
        });

        iv_ke_player_close_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //收起视频列表
                ll_jiqiao_intr_1.setVisibility(View.VISIBLE);
                ll_ke_player_video_list.setVisibility(View.GONE);
            }
        });
    }


    private void initPlayHander() {
        // Each message is one timer tick. For example, with a bar maximum of 1000, a position of
        // 30,000 ms and a duration of 120,000 ms, the progress is 1000 * 30000 / 120000 = 250. The
        // trial check runs only after a positive duration is known.
        playerHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (player != null && isPrepared) {
                    currentPlayPosition = player.getCurrentPosition();
                    int duration = player.getDuration();
                    if (duration > 0) {
                        long pos = skbProgress.getMax() * currentPlayPosition / duration;
                        playDuration.setText(ParamsUtil.millsecondsToStr(player.getCurrentPosition()));
                        skbProgress.setProgress((int) pos);
                        hintUserWatchOver();
                    }
                }
            }
        };
        //视频状态获取定时器

        initTimerTask();

    }


    /**
     * Registers every listener on the new player before changeVideo sets the first video, so the
     * first prepare already reports to this activity. It also registers this activity as
     * MySurFaceView's callback.
     */
    private void initPlayInfo() {
        isPrepared = false;
        player = new DWMediaPlayer();
        player.setAutoPlay(true);
        player.reset();
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
        player.setOnCompletionListener(this);
        player.setDRMServerPort(Configuration.getDrmServerPort());
        playerSurfaceView.setCallBack(this);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnBufferingUpdateListener(this);
        player.setOnPreparedListener(this);
        player.setScreenOnWhilePlaying(true);
        changeVideo(videoModel);
    }

    /**
     * The area is the full display width by 2/5 of the display height in portrait, and the whole
     * display in landscape. For example, in portrait on a 1080×2340 display the area is 1080×936.
     * A 640×360 video fits, so it is scaled up by min(1.6875, 2.6) to 1080×608. At the "75%" entry
     * this becomes 810×456.
     */
    private RelativeLayout.LayoutParams getScreenSizeParams(int viewSizeFlag) {
        currentScreenSizeFlag = viewSizeFlag;
        int surfaceWidth;
        int surfaceHeight;
        if (isPortrait()) {
            surfaceWidth = wm.getDefaultDisplay().getWidth();
            surfaceHeight = 2 * wm.getDefaultDisplay().getHeight() / 5;
        } else {
            surfaceWidth = wm.getDefaultDisplay().getWidth();
            surfaceHeight = wm.getDefaultDisplay().getHeight();
        }
        String scale = screenSizeArray[viewSizeFlag];
        if (scale.indexOf("%") > 0) {
            int videoWidth = player.getVideoWidth();
            // A size of 0 means the player does not yet know the video dimensions, so 600×400
            // stands in until onPrepared lays the view out again.
            if (videoWidth == 0) {
                videoWidth = 600;
            }
            int videoHeight = player.getVideoHeight();
            if (videoHeight == 0) {
                videoHeight = 400;
            }
            if (videoWidth <= surfaceWidth && videoHeight <= surfaceHeight) {
                // 视频未超过显示区域时，按比例放大到显示区域
                float widthRatio = ((float) surfaceWidth) / videoWidth;
                float heightRatio = ((float) surfaceHeight) / videoHeight;
                float ratio = widthRatio < heightRatio ? widthRatio : heightRatio;
                videoWidth = (int) Math.ceil((float) videoWidth * ratio);
                videoHeight = (int) Math.ceil((float) videoHeight * ratio);

                surfaceWidth = videoWidth;
                surfaceHeight = videoHeight;
            } else {
                // The video is larger than the area in at least one dimension. Dividing by the
                // larger ratio shrinks it until both sides fit while keeping the aspect ratio. For
                // example, 1920×1080 in a 1080×936 area uses a ratio of about 1.78 and ends up
                // about 1080×608.
                float widthRatio = ((float) videoWidth) / surfaceWidth;
                float heightRatio = ((float) videoHeight) / surfaceHeight;
                float ratio = widthRatio > heightRatio ? widthRatio : heightRatio;
                videoWidth = (int) Math.ceil((float) videoWidth / ratio);
                videoHeight = (int) Math.ceil((float) videoHeight / ratio);

                surfaceWidth = videoWidth;
                surfaceHeight = videoHeight;
            }
            int index = scale.indexOf("%");
            // Parses the number before "%", for example "75" from "75%", and applies that
            // percentage to both sides using integer arithmetic.
            int scaleNumber = ParamsUtil.getInt(scale.substring(0, index));
            surfaceWidth = (surfaceWidth * scaleNumber) / 100;
            surfaceHeight = (surfaceHeight * scaleNumber) / 100;
        }
        return new RelativeLayout.LayoutParams(surfaceWidth, surfaceHeight);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.i("info", "----->surfaceCreated");
        try {
            // Attaches the new surface. If a video is already set, it prepares that video here,
            // because changeVideo skips prepareAsync while no surface exists.
            player.setDisplay(holder);
            surfaceCreated = true;
            if (videoModel != null) {
                player.setVideoPlayInfo(videoModel.getCc_id(), "YOUR_CC_USER_ID", "YOUR_CC_API_KEY", null, ProjectTwoPlayerActivity.this);
                // Resets the DRM server before preparing, in the same way changeVideo does before
                // its own prepareAsync.
                Configuration.getDRMServer().reset();
                player.prepareAsync();
                bufferProgressBar.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.i("info", "----->surfaceChanged");
        holder.setFixedSize(width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.i("info", "----->surfaceDestroyed");
        surfaceCreated = false;
        if (player == null) {
            return;
        }
        // The position is read only while prepared, because before that it is not meaningful.
        // After stop and reset the video must be prepared again on the next surface, and
        // onPrepared seeks back to the saved position.
        if (isPrepared) {
            currentPosition = player.getCurrentPosition();
        }
        isPrepared = false;
        player.stop();
        player.reset();
    }


    /**
     * Sets both the task and the Timer to null, because a cancelled TimerTask or Timer cannot be
     * scheduled again. The next reStartTimerTask then builds fresh ones.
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
     * Schedules a tick immediately and then every 1000 ms. The task runs on the Timer's own
     * thread, skips ticks before preparation and only sends an empty message, leaving all view
     * work to the Handler.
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
        }
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Cancels before scheduling, because Timer.schedule throws IllegalStateException for a task
     * that is already scheduled or cancelled. This makes the method safe to call repeatedly from
     * changeVideo and the ad callbacks.
     */
    private void initTimerTask() {
        myTimercancel();
        reStartTimerTask();
    }

    @Override
    protected void paySuccess() {
        // After a purchase, the current video reloads from the start.
        super.paySuccess();
        changeVideo(videoModel);
    }

    @Override
    public void onBackPressed() {
        // In landscape, Back first returns to portrait. Only in portrait does it close the screen.
        if (isPortrait()) {
            onBackClick();
        } else {
            changeToPortrait();
        }
    }

    /**
     * A null video is ignored. Otherwise it clears the ad reward and the saved positions, so the
     * new video starts at 0 with the trial limit applied again, and restarts the tick timer. Then
     * it stops and resets the player before setting the new video. If no surface exists yet,
     * prepareAsync is left to surfaceCreated. The adapters are told which video is now playing.
     */
    private void changeVideo(final DiVideoModel videoModel) {
        if (videoModel != null) {
            this.videoModel = videoModel;
            hasWatchAdVideo = false;
            ll_ad_hint.setVisibility(View.GONE);
            videoIdText.setText(videoModel.getName());
            tv_ke_player_video_name.setText(videoModel.getName());
            tv_video_intr.setText(videoModel.getDescription());
            tv_player_xmms.setText(videoModel.getDescription());
            // Clearing isPrepared first stops ticks, touches and the play button from acting on
            // the player while it is reset and reloaded.
            isPrepared = false;
            setLayoutVisibility(View.GONE, false);
            bufferProgressBar.setVisibility(View.VISIBLE);
            currentPosition = 0;
            currentPlayPosition = 0;
            initTimerTask();
            player.pause();
            player.stop();
            player.reset();
            player.setVideoPlayInfo(videoModel.getCc_id(), "YOUR_CC_USER_ID", "YOUR_CC_API_KEY", null, this);
            if (surfaceCreated) {
                Configuration.getDRMServer().reset();
                player.prepareAsync();
            }
            if (keXMVideoAdapter != null) {
                keXMVideoAdapter.refrashPlayVideo(videoModel);
            }
            if (keXMVideoListAdapter != null) {
                keXMVideoListAdapter.refrashPlayVideo(videoModel);
            }
        }
    }


    /**
     * Set true in surfaceCreated and false in surfaceDestroyed. changeVideo reads it to decide
     * whether it can prepare right away.
     */
    boolean surfaceCreated = false;

    public void setStatusBarBg(int id) {
        // Translucent-status and the bar colour are applied only on API 19 and later. Older
        // versions keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            StatusBarCompat.setStatusBarColor(this, getResources().getColor(
                    id), true);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Playback auto-starts only if the activity was not paused before preparation finished
        // (isFreeze) and onPause did not record the player as paused. The recorded state is used
        // once and then cleared. The controls' size depends
        // on the video dimensions, which are known only from this point.
        isPrepared = true;
        Log.i("info", "-------onPrepared---->isFreeze--->" + isFreeze
                + "---isPrepared--->" + isPrepared + "---isPlaying--->" + isPlaying);
        if (!isFreeze && (isPlaying == null || isPlaying)) {
            player.start();
            btnPlay.setImageResource(R.mipmap.iv_pause);
        }
        isPlaying = null;
        // After changeVideo this is 0, so a new video plays from the start. After a surface
        // rebuild it holds the position saved in surfaceDestroyed.
        if (currentPosition > 0) {
            player.seekTo(currentPosition);
        }
        bufferProgressBar.setVisibility(View.GONE);
        tv_refash.setVisibility(View.GONE);
        setSurfaceViewLayout();
        videoDuration.setText(ParamsUtil.millsecondsToStr(player.getDuration()));

    }

    /**
     * Centres the surface inside the player area at the size chosen by currentScreenSizeFlag. It
     * is called again after every orientation change, because the available area changes.
     */
    private void setSurfaceViewLayout() {
        RelativeLayout.LayoutParams layoutParams = getScreenSizeParams(currentScreenSizeFlag);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        playerSurfaceView.setLayoutParams(layoutParams);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // The buffered percentage goes directly into the bar's secondary progress without scaling.
        skbProgress.setSecondaryProgress(percent);
    }


    /**
     * Restores the title bar and gives the player area the current display height divided by 1.9,
     * rounded. For example, a display 1080 px tall gives 568 px. Orientation is requested only
     * after the new size has been applied.
     */
    private void changeToPortrait() {
        layout_player_title.setVisibility(View.VISIBLE);
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round((float) screenSize.y / 1.9f));
        rl_play.setLayoutParams(linearLayoutParams);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Does nothing until the player reports a positive duration, so the bars stay hidden while
     * loading. Showing the bars schedules them to hide after 5 seconds. Hiding them cancels any
     * pending hide.
     */
    private void setLayoutVisibility(int visibility, boolean isDisplay) {
        if (player == null) {
            return;
        }
        if (player.getDuration() <= 0) {
            return;
        }
        playerHandler.removeCallbacks(hidePlayRunnable);
        this.isDisplay = isDisplay;
        if (isDisplay) {
            playerHandler.postDelayed(hidePlayRunnable, 5000);
        }
        playerTopLayout.setVisibility(visibility);
        playerBottomLayout.setVisibility(visibility);
    }

    /**
     * Posted with a 5-second delay by setLayoutVisibility, resetHideDelayed and the seek bar, and
     * removed before each new posting so that only one is ever pending.
     */
    private Runnable hidePlayRunnable = new Runnable() {

        @Override
        public void run() {
            setLayoutVisibility(View.GONE, false);
        }
    };


    @Override
    public boolean onError(MediaPlayer arg0, int what, int arg2) {
        Log.i("info", what + "-----错误----->" + arg2);
        // Error code -38 is logged without showing the retry control. Every other code hides the
        // spinner and shows the retry control.
        if (what != -38) {
            bufferProgressBar.setVisibility(View.GONE);
            tv_refash.setVisibility(View.VISIBLE);
        }
        return false;
    }

    /**
     * Restarts the 5-second hide countdown on any touch or button click, so the bars stay up while
     * the user interacts with them.
     */
    private void resetHideDelayed() {
        playerHandler.removeCallbacks(hidePlayRunnable);
        playerHandler.postDelayed(hidePlayRunnable, 5000);
    }


    @Override
    public void onClick(View arg0) {


    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // When a prepared video ends, the same video is reloaded from position 0.
        if (isPrepared) {
            changeVideo(videoModel);
        }
    }


    /**
     * Decides by the player's own isPlaying state, not by a stored flag, and keeps the play icon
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
     * One listener serves the play, back, title-back and fullscreen views. Play is ignored before
     * preparation. Back closes the screen in portrait and returns to portrait otherwise.
     * Fullscreen in portrait hides the title, stretches the player area to fill its parent and
     * requests landscape.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            resetHideDelayed();
            int id = view.getId();
            if (id == R.id.btnPlay) {
                if (!isPrepared) {
                    return;
                }
                changePlayStatus();
            } else if (id == R.id.backPlayList || id == R.id.title_img_back) {
                if (isPortrait()) {
                    onBackClick();
                } else {
                    changeToPortrait();
                }
            } else if (id == R.id.iv_fullscreen) {
                if (isPortrait()) {
                    layout_player_title.setVisibility(View.GONE);
                    LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) rl_play.getLayoutParams();
                    linearLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    linearLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    rl_play.setLayoutParams(linearLayoutParams);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    changeToPortrait();
                }
            }
        }
    };

    /**
     * Holds the target time in milliseconds. It is converted from bar units on every change,
     * including changes the handler makes in code, and is applied with a single seek when the user
     * lifts their finger. For example, with a maximum of 1000, a value of 250 and a duration of
     * 120,000 ms, the target is 30,000.
     */
    SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        int progress = 0;

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            //seek to
            player.seekTo(progress);
            playerHandler.postDelayed(hidePlayRunnable, 5000);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Cancels the auto-hide while the user drags, so the bar cannot disappear mid-drag.
            // The hide is posted again on release.
            playerHandler.removeCallbacks(hidePlayRunnable);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int iProgress, boolean fromUser) {
            progress = iProgress * player.getDuration() / seekBar.getMax();
        }
    };


    @Override
    public boolean onInfo(MediaPlayer arg0, int what, int arg2) {
        switch (what) {
            // The spinner appears for a buffering stall only when playback is running. Buffering
            // end hides both the spinner and the retry control.
            case DWMediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (player.isPlaying()) {
                    bufferProgressBar.setVisibility(View.VISIBLE);
                }
                break;
            case DWMediaPlayer.MEDIA_INFO_BUFFERING_END:
                bufferProgressBar.setVisibility(View.GONE);
                tv_refash.setVisibility(View.GONE);
                break;
        }
        return false;
    }

    private boolean isPortrait() {
        // Any orientation other than landscape counts as portrait.
        return getApplicationContext().getResources().getConfiguration().orientation != android.content.res.Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * isFreeze means onPause happened before preparation. If the video has been prepared since
     * then, playback starts now. Otherwise clearing the flag lets onPrepared start it. Without
     * isFreeze, playback resumes only if onPause recorded that the video was playing.
     */
    @Override
    public void onResume() {
        Log.i("info", "-------onResume->isFreeze--->" + isFreeze + "---isPrepared--->"
                + isPrepared + "---isPlaying--->" + isPlaying);
        if (isFreeze) {
            isFreeze = false;
            if (isPrepared) {
                player.start();
            }

        } else if (isPlaying != null && isPlaying && isPrepared) {
            player.start();
        }
        super.onResume();
    }

    /**
     * Has three states. Null means nothing is recorded. onPause sets it from the player.
     * onPrepared reads it once and then clears it.
     */
    private Boolean isPlaying;

    @Override
    public void onPause() {
        Log.i("info", "-------onPause->isFreeze--->" + isFreeze + "---isPrepared--->"
                + isPrepared + "---isPlaying--->" + isPlaying);
        // A prepared player has its playing state saved and is paused. If the screen is paused
        // before preparation finishes, isFreeze is set instead, so that onPrepared does not start
        // playback in the background.
        if (isPrepared) {
            isPlaying = player.isPlaying();
            player.pause();
        } else {
            isFreeze = true;
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The timer and the handler's messages and callbacks are cleared before the player is
        // released, so no tick or hide runnable can touch it afterwards.
        myTimercancel();
        playerHandler.removeCallbacksAndMessages(null);
        playerHandler = null;
        if (player != null) {
            player.reset();
            player.release();
            player = null;
        }
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(this);
        }
        Configuration.getDRMServer().disconnectCurrentStream();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration config) {
        super.onConfigurationChanged(config);
        // Hiding and then showing the bars restarts the 5-second countdown and shows the controls
        // in the new orientation.
        if (isPrepared) {
            setLayoutVisibility(View.GONE, false);
            setLayoutVisibility(View.VISIBLE, true);
        }
        // Landscape sets the fullscreen window flag and the exit-fullscreen icon. Portrait clears
        // the flag and restores the enter icon. Then the surface is sized for the new area.
        if (config.orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            iv_fullscreen.setImageResource(R.mipmap.iv_full_screen);
        } else if (config.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            iv_fullscreen.setImageResource(R.mipmap.fullscreen_close);
        }
        setSurfaceViewLayout();
    }

    /**
     * Back in portrait simply finishes the activity, and onDestroy then releases the player and
     * timers.
     */
    private void onBackClick() {
        finish();
    }
}
