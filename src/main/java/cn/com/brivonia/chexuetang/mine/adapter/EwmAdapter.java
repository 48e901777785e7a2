/*
 * Shows a list of DiVideoModel items as rows, each with the item's name and a cover image. Rows
 * reuse views through a tag-held EwmHolder, and the images are loaded through GlideUtil.
 */
package cn.com.brivonia.chexuetang.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.didi.bean.DiVideoModel;
import cn.com.brivonia.chexuetang.util.GlideUtil;

import java.util.List;

public class EwmAdapter extends BaseAdapter {


    private Context context;

    private List<DiVideoModel> list;

    public EwmAdapter(Context contexts, List<DiVideoModel> list) {
        this.context = contexts;
        this.list = list;
    }
    @Override
    public int getCount() {

        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates item_ewm only when no view is being recycled, and otherwise reuses the holder
     * stored in its tag, so the findViewById lookups happen once per row view.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EwmHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ewm, parent, false);
            holder = new EwmHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (EwmHolder) convertView.getTag();
        }
        // Takes the model by position on every bind, so a recycled row always shows the current
        // item's name and cover rather than stale data.
        DiVideoModel videoModel = list.get(position);
        holder.tv_video_name.setText(videoModel.getName());
        // Loads the cover through GlideUtil.loadBanner into the row's ImageView, using this
        // adapter's context.
        GlideUtil.loadBanner(context,videoModel.getImgurl(),holder.img_video_covert);
        return convertView;
    }
    class EwmHolder {
        private ImageView img_video_covert;
        private TextView tv_video_name;

        public EwmHolder(View itemView) {
            img_video_covert = itemView.findViewById(R.id.img_video_covert);
            tv_video_name = itemView.findViewById(R.id.tv_video_name);
        }
    }
}
