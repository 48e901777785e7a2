/*
 * Shows subjects in a RecyclerView, colouring the subject whose id equals checkId and hiding the
 * divider under the last row. A click on a holder's select layout goes to the
 * OnRecycleViewItemCLickListener along with the adapter position. Each holder copies the listener
 * when it is created, so setOnItemClickListener must be called before the RecyclerView creates
 * holders, or those holders report no clicks. changeChickId moves the highlight by storing the new
 * id and rebinding every row.
 */
package cn.com.brivonia.chexuetang.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.mine.view.OnRecycleViewItemCLickListener;
import cn.com.brivonia.chexuetang.studyonline.bean.ProjectBean;

import java.util.List;

public class ProjectTagAdapter extends RecyclerView.Adapter<ProjectTagAdapter.MyHolder>{

    private List<ProjectBean> list;
    private Context context;
    private OnRecycleViewItemCLickListener lickListener;
    private int checkId;

    public ProjectTagAdapter(Context context,List<ProjectBean> list,int checkId){
        this.context=context;
        this.list=list;
        this.checkId=checkId;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passes the listener held at this moment, and the holder keeps that reference even if
        // setOnItemClickListener later sets another.
        return new MyHolder(LayoutInflater.from(context).
                inflate(R.layout.item_rv_project,viewGroup,false),lickListener);
    }

    @Override
    public void onBindViewHolder(MyHolder myHolder, int i) {
        if (list.get(i).getSubject_id()==checkId){
            myHolder.tv_less_1.setTextColor(context.getResources().getColor(R.color.exam_blue));
        }
        else {
            myHolder.tv_less_1.setTextColor(context.getResources().getColor(R.color.black2));
        }
        myHolder.tv_less_1.setText(list.get(i).getSubject_name());
        // The divider shows under every row but the last, and the else branch is needed because a
        // recycled holder last bound to the final position would otherwise stay hidden.
        if (i==list.size()-1){
            myHolder.last_line.setVisibility(View.GONE);
        }else {
            myHolder.last_line.setVisibility(View.VISIBLE);
        }

    }

    public void setOnItemClickListener(OnRecycleViewItemCLickListener listeners){
        this.lickListener=listeners;
    }

    public void changeChickId(int id){
        checkId=id;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public  TextView tv_less_1;
        public LinearLayout layout_less_select;
        public  View last_line;
        private OnRecycleViewItemCLickListener listener;

        public MyHolder(View itemView,OnRecycleViewItemCLickListener listeners) {
            super(itemView);
            listener=listeners;
            tv_less_1=itemView.findViewById(R.id.tv_less_1);
            layout_less_select=itemView.findViewById(R.id.layout_less_select);
            last_line=itemView.findViewById(R.id.last_line);

            layout_less_select.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Reports the holder's current adapter position, which can be RecyclerView.NO_POSITION
            // while a data change is still waiting for layout.
            if (listener!=null){
                listener.onItemClick(getAdapterPosition());
            }
        }
    }

}
