/*
 * Shows each VideoTagBean as a checkbox whose text is tag_name and whose checked state follows
 * isChecked. A tap on an item view goes to the registered OnRecycleViewItemCLickListener with the
 * holder's position. The listener updates isChecked and calls notifyDataSetChanged, and rebinding
 * then redraws the checkboxes.
 */
package cn.com.brivonia.chexuetang.drivingknowledge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.drivingknowledge.bean.VideoTagBean;

import java.util.List;

public class VideoTagAdapter extends RecyclerView.Adapter<VideoTagAdapter.MyHolder> {
    private Context context;
    private List<VideoTagBean> list;
    private OnRecycleViewItemCLickListener lickListener;

    public VideoTagAdapter(Context context, List<VideoTagBean> list){
        this.context = context;
        this.list = list;
    }
    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The listener is passed in when a holder is created, so setOnItemClickListener must be
        // called before holders exist; earlier holders keep a null listener and ignore taps.
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.item_video_tag_layout,viewGroup,false),lickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder viewHolder, int i) {
        // Both states are set explicitly because a recycled holder may still show the previous
        // item's state.
        if (list.get(i).isChecked){
            viewHolder.checkBox.setChecked(true);
        }else {
            viewHolder.checkBox.setChecked(false);
        }
        viewHolder.checkBox.setText(list.get(i).tag_name);
    }
    public void setOnItemClickListener(OnRecycleViewItemCLickListener lickListener){
        this.lickListener = lickListener;
    }
    @Override
    public int getItemCount() {
        return list.size();
    }


    class MyHolder extends RecyclerView.ViewHolder  implements View.OnClickListener{
        private OnRecycleViewItemCLickListener listener;
        public CheckBox checkBox;

        public MyHolder(@NonNull View itemView,OnRecycleViewItemCLickListener clickListener) {
            super(itemView);
            listener = clickListener;
            checkBox = (CheckBox)itemView.findViewById(R.id.checkbox_video_tag);
            // The whole item view is the click target, and the tap is routed through onClick
            // below.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps are dropped when no listener was set at holder creation.
            if (listener != null){
                listener.onItemClick(v,getPosition());
            }
        }
    }
}
