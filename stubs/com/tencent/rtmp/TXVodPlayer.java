// Stand-in for the Tencent LiteAV player SDK (com.tencent.rtmp), proprietary with native code. It
// decodes nothing: a started video "plays" by the clock. The position moves with elapsed time (times
// the rate) from start/resume, stops on pause and jumps on seek; events go to the listener as the
// SDK numbers them (2013 prepared, 2004 begin, 2005 progress each second, 2006 end). As no media is
// read, every video has the stand-in length STAND_IN_DURATION_SECONDS.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;

public class TXVodPlayer {
    public static final int STAND_IN_DURATION_SECONDS = 600;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXVodPlayListener listener;
    private TXCloudVideoView view;
    private boolean started;
    private boolean playing;
    private long positionMs;
    private long resumedAt;
    private float rate = 1f;
    private int bitrateIndex;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            if (getCurrentPlaybackTime() >= getDuration()) {
                positionMs = STAND_IN_DURATION_SECONDS * 1000L;
                playing = false;
                event(2006);
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putInt("EVT_PLAY_PROGRESS_MS", (int) currentMs());
            bundle.putInt("EVT_PLAY_DURATION_MS", STAND_IN_DURATION_SECONDS * 1000);
            if (listener != null) {
                listener.onPlayEvent(TXVodPlayer.this, 2005, bundle);
            }
            handler.postDelayed(this, 1000);
        }
    };

    public TXVodPlayer(Context context) {
    }

    /**
     * The view is only kept and nothing is drawn in it, unlike the SDK player, which renders the
     * video there.
     */
    public void setPlayerView(TXCloudVideoView view) {
        this.view = view;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public int startVodPlay(TXPlayInfoParams params) {
        stopPlay(true);
        started = true;
        positionMs = 0;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                event(2013);
                resume();
                event(2004);
            }
        });
        return 0;
    }

    private void event(int code) {
        if (listener != null) {
            listener.onPlayEvent(this, code, new Bundle());
        }
    }

    private long currentMs() {
        long ms = positionMs;
        if (playing) {
            ms += (long) ((SystemClock.uptimeMillis() - resumedAt) * rate);
        }
        return Math.min(ms, STAND_IN_DURATION_SECONDS * 1000L);
    }

    public void resume() {
        if (!started || playing) {
            return;
        }
        playing = true;
        resumedAt = SystemClock.uptimeMillis();
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 1000);
    }

    public void pause() {
        if (playing) {
            positionMs = currentMs();
            playing = false;
            handler.removeCallbacks(tick);
        }
    }

    public void seek(float seconds) {
        positionMs = (long) (Math.max(0, Math.min(seconds, STAND_IN_DURATION_SECONDS)) * 1000);
        resumedAt = SystemClock.uptimeMillis();
    }

    public void seek(int seconds) {
        seek((float) seconds);
    }

    /**
     * clearLastFrame is ignored, as no frame is ever drawn.
     */
    public int stopPlay(boolean clearLastFrame) {
        started = false;
        playing = false;
        positionMs = 0;
        handler.removeCallbacksAndMessages(null);
        return 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    public float getCurrentPlaybackTime() {
        return currentMs() / 1000f;
    }

    public float getDuration() {
        return started ? STAND_IN_DURATION_SECONDS : 0;
    }

    public void setRate(float rate) {
        positionMs = currentMs();
        resumedAt = SystemClock.uptimeMillis();
        this.rate = rate;
    }

    /**
     * This is always empty here, unlike the SDK, which lists the stream's bitrates for
     * multi-bitrate sources.
     */
    public ArrayList<TXBitrateItem> getSupportedBitrates() {
        return new ArrayList<>();
    }

    /**
     * The index is only stored, whereas the SDK switches playback to that bitrate.
     */
    public void setBitrateIndex(int index) {
        this.bitrateIndex = index;
    }
}
