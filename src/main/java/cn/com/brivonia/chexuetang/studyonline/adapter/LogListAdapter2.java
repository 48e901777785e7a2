/*
 * Binds a list of StudyLogModel study records to rows of a list view, one item_at_log_list row
 * each. getView reuses rows through a Holder kept in the view tag. It fills in study time, sign-in
 * time and sign-out time, and turns status, finish flag and stage into a status label. Invalid
 * records also show an error reason that a tap on tv_item_wx_intr toggles between one and four
 * lines. The expanded state is kept in the tag of iv_item_wx_intr. updateList replaces or empties
 * the data and asks the list to redraw.
 */
package cn.com.brivonia.chexuetang.studyonline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.mine.bean.UserModel;
import cn.com.brivonia.chexuetang.studyonline.bean.StudyLogModel;

import java.util.List;

public class LogListAdapter2 extends BaseAdapter {
    private Context context;
    private List<StudyLogModel> list;
    private int province;

    public LogListAdapter2(Context context, List<StudyLogModel> list) {
        this.context = context;
        this.list = list;
        province = UserModel.getUserModel(context).getProvince_id();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        final Holder holder;
        if (convertView == null) {
            // Inflating with the parent but without attaching lets the row take the parent's
            // layout params, while the list view still adds the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_at_log_list, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        StudyLogModel model = list.get(position);
        // The label reads "studied N minutes", where N is the duration divided by 60.
        holder.tv_item_log_time.setText("学习" + (model.getDuration() / 60) + "分钟");
        holder.tv_item_log_start_time.setText("签到时间：" + model.getStarttime());
        holder.tv_item_log_end_time.setText("签退时间：" + model.getEndtime());
        // The reason area is hidden before the switch so a recycled row that last showed an
        // invalid record does not keep it visible.
        holder.ll_item_wx.setVisibility(View.GONE);
        switch (model.getStatus()) {
            // Status -1 shows the row as invalid, with the error message as the reason.
            case -1:
                holder.ll_item_wx.setVisibility(View.VISIBLE);
                holder.tv_item_log_wx.setText("无效原因：" + model.getError_msg());
                holder.tv_item_log_status.setText("无效");
                holder.iv_item_wx_intr.setImageResource(R.drawable.open_intr_img);
                // Collapse and tag 1 are reset on every bind, because a recycled row may have been
                // left expanded.
                holder.tv_item_log_wx.setMaxLines(1);
                holder.iv_item_wx_intr.setTag(1);
                // The listener is replaced on each bind, so it always acts on this row's holder.
                holder.tv_item_wx_intr.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tag 1 means collapsed, so a tap expands to four lines and sets tag 2;
                        // any other tag collapses back to one line.
                        if ((int) holder.iv_item_wx_intr.getTag() == 1) {
                            holder.iv_item_wx_intr.setTag(2);
                            holder.tv_item_log_wx.setMaxLines(4);
                            holder.iv_item_wx_intr.setImageResource(R.drawable.close_intr_img);
                        } else {
                            holder.iv_item_wx_intr.setTag(1);
                            holder.tv_item_log_wx.setMaxLines(1);
                            holder.iv_item_wx_intr.setImageResource(R.drawable.open_intr_img);
                        }
                    }
                });
                break;
            // With status 0, is_finished 0 shows "not signed out" and any other value shows
            // "pending review".
            case 0:
                if (model.getIs_finished() == 0) {
                    holder.tv_item_log_status.setText("未签退");
                } else {
                    holder.tv_item_log_status.setText("待审核");
                }
                break;
            // With status 1, only stage 3 shows "valid"; every other stage shows "pending review".
            case 1:
                if (model.getStage() != 3) {
                    holder.tv_item_log_status.setText("待审核");
                } else {
                    holder.tv_item_log_status.setText("有效");
                }
                break;
        }
        return convertView;
    }

    /**
     * Looks up each row view once per inflated row, so getView only sets values.
     */
    class Holder {
        private TextView tv_item_log_time, tv_item_log_start_time, tv_item_log_status, tv_item_log_end_time, tv_item_log_wx, tv_item_wx_intr;
        private LinearLayout ll_item_wx;
        private ImageView iv_item_wx_intr;

        public Holder(View itemView) {
            tv_item_log_time = (TextView) itemView.findViewById(R.id.tv_item_log_time);
            tv_item_log_start_time = (TextView) itemView.findViewById(R.id.tv_item_log_start_time);
            tv_item_log_status = (TextView) itemView.findViewById(R.id.tv_item_log_status);
            tv_item_log_end_time = (TextView) itemView.findViewById(R.id.tv_item_log_end_time);
            tv_item_log_wx = (TextView) itemView.findViewById(R.id.tv_item_log_wx);
            tv_item_wx_intr = (TextView) itemView.findViewById(R.id.tv_item_wx_intr);
            ll_item_wx = (LinearLayout) itemView.findViewById(R.id.ll_item_wx);
            iv_item_wx_intr = (ImageView) itemView.findViewById(R.id.iv_item_wx_intr);
        }
    }


    public void updateList(List<StudyLogModel> list) { //根据最新的数据源更改适配器数据源
        // A null list clears the list the adapter already holds in place. Since no copy is made,
        // that is the caller's list object. Otherwise the adapter holds the new reference.
        if (list == null) {
            this.list.clear();
        } else {
            this.list = list;
        }
        notifyDataSetChanged();
    }


}
