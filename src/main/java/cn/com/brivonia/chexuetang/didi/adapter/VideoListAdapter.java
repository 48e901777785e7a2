/*
 * Shows at most the first three DiVideoModel items of a list in video_list_item rows. Each row
 * shows the name, an optional source line from the description and a thumbnail from the cover URL.
 * The list is held by reference. Rows are recycled through a GridHolder kept in each view's tag.
 */
package cn.com.brivonia.chexuetang.didi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.didi.bean.DiVideoModel;
import cn.com.brivonia.chexuetang.util.GlideUtil;
import cn.com.brivonia.chexuetang.util.MyTextUtils;

import java.util.List;

public class VideoListAdapter extends BaseAdapter {

    private Context context;
    private List<DiVideoModel> list;


    public VideoListAdapter(Context context,List<DiVideoModel> list){
        this.context = context;
        // Kept as given, so a null list fails at the first getCount.
        this.list = list;

    }


    /**
     * Example: five items give 3, and two items give 2. Only positions 0 to 2 are ever bound,
     * although getItem itself accepts any index of the list.
     */
    @Override
    public int getCount() {
        // at most three items are shown
        return (list.size() <= 3)?list.size():3;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they stay within 0 to 2.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridHolder holder = null;

        // A row is inflated only when no recycled view is supplied. Otherwise the cached holder is
        // reused.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.video_list_item,parent,false);
            holder = new GridHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (GridHolder)convertView.getTag();
        }

        DiVideoModel bean = list.get(position);

        holder.text_name.setText(bean.getName());
        // The source line is filled only for a non-empty description, prefixed with "来源：", and cleared otherwise.
        if(!MyTextUtils.isEmpty(bean.getDescription())){
            holder.text_source_address.setText("来源："+bean.getDescription());
        }else{
            // Clearing the text matters because a recycled row could still show the previous
            // item's source line.
            holder.text_source_address.setText("");
        }
        // Unlike the other list adapters, the thumbnail here comes from the cover URL.
        GlideUtil.loadPic2(context,bean.getCover_url(),holder.image_thumb);

        return convertView;
    }


    /**
     * The title is found under text_video_name, a different id from the other video rows.
     */
    class GridHolder{
        private TextView text_name;
        private TextView text_intr;
        private ImageView image_thumb;
        private TextView text_source_address;

        public GridHolder(View view){
            text_name = (TextView)view.findViewById(R.id.text_video_name);
            text_intr = (TextView)view.findViewById(R.id.text_video_times);
            image_thumb = (ImageView)view.findViewById(R.id.image_video_thumb);
            text_source_address = (TextView)view.findViewById(R.id.text_source_address);
        }

    }
}
