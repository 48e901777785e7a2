/*
 * Lists study-time records with their start time, duration text and a sync status label, and can
 * total their duration_new values. The user's province and city are read once at construction, and
 * the province picks the wording for stages 1 to 3 through AreaManagerUtil. Rows reuse
 * convertView, with a Holder stored as its tag. updateList either swaps the data or clears it,
 * then refreshes the view.
 */
package cn.com.brivonia.chexuetang.study;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.study.bean.LogBean;
import cn.com.brivonia.chexuetang.user.bean.UserBean;
import cn.com.brivonia.chexuetang.util.AreaManagerUtil;

import java.util.ArrayList;

public class LogListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<LogBean> list;
    //当前用户所在省市
    private int province;
    private int city;

    public LogListAdapter(Context context, ArrayList<LogBean> list) {
        this.context = context;
        this.list = list;
        this.province = UserBean.getUserBean(context).province_id;
        this.city = UserBean.getUserBean(context).city_id;
    }

    //返回学习时间的一个总和
    public int getDuration_new(){
        // Adds up duration_new over every record; an empty list gives 0.
        int duration_new = 0;
        for (int i = 0; i < list.size(); i++) {
            duration_new += list.get(i).duration_new;
        }
        return duration_new;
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
        Holder holder = null;
        // Only a new row inflates the layout and builds a Holder; a recycled convertView already
        // carries its Holder as its tag.
        if(convertView == null){
            View view = LayoutInflater.from(context).inflate(R.layout.item_study_record ,parent, false);
            holder = new Holder(view);
            convertView = view;
            convertView.setTag(holder);
        }else{
            holder = (Holder) convertView.getTag();
        }
        LogBean logBean = list.get(position);
        holder.time.setText(logBean.starttime);
        holder.record.setText(logBean.duration);
        // Stage 0 reads "not synced" and -1 reads "invalid". Stages 1 and 2 read "under review" in
        // provinces where isShowduration holds, and otherwise "first review" or "second review".
        // Stage 3 reads "replay" where isCanDeleteLog holds, and otherwise "synced".
        switch (logBean.stage) {
            case 0:
                holder.status.setText("未同步");
                break;
            case 1:
                if (AreaManagerUtil.isShowduration(province)) {
                    holder.status.setText("审核中");
                } else {
                    holder.status.setText("初审");
                }
                break;
            case 2:
                if (AreaManagerUtil.isShowduration(province)) {
                    holder.status.setText("审核中");
                } else {
                    holder.status.setText("复审");
                }
                break;
            case 3:
                if (AreaManagerUtil.isCanDeleteLog(province)) {
                    holder.status.setText("重播");
                } else {
                    holder.status.setText("已同步");
                }
                break;
            case -1:
                holder.status.setText("无效");
                break;
        }
        return convertView;
    }

    public void updateList(ArrayList<LogBean> list){
        // A null argument clears the current list in place, which also empties the list object the
        // caller passed to the constructor if it is still held. A non-null list is kept by
        // reference.
        if (list == null) {
            this.list.clear();
        } else {
            this.list = list;
        }
        notifyDataSetChanged();
    }

    class Holder {
        private TextView time;
        private TextView record;
        private TextView status;
        public Holder(View v) {
            time = (TextView) v.findViewById(R.id.time);
            record = (TextView) v.findViewById(R.id.record);
            status = (TextView) v.findViewById(R.id.status);
        }
    }
}
