/*
 * Lists licence types by name and highlights the one whose id equals the selected checkId.
 * setCheckItem changes the selection and redraws the list. While checkId is 0, the first bind that
 * runs sets it to the first item's id, so the first licence is highlighted by default.
 */
package cn.com.brivonia.chexuetang.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.main.bean.LicenceBean;

import java.util.List;

public class Licence1Adapter extends BaseAdapter {
    private List<LicenceBean> licenceBeans;
    private int checkId;
    private Context contexts;

    public Licence1Adapter(Context contexts,List<LicenceBean> licenceBeans){
        this.contexts = contexts;
        this.licenceBeans = licenceBeans;
    }
    @Override
    public int getCount() {
        return licenceBeans.size();
    }

    /**
     * Stores the new selected id and asks the list to redraw, so getView can restyle every visible
     * row.
     */
    public void setCheckItem(int checkId){
        this.checkId = checkId;
        notifyDataSetChanged();
    }
    @Override
    public Object getItem(int position) {
        return licenceBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(contexts).inflate(R.layout.item_licence_title, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        LicenceBean licenceBean = licenceBeans.get(position);
        holder.text.setText(licenceBean.getLicence_name());
        // A checkId of 0 means nothing is selected, and the first licence's id is used instead.
        // For example, with ids [5, 7], the first bind sets checkId to 5, and the row with id 5 is
        // highlighted. The guard on size avoids reading item 0 of an empty list.
        if (checkId == 0){
            if (licenceBeans.size() > 0){
                checkId = licenceBeans.get(0).getLicence_id();
            }
        }
        // Both branches set the text color and the background, because recycled rows keep the
        // styling from their last position.
        if (checkId == licenceBean.getLicence_id()){
            holder.text.setTextColor(contexts.getResources().getColor(R.color.exam_blue));
            holder.layout_item_back.setBackgroundResource(R.color.black_gray);
        }else {
            holder.text.setTextColor(contexts.getResources().getColor(R.color.text_color_login_edit));
            holder.layout_item_back.setBackgroundResource(R.color.white);
        }
        return convertView;
    }

    class Holder {
        private TextView text;
        private RelativeLayout layout_item_back;
        public Holder(View itemView) {
            text = itemView.findViewById(R.id.text_item_licence);
            layout_item_back = itemView.findViewById(R.id.layout_item_back);
        }
    }
}
