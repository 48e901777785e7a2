/*
 * Binds a list of videos to rows that each carry their own SurfaceView, and plays at most one of
 * them inline through a single DWMediaPlayer created in the constructor. Tapping a row's play
 * button resets that player, points it at the row's surface and starts async preparation, and
 * surfaceCreated installs the prepared listener that calls start. Which row is playing lives in
 * each VideoBean's isPlay flag: updateList rewrites it and getView reads it. The owner is expected
 * to call stopPlayer when playback must end and releasePlayer before discarding the adapter.
 */
package cn.com.brivonia.chexuetang.drivingknowledge.adapter;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.drivingknowledge.KnowledgePlayerActivity;
import cn.com.brivonia.chexuetang.drivingknowledge.bean.VideoBean;
import cn.com.brivonia.chexuetang.event.VideoShareEvent;
import cn.com.brivonia.chexuetang.manager.MyApplication;
import cn.com.brivonia.chexuetang.manager.UIManager;
import cn.com.brivonia.chexuetang.util.GlideUtil;
import cn.com.brivonia.chexuetang.util.LogUtil;
import cn.com.brivonia.chexuetang.util.MyTextUtils;

import com.bokecc.sdk.mobile.play.DWMediaPlayer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * One DWMediaPlayer is shared by every row. Each row's SurfaceHolder registers this adapter as its
 * callback, so the player's display follows the row that gets played.
 */
public class WatchPointAdapter extends BaseAdapter implements SurfaceHolder.Callback{
    private List<VideoBean> list;
    private Context context;
    private MyApplication demoApplication;
    private DWMediaPlayer player;
    /**
     * The surface the player was last told to draw on; surfaceCreated compares against it by
     * reference to re-attach the display when that row's surface is created again.
     */
    private SurfaceHolder playingHolder;

    public WatchPointAdapter(List<VideoBean> list, Context context) {
        this.list = list;
        this.context = context;

        // The DRM server is reset before initPlayInfo reads its port into the new player, and
        // again before each video is prepared.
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
        Holder holder;
        // Standard view recycling: a new row builds its Holder once, which also registers this
        // adapter on the row's SurfaceHolder; a recycled row reuses the stored tag.
        if (convertView==null){
            convertView=LayoutInflater.from(context).inflate(R.layout.watch_point_list_item, parent,false);
            holder=new Holder(convertView);
            convertView.setTag(holder);
        }else {
            holder= (Holder) convertView.getTag();
        }
        final VideoBean bean=list.get(position);

        holder.text_title.setText(bean.title);
        // The click count is formatted by MyTextUtils and a fixed suffix is appended.
        holder.text_video_times.setText(MyTextUtils.formatVideoClickTimes(bean.click_num)+"次");
        holder.text_comment_times.setText(MyTextUtils.formatVideoCommentTimes(bean.comment_num));
        // Duration is shown as the raw number, e.g. 95 becomes "95", with no time formatting.
        holder.text_video_time.setText(bean.duration+"");
        // The playing row hides its play button and cover image; every other row shows both.
        if (bean.isPlay){
            holder.btn_play.setVisibility(View.GONE);
            holder.image_temp.setVisibility(View.GONE);
        }else {
            holder.btn_play.setVisibility(View.VISIBLE);
            holder.image_temp.setVisibility(View.VISIBLE);
        }

        GlideUtil.loadPic2(context,bean.image,holder.image_temp);

        // Listeners are set again on each bind so that position, bean and holder match what the
        // recycled row currently shows.
        holder.btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pause, stop and reset sequence brings the shared player back to idle,
                // whichever row it was playing, so new play info can be set.
                player.pause();
                player.stop();
                player.reset();
                player.setDefaultDefinition(DWMediaPlayer.NORMAL_DEFINITION);

                player.setVideoPlayInfo(bean.cc_id, "YOUR_CC_USER_ID", "YOUR_CC_API_KEY", null,context);
                // The row's surface becomes the display and is remembered in playingHolder for
                // surfaceCreated.
                player.setDisplay(holder.surfaceHolder);
                playingHolder = holder.surfaceHolder;
                demoApplication.getDRMServer().reset();
                // Playback begins later, when the OnPreparedListener installed in surfaceCreated
                // calls start.
                player.prepareAsync();

                // Marks this row as the only playing one and rebinds the rows, which hides this
                // row's button and cover.
                updateList(position,true);
            }
        });

        // Tapping the video surface ends inline playback: with isPlay false, updateList clears
        // every row's flag, so all play buttons reappear.
        holder.surfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateList(position,false);
                stopPlayer();
            }
        });

        holder.image_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new VideoShareEvent(bean));
            }
        });
        holder.layout_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean travels under the key "bean", the same key SelectedFragment uses when
                // it opens KnowledgePlayerActivity.
                Bundle bundle=new Bundle();
                bundle.putSerializable("bean",bean);
                UIManager.turnToAct(context, KnowledgePlayerActivity.class,bundle);
            }
        });

        return convertView;
    }


    public List<VideoBean> getList() {
        return list;
    }

    /**
     * Keeps at most one row flagged: for three rows, updateList(1, true) gives false, true, false,
     * and updateList(1, false) gives all false. notifyDataSetChanged then rebinds the rows from
     * these flags.
     */
    public void updateList(int position,boolean isPlay) {
        for (int i = 0; i <list.size() ; i++) {
            if (i==position) {
                list.get(i).isPlay=isPlay;
            } else {
                list.get(i).isPlay=false;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * This runs for every row surface that gets created; only the playing row's surface is given
     * back to the shared player. Failures are only logged.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtil.log("surfaceCreated");
        try {
            // 设置音频流类型
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // 设置surface
            if (holder == playingHolder) {
                // Every row's surface passes through here, so the reference check keeps the
                // picture on the playing row only.
                player.setDisplay(holder);
            }
            player.setScreenOnWhilePlaying(true);
            // Installed again on each surface creation; each replaces the last, and each one just
            // starts the shared player.
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    LogUtil.log("onPrepared");
                    player.start();

                }
            });
        } catch (Exception e) {
            LogUtil.log("error" + e.toString());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * Left empty, so a destroyed surface is not detached from the player.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * Only stops; the next play tap resets the player before it is reused.
     */
    public void stopPlayer(){
        if (player!=null)player.stop();
    }

    /**
     * Frees the player for good, once the list is closed or replaced.
     */
    public void releasePlayer(){
        if (player!=null)player.release();
    }

    class Holder{

        private RelativeLayout layout_comment;
        private TextView text_title,text_video_time,text_video_times,text_comment_times;
        private ImageView image_temp,image_share,btn_play;
        private SurfaceView surfaceView;
        private SurfaceHolder surfaceHolder;

        public Holder(View view) {

            layout_comment = (RelativeLayout) view.findViewById(R.id.layout_comment);

            text_title = (TextView) view.findViewById(R.id.text_title_name);
            text_video_time = (TextView) view.findViewById(R.id.text_video_time);
            text_video_times = (TextView) view.findViewById(R.id.text_video_times);
            image_share = (ImageView) view.findViewById(R.id.image_share);
            text_comment_times = (TextView) view.findViewById(R.id.text_comment_times);
            image_temp = (ImageView) view.findViewById(R.id.image_temp);
            btn_play = (ImageView) view.findViewById(R.id.btn_play);

            surfaceView= (SurfaceView) view.findViewById(R.id.playerSurfaceView);
            surfaceHolder = surfaceView.getHolder();
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            // Each inflated row registers once, so surfaceCreated fires for every row's surface,
            // not just the playing one.
            surfaceHolder.addCallback(WatchPointAdapter.this);

        }
    }

    /**
     * Builds the shared player with the application's DRM server port and the account info,
     * leaving the video id null until a row is played.
     */
    private void initPlayInfo(){
        player= new DWMediaPlayer();
        player.reset();
        player.setDRMServerPort(demoApplication.getDrmServerPort());
        try {
            // 设置视频ID 、USERID、API_KEY
            player.setVideoPlayInfo(null, "YOUR_CC_USER_ID",
                    "YOUR_CC_API_KEY", null,context);
            player.setDefaultDefinition(DWMediaPlayer.NORMAL_DEFINITION);
        } catch (Exception e) {
            // A setup failure is only logged; the player object still exists.
            Log.e("player error", e.getMessage());
        }
    }



}
