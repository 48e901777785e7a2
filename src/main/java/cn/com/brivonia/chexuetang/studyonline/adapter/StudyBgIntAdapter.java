/*
 * Lists each string of an array as one item_study_bg row, reusing rows through a Holder kept in
 * the view tag. The row count is the array length and item ids are positions. The array is kept by
 * reference, so changes to its elements show the next time rows are bound.
 */
package cn.com.brivonia.chexuetang.studyonline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.mine.bean.UserModel;

public class StudyBgIntAdapter extends BaseAdapter {
    private Context context;
    private String[] strings;
    private int province;

    /**
     * The array must be non-null, since getCount reads its length without a check.
     */
    public StudyBgIntAdapter(Context context, String[] str) {
        this.context = context;
        strings = str;
        province = UserModel.getUserModel(context).getProvince_id();
    }

    @Override
    public int getCount() {
        return strings.length;
    }

    @Override
    public Object getItem(int position) {
        return strings[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_study_bg, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Each bind overwrites the text, so a recycled row never keeps an earlier string.
        holder.tv_item_int.setText(strings[position]);

        return convertView;
    }


    class Holder {
        private TextView tv_item_int;

        public Holder(View itemView) {
            // Found once per inflated row and reused on later binds.
            tv_item_int = (TextView) itemView.findViewById(R.id.tv_item_int);
        }
    }
}
