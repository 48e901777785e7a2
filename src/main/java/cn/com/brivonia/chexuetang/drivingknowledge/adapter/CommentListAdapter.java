/*
 * Turns a list of CommentBean into rows showing nickname, content, time and an avatar loaded
 * through GlideUtil. Each inflated row keeps a GridHolder in its tag, so a recycled row skips the
 * view lookups. addList supports paging: page 1 replaces the contents and later pages are
 * appended, followed by a refresh.
 */
package cn.com.brivonia.chexuetang.drivingknowledge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.drivingknowledge.bean.CommentBean;
import cn.com.brivonia.chexuetang.util.GlideUtil;

import java.util.List;

public class CommentListAdapter extends BaseAdapter {
    private Context context;
    private List<CommentBean> list;
    /**
     * The list is kept by reference and must not be null, since getCount reads its size; addList
     * changes this same list.
     */
    public CommentListAdapter(Context context, List<CommentBean> list){
        this.context = context;
        this.list = list;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        GridHolder holder;
        if (view == null){
            view = LayoutInflater.from(context).inflate(R.layout.item_comment_layout,viewGroup,false);
            holder = new GridHolder(view);
            view.setTag(holder);
        }else {
            holder = (GridHolder)view.getTag();
        }
        CommentBean commentBean = list.get(i);
        holder.text_name.setText(commentBean.nickname);
        holder.text_intr.setText(commentBean.content);
        holder.text_time.setText(commentBean.create_time);
        // The avatar URL is the fixed host prefix followed by commentBean.avatar.
        GlideUtil.loadPic(context,"http://img0.avatar.example/"+commentBean.avatar,holder.image_thumb);
        return view;
    }

    public void addList(List<CommentBean> newList,int page){
        // Page 1 clears first, so 10 comments on page 1 show 10, and a further 10 on page 2 show
        // 20.
        if (page==1){
            list.clear();
        }
        list.addAll(newList);
        notifyDataSetChanged();
    }
    class GridHolder {
        private TextView text_name,text_time,text_intr;
        private ImageView image_thumb;

        public GridHolder(View itemView) {
            text_name = (TextView)itemView.findViewById(R.id.text_user_name);
            text_intr = (TextView) itemView.findViewById(R.id.text_content);
            text_time = (TextView) itemView.findViewById(R.id.text_time);
            image_thumb = (ImageView) itemView.findViewById(R.id.comment_photo);
        }
    }
}
