/*
 * Binds notice reply data to list rows that show each item's reply content, reusing inflated row
 * views through a holder kept in the view's tag.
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
import cn.com.brivonia.chexuetang.mine.bean.MyNoticeModel;
import cn.com.brivonia.chexuetang.util.LogUtil;

import java.util.List;

public class MyNoticeListAdapter extends BaseAdapter {

    private Context contexts;
    private List<MyNoticeModel.DataDTO> noticeModels;
    private int checkId;
    public MyNoticeListAdapter(Context contexts, List<MyNoticeModel.DataDTO> noticeModels){
        this.contexts =contexts;
        this.noticeModels =noticeModels;
    }

    @Override
    public int getCount() {
        return noticeModels.size();
    }

    public void setCheckItem(int id){
        checkId=id;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int i) {
        return noticeModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        // A row is inflated only when no recycled view is offered, and its holder caches the view
        // lookup so later binds skip findViewById.
        if (view==null){
            view=LayoutInflater.from(contexts).inflate(R.layout.item_my_notice,viewGroup,false);
            holder=new Holder(view);
            view.setTag(holder);
        }
        else {
            holder= (Holder) view.getTag();
        }
        // The position is always below getCount, which is the size of the same list.
        MyNoticeModel.DataDTO dto= noticeModels.get(i);
        // Writes each bound item's reply content to the log, prefixed with underscores, every time
        // a row is bound, including rebinds during scrolling.
        LogUtil.log("______"+dto.getReplyContent());
        holder.tv_item_int.setText(dto.getReplyContent());
        return view;
    }


    class Holder{
        private TextView tv_item_int;
        private RelativeLayout layout_item_back;
        public Holder(View view){
            tv_item_int=view.findViewById(R.id.tv_item_int);
        }
    }
}
