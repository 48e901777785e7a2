/*
 * Plays a cloud on-demand video through SuperPlayerView, using the same intent extras and the same
 * non-VIP trial rules as the TXVodPlayer activity. initViews reads the app id, file id, signature,
 * question id, subject id and free-play flag. It updates the VIP prompt, charges a trial by
 * updating the shared count and the id list in SharedPreferencesDB and Configuration, and starts
 * playback. initActions wires the back button, and onDestroy resets the player view.
 */
package com.evrirel.questionbank.txplayer;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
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
import com.tencent.liteav.demo.superplayer.SuperPlayerModel;
import com.tencent.liteav.demo.superplayer.SuperPlayerVideoId;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class TXVideoPlayerActivity2 extends BaseActivity {

    private int appid;
    private String fileid;
    private String pSign;
    /**
     * Set from the intent; when true, the VIP views are hidden and the trial bookkeeping is
     * skipped.
     */
    private boolean isPlayWithOutVip;
    private int questionId;
    SuperPlayerView mSuperPlayerView;
    private ProgressBar progressBar;
    private ImageView backBtn;
    private TextView vip_power_small_text;
    private int subjectType;
    private ImageView videoStateBtn;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_txvideo_player2);
        Bundle bundle=getIntent().getExtras();
        appid=bundle.getInt("appid");
        fileid=bundle.getString("fileid");
        pSign=bundle.getString("pSign");
        questionId=bundle.getInt("question_id");
        isPlayWithOutVip=bundle.getBoolean("isPlayWithOutVip");
        subjectType = bundle.getInt("subject_id");
        mSuperPlayerView=(SuperPlayerView)findViewById(R.id.superVodPlayerView);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        backBtn=(ImageView) findViewById(R.id.back_btn);
        vip_power_small_text = (TextView) findViewById(R.id.vip_power_small_text);
        videoStateBtn=(ImageView) findViewById(R.id.video_state_btn);
        //是否是题库vip，或无需vip即可播放
        if (SharedPreferencesDB.getInstance(getApplicationContext()).getNewIsExamVip(subjectType) || isPlayWithOutVip) {
            findViewById(R.id.vip_box).setVisibility(View.GONE);
            findViewById(R.id.vip_img).setVisibility(View.GONE);
        }

        //非vip总共3次试看机会；可看就写剩余次数，看完后提示开通vip
        if (SharedPreferencesDB.getInstance(getApplicationContext()).getNewIsExamVip(subjectType) || SharedPreferencesDB.getInstance(getApplicationContext()).getVideoExplainCount() == 3 || isPlayWithOutVip) {
            String smallText = "开通VIP,免费获取全部视频讲解";
            SpannableStringBuilder spannableStringBuilder1 = new SpannableStringBuilder(smallText);
            // The span ends at indexOf("VIP") + 3, which is 5, so only 开通VIP is coloured.
            spannableStringBuilder1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.vipColor)), 0, smallText.indexOf("VIP") + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            vip_power_small_text.setText(spannableStringBuilder1);

        } else {
            // The stored id list replaces the shared Configuration list only when the stored
            // string is non-empty.
            if(!StringUtils.isEmpty(SharedPreferencesDB.getInstance(getApplicationContext()).getVideoExplainIds()))
                Configuration.videoExplainIds = new Gson().fromJson(SharedPreferencesDB.getInstance(getApplicationContext()).getVideoExplainIds(), new TypeToken<List<Integer>>() {
            }.getType());

            // Remaining trials are 3 minus the count before this question is charged; for example,
            // a count of 2 shows 1, and the count then rises to 3.
            String smallText = "可试看 " + (3 - SharedPreferencesDB.getInstance(getApplicationContext()).getVideoExplainCount()) + "个，开通VIP免费观看";
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(smallText);
            // Indices 7 to 12 cover 开通VIP when the remaining number is a single digit.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.vipColor)), 7, 12, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            vip_power_small_text.setText(spannableStringBuilder);

            // The count grows only for an id not yet in the list, and the list is saved right
            // after, so the count and the ids stay in step across restarts.
            if (!Configuration.videoExplainIds.contains(questionId)) {
                Configuration.videoExplainIds.add(questionId);
                SharedPreferencesDB.getInstance(getApplicationContext()).setVideoExplainCount(SharedPreferencesDB.getInstance(getApplicationContext()).getVideoExplainCount() + 1);
                SharedPreferencesDB.getInstance(getApplicationContext()).setVideoExplainIds(Configuration.videoExplainIds.toString());
            }
        }
        findViewById(R.id.vip_box).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionUtils.vipOnclick(getApplicationContext(),subjectType,1);
            }
        });
        // Playback starts right after the trial bookkeeping, so the trial is charged before the
        // video loads.
        playDefaultVideo();

    }

    @Override
    protected void initActions() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }







    /**
     * 腾讯点播播放
     */
    private void playDefaultVideo(){
     // The model identifies the video by app id, file id and pSign, and playWithModelNeedLicence
     // plays from that model.
     SuperPlayerModel model = new SuperPlayerModel();
        model.appId = appid;

        model.videoId = new SuperPlayerVideoId();
        model.videoId.fileId = fileid;
        model.videoId.pSign=pSign;
        mSuperPlayerView.playWithModelNeedLicence(model);
    }






    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The super player view is reset once the activity is destroyed.
        mSuperPlayerView.resetPlayer();
    }





}
