/*
 * Supplies the grid cells for one group of licence types: each cell shows a LicenceBean's name
 * over two text views and its icon loaded with Glide, and is highlighted when its id matches the
 * id given at construction. Views are recycled through a ViewHolder kept as the view's tag, so
 * each branch in getView sets every styled property itself. The selected id never changes inside
 * this adapter; LicenceListAdapter builds a new instance each time it binds a group that has
 * children.
 */
package cn.com.brivonia.chexuetang.main.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.main.bean.LicenceBean;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * <pre>
 *     desc   : 车型选择子项适配器
 * </pre>
 */

public class LicenceChildAdapter extends BaseAdapter {
    private Context mContext;
    private List<LicenceBean> mList;
    /**
     * Id of the selected licence, compared with each bean's getLicence_id in getView and set only
     * in the constructor.
     */
    private int click_id;

    public LicenceChildAdapter(Context mContext, List<LicenceBean> list,int click_id) {
        this.mContext = mContext;
        this.mList = list;
        this.click_id=click_id;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow list order rather than the bean.
        return i;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        ViewHolder holder;
        // Only a fresh view is inflated and given a holder; a recycled view hands back the holder
        // stored in its tag.
        if(view==null)
        {
            view= LayoutInflater.from(mContext).inflate(R.layout.item_licence_child,viewGroup,false);
            holder=new ViewHolder(view);
            view.setTag(holder);
        }else
        {
            holder= (ViewHolder) view.getTag();
        }
        LicenceBean bean = mList.get(i);
        String licenceName = bean.getLicence_name();
        // long names are split over two lines after the first four characters
        if(licenceName.length()<=4) {
            // The second line is cleared because a recycled cell may still show the tail of a
            // longer name.
            holder.tv_child.setText(licenceName);
            holder.tv_child_2.setText("");
        }
        else
        {
            // Example: "ABCDEF" becomes "ABCD" on the first line and "EF" on the second; a name of
            // exactly four characters takes the branch above.
            String str1=licenceName.substring(0,4);
            String str2=licenceName.substring(4);
            holder.tv_child.setText(str1);
            holder.tv_child_2.setText(str2);
        }
        // The selected cell gets blue text, the corner badge and the white2 background; the else
        // branch restores all four properties, so a recycled cell never keeps an old highlight.
        if(bean.getLicence_id()==click_id)
        {
            holder.tv_child.setTextColor(mContext.getResources().getColor(R.color.exam_blue));
            holder.tv_child_2.setTextColor(mContext.getResources().getColor(R.color.exam_blue));
            holder.iv_licence_rightTop.setVisibility(View.VISIBLE);
            holder.rl_licence_bg.setBackgroundResource(R.color.white2);
        }else
        {
            holder.iv_licence_rightTop.setVisibility(View.GONE);
            holder.tv_child.setTextColor(mContext.getResources().getColor(R.color.black2));
            holder.tv_child_2.setTextColor(mContext.getResources().getColor(R.color.black2));
            holder.rl_licence_bg.setBackgroundResource(R.color.white);
        }
        String mobileImgurl = bean.getMobile_imgurl();
        // Glide loads the icon asynchronously into the holder's ImageView using the bean's URL.
        Glide.with(mContext).load(mobileImgurl).into(holder.image_icon);
        return view;
    }
    /**
     * Looks up the cell's five views once, when the cell is inflated.
     */
    class ViewHolder
    {
        TextView tv_child;
        TextView tv_child_2;
        ImageView image_icon;
        ImageView iv_licence_rightTop;
        RelativeLayout rl_licence_bg;
        ViewHolder(View view)
        {
            tv_child= (TextView) view.findViewById(R.id.tv_item_child_name);
            tv_child_2= (TextView) view.findViewById(R.id.tv_item_child_name_2);
            image_icon= (ImageView) view.findViewById(R.id.image_car_icon);
            iv_licence_rightTop= (ImageView) view.findViewById(R.id.iv_licence_rightTop);
            rl_licence_bg= (RelativeLayout) view.findViewById(R.id.rl_licence_bg);
        }
    }
}
