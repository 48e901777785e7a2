/*
 * Binds a ranking list. Each row shows its place, the user name, the score with 分, the time used,
 * a medal style for the first three places and an avatar loaded through Glide. The place shown is
 * the row position plus one, so the list must already be in rank order. updateList replaces the
 * data and redraws.
 */
package cn.com.brivonia.chexuetang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.bean.RankBean;
import cn.com.brivonia.chexuetang.ui.CircleImage;
import cn.com.brivonia.chexuetang.util.MyTextUtils;

import com.bumptech.glide.Glide;

import java.util.List;

public class RankListAdapter extends BaseAdapter {
    private Context context;
    private List<RankBean> list;

    public RankListAdapter(Context context, List<RankBean> list) {
        this.context = context;
        this.list = list;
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
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_ranking_list, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        RankBean rankBean = list.get(i);
        holder.text_position.setText((i + 1) + "");
        holder.text_name.setText(rankBean.getUser_name());
        // The score is concatenated as it is, so 95 shows as 95分.
        holder.text_grade.setText(rankBean.getScore() + "分");
        if (!MyTextUtils.isEmpty(rankBean.getPay_time())) {
            // pay_time is taken as seconds, so 125 becomes 2分5秒. A non-numeric value makes
            // parseInt throw NumberFormatException.
            int mTime = Integer.parseInt(rankBean.getPay_time());
            int mM = mTime / 60;
            int mS = mTime % 60;
            holder.text_time.setText(mM + "分" + mS + "秒");
        }
        // Positions 0, 1 and 2 each get their own time colour and medal icon, and later rows share
        // the default pair. Every branch sets both, so a recycled row never keeps a medal from its
        // old place.
        if (i == 0) {
            holder.text_time.setTextColor(context.getResources().getColor(R.color.text_color_7));
            holder.rank_item_img.setBackgroundResource(R.drawable.records_icon_ranking_one);
        } else if (i == 1) {
            holder.text_time.setTextColor(context.getResources().getColor(R.color.text_color_8));
            holder.rank_item_img.setBackgroundResource(R.drawable.records_icon_ranking_two);
        } else if (i == 2) {
            holder.text_time.setTextColor(context.getResources().getColor(R.color.text_color_9));
            holder.rank_item_img.setBackgroundResource(R.drawable.records_icon_ranking_three);
        } else {
            holder.text_time.setTextColor(context.getResources().getColor(R.color.text_color_1));
            holder.rank_item_img.setBackgroundResource(R.drawable.records_icon_ranking_default);
        }
        // With no avatar nothing is loaded, so the recycled icon goes back to the layout's placeholder.
        if (!MyTextUtils.isEmpty(rankBean.getAvatar())) {
            // The avatar path is appended to a fixed image host with a constant v query parameter.
            // Glide ties the request to the target view, so any earlier request on a recycled
            // row's icon is replaced.
            Glide.with(context)
                    .load("http://img0.avatar.example/"+rankBean.getAvatar() + "?v=" + 0.025)
                    .into(holder.rank_item_icon);
        } else {
            Glide.with(context).clear(holder.rank_item_icon);
            holder.rank_item_icon.setImageResource(R.drawable.core_placeholder_image);
        }
        return view;
    }

    class ViewHolder {
        private CircleImage rank_item_icon;
        private TextView text_name;
        private TextView text_time;
        private TextView text_position;
        private ImageView rank_item_img;
        private TextView text_grade;

        public ViewHolder(View view) {
            rank_item_img = (ImageView) view.findViewById(R.id.rank_item_img);
            rank_item_icon = (CircleImage) view.findViewById(R.id.rank_item_icon);
            text_position = (TextView) view.findViewById(R.id.rank_item_text_position);
            text_grade = (TextView) view.findViewById(R.id.rank_item_grade);
            text_name = (TextView) view.findViewById(R.id.rank_item_name);
            text_time = (TextView) view.findViewById(R.id.rank_item_text_time);

        }
    }

    /**
     * Unlike the constructor, this also calls notifyDataSetChanged, so the list redraws at once.
     */
    public void updateList(List<RankBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
