/*
 * Turns a list of VideoBean into cells whose layout depends on type: 0 uses driving_video_item, 2
 * uses hot_video_item, and any other value uses new_video_item. Every type shows the title and a
 * thumbnail through GlideUtil.loadPic2. Only type 1 also shows the click count, formatted and
 * followed by "次". getLastVideoId exposes the last item's video_id, and changeList replaces the
 * contents in place.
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
import cn.com.brivonia.chexuetang.util.MyTextUtils;

import java.util.ArrayList;
import java.util.List;

public class HotVideoAdapter extends BaseAdapter {
    private Context context;
    private List<VideoBean> list;
    private int type;
    public HotVideoAdapter(Context context,List<VideoBean> list,int type){
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        this.list = list==null?new ArrayList<VideoBean>():list;
        this.type = type;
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
        GridHolder holder;
        if (view == null){
            // The layout is chosen only when a view is inflated; a recycled view keeps the layout
            // it was created with, and type is fixed per adapter.
            if (type==0) {
                view = LayoutInflater.from(context).inflate(R.layout.driving_video_item, viewGroup, false);
            }else if (type == 2){
                view = LayoutInflater.from(context).inflate(R.layout.hot_video_item, viewGroup, false);
            }else {
                view = LayoutInflater.from(context).inflate(R.layout.new_video_item, viewGroup, false);
            }
            holder = new GridHolder(view);
            view.setTag(holder);
        }else {
            holder = (GridHolder)view.getTag();
        }
        VideoBean videoBean = list.get(i);
        // Only a type 1 holder looks up text_watch_times, so the count is set only for that type.
        if (type==1)
            holder.text_watch_times.setText(MyTextUtils.formatVideoClickTimes(videoBean.click_num)+"次");
        holder.text_name.setText(videoBean.title);
        GlideUtil.loadPic2(context, videoBean.image,holder.image_thumb);
        return view;
    }

    /**
     * Returns the video_id of the last item, or "" when the list is empty.
     */
    public String getLastVideoId(){
        if (list!=null && list.size()>0){
            return list.get(list.size()-1).video_id;
        }
        return "";
    }

    /**
     * Clears and refills the adapter's own list, which is the list passed to the constructor
     * unless that list was null.
     */
    public void changeList(List<VideoBean> newList){
        list.clear();
        list.addAll(newList);
        notifyDataSetChanged();
    }
    class GridHolder {
        private TextView text_name,text_watch_times;
        private ImageView image_thumb;

        public GridHolder(View itemView) {
            text_name = (TextView)itemView.findViewById(R.id.text_video_title);
            image_thumb = (ImageView)itemView.findViewById(R.id.image_video_thumb);
            if (type == 1){
                text_watch_times = (TextView)itemView.findViewById(R.id.text_video_times);
            }
        }
    }
}
