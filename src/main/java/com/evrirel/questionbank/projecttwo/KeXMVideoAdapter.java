/*
 * Backs a list or grid of video courses from DiVideoModel entries. The type given at construction
 * fixes both the item layout and how many rows are shown. Types 1 and 3 use one layout and mark
 * items whose show state is 4. Any other type uses a second layout and highlights the item whose
 * cc_id matches the current video. refrashPlayVideo swaps that current video and redraws, addData
 * appends to the shared list, and thumbnails load through Glide.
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

public class KeXMVideoAdapter extends BaseAdapter {

    private Context context;
    private List<DiVideoModel> list;
    /**
     * Row count reported to the list, fixed once in the constructor from type and the list size at
     * that moment.
     */
    private int listSize;   //显示列表数量
    /**
     * Current video. For types other than 1 and 3 its cc_id picks the highlighted row; null means
     * no row is highlighted.
     */
    private DiVideoModel diVideoModel;
    private int type;   //列表类型，决定布局和显示数量


    public KeXMVideoAdapter(Context context, List<DiVideoModel> sign, int type, DiVideoModel diVideoModel) {
        this.context = context;
        // A null list becomes an empty ArrayList so size() and addAll work. A non-null list is
        // kept as the caller's own list, so later changes to it show here.
        this.list = sign == null ? new ArrayList<DiVideoModel>() : sign;
        this.type = type;
        if (type == 1){
            // Capped at 4: with 3 items the count is 3, and with 7 items it is 4.
            listSize = list.size() <5  ?list.size():4; //最多显示4个课程
        }else if (type == 2){
            // Capped at 3: with 2 items the count is 2, and with 10 items it is 3.
            listSize = list.size() < 4 ?list.size() : 3;//最多显示3个课程
        }else {
            listSize = list.size();   //显示全部课程
        }
        this.diVideoModel = diVideoModel;
    }


    @Override
    public int getCount() {
        return listSize;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Appends to the held list, which is the caller's list if one was passed, then redraws.
     */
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
            //type == 1 或 type == 3 使用第一种布局
            if (type == 1 || type == 3){
                convertView = LayoutInflater.from(context).inflate(R.layout.ke_er_item_topimage_bottom_text, parent, false);

            }else{
                convertView = LayoutInflater.from(context).inflate(R.layout.ke_er_item_topimage_bottom_text_2, parent, false);
            }

            holder = new GridHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GridHolder) convertView.getTag();
        }

        DiVideoModel signBean = list.get(position);
        holder.text_name.setText(signBean.getName());

        // Visibility and colour are set on every branch because convertView is recycled and would
        // otherwise keep the look of the row it last showed.
        if (type == 1 || type == 3){
            if (signBean.getShow_state() == 4){
                holder.text_stage.setVisibility(View.VISIBLE);
            }else {
                holder.text_stage.setVisibility(View.GONE);
            }
        }else {
            //标记选中的视频为蓝色
            if (diVideoModel != null) {
                // Matching is by cc_id value, so a different object for the same video still
                // counts as selected.
                if (diVideoModel.getCc_id().equals(signBean.getCc_id())) {
                    holder.text_stage.setVisibility(View.VISIBLE);
                    holder.text_name.setTextColor(context.getResources().getColor(R.color.color_blue));
                } else {
                    holder.text_stage.setVisibility(View.GONE);
                    holder.text_name.setTextColor(context.getResources().getColor(R.color.text_color2));
                }
            } else {
                holder.text_stage.setVisibility(View.GONE);
                holder.text_name.setTextColor(context.getResources().getColor(R.color.text_color2));
            }
        }


        Glide.with(context).load(signBean.getImgurl()).into(holder.image_thumb);
        return convertView;
    }

    class GridHolder {
        private ImageView image_thumb;
        private TextView text_name;
        private TextView text_stage;

        public GridHolder(View itemView) {
            text_name = itemView.findViewById(R.id.item_tv_name_1);
            image_thumb = itemView.findViewById(R.id.item_image_1);
            text_stage = itemView.findViewById(R.id.tv_vip_status_1);
        }
    }


}
