/*
 * Plays one video, passed in the arguments, through DWMediaPlayer on a page whose visibility is
 * reported by setUserVisibleHint. The player is built in onCreate and given the video's cc_id in
 * onCreateView, and it is prepared only once the TextureView's surface exists. Playback starts
 * when the player is prepared and the page is visible, whichever happens last. Visibility changes,
 * onPause and onResume pause or restart the same player, and onDestroy releases it and disconnects
 * the DRM stream.
 */
package cn.com.brivonia.chexuetang.didi.fragment;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.didi.bean.DiVideoModel;
import cn.com.brivonia.chexuetang.manager.MyApplication;

import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.bokecc.sdk.mobile.play.MediaMode;
import com.bokecc.sdk.mobile.play.OnPlayModeListener;

public class PlayerFragment extends Fragment implements MediaPlayer.OnPreparedListener, TextureView.SurfaceTextureListener, MediaPlayer.OnCompletionListener {

    /**
     * 播放器VIEW
     */
    private TextureView textureView;
    private ProgressBar bufferProgressBar;
    private TextView videoIdText;
    /**
     * Wraps the TextureView's SurfaceTexture; released when that texture is destroyed.
     */
    private Surface playSurface;
    /**
     * Read from the arguments in onCreate. onCreateView reads its name and cc_id, so the fragment
     * must be built through newInstance.
     */
    private DiVideoModel diVideoModel;

    private DWMediaPlayer player;

    /**
     * Set in onPrepared and never cleared here; every start call checks it.
     */
    private boolean isPrepared;//视频是否准备完成
    private MyApplication demoApplication;

    public PlayerFragment() {
        // Required empty public constructor
    }

    public static PlayerFragment newInstance(DiVideoModel videoModel) {
        PlayerFragment fragment = new PlayerFragment();
        Bundle args = new Bundle();
        args.putSerializable("model", videoModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        demoApplication = (MyApplication) MyApplication.getInstance();
        // The shared DRM server is reset before initPlayer creates the new player and points it at
        // the server's port.
        MyApplication.getDRMServer().reset();
        initPlayer();
        if (getArguments() != null) {
            diVideoModel = (DiVideoModel) getArguments().getSerializable("model");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_player, container, false);
        textureView = (TextureView) view.findViewById(R.id.playerSurfaceView);
        videoIdText = (TextView) view.findViewById(R.id.videoIdText);
        bufferProgressBar = (ProgressBar) view.findViewById(R.id.bufferProgressBar);
        textureView.setSurfaceTextureListener(this);
        videoIdText.setText(diVideoModel.getName());
        playVideoOrAudio();
        return view;
    }

    private void playVideoOrAudio() {
        // Only the play mode and source are set here; preparing waits for
        // onSurfaceTextureAvailable.
        player.setDefaultPlayMode(MediaMode.VIDEO, new OnPlayModeListener() {
            @Override
            public void onPlayMode(MediaMode playMode) {


            }
        });

        player.setVideoPlayInfo(diVideoModel.getCc_id(), "YOUR_CC_USER_ID", "YOUR_CC_API_KEY", null, getActivity());
    }

    private void initPlayer() {
        player = new DWMediaPlayer();
        player.setOnPreparedListener(this);
        player.setAutoPlay(true);
        player.setOnCompletionListener(this);
        player.setDRMServerPort(MyApplication.getDrmServerPort());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can arrive before onCreate builds the player or after onDestroy
        // clears it, so a null player is ignored.
        if (null == player) {
            return;
        }
        if (isVisibleToUser) {
            // If the player is not yet prepared, onPrepared starts playback once it is.
            if (isPrepared) {
                bufferProgressBar.setVisibility(View.GONE);
                player.start();
            }

        } else {
            if (player.isPlaying()) {
                player.pause();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != player && player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts only when prepared and this page is the visible one, so a neighbouring page
        // stays paused.
        if (null != player && isPrepared && getUserVisibleHint()) {
            player.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != player) {
            // Reset, then release, then null, so later visibility or lifecycle calls find no
            // player.
            player.reset();
            player.release();
            player = null;
        }
        // Runs even when the player was already null.
        MyApplication.getDRMServer().disconnectCurrentStream();
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        isPrepared = true;
        // If the page is not visible yet, the prepared player waits for setUserVisibleHint(true)
        // to start it.
        if (getUserVisibleHint()) {
            bufferProgressBar.setVisibility(View.GONE);
            mediaPlayer.start();
        }


    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
        // Preparing starts only here, so it never begins before a surface exists to draw on.
        playSurface = new Surface(surfaceTexture);
        player.setSurface(playSurface);
        player.prepareAsync();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning true lets the TextureView release the SurfaceTexture itself.
        if (null != playSurface) {
            // Released and cleared so that the next onSurfaceTextureAvailable builds a fresh
            // Surface.
            playSurface.release();
            playSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }


    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

    }
}
