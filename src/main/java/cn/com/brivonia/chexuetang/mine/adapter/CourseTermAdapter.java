/*
 * Lists course terms as rows labelled with the term number, and highlights the row whose term
 * equals the term passed to the constructor. The highlighted term is fixed when the adapter is
 * built, and a new adapter is needed to change it.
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
import cn.com.brivonia.chexuetang.mine.bean.MyCourseTerm;

import java.util.List;

public class CourseTermAdapter extends BaseAdapter {
    private List<MyCourseTerm> courseTerms;
    private Context context;
    private int currenterm;
    /**
     * currenterm is compared against each MyCourseTerm.getTerm(). A value that matches no term
     * leaves every row in the normal style.
     */
    public CourseTermAdapter(Context context,List<MyCourseTerm> courseTerms,int currenterm){
        this.context = context;
        this.courseTerms = courseTerms;
        this.currenterm = currenterm;
    }
    @Override
    public int getCount() {
        return courseTerms.size();
    }

    @Override
    public Object getItem(int position) {
        return courseTerms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_course_term, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        MyCourseTerm courseTerm = courseTerms.get(position);
        // Builds the label from the term number, so term 3 is shown as "第3期".
        holder.item_term_tv.setText("第"+courseTerm.getTerm()+"期");
        // Both branches set the text color and the background. This matters because a recycled row
        // keeps whatever style it had for its previous position.
        if (courseTerm.getTerm() == currenterm){
            holder.item_term_tv.setTextColor(context.getResources().getColor(R.color.white));
            holder.item_term_bg.setBackgroundResource(R.drawable.item_blue_shape);
        }else {
            holder.item_term_tv.setTextColor(context.getResources().getColor(R.color.tc_my_course_time));
            holder.item_term_bg.setBackgroundResource(R.drawable.item_wrong_shape);
        }
        return convertView;
    }

    class Holder {
        private TextView item_term_tv;
        private RelativeLayout item_term_bg;
        public Holder(View itemView) {
            item_term_tv = itemView.findViewById(R.id.item_term_tv);
            item_term_bg = itemView.findViewById(R.id.item_term_bg);
        }
    }
}
