/*
 * Holds one RecyclerView row built from driving_video_item. setData fills it with a video's name,
 * a badge chosen by show_state and a thumbnail. setData also installs a click handler that opens
 * InfoDetailActivity_ with the model passed under the key "bean". The context comes from the
 * parent view, so the inflater and the image loader use the same context.
 */
package cn.com.brivonia.chexuetang.didi.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.didi.bean.DiVideoModel;
import cn.com.brivonia.chexuetang.manager.UIManager;
import cn.com.brivonia.chexuetang.news.InfoDetailActivity_;
import cn.com.brivonia.chexuetang.util.GlideUtil;

public class DidiViewHolder extends RecyclerView.ViewHolder {

    private TextView text_name;
    private ImageView image_thumb;
    private TextView text_stage;

    private Context context;

    /**
     * Inflates the row with attachToRoot false, since RecyclerView attaches the view itself, and
     * looks up the three child views once.
     */
    public DidiViewHolder(final ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.driving_video_item, parent, false));
        this.context = parent.getContext();
        text_name = (TextView)itemView.findViewById(R.id.text_video_title);
        image_thumb = (ImageView)itemView.findViewById(R.id.image_video_thumb);
        text_stage = (TextView)itemView.findViewById(R.id.text_stage);
    }

    /**
     * Meant to be called on every bind. Each call resets the badge and replaces the click
     * listener, so a reused holder never keeps the previous item's state.
     */
    public void setData(final DiVideoModel bean) {

        text_name.setText(bean.getName());

        // Every branch sets visibility. For example, a holder that showed 最热 for state 3 and is
        // rebound with state 0 hides the badge. State 2 shows 最新 on the ragnle_bg_blue background.
        // Any unlisted value, 1 included, falls to the hidden case.
        switch (bean.getShow_state()){
            case 0:
            default:
                 text_stage.setVisibility(View.GONE);
                 break;
            case 2:
                text_stage.setVisibility(View.VISIBLE);
                text_stage.setText("最新");
                    text_stage.setBackgroundResource(R.drawable.ragnle_bg_blue);
                break;
            case 3:
                    text_stage.setVisibility(View.VISIBLE);
                    text_stage.setText("最热");
                text_stage.setBackgroundResource(R.drawable.ragnle_bg_org);
                break;
        }

        GlideUtil.loadPic2(context,bean.getImgurl(),image_thumb);

        // The listener captures this call's bean. Serializing the bean into the Bundle lets the
        // detail screen receive the model.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean",bean);
                UIManager.turnToAct(context,InfoDetailActivity_.class,bundle);
            }
        });

    }
}
