/*
 * Plays the one video passed in the intent as the serializable "bean" extra. onCreate builds the
 * DWMediaPlayer and gives it the bean's cc_id, surfaceCreated attaches the surface and starts
 * async preparation, and onPrepared hides the buffering spinner and starts playback. Preparation
 * can begin only after initView has registered this screen as the surface callback. isPrepared
 * gates the tap-to-toggle, wasPlaying carries playback across onPause and onResume, and onDestroy
 * frees the player and ends the DRM server's current stream. The share button opens a board whose
 * copy button puts the video link on the clipboard, while the other entries share the link as a
 * web page.
 */
package cn.com.brivonia.chexuetang.didi.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseActivity2;
import cn.com.brivonia.chexuetang.base.BasePresenter;
import cn.com.brivonia.chexuetang.didi.bean.DiVideoModel;
import cn.com.brivonia.chexuetang.manager.MyApplication;
import cn.com.brivonia.chexuetang.util.LogUtil;
import cn.com.brivonia.chexuetang.util.ToastUtils;

import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * Plays one novice video ("bean") full screen, with close and share buttons; a tap on the video
 * pauses or resumes it. The fields are bound by VeriPlayerActivity_, which calls initView.
 */
public class VeriPlayerActivity extends BaseActivity2 implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener {

    SurfaceView playerSurfaceView;
    ProgressBar bufferProgressBar;
    ImageView btnPlay, image_share, iv_close_player;
    TextView videoIdText;
    RelativeLayout rl_play;

    /**
     * The caller must put a DiVideoModel under "bean": onCreate dereferences it at once to read
     * cc_id.
     */
    private DiVideoModel bean;
    private DWMediaPlayer player;
    /**
     * Set only in onPrepared; until then taps on rl_play are ignored.
     */
    private boolean isPrepared;
    /**
     * True only between an onPause that found the video playing and the next onResume, so a video
     * the user paused by tapping stays paused after returning.
     */
    private boolean wasPlaying;
    /**
     * Each share call stores a fresh ShareAction here before opening it.
     */
    private ShareAction mShareAction = new ShareAction(this);

    @Override
    public BasePresenter createPresenter() {
        // No presenter is used by this screen.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bean = (DiVideoModel) getIntent().getSerializableExtra("bean");
        player = new DWMediaPlayer();
        player.setOnPreparedListener(this);
        // Points the player at the app-wide DRM server's port; surfaceCreated resets that server
        // and onDestroy disconnects its stream.
        player.setDRMServerPort(MyApplication.getDrmServerPort());
        player.setDefaultDefinition(DWMediaPlayer.NORMAL_DEFINITION);
        // Gives the player the bean's cc_id; preparation starts later, in surfaceCreated, once a
        // display surface exists.
        player.setVideoPlayInfo(bean.getCc_id(), "YOUR_CC_USER_ID", "YOUR_CC_API_KEY", null, this);
    }

    /**
     * Needs the view fields bound and bean already read in onCreate; registering the surface
     * callback here is what lets surfaceCreated, and so preparation, run.
     */
    public void initView() {
        videoIdText.setText(bean.getName());
        playerSurfaceView.getHolder().addCallback(this);
        iv_close_player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        image_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(bean);
            }
        });
        rl_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before onPrepared there is nothing ready to pause or start.
                if (!isPrepared) {
                    return;
                }
                // btnPlay shows while paused as the cue to tap again and hides while playing.
                if (player.isPlaying()) {
                    player.pause();
                    btnPlay.setVisibility(View.VISIBLE);
                } else {
                    player.start();
                    btnPlay.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Any failure here is only logged, which leaves the spinner visible and isPrepared false,
        // so taps keep being ignored.
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDisplay(holder);
            player.setScreenOnWhilePlaying(true);
            // Resets the shared DRM server each time a surface is created, right before
            // prepareAsync.
            MyApplication.getDRMServer().reset();
            // Returns at once; the result arrives in onPrepared.
            player.prepareAsync();
        } catch (Exception e) {
            LogUtil.log("error" + e.toString());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Nothing is released when the surface goes; the player is freed only in onDestroy.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Marks the player ready so taps take effect, then plays at once without waiting for a
        // tap.
        isPrepared = true;
        bufferProgressBar.setVisibility(View.GONE);
        btnPlay.setVisibility(View.GONE);
        player.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a video that is actually playing is paused and remembered.
        if (player != null && player.isPlaying()) {
            player.pause();
            wasPlaying = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (wasPlaying && player != null) {
            // Cleared before restarting so a later resume without a new pause doesn't start
            // playback again.
            wasPlaying = false;
            player.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.reset();
            player.release();
            // Nulling the field makes the null checks in onPause and onResume skip the released
            // player.
            player = null;
        }
        // Runs even if player was already null.
        MyApplication.getDRMServer().disconnectCurrentStream();
    }

    private void share(final DiVideoModel videoBean) {
        // A new ShareAction on every tap, showing the two platforms from setDisplayList plus a
        // custom copy-link button.
        mShareAction = new ShareAction(this);
        mShareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
        mShareAction.addButton("umeng_sharebutton_copyurl", "umeng_sharebutton_copyurl", "umeng_socialize_copyurl", "umeng_socialize_copyurl");
        mShareAction.setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                // Built per click from the video's cc_id; for example, a cc_id of 42 gives a link
                // ending in cc_id=42, used both for copying and as the shared page.
                String url = "http://www.videoshare.example/Sharing-index?cc_id=" + videoBean.getCc_id();
                // Matches the custom button added above by its show word; any other entry is a
                // share platform.
                if (snsPlatform.mShowWord.equals("umeng_sharebutton_copyurl")) {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(url);
                    ToastUtils.showToast("复制成功");
                } else {
                    // name serves as both title and description, and the thumbnail is the launcher
                    // icon.
                    UMWeb web = new UMWeb(url);
                    web.setDescription(videoBean.getName());
                    web.setTitle(videoBean.getName());
                    web.setThumb(new UMImage(VeriPlayerActivity.this, R.drawable.ic_launcher));
                    // A separate ShareAction sends the page to the platform the user picked on the
                    // board.
                    new ShareAction(VeriPlayerActivity.this).withMedia(web)
                            .setPlatform(share_media).share();
                }
            }
        });
        mShareAction.open();
    }
}
