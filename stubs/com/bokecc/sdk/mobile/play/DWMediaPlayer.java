// Stand-in for the bokecc CC video SDK (com.bokecc), proprietary with native code. It decodes nothing: a prepared video "plays" by the clock. The position moves with elapsed time
// from start(), stops on pause() and jumps on seekTo(); prepareAsync() reports prepared and the end
// reports completion through the MediaPlayer listeners the caller set. As no media is read, every
// video has the stand-in length STAND_IN_DURATION_MS.
package com.bokecc.sdk.mobile.play;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

public class DWMediaPlayer extends MediaPlayer {
    public static final int NORMAL_DEFINITION = 10;
    public static final int HIGH_DEFINITION = 20;
    public static final int STAND_IN_DURATION_MS = 600 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnBufferingUpdateListener bufferingListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private OnDreamWinErrorListener dreamWinErrorListener;
    private boolean prepared;
    private boolean playing;
    private boolean autoPlay;
    private long positionMs;
    private long startedAt;
    private String videoId;

    private final Runnable end = new Runnable() {
        @Override
        public void run() {
            if (playing && getCurrentPosition() >= STAND_IN_DURATION_MS) {
                positionMs = STAND_IN_DURATION_MS;
                playing = false;
                if (completionListener != null) {
                    completionListener.onCompletion(DWMediaPlayer.this);
                }
            } else if (playing) {
                handler.postDelayed(this, STAND_IN_DURATION_MS - getCurrentPosition());
            }
        }
    };

    public DWMediaPlayer() {
        super();
    }

    public void setVideoPlayInfo(String videoId, String userId, String apiKey, String verificationCode, Context context) {
        this.videoId = videoId;
    }

    public void setDRMServerPort(int port) {
    }

    public void setDefaultDefinition(Integer definition) {
    }

    public void setDefinition(Context context, int definition) {
        prepareAsync();
    }

    public void setDefaultPlayMode(MediaMode mode, OnPlayModeListener listener) {
        if (listener != null) {
            listener.onPlayMode(mode);
        }
    }

    public void setAntiRecordScreen(Activity activity) {
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * No error or info listener is ever called here; MediaPlayer reports failures through
     * OnErrorListener.
     */
    public void setOnDreamWinErrorListener(OnDreamWinErrorListener listener) {
        this.dreamWinErrorListener = listener;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        this.completionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        this.bufferingListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        this.errorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        this.infoListener = listener;
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
    }

    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public void setAudioStreamType(int streamtype) {
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    /**
     * No data source is needed here, while MediaPlayer throws IllegalStateException if
     * prepareAsync comes before setDataSource.
     */
    @Override
    public void prepareAsync() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                prepared = true;
                if (bufferingListener != null) {
                    bufferingListener.onBufferingUpdate(DWMediaPlayer.this, 100);
                }
                if (preparedListener != null) {
                    preparedListener.onPrepared(DWMediaPlayer.this);
                }
                if (autoPlay) {
                    start();
                }
            }
        });
    }

    /**
     * A start before preparation is quietly ignored here, while MediaPlayer treats it as an error.
     */
    @Override
    public void start() {
        if (!prepared || playing) {
            return;
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        handler.removeCallbacks(end);
        handler.postDelayed(end, STAND_IN_DURATION_MS - positionMs);
    }

    @Override
    public void pause() {
        if (playing) {
            positionMs = getCurrentPosition();
            playing = false;
            handler.removeCallbacks(end);
        }
    }

    @Override
    public void seekTo(int msec) {
        // The jump is immediate and clamped: seekTo(-5) gives 0 and seekTo(700000) gives 600000.
        // No seek completion is reported, unlike MediaPlayer, whose seek ends in
        // OnSeekCompleteListener.
        positionMs = Math.max(0, Math.min(msec, STAND_IN_DURATION_MS));
        startedAt = SystemClock.uptimeMillis();
        if (playing) {
            handler.removeCallbacks(end);
            handler.postDelayed(end, STAND_IN_DURATION_MS - positionMs);
        }
    }

    @Override
    public int getCurrentPosition() {
        long ms = positionMs;
        if (playing) {
            ms += SystemClock.uptimeMillis() - startedAt;
        }
        return (int) Math.min(ms, STAND_IN_DURATION_MS);
    }

    @Override
    public int getDuration() {
        return prepared ? STAND_IN_DURATION_MS : 0;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public int getVideoWidth() {
        return prepared ? 1280 : 0;
    }

    @Override
    public int getVideoHeight() {
        return prepared ? 720 : 0;
    }

    /**
     * prepared stays true, so start() works again at once; MediaPlayer needs a new prepare after
     * stop().
     */
    @Override
    public void stop() {
        playing = false;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void reset() {
        stop();
        prepared = false;
        positionMs = 0;
    }

    @Override
    public void release() {
        reset();
        super.release();
    }
}
