/*
 * Shows city names in a grid and marks the city whose id equals city_id with blue text and a
 * visible icon. Every other cell gets black text and a hidden icon.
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
import cn.com.brivonia.chexuetang.bean.NetCity;

import java.util.List;

//城市列表
public class WindowGridAdapter extends BaseAdapter {
    private Context context;
    private List<NetCity> list;
    /**
     * Set only by the constructor, with no setter, so changing the marked city means building a
     * new adapter.
     */
    private  int city_id;

    public WindowGridAdapter(Context context, List<NetCity> list,int city_id) {
        this.context = context;
        this.list = list;
        this.city_id=city_id;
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
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_window_grid, viewGroup, false);
            holder = new GradeHolder(view);
            view.setTag(holder);
        } else {
            holder = (GradeHolder) view.getTag();
        }
        NetCity netCity = list.get(i);
        holder.grade.setText(netCity.name);
        // Both branches set the colour and the icon visibility, so a recycled cell never keeps the
        // mark of a city it showed before. If no id matches, no cell is marked.
        if (netCity.id==city_id){
            holder.image.setVisibility(View.VISIBLE);
            holder.grade.setTextColor(context.getResources().getColor(R.color.exam_blue));
        }else {
            holder.grade.setTextColor(context.getResources().getColor(R.color.black2));
            holder.image.setVisibility(View.GONE);
        }
        return view;
    }
    class GradeHolder{
        private TextView grade;
        private ImageView image;

        public GradeHolder(View view) {
            grade = (TextView) view.findViewById(R.id.item_text_grade);
            image = (ImageView) view.findViewById(R.id.image_item_icon);
        }
    }
}
