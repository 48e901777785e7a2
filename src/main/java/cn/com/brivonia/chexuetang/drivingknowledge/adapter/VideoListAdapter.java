/*
 * Shows at most the first three videos, each with its title and its click count formatted and
 * followed by "次". Each row also shows a "来源：" source line taken from description and a thumbnail.
 * A GridHolder kept in the view tag lets recycled rows skip the view lookups.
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

import java.util.List;

public class VideoListAdapter extends BaseAdapter {
    private Context context;
    private List<VideoBean> list;
    public VideoListAdapter(Context context, List<VideoBean> list){
        this.context = context;
        // The list is kept by reference and must not be null, since getCount reads its size.
        this.list = list;
    }
    @Override
    public int getCount() {
        // Caps the row count at three: 5 videos give 3 rows and 2 give 2, so getView is only asked
        // for indices below 3.
        return list.size()<=3?list.size():3;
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
            view = LayoutInflater.from(context).inflate(R.layout.video_list_item,viewGroup,false);
            holder = new GridHolder(view);
            view.setTag(holder);
        }else {
            holder = (GridHolder)view.getTag();
        }
        VideoBean videoBean = list.get(i);
        holder.text_name.setText(videoBean.title);
        String click_num = videoBean.click_num;
        // click_num is a string passed to MyTextUtils.formatVideoClickTimes before "次" is
        // appended.
        holder.text_intr.setText(MyTextUtils.formatVideoClickTimes(click_num)+"次");
        // The source line is set when description is not empty and cleared otherwise.
        if (!MyTextUtils.isEmpty(videoBean.description)) {
            holder.text_source_address.setText("来源：" + videoBean.description);
        } else {
            holder.text_source_address.setText("");
        }
        GlideUtil.loadPic2(context, videoBean.image,holder.image_thumb);
        return view;
    }

    class GridHolder {
        private TextView text_name,text_intr,text_source_address;
        private ImageView image_thumb;

        public GridHolder(View itemView) {
            text_name = (TextView)itemView.findViewById(R.id.text_video_name);
            text_intr = (TextView) itemView.findViewById(R.id.text_video_times);
            image_thumb = (ImageView) itemView.findViewById(R.id.image_video_thumb);
            text_source_address = (TextView)itemView.findViewById(R.id.text_source_address);
        }
    }
}
