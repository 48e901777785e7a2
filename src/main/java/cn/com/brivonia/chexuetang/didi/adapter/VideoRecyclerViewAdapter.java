/*
 * Drives a vertical RecyclerView of videos that share one DWMediaPlayer. Each row shows a
 * thumbnail and a title over a SurfaceView. The player is created in the constructor with
 * auto-play on. playVideo loads the video at a given position, sends it to that row's surface and
 * remembers that surface. When that surface is created again, surfaceCreated rebinds the player to
 * it and prepares again. Row clicks go to the registered listeners with the row's bound position.
 * releasePlayer ends the player's use.
 */
package cn.com.brivonia.chexuetang.didi.adapter;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.didi.bean.DiVideoModel;
import cn.com.brivonia.chexuetang.didi.view.OnItemChildClickListener;
import cn.com.brivonia.chexuetang.didi.view.OnItemClickListener;
import cn.com.brivonia.chexuetang.manager.MyApplication;
import cn.com.brivonia.chexuetang.util.LogUtil;

import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * All rows share one DWMediaPlayer. The adapter is the surface callback of every row, but only
 * the surface that playVideo chose becomes the player's display.
 */
public class VideoRecyclerViewAdapter  extends RecyclerView.Adapter<VideoRecyclerViewAdapter.VideoHolder> implements SurfaceHolder.Callback{

    /**
     * Held by reference. addData grows it, and positions passed to playVideo index into it.
     */
    private List<DiVideoModel> videos;

    private MyApplication demoApplication;
    private DWMediaPlayer player;
    /**
     * Set by playVideo. Until then it is null, so surfaceCreated returns early for every row.
     */
    private SurfaceHolder playingHolder;

    private Context context;

    public VideoRecyclerViewAdapter(List<DiVideoModel> videos){
        this.videos = videos;

        // The player is set up with the application context, so it does not hold on to any
        // Activity.
        demoApplication = (MyApplication) MyApplication.getInstance();
        context = demoApplication;
        // The DRM server is reset before the player is built and its port is read.
        demoApplication.getDRMServer().reset();
        initPlayInfo();
    }

    /**
     * Builds the one player used for every row. setVideoPlayInfo here gets no video id; playVideo
     * supplies one later.
     */
    private void initPlayInfo() {
        // 创建播放器实例
        player = new DWMediaPlayer();
        // 设置是否播放就绪后自动播放true：播放，false：不播放
        player.setAutoPlay(true);
        // 每次播放视频时都需要重置播放器
        player.reset();
        // 设置DRM服务的端口号
        player.setDRMServerPort(demoApplication.getDrmServerPort());
        // A failure here is only logged. The player object still exists, and playVideo sets its
        // info again.
        try {
            // 设置播放信息
            player.setVideoPlayInfo(null, "YOUR_CC_USER_ID", "YOUR_CC_API_KEY", null,context);
            // 设置默认清晰度
            player.setDefaultDefinition(DWMediaPlayer.NORMAL_DEFINITION);
        } catch (Exception e) {
            Log.e("player error", e.getMessage());
        }
    }

    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ver_scrool_video, parent, false);
        return new VideoHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, int mPosition) {
        //绑定数据
        DiVideoModel data = videos.get(mPosition);
        Glide.with(holder.mThumb.getContext())
                .load(data.getImgurl())
                .placeholder(android.R.color.darker_gray)
                .into(holder.mThumb);
        holder.mTitle.setText(data.getName());

        // Stored for the click handler, which reports this index to the listeners.
        holder.mPosition = mPosition;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Example: with 10 videos, adding 5 calls notifyItemRangeInserted(10, 5). Earlier rows keep
     * their positions and stored mPosition values.
     */
    public void addData(List<DiVideoModel> list){
        int pos = videos.size();
        videos.addAll(list);
        notifyItemRangeInserted(pos,list.size());
    }


    /**
     * The order matters. The player is paused, stopped and reset before the new video info is set.
     * playingHolder is recorded so a later surfaceCreated for this surface rebinds the player.
     * Nothing here is caught, so a runtime exception from the player reaches the caller. The
     * position must index the list, or get throws.
     */
    public void playVideo(SurfaceHolder surfaceHolder, int position){
        DiVideoModel bean = videos.get(position);
        player.pause();
        player.stop();
        player.reset();
        player.setDefaultDefinition(DWMediaPlayer.NORMAL_DEFINITION);
        player.setVideoPlayInfo(bean.getCc_id(), "YOUR_CC_USER_ID", "YOUR_CC_API_KEY", null,context);
        player.setDisplay(surfaceHolder);
        playingHolder = surfaceHolder;
        ((MyApplication) MyApplication.getInstance()).getDRMServer().reset();
        // If the surface already exists, no surfaceCreated call follows. Playback then starts
        // through the auto-play set in initPlayInfo.
        player.prepareAsync();
    }

    /**
     * Frees the shared player for good, once the screen that holds this adapter is destroyed.
     */
    public void releasePlayer() {
        // After release the shared player is not rebuilt, so playVideo must not be called again on
        // this adapter.
        player.release();
    }


    /**
     * Holds one row's views and its surface. It is also the row's click handler.
     */
    public class VideoHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public RelativeLayout mPlayerContainer;
        public TextView mTitle;
        public ImageView mThumb;
        public SurfaceView mPrepareView;
        /**
         * Written by onBindViewHolder and read only in onClick.
         */
        public int mPosition;

        public SurfaceHolder surfaceHolder;

        /**
         * Click handlers are attached only if the adapter's listeners are already set when the
         * holder is built. Listeners set after a row exists are never attached to that row.
         */
        VideoHolder(View itemView){
            super(itemView);
            mPlayerContainer = (RelativeLayout) itemView.findViewById(R.id.rl_play);
            mTitle = (TextView) itemView.findViewById(R.id.videoIdText);
            mPrepareView = (SurfaceView) itemView.findViewById(R.id.playerSurfaceView);
            surfaceHolder = mPrepareView.getHolder();// 获取holder
            surfaceHolder.setType(
                    SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            // Makes the adapter this surface's callback. Only the playing row's surface rebinds the
            // player.
            surfaceHolder.addCallback(VideoRecyclerViewAdapter.this);
            mThumb = (ImageView) itemView.findViewById(R.id.iv_thumb);
            //设置点击事件
            if (mOnItemChildClickListener != null)
                mPlayerContainer.setOnClickListener(this);
            if (mOnItemClickListener != null)
                itemView.setOnClickListener(this);
            // The tag lets code that has only the row view reach its holder and surfaceHolder.
            itemView.setTag(this);
        }

        @Override
        public void onClick(View v) {
            // A click on the play container goes to the child listener. Any other view wired to
            // this handler, which here is the whole row, goes to the item listener.
            if (v.getId() == R.id.rl_play){
                if (mOnItemChildClickListener != null){
                    mOnItemChildClickListener.onItemChildClick(mPosition);
                }
            }else {
                if (mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(mPosition);
                }
            }

        }
    }

    /**
     * Must be called before rows are created, because VideoHolder reads this field only in its
     * constructor.
     */
    public void setOnItemChildClickListener(OnItemChildClickListener lis){
        this.mOnItemChildClickListener = lis;
    }

    public void setOnItemClickListener(OnItemClickListener lis){
        this.mOnItemClickListener = lis;
    }

    /**
     * A new surface of the playing row points the player at it and prepares again. Other rows'
     * surfaces are left alone. Any exception here is only logged.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtil.log("surfaceCreated");
        if (holder != playingHolder) {
            return;
        }
        try {
            player.setAudioStreamType(
                    AudioManager.STREAM_MUSIC); // 设置播放的视频流类型
            player.setDisplay(holder); // 设置渲染视频的SurfaceView
            player.setScreenOnWhilePlaying(true); // 设置SurfaceHolder保持常亮
            // The prepared listener starts playback. It is installed only once the playing row's
            // surface has been created again.
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() { // 播放器准备的监听事件
                @Override
                public void onPrepared(MediaPlayer mp) {
                    LogUtil.log("onPrepared");
                    player.start(); // 开始播放
                }
            });
            ((MyApplication) MyApplication.getInstance()).getDRMServer()
                    .reset();
            // The DRM server is reset right before each prepareAsync, in the same order as in
            // playVideo.
            player.prepareAsync(); // 开始缓冲视频

        } catch (Exception e) {
            LogUtil.log("error" + e.toString());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * The player is not detached here, so it keeps the destroyed surface until surfaceCreated or
     * playVideo sets a new one.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }
}
