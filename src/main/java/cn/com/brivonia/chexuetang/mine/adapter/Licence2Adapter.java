/*
 * Lists licence types by name and highlights the row whose id equals checkId. Unlike
 * Licence1Adapter, the backing list can be swapped with changeList. While checkId is 0, it takes
 * the first item's id on bind, and after that it changes only through setCheckItem.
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
import cn.com.brivonia.chexuetang.util.LogUtil;

import java.util.List;

public class Licence2Adapter extends BaseAdapter {
    private List<LicenceBean> licenceBeans;
    private int checkId;
    private Context contexts;

    public Licence2Adapter(Context contexts,List<LicenceBean> licenceBeans){
        this.contexts = contexts;
        this.licenceBeans = licenceBeans;
        // Logs the whole list when the adapter is built. Calling toString means a null list throws
        // here, at construction.
        LogUtil.log("---------->"+licenceBeans.toString());
    }

    /**
     * Replaces the list but keeps checkId. If the old selected id is not in the new list and is
     * not 0, no row is highlighted until setCheckItem is called.
     */
    public void changeList(List<LicenceBean> licenceBeans){
        this.licenceBeans = licenceBeans;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return licenceBeans.size();
    }

    /**
     * Selection is by licence id, not by position. Passing 0 restores the default of selecting the
     * first item on the next bind.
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
        // An unset selection of 0 falls back to the first item's id, and that id is stored. For
        // example, a list with ids [2, 9] selects 2 and highlights the row with id 2. Checking the
        // size avoids reading item 0 of an empty list.
        if (checkId == 0){
            if (licenceBeans.size() > 0){
                checkId = licenceBeans.get(0).getLicence_id();
            }
        }
        // Restyles both branches, so a recycled row never keeps a highlight from its previous
        // position.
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
