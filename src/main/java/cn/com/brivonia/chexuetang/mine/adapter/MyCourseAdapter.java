/*
 * Lists course groups, each row showing a group title and a nested list of that group's licence
 * courses rendered by MyCourseChildAdapter. The selected licence id and the ChangelicenceInterface
 * callback are handed down to every child adapter, so one selection value drives the highlighting
 * in all nested lists. Taps on courses with at most one term are reported here, and courses with
 * several terms report through their term grid in the child adapter.
 */
package cn.com.brivonia.chexuetang.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.mine.bean.MyCourseChidren;
import cn.com.brivonia.chexuetang.mine.bean.MyCourseParent;
import cn.com.brivonia.chexuetang.mine.bean.MyCourseTerm;
import cn.com.brivonia.chexuetang.mine.view.ChangelicenceInterface;
import cn.com.brivonia.chexuetang.ui.ListviewInScrollView;

import java.util.List;

public class MyCourseAdapter extends BaseAdapter{

    private Context context;
    private List<MyCourseParent> list;
    /**
     * Id of the currently selected licence, passed to each child adapter to decide which course is
     * highlighted.
     */
    private int licence_id;
    private ChangelicenceInterface changelicenceInterface;

    public MyCourseAdapter(Context context, List<MyCourseParent> list, int licence_id,
                           ChangelicenceInterface changelicenceInterface){
        this.context=context;
        this.list=list;
        this.licence_id=licence_id;
        this.changelicenceInterface=changelicenceInterface;
    }

    /**
     * Only the id changes, but notifyDataSetChanged makes getView run again, and that rebuilds the
     * child adapters with the new id.
     */
    public void changeLicen(int licen){
        licence_id=licen;
        notifyDataSetChanged();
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
        CourseHolder holder;
        if (view==null){
            view= LayoutInflater.from(context).inflate(R.layout.item_my_course_layout,viewGroup,false);
            holder=new CourseHolder(view);
            view.setTag(holder);
        }
        else {
            holder= (CourseHolder) view.getTag();
        }
        MyCourseParent bean=list.get(i);
        holder.tv_item_my_course.setText(bean.getParent_name());
        // A fresh child adapter is built on every bind, so a recycled row never keeps the previous
        // group's courses or an old licence id.
        holder.item_mycourse_list.setAdapter(new MyCourseChildAdapter(context, bean.getData(), licence_id,
                changelicenceInterface));
        holder.item_mycourse_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                MyCourseChidren chidren= (MyCourseChidren) adapterView.getItemAtPosition(i);
                List<MyCourseTerm> terms=chidren.getTerm();
                // Courses with several terms are left to the term grid in MyCourseChildAdapter,
                // while courses with a null or single-entry term list switch licence directly on a
                // row tap.
                if (terms==null || terms.size()<=1){
                    changelicenceInterface.changeLicecce(chidren);
                    return;
                }
            }
        });
        return view;
    }

    class CourseHolder{
        TextView tv_item_my_course;
        ListviewInScrollView item_mycourse_list;
        CourseHolder(View view){
            tv_item_my_course=view.findViewById(R.id.tv_item_my_course);
            item_mycourse_list=view.findViewById(R.id.item_mycourse_list);
        }
    }

}
