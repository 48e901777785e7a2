/*
 * Feeds a two-level expandable list of courses: each group is a DivBean from childNodes, and its
 * rows are that bean's children. Both levels show the course name and map is_finish to a status: 2
 * means in progress, 1 means done, and anything else means not started. Groups show that status as
 * an icon and rows as a coloured label. The expansion state switches the group's arrow and the
 * colour of its name. A Handler opens MediaPlayActivity with the DivBean from msg.obj and type 1
 * when it receives message 1.
 */
package cn.com.brivonia.chexuetang.study;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.manager.UIManager;
import cn.com.brivonia.chexuetang.study.bean.DivBean;

import demo.play.MediaPlayActivity;

import java.util.ArrayList;
import java.util.List;

public class Course2Adapter extends BaseExpandableListAdapter {
	
	private int is_pay;
	private int start;
    private String id;
	private String uuid;
    private int is_collection;
    private int p_time;
    private int period;
    private int order;
	private Context context;
	private ArrayList<DivBean> childNodes;

	
	/**
	 * The list is held by reference, not copied, so callers who change it must call
	 * notifyDataSetChanged before the list will redraw.
	 */
	public Course2Adapter(Context context,ArrayList<DivBean> childNodes) {
		this.context = context;
		this.childNodes = childNodes;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childNodes.get(groupPosition).children.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		DivBean childBean = childNodes.get(groupPosition).children.get(childPosition);
		// A new row view is inflated on every call and convertView is ignored, so rows are never
		// reused and no state carries over from a previous row.
		View v = LayoutInflater.from(context).inflate(R.layout.course_child_item, parent, false);
		TextView name = (TextView) v.findViewById(R.id.course_item1_name);
		TextView video = (TextView) v.findViewById(R.id.video_img);
		name.setText(childBean.course_name);
		video.setVisibility(View.VISIBLE);
		// For example, is_finish 2 gives "进行中" in text_color_3, 1 gives "已观看" in text_color_2, and
		// 0 or any other value gives "未观看" in text_color_1.
		if(childBean.is_finish==2){
			video.setText("进行中");
			video.setTextColor(context.getResources().getColor(R.color.text_color_3));
		}else if(childBean.is_finish==1){
			video.setText("已观看");
			video.setTextColor(context.getResources().getColor(R.color.text_color_2));
		}else {
			video.setText("未观看");
			video.setTextColor(context.getResources().getColor(R.color.text_color_1));
		}

		return v;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<DivBean> childs = childNodes.get(groupPosition).children;
		// A group whose children list is null reports zero rows, so the list never asks
		// getChildView for any row of it.
		return childs == null ? 0 : childs.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return childNodes.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// A null childNodes is treated as an empty list, so the view shows no groups instead of
		// failing.
		return childNodes == null ? 0 : childNodes.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View pv = LayoutInflater.from(context).inflate(R.layout.course_parent_item, parent, false);
		ImageView img = (ImageView) pv.findViewById(R.id.course_name_img);
		ImageView arrow = (ImageView) pv.findViewById(R.id.course_name_arrow);
		TextView name = (TextView) pv.findViewById(R.id.course_name);
		RelativeLayout layout_parent_left = (RelativeLayout) pv.findViewById(R.id.layout_parent_left);
		RelativeLayout layout_bg = (RelativeLayout) pv.findViewById(R.id.parent_layout_position_bg);
		DivBean parentBean = childNodes.get(groupPosition);
		name.setText(parentBean.course_name);
		if(parentBean.is_finish==2){
			img.setBackgroundResource(R.drawable.state_icon_proceed);
		}else if(parentBean.is_finish==1){
			img.setBackgroundResource(R.drawable.state_icon_complete);
		}else {
			img.setBackgroundResource(R.drawable.state_icon_notstarted);
		}
		// Both layouts get their visibility set on every call, so the left part always shows and
		// the positioned background always stays hidden.
		layout_parent_left.setVisibility(View.VISIBLE);
		layout_bg.setVisibility(View.GONE);
		if(isExpanded){
			arrow.setBackgroundResource(R.drawable.knowledge_icon_list_unfold);
			name.setTextColor(context.getResources().getColor(R.color.exam_blue));
		}else {
			arrow.setBackgroundResource(R.drawable.knowledge_icon_list);
			name.setTextColor(context.getResources().getColor(R.color.exam_black1));
		}
		return pv;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	/**
	 * A Handler built with the no-argument constructor binds to the looper of the thread that
	 * creates the adapter, so the adapter must be constructed on a thread that has a looper,
	 * normally the main thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
            Bundle bundle = new Bundle();
            // msg.obj is cast before the switch, so any message sent here must carry a DivBean or
            // null, whatever its what code.
            DivBean divBean = (DivBean) msg.obj;
			switch (msg.what) {
				case 1:
					// The DivBean goes in through putSerializable, so DivBean must stay
					// Serializable for the bundle to carry it.
					bundle.putSerializable("divBean", divBean);
					bundle.putInt("type", 1);

                    UIManager.turnToAct(context, MediaPlayActivity.class, bundle);
				  break;
			}

		}

		;
	};


}
