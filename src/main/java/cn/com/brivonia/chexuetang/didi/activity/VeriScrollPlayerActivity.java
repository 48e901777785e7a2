/*
 * Shows a vertically paged list of videos taken from NewDiverFragment.T_list and plays the chosen
 * one through a single DWMediaPlayer. onCreate reads the starting position and creates the player.
 * afterViews, run once the recycler view is bound, attaches the pager layout manager and the
 * adapter. startPlay registers this activity on a page's SurfaceHolder and calls changeVideo to
 * reload the player for that position. surfaceCreated attaches the display, starts playback when
 * preparation finishes and prepares asynchronously. getScreenSizeParams turns an entry of
 * screenSizeArray into surface dimensions from the screen and video sizes.
 */
package cn.com.brivonia.chexuetang.didi.activity;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseActivity2;
import cn.com.brivonia.chexuetang.base.BasePresenter;
import cn.com.brivonia.chexuetang.didi.adapter.VideoRecyclerViewAdapter;
import cn.com.brivonia.chexuetang.didi.bean.DiVideoModel;
import cn.com.brivonia.chexuetang.didi.fragment.NewDiverFragment;
import cn.com.brivonia.chexuetang.didi.recycler.OnPagerListener;
import cn.com.brivonia.chexuetang.didi.recycler.PagerLayoutManager;
import cn.com.brivonia.chexuetang.didi.view.OnItemChildClickListener;
import cn.com.brivonia.chexuetang.manager.MyApplication;
import cn.com.brivonia.chexuetang.util.LogUtil;

import com.bokecc.sdk.mobile.play.DWMediaPlayer;

import demo.util.ParamsUtil;

import java.util.List;

public class VeriScrollPlayerActivity extends BaseActivity2
        implements MediaPlayer.OnCompletionListener, SurfaceHolder.Callback {

    /**
     * Package-private so VeriScrollPlayerActivity_ can assign it from the layout just before
     * calling afterViews, which uses it at once.
     */
    RecyclerView recyclerView;


    /**
     * Read from the static field when the instance is built, so it refers to whatever list object
     * the fragment held at that moment. Both the intent position and the page positions index into
     * it.
     */
    private List<DiVideoModel> mVideos = NewDiverFragment.T_list;


    protected PagerLayoutManager mLinearLayoutManager;

    private VideoRecyclerViewAdapter mAdapter;
    /**
     * Index of the current video: first read from the position extra, then replaced by startPlay.
     * setSurfaceViewLayout uses it to find the page.
     */
    private int mCurPos;
    private MyApplication demoApplication;
    ConnectivityManager cm;
    private DWMediaPlayer player;

    /**
     * Index into screenSizeArray; it starts at 1 and is rewritten by every getScreenSizeParams
     * call.
     */
    private int currentScreenSizeFlag = 1;


    /**
     * Index 0 has no percent sign, so getScreenSizeParams returns the full screen size for it. The
     * other entries scale the fitted video size by their percentage.
     */
    private final String[] screenSizeArray = new String[]{"满屏", "100%", "75%", "50%"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarBg(R.color.exam_blue);
        // Keeps the screen on while this activity's window is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // getScreenSizeParams reads the display size through wm, so wm must be set before it runs.
        wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // The intent must carry extras; getInt returns 0 when the position key is absent.
        mCurPos = getIntent().getExtras().getInt("position");
        // Creating the player here, inside the parent onCreate, means it already exists when
        // VeriScrollPlayerActivity_ later sets the layout and afterViews builds the pages.
        initPlayInfo();

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the activity's player and then calls the adapter's releasePlayer.
        player.release();
        mAdapter.releasePlayer();
    }

    public void afterViews() {

        mLinearLayoutManager = new PagerLayoutManager(this, OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        mAdapter = new VideoRecyclerViewAdapter(mVideos);
        // Child clicks are accepted but ignored.
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(int position) {
            }
        });
        recyclerView.setAdapter(mAdapter);
        // The pager callbacks below only log; none of them calls startPlay.
        mLinearLayoutManager.setOnViewPagerListener(new OnPagerListener() {
            @Override
            public void onInitComplete() {
                LogUtil.log("OnPagerListener---onInitComplete--初始化完成");
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                LogUtil.log("OnPagerListener---onPageRelease--" + position + "-----" + isNext);
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                LogUtil.log("OnPagerListener---onPageSelected--" + position + "-----" + isBottom);
            }
        });


        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                RelativeLayout rl_play = view.findViewById(R.id.rl_play);
                rl_play.getChildAt(0);
            }
        });
    }


    private void initPlayInfo() {
        // One player serves every page; changeVideo resets and reuses it rather than creating
        // another.
        player = new DWMediaPlayer();

        player.setAutoPlay(true); // 自动播放视频
        player.reset();
        // 设置用于获取授权等工作的服务器端口，获取方法参见MyApplication
        player.setDRMServerPort(MyApplication.getDrmServerPort());
        try {
            // The initial play info has a null video id; the real id is set per page in
            // changeVideo. A failure here is only logged, leaving the player unprepared.
            player.setVideoPlayInfo(null, "YOUR_CC_USER_ID", "YOUR_CC_API_KEY", null, this);
            player.setDefaultDefinition(DWMediaPlayer.NORMAL_DEFINITION);
        } catch (Exception e) {
            Log.e("player error", e.getMessage());
        }
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter is supplied to BaseActivity2.
        return null;
    }


    @Override
    public void onCompletion(MediaPlayer arg0) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    protected void startPlay(int pos) {
        LogUtil.log(mCurPos + "<----------->" + pos);
        LogUtil.log("--------->" + pos);

        // findViewByPosition returns null when that position is not laid out. In that case nothing
        // changes, not even mCurPos.
        View view = mLinearLayoutManager.findViewByPosition(pos);
        if (view == null) {
            return;
        }
        // The page view's tag must be the adapter's VideoHolder; a tag of another type throws
        // ClassCastException.
        VideoRecyclerViewAdapter.VideoHolder holder = (VideoRecyclerViewAdapter.VideoHolder) view.getTag();

        // surfaceView 监听。
        SurfaceHolder surfaceHolder = holder.mPrepareView.getHolder();
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Registering this activity makes surfaceCreated run for that page's surface, which
        // attaches the display and prepares the player.
        surfaceHolder.addCallback(this);

        // mCurPos is updated before changeVideo, so a later setSurfaceViewLayout sizes this page.
        mCurPos = pos;
        changeVideo(mCurPos, holder.surfaceHolder);

    }


    private WindowManager wm;

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        try {
            // Stream type, display and the prepared listener are set before prepareAsync, because
            // that listener is what starts playback.
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDisplay(surfaceHolder);
            player.setScreenOnWhilePlaying(true);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    LogUtil.log("onPrepared");
                    //开始播放
                    player.start();

                }
            });
            // The DRM server is reset before each asynchronous prepare, both here and in
            // changeVideo.
            MyApplication.getDRMServer().reset();
            //异步准备
            player.prepareAsync();
        } catch (Exception e) {
            // Any failure in this setup, including a call made in a wrong player state, is only
            // logged.
            LogUtil.log("error" + e.toString());
        }
    }

    //设置surfaceView布局
    private void setSurfaceViewLayout() {
        // getScreenSizeParams also records the flag it is given, so passing the current flag keeps
        // the choice unchanged.
        RelativeLayout.LayoutParams params = getScreenSizeParams(currentScreenSizeFlag);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        View view = mLinearLayoutManager.findViewByPosition(mCurPos);
        // Without a laid-out view for mCurPos, the surface keeps its old size.
        if (view == null) {
            return;
        }
        VideoRecyclerViewAdapter.VideoHolder holder = (VideoRecyclerViewAdapter.VideoHolder) view.getTag();
        //放至中间
        holder.mPrepareView.setLayoutParams(params);
    }


    /**
     * For a percent entry, the video is first fitted to the screen keeping its aspect ratio, then
     * scaled by the percentage. Example: on a 1080 by 1920 screen with no known video size and
     * flag 1 (100%), 600 by 400 is enlarged by 1080/600 = 1.8, which is smaller than 1920/400 =
     * 4.8, giving 1080 by 720, and 100% keeps that. Flag 3 (50%) would give 540 by 360.
     */
    private RelativeLayout.LayoutParams getScreenSizeParams(int flag) {
        // Side effect: the given flag becomes the current one.
        this.currentScreenSizeFlag = flag;
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeight = wm.getDefaultDisplay().getHeight();
        String item = screenSizeArray[flag];
        int width = screenWidth;
        int heigth = screenHeight;
        // indexOf > 0 selects entries that have a percent sign after at least one character. Any
        // other entry keeps the full screen width and height.
        if (item.indexOf("%") > 0) {
            int videoWidth = player.getVideoWidth();
            // getVideoWidth and getVideoHeight give 0 when no size is known yet; 600 by 400 is
            // then used.
            if (videoWidth == 0) {
                videoWidth = 600;
            }
            int videoHeight = player.getVideoHeight();
            if (videoHeight == 0) {
                videoHeight = 400;
            }
            if (videoWidth > screenWidth || videoHeight > screenHeight) {
                // 如果视频的分辨率超过了手机的分辨率，则要按照比例将视频分辨率缩放到跟手机分辨率相同
                float widthRatio = (float) videoWidth / (float) screenWidth;
                float heightRatio = (float) videoHeight / (float) screenHeight;

                // 宽缩放比例大，说明宽更应该缩，否则反之
                if (widthRatio > heightRatio) {
                    videoWidth = (int) Math.ceil((float) videoWidth / widthRatio);
                    videoHeight = (int) Math.ceil((float) videoHeight / widthRatio);
                } else {
                    videoWidth = (int) Math.ceil((float) videoWidth / heightRatio);
                    videoHeight = (int) Math.ceil((float) videoHeight / heightRatio);
                }

            } else {
                // 比手机分辨率小，则放大
                float ratio1 = (float) screenWidth / (float) videoWidth;
                float ratio2 = (float) screenHeight / (float) videoHeight;

                // 宽放大的比例少，则宽应该放大
                if (ratio1 < ratio2) {
                    videoWidth = (int) Math.ceil(videoWidth * ratio1);
                    videoHeight = (int) Math.ceil(videoHeight * ratio1);
                } else {
                    videoWidth = (int) Math.ceil(videoWidth * ratio2);
                    videoHeight = (int) Math.ceil(videoHeight * ratio2);
                }
            }

            // The text before the percent sign is parsed with ParamsUtil.getInt, and integer
            // division then truncates. For example, 75% of a 405 height gives 303, not 303.75.
            String percent = item.substring(0, item.indexOf("%"));
            int percentInt = ParamsUtil.getInt(percent);
            width = videoWidth * percentInt / 100;
            heigth = videoHeight * percentInt / 100;
        }
        return new RelativeLayout.LayoutParams(width, heigth);
    }

    /**
     * Reloads the shared player for the video at Pos, which must be a valid index into mVideos.
     * The old clip is paused, stopped and reset before the new play info and display are set, and
     * the DRM server is reset before prepareAsync. prepareAsync returns at once, so the video
     * becomes ready later, not within this method.
     */
    private void changeVideo(int Pos, SurfaceHolder surfaceHolder) {
        DiVideoModel video = mVideos.get(Pos);
        player.pause();
        player.stop();
        player.reset();
        player.setVideoPlayInfo(video.getCc_id(), "YOUR_CC_USER_ID", "YOUR_CC_API_KEY", null, this);
        player.setDisplay(surfaceHolder);
        MyApplication.getDRMServer().reset();
        player.prepareAsync();

    }
}
