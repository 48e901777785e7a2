/*
 * Lists licence groups, each row showing the group name, a current-licence line and a nested grid
 * of its children backed by a new LicenceChildAdapter. The constructor casts the Context to
 * LicenceCheckInterface, so the host must implement it or construction throws ClassCastException.
 * A tap on a child reports that bean to the host, then updateClick stores its id and redraws the
 * list, which rebuilds each child grid with the new selection.
 */
package cn.com.brivonia.chexuetang.main.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.main.bean.LicenceBean;
import cn.com.brivonia.chexuetang.main.view.GridViewInList;
import cn.com.brivonia.chexuetang.main.view.LicenceCheckInterface;

import java.util.List;

/**
 * <pre>
 *     desc   : 车型选择适配器
 * </pre>
 */

public class LicenceListAdapter extends BaseAdapter {
    private Context context;
    private List<LicenceBean> prentList;
    /**
     * Selected licence id shared by every row; it picks both the current-licence label and the
     * highlighted child.
     */
    private int click_id;
    private LicenceCheckInterface licenceCheckInterface;
    public LicenceListAdapter(Context context,List<LicenceBean> list,int click_id)
    {
      this.context=context;
      this.prentList=list;
      this.click_id=click_id;
      licenceCheckInterface= (LicenceCheckInterface) context;
    }

    /**
     * Storing the id and calling notifyDataSetChanged makes getView run again for the visible rows
     * with the new selection.
     */
    public void updateClick(int click_id)
    {
        this.click_id=click_id;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return prentList.size();
    }

    @Override
    public Object getItem(int i) {
        return prentList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        LicenceHolder holder;
        if(view==null)
        {
            view= LayoutInflater.from(context).inflate(R.layout.item_licence_prent,viewGroup,false);
            holder=new LicenceHolder(view);
            view.setTag(holder);
        }else
        {
            holder= (LicenceHolder) view.getTag();
        }
        LicenceBean bean = prentList.get(i);
        List<LicenceBean> children = bean.getChildren();
        // Only a group with at least one child gets its title, label, marker colour and grid
        // bound.
        if(children!=null&&children.size()>0) {
            // Cleared first so the label stays empty when no child matches; the loop stops at the
            // first match. Example: click_id 5 and child ids 3 and 5 give "当前车型：" plus the name of
            // child 5.
            holder.tv_item_current_name.setText("");
            for (int j = 0; j < children.size(); j++) {
                LicenceBean licenceBean = children.get(j);
                if (licenceBean.getLicence_id() == click_id) {
                    holder.tv_item_current_name.setText("当前车型："+licenceBean.getLicence_name());
                    break;
                }

            }
            holder.text.setText(bean.getLicence_name());
            holder.view_point.setBackgroundResource(R.color.licence_title_3);
            // A new child adapter per bind carries the current click_id, since the child adapter
            // reads its selection only at construction.
            LicenceChildAdapter licenceChildAdapter = new LicenceChildAdapter(context, children,click_id);
            holder.recyclerView.setAdapter(licenceChildAdapter);
        }
        // Set on every bind, replacing any listener a recycled grid had; the inner i shadows the
        // row position and indexes into the grid's own adapter.
        holder.recyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                LicenceBean bean = (LicenceBean) adapterView.getItemAtPosition(i);
                // The host is told first, then the list redraws with the tapped id selected.
                licenceCheckInterface.checkLicenceId(bean);
                updateClick(bean.getLicence_id());
            }
        });
        return view;
    }

    /**
     * Caches the row's title, label, marker view and child grid.
     */
    class LicenceHolder
    {
        private TextView text;
        private TextView tv_item_current_name;
        private View view_point;
        private GridViewInList recyclerView;

        public LicenceHolder(View view)
        {
            view_point=view.findViewById(R.id.view_point);
            text= (TextView) view.findViewById(R.id.tv_item_prent);
            tv_item_current_name= (TextView) view.findViewById(R.id.tv_item_current_name);
            recyclerView= (GridViewInList) view.findViewById(R.id.gd_item_children);
        }
    }
}
