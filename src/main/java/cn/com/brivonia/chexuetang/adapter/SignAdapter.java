/*
 * Turns SignBean records into two-line list rows: the sign date, then one line joining the sign-in
 * and sign-out times.
 */
package cn.com.brivonia.chexuetang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.bean.SignBean;

import java.util.List;

public class SignAdapter extends BaseAdapter {
    private List<SignBean> list;
    private Context context;
    public SignAdapter(Context context, List<SignBean> list) {
        this.list = list;
        this.context = context;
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
        SignViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.sign_item, viewGroup, false);
            holder = new SignViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (SignViewHolder) view.getTag();
        }
        // Both text views are overwritten for every row, so a recycled row keeps nothing from its
        // last record.
        SignBean signBean = this.list.get(i);
        holder.text_1.setText(signBean.getSign_date());
        // Both times go into a single TextView, joined as given and separated by five spaces.
        holder.text_2.setText("签到时间:"+signBean.getSign_in_time()+"     "+"签退时间"+signBean.getSign_out_time());
        return view;
    }
    /**
     * Caches the two text views so getView skips findViewById on recycled rows.
     */
    class SignViewHolder{
        private TextView text_1;
        private TextView text_2;
        public SignViewHolder(View view) {
            text_1 = (TextView) view.findViewById(R.id.sign_item_text_1);
            text_2 = (TextView) view.findViewById(R.id.sign_item_text_2);
        }
    }
}
