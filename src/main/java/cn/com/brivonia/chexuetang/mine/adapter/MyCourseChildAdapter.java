/*
 * Renders the courses of one group, highlighting the course whose licence id equals the selected
 * id and adding an optional term grid and a label for the current term's hours. Each course bean
 * carries its own term list and current term value. Tapping a term writes that term into the bean
 * before the bean goes to ChangelicenceInterface, so the callback gets the chosen term inside the
 * course object. The grid appears only for courses with more than one term, and the parent
 * adapter's row click handles the remaining courses.
 */
package cn.com.brivonia.chexuetang.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.main.view.GridViewInList;
import cn.com.brivonia.chexuetang.mine.bean.MyCourseChidren;
import cn.com.brivonia.chexuetang.mine.bean.MyCourseTerm;
import cn.com.brivonia.chexuetang.mine.view.ChangelicenceInterface;

import java.util.List;

public class MyCourseChildAdapter extends BaseAdapter {

    private Context context;
    private List<MyCourseChidren> list;
    /**
     * Fixed for this adapter's lifetime, because the parent builds a new adapter whenever the
     * selection changes.
     */
    private int licence_id;
    private ChangelicenceInterface changelicenceInterface;

    public MyCourseChildAdapter(Context context, List<MyCourseChidren> list, int licence_id,
                                ChangelicenceInterface changelicenceInterface){
        this.context=context;
        this.list=list;
        this.licence_id=licence_id;
        this.changelicenceInterface=changelicenceInterface;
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
        CourseChildernHolder holder;
        if (view==null){
            view=LayoutInflater.from(context).inflate(R.layout.item2_mycourse_layout,viewGroup,false);
            holder=new CourseChildernHolder(view);
            view.setTag(holder);
        }
        else {
            holder= (CourseChildernHolder) view.getTag();
        }
        MyCourseChidren bean=list.get(i);
        // Both branches set every styled view, because a recycled row may still carry the other
        // state's backgrounds, text colour and check icon.
        if (bean.getLicence_id()==licence_id){
            holder.ll_item_course_left.setBackgroundResource(R.drawable.item_course_left_bg_check);
            holder.itv_course_name.setTextColor(context.getResources().getColor(R.color.tc_my_course_title_sel));
            holder.layout_right_bg.setBackgroundResource(R.drawable.item_course_right_bg);
            holder.item_image_check.setVisibility(View.VISIBLE);
        }
        else {
            holder.ll_item_course_left.setBackgroundResource(R.drawable.item_course_left_bg);
            holder.itv_course_name.setTextColor(context.getResources().getColor(R.color.tc_my_course_title));
            holder.layout_right_bg.setBackgroundResource(R.drawable.item_course_right_bg_def);
            holder.item_image_check.setVisibility(View.GONE);
        }
        List<MyCourseTerm> terms=bean.getTerm();
        if (terms!=null && terms.size()>1){
            holder.grid_term_list.setVisibility(View.VISIBLE);
            // The grid gets a new CourseTermAdapter on each bind, seeded with this bean's current
            // term so the grid reflects the term stored on this course.
            holder.grid_term_list.setAdapter(new CourseTermAdapter(context,terms,bean.getCurrenterm()));
            holder.grid_term_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    MyCourseTerm term= (MyCourseTerm) adapterView.getItemAtPosition(i);
                    // The shared bean is changed in place, so the chosen term stays in the list
                    // data and shows on the next bind whatever the callback does.
                    bean.setCurrenterm(term.getTerm());
                    changelicenceInterface.changeLicecce(bean);
                }
            });
        }else {
            holder.grid_term_list.setVisibility(View.GONE);
        }
        holder.itv_course_name.setText(bean.getLicence_name());
        // Cleared first so a recycled row does not keep the previous course's hours when no term
        // matches.
        holder.itv_course_current.setText("");
        if (terms!=null && terms.size()>0){
            for (int j=0;j<terms.size();j++){
                MyCourseTerm term=terms.get(j);
                // The first match wins. With terms valued 1 and 2 and a current term of 2, the
                // label shows the second term's show_period, and a current term that matches none
                // leaves the label empty.
                if (bean.getCurrenterm()==term.getTerm()){
                    holder.itv_course_current.setText("学时："+term.getShow_period()+"学时");
                    break;
                }
            }
        }
        return view;
    }

    class CourseChildernHolder{
        LinearLayout ll_item_course_left;
        RelativeLayout layout_right_bg;
        TextView itv_course_name,itv_course_current;
        GridViewInList grid_term_list;
        ImageView item_image_check;
        CourseChildernHolder(View view){
            ll_item_course_left=view.findViewById(R.id.ll_item_course_left);
            layout_right_bg=view.findViewById(R.id.layout_right_bg);
            itv_course_name=view.findViewById(R.id.itv_course_name);
            itv_course_current=view.findViewById(R.id.itv_course_current);
            grid_term_list=view.findViewById(R.id.grid_term_list);
            item_image_check=view.findViewById(R.id.item_image_check);
        }
    }
}
