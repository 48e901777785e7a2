/*
 * Shows a list of DiVideoModel items as rows, each with the item's name and a thumbnail loaded
 * from its image URL. The adapter keeps a reference to the caller's list, not a copy. addData
 * appends to that same list and refreshes the view. getView reuses recycled rows by keeping a
 * GridHolder in each row's tag.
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
import cn.com.brivonia.chexuetang.util.LogUtil;

import java.util.List;

public class DiNewDriverAdapter extends BaseAdapter {

    private Context context;
    /**
     * Read on every getCount call, so its current size is always what the view sees; a null list
     * fails on the first getCount.
     */
    private List<DiVideoModel> list;


    public DiNewDriverAdapter(Context context, List<DiVideoModel> list) {
        this.context = context;
        this.list = list;

    }

    /**
     * Appending to the shared reference also grows the caller's list. notifyDataSetChanged makes
     * the view call getCount and getView again. A null argument throws from addAll.
     */
    public void addData(List<DiVideoModel> list){
        this.list.addAll(list);
        notifyDataSetChanged();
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
        // The id is just the position, so it moves with the item whenever items are inserted
        // before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridHolder holder = null;

        // A row is inflated only when no recycled view is offered; otherwise the holder cached in
        // the tag skips the findViewById lookups.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.new_dirver_video_item,parent,false);
            holder = new GridHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (GridHolder)convertView.getTag();
        }

        DiVideoModel bean = list.get(position);

        holder.text_name.setText(bean.getName());
        GlideUtil.loadPic2(context,bean.getImgurl(),holder.image_thumb);
        LogUtil.log("--------->"+bean.getCover_url());

        return convertView;
    }


    /**
     * Caches a row's child views once per inflated row, so rebinding a recycled row needs no view
     * lookups.
     */
    class GridHolder{
        private TextView text_name;
        private TextView text_intr;
        private ImageView image_thumb;

        public GridHolder(View view){
            text_name = (TextView)view.findViewById(R.id.text_video_title);
            text_intr = (TextView)view.findViewById(R.id.text_video_times);
            image_thumb = (ImageView)view.findViewById(R.id.image_video_thumb);
        }

    }
}
