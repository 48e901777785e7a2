/*
 * Lists file names as numbered rows, showing the item's position counting from one next to the
 * name string at that position. Rows reuse views through a tag-held holder.
 */
package cn.com.brivonia.chexuetang.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;

import java.util.List;

public class FileListAdapter extends BaseAdapter {
    private List<String> licenceBeans;
    private int checkId;
    private Context contexts;

    public FileListAdapter(Context contexts,List<String> licenceBeans){
        this.contexts = contexts;
        this.licenceBeans = licenceBeans;
    }
    @Override
    public int getCount() {
        return licenceBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return licenceBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses the holder from a recycled view's tag, and inflates a new row only when convertView
     * is null.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(contexts).inflate(R.layout.item_layout_file_list, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Converts the zero-based position to a one-based number, so position 0 shows "1".
        // Concatenating with the empty string turns the int into text.
        holder.item_file_position.setText(""+(position+1));
        // The name shown is the raw string from the list, with no formatting applied.
        holder.item_file_name.setText(licenceBeans.get(position));
        return convertView;
    }

    class Holder {
        private TextView item_file_position;
        private TextView item_file_name,item_file_watch;
        public Holder(View itemView) {
            item_file_position = itemView.findViewById(R.id.item_file_position);
            item_file_name = itemView.findViewById(R.id.item_file_name);
            item_file_watch = itemView.findViewById(R.id.item_file_watch);
        }
    }
}
