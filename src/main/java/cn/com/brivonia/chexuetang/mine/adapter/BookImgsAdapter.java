/*
 * Shows a list of image addresses as rows, and each row's ImageView is loaded by Glide from the
 * string at that position. Rows reuse inflated views through a tag-held holder.
 */
package cn.com.brivonia.chexuetang.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.brivonia.chexuetang.R;

import com.bumptech.glide.Glide;

import java.util.List;

public class BookImgsAdapter extends BaseAdapter {
    private List<String> licenceBeans;
    private int checkId;
    private Context contexts;

    public BookImgsAdapter(Context contexts,List<String> licenceBeans){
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
     * Inflates a row only when there is no recycled view, and otherwise reuses the holder stored
     * in its tag. Inflating with attachToRoot false keeps the parent's layout params.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(contexts).inflate(R.layout.item_layout_book_imgs, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Starts a new load on every bind, so a recycled row's image is replaced by the image for
        // its current position.
        Glide.with(contexts).load(licenceBeans.get(position)).into(holder.iv_item_book_img);

        return convertView;
    }

    class Holder {
        private ImageView iv_item_book_img;
        public Holder(View itemView) {
            iv_item_book_img = itemView.findViewById(R.id.iv_item_book_img);
        }
    }
}
