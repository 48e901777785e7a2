/*
 * Shows a ListView of videos with inline playback through one DWMediaPlayer that all rows share.
 * Each row has a title, a thumbnail overlay, a play button, a SurfaceView and a share icon.
 * Tapping play loads that row's video into its surface and prepares it. updateList then marks only
 * that row as playing, and the refresh hides its overlay. Tapping the surface clears the mark and
 * stops the player. Share taps post a VideoShareEvent on the default EventBus. surfaceCreated
 * calls come from every row's surface.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.didi.bean.DiVideoModel;
import cn.com.brivonia.chexuetang.event.VideoShareEvent;
import cn.com.brivonia.chexuetang.manager.MyApplication;
import cn.com.brivonia.chexuetang.util.GlideUtil;
import cn.com.brivonia.chexuetang.util.LogUtil;

import com.bokecc.sdk.mobile.play.DWMediaPlayer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WatchPointAdapter extends BaseAdapter implements SurfaceHolder.Callback {

    private DWMediaPlayer player;
    /**
     * Held by reference and shared with getList. The playing flag of each model is what getView
     * reads.
     */
    private List<DiVideoModel> list;
    private Context context;

    private MyApplication demoApplication;

    /**
     * The DRM server is reset before initPlayInfo builds the player. The given context is used for
     * inflation, image loading and player info.
     */
    public WatchPointAdapter(List<DiVideoModel> list,Context context) {

        this.list = list;
        this.context = context;

        demoApplication = (MyApplication) MyApplication.getInstance();
        demoApplication.getDRMServer().reset();
        initPlayInfo();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Holder holder = null;

        // A row is inflated only when no recycled view is given. Its Holder, and the surface
        // callback registered inside it, stay with that view.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.watch_point_list_item,parent,false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (Holder) convertView.getTag();
        }

        final DiVideoModel bean = list.get(position);

        holder.text_title.setText(bean.getName());

        // Both branches set both views. A recycled row that was playing therefore shows its play
        // button and thumbnail again once it is bound to a model that is not playing.
        if (bean.isPlaying()) {
            holder.btn_play.setVisibility(View.GONE);
            holder.image_temp.setVisibility(View.GONE);
        } else {
            holder.btn_play.setVisibility(View.VISIBLE);
            holder.image_temp.setVisibility(View.VISIBLE);
        }

        GlideUtil.loadBanner(context,bean.getImgurl(),holder.image_temp);

        // The anonymous listener below needs an effectively final variable. holder is assigned in
        // two branches, so it is copied here.
        final Holder finalHolder = holder;

        // The listeners are replaced on every bind, so they always use this call's position and
        // bean rather than those of the row's previous item.
        holder.btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 停止播放当前视频
                player.pause();
                player.stop();
                player.reset();
                // 设置播放清晰度为流畅
                player.setDefaultDefinition(
                        DWMediaPlayer.NORMAL_DEFINITION);
                // 设置播放信息
                player.setVideoPlayInfo(bean.getCc_id(),  "YOUR_CC_USER_ID",  "YOUR_CC_API_KEY", null,context);
                // 设置渲染视频的SurfaceView
                player.setDisplay(finalHolder.surfaceHolder);
                // 重置DRM服务
                ((MyApplication) MyApplication.getInstance()).getDRMServer()
                        .reset();
                // 开始异步缓冲视频
                player.prepareAsync();
                // Runs after prepareAsync. It marks this row and refreshes the list, so the
                // overlay hides over the surface that now shows the video.
                updateList(position, true);
            }
        });

        holder.surfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mark is cleared first, so the refresh shows the overlay again. stopPlayer
                // only stops the player; the next play tap resets it.
                updateList(position, false);
                stopPlayer();
            }
        });

        holder.image_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Subscribers receive the whole model of the tapped row.
                EventBus.getDefault().post(new VideoShareEvent(bean));
            }
        });

        return convertView;
    }


    /**
     * Returns the live list, so callers that change it must refresh the adapter.
     */
    public List<DiVideoModel> getList() {
        return list;
    }

    /**
     * At most one item ends up marked. Example with four items: updateList(2, true) sets item 2 to
     * true and items 0, 1 and 3 to false. updateList(2, false) sets all four to false. A position
     * outside the list also clears every flag.
     */
    public void updateList(int position, boolean isPlaying) {
        for (int i = 0; i < list.size(); i++) {
            if (i == position) {
                list.get(i).setPlaying(isPlaying);
            } else {
                list.get(i).setPlaying(false);
            }
        }
        notifyDataSetChanged();
    }


    /**
     * Called for the surface of any row, recycled ones included, since the adapter is each
     * holder's callback. Unless a video is playing, it rebinds the player to that surface and
     * prepares again.
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        LogUtil.log("surfaceCreated");
        // Stream type, screen-on and the prepared listener are applied on every call, even when
        // the call then returns early.
        try {
            player.setAudioStreamType(
                    AudioManager.STREAM_MUSIC); // 设置播放的视频流类型
            player.setScreenOnWhilePlaying(true); // 设置SurfaceHolder保持常亮
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() { // 播放器准备的监听事件
                @Override
                public void onPrepared(MediaPlayer mp) {
                    LogUtil.log("onPrepared");
                    player.start(); // 开始播放
                }
            });
            if (player.isPlaying()) {
                return; // 正在播放时不切换到其他行的SurfaceView
            }
            // Reached when the player is stopped or paused. The newly created surface of whichever
            // row it belongs to becomes the display, and the current source is prepared again
            // there.
            player.setDisplay(surfaceHolder); // 设置渲染视频的SurfaceView
            ((MyApplication) MyApplication.getInstance()).getDRMServer()
                    .reset();
            player.prepareAsync(); // 开始缓冲视频

        } catch (Exception e) {
            LogUtil.log("error" + e.toString());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

    }

    /**
     * Finds a row's views once and registers the adapter as the callback for that row's surface.
     */
    class Holder{
        private TextView text_title;
        private ImageView image_share;
        private ImageView image_temp;
        private ImageView btn_play;
        private SurfaceView surfaceView;
        private SurfaceHolder surfaceHolder;

        public Holder(View view){
            text_title = (TextView)view.findViewById(R.id.text_title_name);
            image_share = (ImageView)view.findViewById(R.id.image_share);
            image_temp = (ImageView)view.findViewById(R.id.image_temp);
            btn_play = (ImageView)view.findViewById(R.id.btn_play);
            surfaceView = (SurfaceView)view.findViewById(R.id.playerSurfaceView);
            surfaceHolder = surfaceView.getHolder();
            surfaceHolder.setType(
                    SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            // Registered once per inflated row. Recycled rows keep this registration, so no
            // callback is added twice.
            surfaceHolder.addCallback(WatchPointAdapter.this);
        }

    }

    /**
     * Builds the shared player with auto-play and the application's DRM port. No video id is set
     * until a play tap.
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
        // A failure is only logged, so the adapter stays usable and the play tap sets the info
        // again.
        try {
            // 设置播放信息
            player.setVideoPlayInfo(null, "YOUR_CC_USER_ID", "YOUR_CC_API_KEY", null,context);
            // 设置默认清晰度
            player.setDefaultDefinition(DWMediaPlayer.NORMAL_DEFINITION);
        } catch (Exception e) {
            Log.e("player error", e.getMessage());
        }
    }

    /**
     * Stops without resetting. The play button handler resets before loading the next video.
     */
    public void stopPlayer() {
        if (player != null) {
            player.stop();
        }
    }

    /**
     * Frees the player for good, once the list is closed or replaced.
     */
    public void releasePlayer() {
        // After release the player is not rebuilt, so the play button must not be used again with
        // this adapter.
        if (player != null) {
            player.release();
        }
    }
}
