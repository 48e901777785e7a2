/*
 * Shows every DiVideoModel as a row with thumbnail, name and description. The row whose cc_id
 * matches the current video gets a blue name and a visible status view. The current video comes
 * from the constructor and is replaced by refrashPlayVideo, which redraws; addData appends entries
 * to the same list.
 */
package com.evrirel.questionbank.projecttwo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrirel.questionbank.R;

import java.util.ArrayList;
import java.util.List;

public class KeXMVideoListAdapter extends BaseAdapter {

    private Context context;
    private List<DiVideoModel> list;

    private DiVideoModel diVideoModel;


    public KeXMVideoListAdapter(Context context, List<DiVideoModel> sign,DiVideoModel diVideoModel) {
        this.context = context;
        // A null list becomes an empty ArrayList; otherwise the caller's list is held directly and
        // shared.
        this.list = sign == null ? new ArrayList<DiVideoModel>() : sign;
        this.diVideoModel = diVideoModel;

    }


    @Override
    public int getCount() {

        // Every entry is counted, including ones appended later by addData.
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

    public void addData(List<DiVideoModel> signs) {
        list.addAll(signs);
        notifyDataSetChanged();
    }


    public void refrashPlayVideo(DiVideoModel diVideoModel) {
        this.diVideoModel = diVideoModel;
        notifyDataSetChanged();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridHolder holder;
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.project_two_video_list_layout, parent, false);
            holder = new GridHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GridHolder) convertView.getTag();
        }

        DiVideoModel signBean = list.get(position);
        holder.ke_tv_video_name.setText(signBean.getName());
        holder.tv_ke_video_int.setText(signBean.getDescription());
        //标记选中的视频为蓝色
        if (diVideoModel != null) {
            if (diVideoModel.getCc_id().equals(signBean.getCc_id())) {
                holder.text_stage.setVisibility(View.VISIBLE);
                holder.ke_tv_video_name.setTextColor(context.getResources().getColor(R.color.color_blue));
            } else {
                holder.text_stage.setVisibility(View.GONE);
                holder.ke_tv_video_name.setTextColor(context.getResources().getColor(R.color.text_color2));
            }
        } else {
            holder.text_stage.setVisibility(View.GONE);
            holder.ke_tv_video_name.setTextColor(context.getResources().getColor(R.color.text_color2));
        }

        // Glide replaces any earlier request on the same ImageView, so a recycled row doesn't end
        // up with the previous item's thumbnail.
        Glide.with(context).load(signBean.getImgurl()).into(holder.image_thumb);
        return convertView;
    }

    /**
     * Looks up each child view once per inflated row. It is stored as the row's tag and read back
     * when the row is reused.
     */
    class GridHolder {
        private ImageView image_thumb;
        private TextView ke_tv_video_name,tv_ke_video_int;
        private TextView text_stage;

        public GridHolder(View itemView) {
            ke_tv_video_name = itemView.findViewById(R.id.ke_tv_video_name);
            tv_ke_video_int = itemView.findViewById(R.id.tv_ke_video_int);
            image_thumb = itemView.findViewById(R.id.item_image_1);
            text_stage = itemView.findViewById(R.id.tv_vip_status_1);
        }
    }


}
