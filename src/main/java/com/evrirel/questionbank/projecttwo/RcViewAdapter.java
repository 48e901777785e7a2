/*
 * Shows DiVideoModel entries as plain padded TextViews built in code. The highlighted row is
 * chosen by matching cc_id against the current model, not by position. A tap replaces current,
 * rebinds every row so the old highlight clears, and then calls the listener if one has been set.
 */
package com.evrirel.questionbank.projecttwo;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The videos of a section under the player, one name per row; the current one in blue. A tap
 * makes the tapped video current and reports it.
 */
public class RcViewAdapter extends RecyclerView.Adapter<RcViewAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(DiVideoModel model);
    }

    private final Context context;
    private final List<DiVideoModel> list;
    /**
     * Starts as the model passed to the constructor; when it is null, no row is highlighted until
     * the first tap.
     */
    private DiVideoModel current;
    private OnItemClickListener onItemClick;

    public RcViewAdapter(Context context, List<DiVideoModel> list, DiVideoModel current) {
        this.context = context;
        this.list = list;
        this.current = current;
    }

    public void setOnItemClick(OnItemClickListener onItemClick) {
        this.onItemClick = onItemClick;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(TextView view) {
            super(view);
            name = view;
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        // Ten density-independent pixels turned into real pixels, e.g. 10 × density 3.0 = 30 px.
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(pad, pad, pad, pad);
        return new Holder(textView);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final DiVideoModel model = list.get(position);
        holder.name.setText(model.getName());
        // Matching is by cc_id: a row whose cc_id is null is never highlighted, and every row
        // whose cc_id equals the current one's is.
        boolean isCurrent = current != null && model.getCc_id() != null && model.getCc_id().equals(current.getCc_id());
        holder.name.setTextColor(isCurrent ? Color.parseColor("#1E88E5") : Color.parseColor("#333333"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                current = model;
                // A full refresh, because the position of the previously highlighted row is not
                // tracked.
                notifyDataSetChanged();
                if (onItemClick != null) {
                    onItemClick.onItemClick(model);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder never reads from it.
        return list == null ? 0 : list.size();
    }
}
