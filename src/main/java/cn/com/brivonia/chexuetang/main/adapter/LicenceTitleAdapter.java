/*
 * Shows a list of licence titles and highlights the one equal to the selected title with blue text
 * on a grey background, the rest on white. setCheckItem changes only the selection and changeList
 * replaces both list and selection; both call notifyDataSetChanged to redraw. The constructor logs
 * the list through LogUtil.
 */
package cn.com.brivonia.chexuetang.main.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.util.LogUtil;
import cn.com.brivonia.chexuetang.util.MyTextUtils;

import java.util.List;

/**
 * <pre>
 *     desc   : 车型标题适配器
 * </pre>
 */

public class LicenceTitleAdapter extends BaseAdapter {
    private List<String> licenceTitles;
    private Context contexts;
    /**
     * Selected title, matched by equals against each entry; getView may overwrite it with the
     * first entry.
     */
    private String licenceTitle;

    public LicenceTitleAdapter(Context contexts, List<String> licenceTitles, String licenceTitle) {
        this.contexts = contexts;
        this.licenceTitles = licenceTitles;
        this.licenceTitle = licenceTitle;
        LogUtil.log("-------------->"+licenceTitles.toString());
    }

    @Override
    public int getCount() {
        return licenceTitles.size();
    }
    public void setCheckItem(String checkItem)
    {
        this.licenceTitle=checkItem;
        notifyDataSetChanged();
    }
   /**
    * The given list reference is stored as is and becomes the adapter's data.
    */
   public void changeList(List<String> list,String licenceTitle)
   {
       this.licenceTitles=list;
       this.licenceTitle=licenceTitle;
       notifyDataSetChanged();
   }

    @Override
    public Object getItem(int i) {
        return licenceTitles.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint({"ResourceAsColor", "WrongConstant"})
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            view = LayoutInflater.from(contexts).inflate(R.layout.item_licence_title_2, viewGroup, false);
            holder = new Holder(view);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        String str = licenceTitles.get(i);
        holder.text.setText(str);
        // with no selection the first title counts as selected
        if (MyTextUtils.isEmpty(licenceTitle)){
            // This writes the field, so the default remains for later rows and calls. Example:
            // titles "A" and "B" with an empty selection make the field "A" and highlight row 0.
            licenceTitle =licenceTitles.get(0);
        }
        // Exact string match, so two equal titles in the list would both be highlighted.
        if (licenceTitle.equals(str)) {
            holder.text.setTextColor(contexts.getResources().getColor(R.color.exam_blue));
            holder.layout_item_back.setBackgroundResource(R.color.black_gray);
        } else
        {
            // Both text colour and background are reset so a recycled row does not keep the
            // highlight.
            holder.text.setTextColor(contexts.getResources().getColor(R.color.text_color_login_edit));
            holder.layout_item_back.setBackgroundResource(R.color.white);
        }
        return view;
    }

    class Holder {
        private TextView text;
        private RelativeLayout  layout_item_back;

        public Holder(View view) {
            text = (TextView) view.findViewById(R.id.text_item_licence);
            layout_item_back= (RelativeLayout) view.findViewById(R.id.layout_item_back);
        }
    }
}
