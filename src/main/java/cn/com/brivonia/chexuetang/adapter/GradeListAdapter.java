/*
 * Binds exam records to list rows. Each row shows the score, a pass/fail label coloured to match,
 * the time taken as minutes and seconds, and the submit time. Rows are recycled through a holder
 * stored in the view tag. Each of the four text fields is written on every path, so a reused row
 * never keeps text from its old record.
 */
package cn.com.brivonia.chexuetang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.bean.RecordBean;
import cn.com.brivonia.chexuetang.util.MyTextUtils;

import java.util.List;

public class GradeListAdapter extends BaseAdapter {
    private Context context;
    private List<RecordBean> list;

    public GradeListAdapter(Context context, List<RecordBean> list) {
        this.context = context;
        this.list= list;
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
        GradeHolder holder;
        // A null view means no row is free for reuse, so one is inflated and its holder attached.
        // Otherwise the stored holder saves the findViewById lookups.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_grade_list, viewGroup, false);
            holder = new GradeHolder(view);
            view.setTag(holder);
        } else {
            holder = (GradeHolder) view.getTag();
        }
        RecordBean recordBean = list.get(i);
        // A row with an empty score shows blank grade, status, time and date.
        if (!MyTextUtils.isEmpty(recordBean.score)) {
            // A non-empty score has to parse as a number, or parseFloat throws
            // NumberFormatException.
            float score = Float.parseFloat(recordBean.score);
            float pass_score = recordBean.pass_score;
            // Pass or fail comes only from is_passed being the string "1". Any other value, null
            // included, shows the not-passed label and colour.
            if ("1".equals(recordBean.is_passed)) {
                holder.text_isPass.setText("通过");
                holder.text_isPass.setTextColor(context.getResources().getColor(R.color.text_color_5));
                holder.text_fen.setTextColor(context.getResources().getColor(R.color.text_color_5));
                holder.grade.setTextColor(context.getResources().getColor(R.color.text_color_5));
            } else {
                holder.text_isPass.setText("未通过");
                holder.text_isPass.setTextColor(context.getResources().getColor(R.color.text_color_6));
                holder.text_fen.setTextColor(context.getResources().getColor(R.color.text_color_6));
                holder.grade.setTextColor(context.getResources().getColor(R.color.text_color_6));
            }
            String user_time = recordBean.user_time;
            if (!MyTextUtils.isEmpty(user_time)) {
                // user_time is taken as seconds and split into minutes and remaining seconds with
                // no zero padding: 125 becomes 2:5, and 600 becomes 10:0. A non-numeric value
                // makes parseInt throw.
                int useTime = Integer.parseInt(user_time);
                int mInte = useTime / 60;
                int mIntS = useTime % 60;
                holder.item_text_useTime.setText(mInte + ":" + mIntS);
            } else {
                holder.item_text_useTime.setText("");
            }
            holder.grade.setText(recordBean.score);
            if (!MyTextUtils.isEmpty(recordBean.sub_time)){
                holder.text_pass_time.setText(recordBean.sub_time);
            } else {
                holder.text_pass_time.setText("");
            }
        } else {
            holder.grade.setText("");
            holder.text_isPass.setText("");
            holder.item_text_useTime.setText("");
            holder.text_pass_time.setText("");
        }
        return view;
    }
    /**
     * Holds the row's five text views, found once when the row is inflated.
     */
    class GradeHolder{
        private TextView text_fen;
        private TextView grade;
        private TextView item_text_useTime;
        private TextView text_isPass;
        private TextView text_pass_time;
        public GradeHolder(View view) {
            grade = (TextView) view.findViewById(R.id.item_text_grade);
            text_fen = (TextView) view.findViewById(R.id.text_fen);
            item_text_useTime = (TextView) view.findViewById(R.id.item_text_useTime);
            text_isPass = (TextView) view.findViewById(R.id.text_isPass);
            text_pass_time = (TextView) view.findViewById(R.id.text_pass_time);
        }
    }
}
