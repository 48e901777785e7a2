/*
 * Adapts a fixed list of benefit-course entries to padded TextView cells and colours blue the cell
 * whose position equals selected. updatePositon moves the highlight and redraws every cell. The
 * list must not be null, because getCount reads its size directly.
 */
package com.evrirel.questionbank.txplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The videos of a benefit course, one name per cell; the playing one in blue.
 */
public class CourseListAdapter extends BaseAdapter {
    private final List<CourseBaseModel.CourseDTO.CourseListDTO> list;
    private final Context context;
    /**
     * An index into list; a value outside 0 to size − 1 leaves every cell grey.
     */
    private int selected;

    public CourseListAdapter(List<CourseBaseModel.CourseDTO.CourseListDTO> list, Context context, int selected) {
        this.list = list;
        this.context = context;
        this.selected = selected;
    }

    /**
     * Call this after the playing entry changes; the highlight follows the position, not the entry
     * object.
     */
    public void updatePositon(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CourseBaseModel.CourseDTO.CourseListDTO getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused only if it is a TextView. Padding, text and colour are all set
        // again on every call, so a reused cell keeps nothing from its previous row.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // 10 dp in pixels, e.g. 10 × density 2.0 = 20 px.
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(pad, pad, pad, pad);
        textView.setText(list.get(position).getName());
        textView.setTextColor(position == selected ? Color.parseColor("#1E88E5") : Color.parseColor("#333333"));
        return textView;
    }
}
