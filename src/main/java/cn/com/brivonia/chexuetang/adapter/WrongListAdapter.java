/*
 * Lists QuestionTagBean tags as numbered rows, each showing the tag name and a blue badge with its
 * position counted from 1.
 */
package cn.com.brivonia.chexuetang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.exam.bean.QuestionTagBean;

import java.util.List;

public class WrongListAdapter extends BaseAdapter {
    private Context context;
    private List<QuestionTagBean> list;

    public WrongListAdapter(Context context, List<QuestionTagBean> tagQuestionLists) {
        this.context = context;
        this.list = tagQuestionLists;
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
        Holder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_wrong_list, viewGroup, false);
            holder = new Holder(view);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // Only tag_name is read from the bean. The badge number comes from the position, so row 0
        // shows 1.
        QuestionTagBean questionTagBean = list.get(i);
        holder.text_title_name.setText(questionTagBean.tag_name);
        holder.text_item_color.setText(""+(i+1));
        // text_title_num only gets its colour here; its text stays whatever the layout defines.
        holder.text_title_num.setTextColor(context.getResources().getColor(R.color.text_color_9));
        holder.text_item_color.setBackgroundResource(R.drawable.item_blue2_shape);
        return view;
    }
    /**
     * Holds the row's three text views. text_item_color is the badge, bound to the view whose id
     * is text_item_name.
     */
    class Holder{
        private TextView text_item_color;
        private TextView text_title_name;
        private TextView text_title_num;

        public Holder(View view) {
            text_item_color = (TextView) view.findViewById(R.id.text_item_name);
            text_title_name = (TextView) view.findViewById(R.id.text_title_name);
            text_title_num = (TextView) view.findViewById(R.id.text_title_num);
        }
    }
}
