/*
 * Backs a ListView of news rows from its own list. That list starts as a copy of the constructor's
 * list and afterwards changes only through addList, which notifies the view. getView inflates
 * item_news_list once per recycled row, caches the three child views in a ViewHolder tag, and
 * fills them from the NewsBean at that position, loading the thumbnail through GlideUtil.
 */
package cn.com.brivonia.chexuetang.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.news.bean.NewsBean;
import cn.com.brivonia.chexuetang.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of news items: thumbnail, title and summary.
 */
public class NewsAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Adapter-owned list: later changes to the caller's list do not reach it, and a null
     * constructor argument leaves it empty.
     */
    private final List<NewsBean> list = new ArrayList<>();

    public NewsAdapter(Context context, List<NewsBean> list) {
        this.context = context;
        if (list != null) {
            this.list.addAll(list);
        }
    }

    /**
     * type 0 replaces the rows (refresh), any other type appends them (load more).
     */
    public void addList(List<NewsBean> newList, int type) {
        if (type == 0) {
            list.clear();
        }
        if (newList != null) {
            list.addAll(newList);
        }
        // Notifies even when newList is null, so a type 0 call with null clears every row and
        // redraws.
        notifyDataSetChanged();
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
        // The position doubles as the id, so ids shift whenever rows are replaced or inserted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle; otherwise its tag already holds the
        // ViewHolder set in this branch.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_news_list, parent, false);
            holder = new ViewHolder();
            holder.image_news_thumb = convertView.findViewById(R.id.image_news_thumb);
            holder.text_news_title = convertView.findViewById(R.id.text_news_title);
            holder.text_news_summary = convertView.findViewById(R.id.text_news_summary);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NewsBean bean = list.get(position);
        holder.text_news_title.setText(bean.title);
        holder.text_news_summary.setText(bean.summary);
        GlideUtil.loadPic2(context, bean.thumb, holder.image_news_thumb);
        return convertView;
    }

    static class ViewHolder {
        ImageView image_news_thumb;
        TextView text_news_title;
        TextView text_news_summary;
    }
}
