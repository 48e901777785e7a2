/*
 * Turns a list of VideoBean into rows of the watch-more list, each showing the title and a
 * thumbnail through GlideUtil.loadPic2. A Holder kept in the row's tag lets recycled rows skip the
 * view lookups. getItem returns the VideoBean itself, which WatchMoreActivity casts when a row is
 * tapped.
 */
package cn.com.brivonia.chexuetang.drivingknowledge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.drivingknowledge.bean.VideoBean;
import cn.com.brivonia.chexuetang.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class MoreVideoAdapter extends BaseAdapter {
    private Context context;
    private List<VideoBean> list;
    public MoreVideoAdapter(Context context, List<VideoBean> list){
        this.context = context;
        // A null list becomes an empty one, so an empty result shows no rows.
        this.list = list==null?new ArrayList<VideoBean>():list;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null){
            view = LayoutInflater.from(context).inflate(R.layout.item_watch_more_list_layout,viewGroup,false);
            holder = new Holder(view);
            view.setTag(holder);
        }else {
            holder = (Holder)view.getTag();
        }
        VideoBean videoBean = list.get(i);
        holder.text_name.setText(videoBean.title);
        GlideUtil.loadPic2(context,videoBean.image,holder.video_image);
        return view;
    }

    class Holder {
        private TextView text_name,text_video_times,text_comment_times;
        private ImageView video_image;

        public Holder(View v) {
            text_name = (TextView)v.findViewById(R.id.text_video_name);
            video_image = (ImageView)v.findViewById(R.id.video_image);
            text_video_times = (TextView)v.findViewById(R.id.text_video_times);
            text_comment_times= (TextView)v.findViewById(R.id.text_comment_times);
        }
    }
}
