/*
 * Shows VideoModel entries as item_course_child rows with the course name, reusing rows through a
 * SectionHolder kept in the view tag. When viewType is 1, each row also shows a watch-progress
 * percentage and bar. Finished videos show 100%. Others show point times 100 over duration, capped
 * at 100, and fall back to 0% if that calculation throws.
 */
package cn.com.brivonia.chexuetang.studyonline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.studyonline.bean.VideoModel;
import cn.com.brivonia.chexuetang.util.LogUtil;

import java.util.ArrayList;

public class SectionListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<VideoModel> list;
    /**
     * A value of 1 shows the progress area; any other value hides it.
     */
    private int viewType;

    public SectionListAdapter(Context context, ArrayList<VideoModel> list, int viewType) {
        this.context = context;
        this.list = list;
        this.viewType = viewType;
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
        SectionHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_course_child, parent, false);
            holder = new SectionHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SectionHolder) convertView.getTag();
        }
        VideoModel model = list.get(position);
        if (viewType == 1) {
            holder.ll_btoom_view.setVisibility(View.VISIBLE);
            // A max of 1 with a progress of 1 fills the bar completely, whatever point holds.
            if (model.getIs_finish() == 1) {
                holder.tv_vd_pro.setText("100%");
                holder.pg_vd_pro.setMax(1);
                holder.pg_vd_pro.setProgress(1);
            } else {
                try {
                    int point = model.getPoint();
                    int duration = model.getDuration();
                    // This is integer math, so point 45 and duration 120 give 4500/120 = 37, shown
                    // as "37%"; a duration of 0 throws ArithmeticException, which goes to the
                    // catch.
                    int per = point * 100 / duration;
                    // Caps overshoot: point 130 over duration 120 gives 108, shown as 100.
                    per = per > 100 ? 100 : per;
                    holder.tv_vd_pro.setText(per + "%");
                    // progress is a percentage
                    holder.pg_vd_pro.setMax(100);
                    holder.pg_vd_pro.setProgress(per);
                } catch (Exception e) {
                    // On failure the row is logged and shown as 0%, so a recycled view does not
                    // keep another video's progress.
                    LogUtil.log("----异常数据----" + model.toString());
                    holder.tv_vd_pro.setText("0%");
                    holder.pg_vd_pro.setMax(100);
                    holder.pg_vd_pro.setProgress(0);
                }
            }
        } else {
            // Hiding the area here keeps a recycled row from showing a previous row's progress.
            holder.ll_btoom_view.setVisibility(View.GONE);
        }
        // The name is set in both modes.
        holder.tv_vd_name.setText(model.getCourse_name());
        return convertView;
    }

    class SectionHolder {
        private TextView tv_vd_name, tv_vd_pro;
        private ProgressBar pg_vd_pro;
        private LinearLayout ll_btoom_view;

        public SectionHolder(View itemView) {
            tv_vd_name = (TextView) itemView.findViewById(R.id.tv_child_title);
            tv_vd_pro = (TextView) itemView.findViewById(R.id.text_progress_num);
            pg_vd_pro = (ProgressBar) itemView.findViewById(R.id.watch_progress);
            ll_btoom_view = (LinearLayout) itemView.findViewById(R.id.ll_btoom_view);
        }
    }
}
