/*
 * Binds DiVideoModel items to rows of the driving_video_item layout. Each row shows a name, a
 * thumbnail and a badge picked from show_state. A null list passed to the constructor becomes an
 * empty list, so getCount returns zero instead of failing. addData appends to the held list and
 * refreshes. Rows are recycled through a GridHolder stored in each view's tag.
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

import java.util.ArrayList;
import java.util.List;

public class HotVideoAdapter extends BaseAdapter {

    private Context context;
    private List<DiVideoModel> list;

    public HotVideoAdapter(Context context,List<DiVideoModel> list){
        this.context = context;
        // For a null list, getCount reports 0 and addData still works, because both use this empty
        // list. A non-null list is used directly, not copied.
        this.list = (list != null)?list : new ArrayList<DiVideoModel>();
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * Appends after the existing items, then calls notifyDataSetChanged so the view rebinds. A
     * null argument throws from addAll.
     */
    public void addData(List<DiVideoModel> list){
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridHolder holder = null;

        // A new row is inflated only when there is no view to recycle. The holder is then tagged
        // so later calls read it back.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.driving_video_item,parent,false);
            holder = new GridHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (GridHolder)convertView.getTag();
        }

        DiVideoModel bean = list.get(position);

        holder.text_name.setText(bean.getName());
        // Every branch sets the badge's visibility, so a recycled row never keeps an old badge.
        // For example, state 2 shows 最新 on the blue background. State 3 shows 最热 on the
        // ragnle_bg_org background. State 0, 1 or any other value hides the badge.
        switch (bean.getShow_state()){
            case 2:
                holder.text_stage.setVisibility(View.VISIBLE);
                holder.text_stage.setText("最新");
                holder.text_stage.setBackgroundResource(R.drawable.ragnle_bg_blue);
                break;
            case 3:
                holder.text_stage.setVisibility(View.VISIBLE);
                holder.text_stage.setText("最热");
                holder.text_stage.setBackgroundResource(R.drawable.ragnle_bg_org);
                break;
            default:
                holder.text_stage.setVisibility(View.GONE);
                break;
        }
        // The thumbnail comes from the image URL field, not the cover URL.
        GlideUtil.loadPic2(context,bean.getImgurl(),holder.image_thumb);

        return convertView;
    }


    /**
     * Keeps the title, thumbnail and badge views found once per inflated row.
     */
    class GridHolder{
        private TextView text_name;
        private ImageView image_thumb;
        private TextView text_stage;
        public GridHolder(View view){
            text_name = (TextView)view.findViewById(R.id.text_video_title);
            image_thumb = (ImageView)view.findViewById(R.id.image_video_thumb);
            text_stage = (TextView)view.findViewById(R.id.text_stage);
        }

    }
}
