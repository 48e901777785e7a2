// Stand-in for Tencent's SuperPlayer UI kit (com.tencent.liteav.demo.superplayer), not a Maven
// artifact: a player view over the TXVodPlayer stand-in, with a play/pause button and a position
// text, reporting playing, progress (seconds) and end to the callback.
package com.tencent.liteav.demo.superplayer;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXPlayInfoParams;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Of the callback's methods, only onPlaying, onPlayProgress and onPlayEnd are ever called, all
 * from the player's event listener. There is no full-screen, float window, cache list or error
 * path. The one text overlay doubles as the play/pause control.
 */
public class SuperPlayerView extends FrameLayout {

    public interface OnSuperPlayerViewCallback {
        void onStartFullScreenPlay();

        void onStopFullScreenPlay();

        void onClickFloatCloseBtn();

        void onClickSmallReturnBtn();

        void onStartFloatWindowPlay();

        void onPlayEnd();

        void onPlayProgress(long current, long duration);

        void onPlaying();

        void onShowCacheListClick();

        void onError(int code);
    }

    private final TXVodPlayer player;
    private final TextView stateText;
    private OnSuperPlayerViewCallback callback;

    public SuperPlayerView(Context context) {
        this(context, null);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TXCloudVideoView videoView = new TXCloudVideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        stateText = new TextView(context);
        stateText.setTextColor(Color.WHITE);
        stateText.setGravity(Gravity.CENTER);
        addView(stateText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        player = new TXVodPlayer(context);
        player.setPlayerView(videoView);
        player.setVodListener(new ITXVodPlayListener() {
            @Override
            public void onPlayEvent(TXVodPlayer p, int event, Bundle param) {
                if (event == 2004) {
                    showState();
                    if (callback != null) {
                        callback.onPlaying();
                    }
                } else if (event == 2005) {
                    showState();
                    if (callback != null) {
                        callback.onPlayProgress((long) p.getCurrentPlaybackTime(), (long) p.getDuration());
                    }
                } else if (event == 2006) {
                    showState();
                    if (callback != null) {
                        callback.onPlayEnd();
                    }
                }
            }

            @Override
            public void onNetStatus(TXVodPlayer p, Bundle status) {
            }
        });
        stateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.resume();
                }
                showState();
            }
        });
    }

    private void showState() {
        int pos = (int) player.getCurrentPlaybackTime();
        int dur = (int) player.getDuration();
        // Integer division splits the seconds into minutes and seconds. For example, 125 s shows
        // as 02:05, and 4200 s shows as 70:00, with no hours field.
        stateText.setText(String.format("%s  %02d:%02d / %02d:%02d", player.isPlaying() ? "❚❚" : "▶",
                pos / 60, pos % 60, dur / 60, dur % 60));
    }

    public void setPlayerViewCallback(OnSuperPlayerViewCallback callback) {
        this.callback = callback;
    }

    public void playWithModelNeedLicence(SuperPlayerModel model) {
        player.startVodPlay(new TXPlayInfoParams(model.appId,
                model.videoId != null ? model.videoId.fileId : null,
                model.videoId != null ? model.videoId.pSign : null));
        showState();
    }

    public void stopPlay() {
        player.pause();
        showState();
    }

    public void resetPlayer() {
        player.stopPlay(true);
        stateText.setText("");
    }

    public void onDestroy() {
        player.stopPlay(true);
    }
}
