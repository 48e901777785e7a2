/*
 * Plays a cloud on-demand video identified by the app id, file id and signature from the launching
 * intent, while limiting how many videos a non-VIP user may watch for free. initViews reads the
 * extras and hides the VIP prompts for subject VIPs or free videos. Otherwise it shows the
 * remaining trials and records the question in the trial count and id list kept in
 * SharedPreferencesDB and Configuration. It then binds a TXVodPlayer to the layout's video view
 * and starts playback. The play listener hides the spinner and picks a bitrate on event 2013, and
 * onDestroy stops the player and destroys the view.
 */
package com.evrirel.questionbank.txplayer;

import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evrirel.questionbank.R;
import com.evrirel.questionbank.db.Configuration;
import com.evrirel.questionbank.db.SharedPreferencesDB;
import com.evrirel.questionbank.helper.QuestionUtils;
import com.evrirel.questionbank.ui.BaseActivity;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXBitrateItem;
import com.tencent.rtmp.TXPlayInfoParams;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class TXVideoPlayerActivity extends BaseActivity {

    private int appid;
    private String fileid;
    private String pSign;
    /**
     * When true, the video plays with no VIP prompt and no trial is charged.
     */
    private boolean isPlayWithOutVip;
    private int questionId;
    TXCloudVideoView mSuperPlayerView;

    private TXVodPlayer mVodPlayer;
    private ProgressBar progressBar;
    private Button backBtn;
    private TextView vip_power_small_text;
    private int subjectType;
    private ImageView videoStateBtn;

    @Override
    protected void initViews() {
        // The light status-bar icon flag exists only from API 23, so older devices skip it; OR-ing
        // keeps the flags already set on the decor view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //状态栏使用深色图标
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(
                    decorView.getSystemUiVisibility()
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        setContentView(R.layout.activity_txvideo_player);
        // A missing int key reads as 0 and a missing string key as null, and those values go
        // straight into the play parameters.
        Bundle bundle = getIntent().getExtras();
        appid = bundle.getInt("appid");
        fileid = bundle.getString("fileid");
        pSign = bundle.getString("pSign");
        questionId = bundle.getInt("question_id");
        isPlayWithOutVip = bundle.getBoolean("isPlayWithOutVip");
        subjectType = bundle.getInt("subject_id");
        mSuperPlayerView = (TXCloudVideoView) findViewById(R.id.superVodPlayerView);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        backBtn = (Button) findViewById(R.id.back_btn);
        vip_power_small_text = (TextView) findViewById(R.id.vip_power_small_text);
        videoStateBtn = (ImageView) findViewById(R.id.video_state_btn);
        //是否是题库vip，或无需vip即可播放
        if (SharedPreferencesDB.getInstance(getApplicationContext()).getNewIsExamVip(subjectType) || isPlayWithOutVip) {
            findViewById(R.id.vip_box).setVisibility(View.GONE);
            findViewById(R.id.vip_img).setVisibility(View.GONE);
        }

        //非vip总共3次试看机会；可看就写剩余次数，看完后提示开通vip
        if (SharedPreferencesDB.getInstance(getApplicationContext()).getNewIsExamVip(subjectType) || SharedPreferencesDB.getInstance(getApplicationContext()).getVideoExplainCount() == 3 || isPlayWithOutVip) {
            String smallText = "开通VIP,免费获取全部视频讲解";
            SpannableStringBuilder spannableStringBuilder1 = new SpannableStringBuilder(smallText);
            // indexOf("VIP") is 2 in this text, so the span 0..5 colours 开通VIP.
            spannableStringBuilder1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.vipColor)), 0, smallText.indexOf("VIP") + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            vip_power_small_text.setText(spannableStringBuilder1);

        } else {
            // The persisted id list is reloaded into the shared Configuration list only when
            // something is stored; otherwise the list already held there is used.
            if (!StringUtils.isEmpty(SharedPreferencesDB.getInstance(getApplicationContext()).getVideoExplainIds()))
                Configuration.videoExplainIds = new Gson().fromJson(SharedPreferencesDB.getInstance(getApplicationContext()).getVideoExplainIds(), new TypeToken<List<Integer>>() {
                }.getType());

            // The remaining count is taken before this view is recorded: with a stored count of 1
            // the text reads 可试看 2个, and the count then becomes 2.
            String smallText = "可试看 " + (3 - SharedPreferencesDB.getInstance(getApplicationContext()).getVideoExplainCount()) + "个，开通VIP免费观看";
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(smallText);
            // With a one-digit remaining count, indices 7 to 12 fall exactly on 开通VIP.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.vipColor)), 7, 12, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            vip_power_small_text.setText(spannableStringBuilder);

            // Each question is charged only once, so reopening an id already in the list leaves
            // the count alone. List.toString writes a form such as [5, 9], which the Gson reload
            // above reads back as a list of integers.
            if (!Configuration.videoExplainIds.contains(questionId)) {
                Configuration.videoExplainIds.add(questionId);
                SharedPreferencesDB.getInstance(getApplicationContext()).setVideoExplainCount(SharedPreferencesDB.getInstance(getApplicationContext()).getVideoExplainCount() + 1);
                SharedPreferencesDB.getInstance(getApplicationContext()).setVideoExplainIds(Configuration.videoExplainIds.toString());
            }
        }
        findViewById(R.id.vip_box).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionUtils.vipOnclick(getApplicationContext(), subjectType, 1);
            }
        });
        // The player is bound to the view before playDefaultVideo starts it; the spinner shown
        // below stays up until the listener hides it.
        mVodPlayer = new TXVodPlayer(this);
        mVodPlayer.setPlayerView(mSuperPlayerView);

        playDefaultVideo();
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initActions() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        videoStateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the state button hides it and resumes playback.
                videoStateBtn.setVisibility(View.GONE);
                mVodPlayer.resume();
            }
        });
    }


    /**
     * 腾讯视频播放
     */
    private void playDefaultVideo() {
        /*** TXPlayInfoParams
         * 构造参数：  appId 账号  fileId 点播文件ID  psign  签名
         *
         */
        TXPlayInfoParams playInfoParams = new TXPlayInfoParams(appid, fileid, pSign);


        // 开始播放视频
        mVodPlayer.startVodPlay(playInfoParams);
        // 监听播放事件和网络状态
        mVodPlayer.setVodListener(new ITXVodPlayListener() {
            @Override
            public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {

                //加载完成后隐藏进度条，并切换到列表中最后一个码率
                if(event== 2013){
                    // Event 2013 hides the spinner and selects the last entry of the supported
                    // bitrates. For example, with three entries l.get(2).index goes to
                    // setBitrateIndex. A null or empty list leaves the bitrate unchanged.
                    progressBar.setVisibility(View.GONE);
                    ArrayList<TXBitrateItem> l =   mVodPlayer.getSupportedBitrates();
                    Log.i("info","----->"+(l==null?0:l.size()));
                    if(l!=null&&l.size()>0){
                        int changeIndex=l.get(l.size()-1).index;
                        mVodPlayer.setBitrateIndex(changeIndex);

                    }

                }

            }

            // Only logs the reported video size; getInt yields 0 when a key is absent.
            @Override
            public void onNetStatus(TXVodPlayer player, Bundle status) {
                //获取当前播放视频的宽高
                 int width=status.getInt("VIDEO_WIDTH");
                 int height=status.getInt("VIDEO_HEIGHT");
                    Log.i("info","w"+width);
                    Log.i("info","h"+height);

            }
        });


    }


    @Override
    protected void onDestroy() {
        // super.onDestroy runs first, then playback is stopped before the cloud video view is
        // destroyed.
        super.onDestroy();
        //销毁播放SDK 播放器
        mVodPlayer.stopPlay(true);
        mSuperPlayerView.onDestroy();
    }


}
