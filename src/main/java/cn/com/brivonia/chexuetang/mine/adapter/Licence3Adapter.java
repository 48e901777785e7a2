/*
 * Lists licence titles as strings, and the selection is stored as a title rather than an id. Rows
 * whose text equals licenceTitle are highlighted. changeList swaps the list and resets the
 * selection to its first title. setCheckItem picks a title and redraws. If no title has been
 * chosen, the first bind selects the first title.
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
import cn.com.brivonia.chexuetang.util.LogUtil;
import cn.com.brivonia.chexuetang.util.MyTextUtils;

import java.util.List;

public class Licence3Adapter extends BaseAdapter {
    private List<String> licenceTitles;
    private String licenceTitle;
    private Context contexts;

    public Licence3Adapter(Context contexts,List<String> licenceTitles){
        this.contexts = contexts;
        this.licenceTitles = licenceTitles;
        // Logging the list with toString makes a null list throw at construction.
        LogUtil.log("-------------->"+licenceTitles.toString());
    }
    @Override
    public int getCount() {
        return licenceTitles.size();
    }

    /**
     * The title is matched by equals during binding, so a title not in the list leaves every row
     * unhighlighted.
     */
    public void setCheckItem(String title){
        this.licenceTitle = title;
        notifyDataSetChanged();
    }

    /**
     * Resets the selection to the new list's first title. List.get(0) throws for an empty list, so
     * callers must pass at least one title.
     */
    public void changeList(List<String> licenceTitles){
        this.licenceTitles = licenceTitles;
        licenceTitle = licenceTitles.get(0);
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return licenceTitles.get(position);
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
        String licenceTitleStr = licenceTitles.get(position);
        holder.text.setText(licenceTitleStr);
        // A null or empty selection falls back to the first title. This also makes the equals call
        // below safe to make on licenceTitle.
        if (MyTextUtils.isEmpty(licenceTitle)){
            licenceTitle = licenceTitles.get(0);
        }
        // The match is on the title text, so if two rows share the same title, both are
        // highlighted.
        if (licenceTitle.equals(licenceTitleStr)){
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
