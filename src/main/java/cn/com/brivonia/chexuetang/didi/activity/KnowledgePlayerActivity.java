/*
 * Drives one video page in a fixed order. onCreate reads the extra and builds the player. The
 * bound views then reach initView, which wires the controls and requests the video's detail and
 * related videos. Creating the surface starts asynchronous preparation, and onPrepared starts
 * playback and a once-a-second progress loop. isPrepared gates the controls that touch the player,
 * presenter results come back through the KnowledgePlayerView callbacks, and onDestroy stops the
 * loop and frees the player and its DRM stream.
 */
package cn.com.brivonia.chexuetang.didi.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseActivity2;
import cn.com.brivonia.chexuetang.didi.adapter.VideoListAdapter;
import cn.com.brivonia.chexuetang.didi.bean.DiVideoModel;
import cn.com.brivonia.chexuetang.didi.bean.VideoDetail;
import cn.com.brivonia.chexuetang.didi.presenter.KnowledgePlayerPresenter;
import cn.com.brivonia.chexuetang.didi.view.KnowledgePlayerView;
import cn.com.brivonia.chexuetang.manager.MyApplication;
import cn.com.brivonia.chexuetang.manager.UIManager;
import cn.com.brivonia.chexuetang.ui.ListviewInScrollView;
import cn.com.brivonia.chexuetang.util.GetMapParams;
import cn.com.brivonia.chexuetang.util.GetRequestBodyUtil;
import cn.com.brivonia.chexuetang.util.LogUtil;
import cn.com.brivonia.chexuetang.util.ToastUtils;

import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * Plays one discover video ("bean") with its intro, play and comment counts, related videos, a
 * comment box and the share board. The fields are bound by KnowledgePlayerActivity_, which calls
 * initView once the layout is set.
 */
public class KnowledgePlayerActivity extends BaseActivity2<KnowledgePlayerPresenter>
        implements KnowledgePlayerView, SurfaceHolder.Callback, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener {

    SurfaceView playerSurfaceView;
    ProgressBar bufferProgressBar;
    SeekBar skbProgress;
    ImageView btnPlay, backPlayList, iv_fullscreen, image_comment_close, image_share, image_open_intr;
    TextView videoIdText, playDuration, videoDuration, text_video_times, text_intr_content, btn_close_ad, text_comment_times;
    LinearLayout playerTopLayout, playerBottomLayout, layout_video_message, container;
    RelativeLayout rl_play, layout_commentView, layout_click_intr, layout_ad;
    ListviewInScrollView list_videos_about;
    ImageButton btn_msg;
    EditText et_msg;

    /**
     * The activity itself, kept for header maps, adapters and navigation.
     */
    private Context context;
    /**
     * Taken from the "bean" extra; initPlayer and initView dereference it, so the extra is
     * required.
     */
    private DiVideoModel bean;
    private DWMediaPlayer player;
    /**
     * Set only in onPrepared and never reset.
     */
    private boolean isPrepared;
    /**
     * Replaced by share on every call.
     */
    private ShareAction mShareAction = new ShareAction(this);
    /**
     * Main-looper handler, so the progress loop touches views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Moves the seek bar and the played time along once a second while the video plays.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (player != null && isPrepared) {
                int position = player.getCurrentPosition();
                int duration = player.getDuration();
                if (duration > 0) {
                    // Long arithmetic avoids int overflow. With max 1000, position 3,000,000 ms
                    // and duration 6,000,000 ms, the product needs a long, and the bar lands at
                    // 500.
                    skbProgress.setProgress((int) ((long) skbProgress.getMax() * position / duration));
                }
                playDuration.setText(millsecondsToStr(position));
            }
            // Reschedules unconditionally; only removeCallbacks in onDestroy ends the loop.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public KnowledgePlayerPresenter createPresenter() {
        return new KnowledgePlayerPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        bean = (DiVideoModel) getIntent().getSerializableExtra("bean");
        // Built before the views are bound, so the surface callback registered in initView finds a
        // player.
        initPlayer();
    }

    public void initView() {
        setStatusBarBg(R.color.black);
        videoIdText.setText(bean.getName());
        text_intr_content.setText(bean.getDescription());
        // Preparation waits for this callback, because the player needs a surface to draw on.
        playerSurfaceView.getHolder().addCallback(this);

        backPlayList.setOnClickListener(new View.OnClickListener() {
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
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePlayStatus();
            }
        });
        skbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (isPrepared) {
                    // Progress is a fraction of max mapped onto the duration: 250 of 1000 on a
                    // 200,000 ms video seeks to 50,000 ms.
                    player.seekTo((int) ((long) player.getDuration() * seekBar.getProgress() / seekBar.getMax()));
                }
            }
        });
        iv_fullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles by the current orientation; landscape hides the container.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    container.setVisibility(View.VISIBLE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    container.setVisibility(View.GONE);
                }
            }
        });
        // The intro opens and closes under its title.
        layout_click_intr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intro counts as closed whenever it is not VISIBLE, so both GONE and
                // INVISIBLE open it; the arrow turns 180 degrees while it is open.
                boolean open = text_intr_content.getVisibility() != View.VISIBLE;
                text_intr_content.setVisibility(open ? View.VISIBLE : View.GONE);
                image_open_intr.setRotation(open ? 180 : 0);
            }
        });
        btn_close_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the ad only hides it for this page.
                layout_ad.setVisibility(View.GONE);
            }
        });
        layout_video_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_commentView.setVisibility(View.VISIBLE);
            }
        });
        image_comment_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_commentView.setVisibility(View.GONE);
            }
        });
        btn_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = et_msg.getText().toString().trim();
                // Input of only whitespace counts as empty and sends nothing.
                if (content.length() == 0) {
                    ToastUtils.showToast("请输入评论内容");
                    return;
                }
                subComment(content);
            }
        });
        // A related video opens in a new page in place of this one.
        list_videos_about.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", (DiVideoModel) parent.getItemAtPosition(position));
                // The int 2 is boxed to an Integer and stored as a Serializable extra.
                bundle.putSerializable("activityFrom", 2);
                UIManager.turnToAct(context, KnowledgePlayerActivity_.class, bundle);
                finish();
            }
        });

        // Both requests send a header map built without parameters; results return through
        // onGetVideoDetail and onGetAboutVideoSucc.
        presenter.getVideoDetail("" + bean.getVideo_id(), GetMapParams.getHeaderMap(null, context));
        presenter.getAboutVideo("" + bean.getVideo_id(), GetMapParams.getHeaderMap(null, context));
    }

    private void initPlayer() {
        player = new DWMediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        // Playback goes through the DRM server port held by MyApplication; its stream is reset
        // before each prepare and disconnected in onDestroy.
        player.setDRMServerPort(MyApplication.getDrmServerPort());
        player.setDefaultDefinition(DWMediaPlayer.NORMAL_DEFINITION);
        // The video is named by the bean's cc id, and normal definition is the default.
        player.setVideoPlayInfo(bean.getCc_id(), "YOUR_CC_USER_ID", "YOUR_CC_API_KEY", null, this);
    }

    private void changePlayStatus() {
        // Taps before preparation are ignored.
        if (!isPrepared) {
            return;
        }
        // The button icon follows the new state.
        if (player.isPlaying()) {
            player.pause();
            btnPlay.setImageResource(R.drawable.didi_btn_play);
        } else {
            player.start();
            btnPlay.setImageResource(R.drawable.didi_btn_pause);
        }
    }

    private void subComment(String content) {
        Map<String, String> map = new HashMap<>();
        // The same map becomes the request body and also feeds the header builder.
        map.put("video_id", bean.getVideo_id() + "");
        map.put("content", content);
        RequestBody body = GetRequestBodyUtil.getBody(map);
        presenter.subComment(body, GetMapParams.getHeaderMap(map, context));
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDisplay(holder);
            player.setScreenOnWhilePlaying(true);
            // The DRM server is reset before each prepare; prepareAsync returns at once and
            // onPrepared follows.
            MyApplication.getDRMServer().reset();
            player.prepareAsync();
        } catch (Exception e) {
            // A failure is only logged; isPrepared stays false, so play and seek do nothing.
            LogUtil.log("error" + e.toString());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        isPrepared = true;
        // The buffering spinner is hidden and the total length shown once the duration is known.
        bufferProgressBar.setVisibility(View.GONE);
        videoDuration.setText(millsecondsToStr(player.getDuration()));
        player.start();
        btnPlay.setImageResource(R.drawable.didi_btn_pause);
        // Removed before posting so that a repeated onPrepared never runs two loops.
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Only the icon is reset; the loop keeps running, and a later tap goes through
        // changePlayStatus.
        btnPlay.setImageResource(R.drawable.didi_btn_play);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a prepared, playing player is paused, and the icon switches back to play.
        if (isPrepared && player.isPlaying()) {
            player.pause();
            btnPlay.setImageResource(R.drawable.didi_btn_play);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loop stops before the player is dropped.
        handler.removeCallbacks(progressTask);
        if (player != null) {
            player.reset();
            player.release();
            // Nulled so that a late run of progressTask skips its update.
            player = null;
        }
        // The DRM server's current stream is dropped even when the player was never prepared.
        MyApplication.getDRMServer().disconnectCurrentStream();
    }

    @Override
    public void onGetVideoDetail(VideoDetail data) {
        // A null detail leaves both counters as they are.
        if (data == null) {
            return;
        }
        // Shown as "<n>次播放" and "<n>条评论".
        text_video_times.setText(data.getPlaytimes() + "次播放");
        text_comment_times.setText(data.getScoretimes() + "条评论");
    }

    @Override
    public void onCommentSuccess(Object comment) {
        ToastUtils.showToast("评论成功");
        et_msg.setText("");
        layout_commentView.setVisibility(View.GONE);
        // The detail is fetched again so the comment count includes the new comment.
        presenter.getVideoDetail("" + bean.getVideo_id(), GetMapParams.getHeaderMap(null, context));
    }

    @Override
    public void onGetAboutVideoSucc(List<DiVideoModel> list) {
        // A null list keeps the earlier adapter, if there is one.
        if (list != null) {
            list_videos_about.setAdapter(new VideoListAdapter(context, list));
        }
    }

    private void share(final DiVideoModel videoBean) {
        mShareAction = new ShareAction(this);
        mShareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
        mShareAction.addButton("umeng_sharebutton_copyurl", "umeng_sharebutton_copyurl", "umeng_socialize_copyurl", "umeng_socialize_copyurl");
        mShareAction.setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                String url = "http://www.videoshare.example/Sharing-index?cc_id=" + videoBean.getCc_id();
                // The copy button is recognised by the show word given to addButton; every other
                // target is a real platform share.
                if (snsPlatform.mShowWord.equals("umeng_sharebutton_copyurl")) {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(url);
                    ToastUtils.showToast("复制成功");
                } else {
                    // The video name serves as both title and description, and the app icon is the
                    // thumbnail.
                    UMWeb web = new UMWeb(url);
                    web.setDescription(videoBean.getName());
                    web.setTitle(videoBean.getName());
                    web.setThumb(new UMImage(KnowledgePlayerActivity.this, R.drawable.ic_launcher));
                    // A new ShareAction performs the share, separate from the board's.
                    new ShareAction(KnowledgePlayerActivity.this).withMedia(web)
                            .setPlatform(share_media).share();
                }
            }
        });
        mShareAction.open();
    }

    /**
     * Whole seconds split into minutes and seconds: 125,000 ms gives "02:05". Minutes are not
     * capped at 59, so 3,725,000 ms gives "62:05".
     */
    private static String millsecondsToStr(int millseconds) {
        int seconds = millseconds / 1000;
        // Locale.ROOT keeps ASCII digits whatever the device locale.
        return String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
