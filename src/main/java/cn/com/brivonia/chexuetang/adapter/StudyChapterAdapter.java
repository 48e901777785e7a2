/*
 * Builds a chapter menu with one row per DivBean, each labelled 第N章 from its position. The row at
 * tag is drawn selected, with a white background and blue text, and the others get the chapter
 * colours. changeTag moves the selection and redraws. A finished marker shows for chapters whose
 * is_finish is 1.
 */
package cn.com.brivonia.chexuetang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.study.bean.DivBean;

import java.util.List;

public class StudyChapterAdapter extends BaseAdapter {
    private Context context;
    List<DivBean> list;
    //第几章
    private int tag;

    public StudyChapterAdapter(Context context, List<DivBean> list, int tag) {
        this.context = context;
        this.list = list;
        this.tag = tag;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the DivBean, so callers get an Integer from getItem.
        return i;
    }

    public void changeTag(int pos) {
        this.tag = pos;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.studay_chapter_item, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Labels come from position only, so the row at index 2 reads 第3章.
        holder.textView.setText("第"+(i+1)+"章");
        if (tag == i) {
            holder.layout.setBackgroundResource(R.color.white);
            holder.textView.setTextColor(context.getResources().getColor(R.color.exam_blue));
        } else {
            holder.layout.setBackgroundResource(R.color.study_chapter_bg);
            holder.textView.setTextColor(context.getResources().getColor(R.color.exam_black1));
        }

        // Visibility is set on both branches, so a recycled row from a finished chapter does not
        // keep its marker.
        if (list.get(i).is_finish==1){
            holder.image_is_finish.setVisibility(View.VISIBLE);
        }else {
            holder.image_is_finish.setVisibility(View.GONE);
        }
        return view;
    }

    class ViewHolder {
        private TextView textView;
        private RelativeLayout layout;
        private ImageView image_is_finish;

        public ViewHolder(View view) {
            textView = (TextView) view.findViewById(R.id.text_study_chapter);
            layout = (RelativeLayout) view.findViewById(R.id.layout_parent);
            image_is_finish = (ImageView) view.findViewById(R.id.image_is_finish);
        }
    }
}
