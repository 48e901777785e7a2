/*
 * Shows chapters and their lessons in an expandable list, with a watch-progress bar on each lesson
 * and no click handling. For each lesson row it first checks a per-subject JSON progress cache in
 * preferences. When the cached course matches, it copies that cache's point into the bean before
 * computing the percentage. upDateList swaps in a new list and refreshes the view, and group rows
 * show a chapter number taken from the position plus a finished marker.
 */
package cn.com.brivonia.chexuetang.study;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.study.bean.DivBean;
import cn.com.brivonia.chexuetang.util.MyTextUtils;
import cn.com.brivonia.chexuetang.util.PrefereStringUtil;
import cn.com.brivonia.chexuetang.util.PreferenceUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class CourseListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private ArrayList<DivBean> childNodes;

    public CourseListAdapter(Context context, ArrayList<DivBean> childNodes) {
        this.context = context;
        this.childNodes = childNodes;
    }

    /**
     * Keeps the given list by reference rather than copying it, so later changes the caller makes
     * to that list show up on the next refresh.
     */
    public void upDateList(ArrayList<DivBean> list) {
        this.childNodes = list;
        notifyDataSetChanged();
    }

    //获取指定的group中的指定child的item中的数据的类
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childNodes.get(groupPosition).children.get(childPosition);
    }

    //取得指定分组的子元素ID
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    //取得用于显示给定分组的子元素的视图
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final DivBean bean = childNodes.get(groupPosition).children.get(childPosition);
        View child_view = LayoutInflater.from(context).inflate(R.layout.item_course_child, parent, false);
        TextView tv_child_title = (TextView) child_view.findViewById(R.id.tv_child_title);
        TextView tv_progress_num = (TextView) child_view.findViewById(R.id.text_progress_num);// 进度百分比;
        ProgressBar watch_progress = (ProgressBar) child_view.findViewById(R.id.watch_progress); //  进度条;

        // 判断该科目的临时进度中是否为同一课程;
        String prefCache = PreferenceUtils.getPrefString(context, PrefereStringUtil.watchTempProgress + bean.subject_id, "");
        if (!MyTextUtils.isEmpty(prefCache)) {
            Gson gson = new Gson();
            DivBean gsonBean = gson.fromJson(prefCache, DivBean.class);
            // 只判断course_id;
            if (bean.course_id.equals(gsonBean.course_id)) {
                bean.point = gsonBean.point;
            }
        }

        // Watched lessons show a full bar whatever their point is.
        if (bean.is_finish == 1) {
            tv_progress_num.setText("100%");
            watch_progress.setMax(100);
            watch_progress.setProgress(100);
        } else {
            // Otherwise the percentage is point over video_duration, truncated. For example, point
            // 30 and duration 120 give 30*100.0/120 = 25.0, shown as "25%", and the bar uses the
            // raw values: max 120 and progress 30.
            int progressNum = (int) (bean.point * 100.0 / bean.video_duration);
            tv_progress_num.setText(progressNum + "%");
            watch_progress.setMax((int) bean.video_duration);
            watch_progress.setProgress((int) bean.point);
        }

        tv_child_title.setText(bean.course_name);
        return child_view;
    }

    //获取指定分组中的子元素个数
    @Override
    public int getChildrenCount(int groupPosition) {
        List<DivBean> child_list = childNodes.get(groupPosition).children;
        return child_list == null ? 0 : child_list.size();
    }

    //获取指定分组的数据
    @Override
    public Object getGroup(int groupPosition) {
        return childNodes.get(groupPosition);
    }

    //获取分组的个数
    @Override
    public int getGroupCount() {
        return childNodes == null ? 0 : childNodes.size();
    }

    //获取分组的ID
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    //获取组元素的部件视图，isExpanded为true表示分组已经展开
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View parent_view = LayoutInflater.from(context).inflate(R.layout.item_course_parent, parent, false);
        TextView tv_parent_title = (TextView) parent_view.findViewById(R.id.tv_parent_title);
        TextView over = (TextView) parent_view.findViewById(R.id.text_isOver);
        DivBean courseBean = childNodes.get(groupPosition);

        // The finished marker is shown only when the whole chapter's is_finish is 1.
        if (courseBean.is_finish == 1) {
            over.setVisibility(View.VISIBLE);
        } else {
            over.setVisibility(View.GONE);
        }
        // Chapter numbers count from 1 based on the position, so group 0 reads "第1章：" followed by
        // its name.
        tv_parent_title.setText("第" + (groupPosition + 1) + "章：" + courseBean.course_name);
        return parent_view;
    }

    //子元素是否可选中, 如果返回false，不为子元素触发ChildClickListener事件
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    // 表示group和children的id是固定的
    @Override
    public boolean hasStableIds() {
        return true;
    }
}
