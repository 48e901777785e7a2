/*
 * Adapts one section into a single-group expandable list: the group row shows the section's
 * course_name and each child row shows one video with its watched percentage as text and as a
 * progress bar. groupPosition is ignored throughout because getGroupCount is always 1.
 */
package cn.com.brivonia.chexuetang.studyonline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.studyonline.bean.VideoChapterChildren;
import cn.com.brivonia.chexuetang.studyonline.bean.VideoModel;
import cn.com.brivonia.chexuetang.util.LogUtil;

import java.util.ArrayList;

public class ExpandListAdapter extends BaseExpandableListAdapter {

	private Context context;
	/**
	 * The single section shown; its getChildren() videos are the child rows.
	 */
	private VideoChapterChildren list;
	
	public ExpandListAdapter(Context context,VideoChapterChildren list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Indexes the section's videos directly, whatever groupPosition is passed.
		return list.getChildren().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		 final ChildHolder holder ;
	       if (convertView == null) {
	           //如果缓存为空则生成convertView对象
	           convertView = LayoutInflater.from(context).inflate(R.layout.item_course_child, parent, false);
	           holder = new ChildHolder(convertView);
	           //绑定ViewHolder对象
	           convertView.setTag(holder);
	       } else {
	           holder = (ChildHolder) convertView.getTag();
	       }
	       VideoModel item= list.getChildren().get(childPosition);
	       // Forced visible on every bind, whatever state a recycled row had.
	       holder.ll_btoom_view.setVisibility(View.VISIBLE);
	       // A finished video shows full with max 1 and progress 1, so no duration is needed and
	       // the division below is skipped.
	       if (item.getIs_finish()==1) {
				holder.tv_vd_pro.setText("100%");
				holder.pg_vd_pro.setMax(1);
				holder.pg_vd_pro.setProgress(1);
			} else {
				try {
					// Percent watched in integer math: point 90 of duration 300 gives 9000 / 300 =
					// 30. Values above 100 are capped. A zero duration throws on the division, and
					// the catch logs the item and resets the text and bar to zero.
					int point=item.getPoint()*100/item.getDuration();
					if(point>100){
						point=100;
					}
					holder.tv_vd_pro.setText(point+"%");
					holder.pg_vd_pro.setMax(100);
					holder.pg_vd_pro.setProgress(point);
				} catch (Exception e) {
					LogUtil.log("----异常数据----"+item.toString());
					holder.tv_vd_pro.setText("0%");
					holder.pg_vd_pro.setMax(100);
					holder.pg_vd_pro.setProgress(0);
				}
			}
	       holder.tv_vd_name.setText(item.getCourse_name());
	       return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		ArrayList<VideoModel> childrens=list.getChildren();
		// A section whose video list is null shows no child rows.
		return childrens==null?0:childrens.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list;
	}

	@Override
	public int getGroupCount() {
		// Exactly one group, the section itself; getGroup returns it for any position.
		return 1;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		 final ParentHolder holder ;
	       if (convertView == null) {
	           //如果缓存为空则生成convertView对象
	           convertView = LayoutInflater.from(context).inflate(R.layout.item_jie_expand, parent, false);
	           holder = new ParentHolder(convertView);
	           //绑定ViewHolder对象
	           convertView.setTag(holder);
	       } else {
	           holder = (ParentHolder) convertView.getTag();
	       }
	       holder.parent_title.setText(list.getCourse_name());
	       return convertView;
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
	 * Holds a video row's title, percentage text, progress bar and bottom layout, looked up once
	 * per inflated view.
	 */
	class ChildHolder {
        private TextView tv_vd_name,tv_vd_pro;
        private LinearLayout ll_btoom_view;
        private ProgressBar pg_vd_pro;
       
        public ChildHolder(View convertView) {
        	tv_vd_name=(TextView) convertView.findViewById(R.id.tv_child_title);
        	tv_vd_pro=(TextView) convertView.findViewById(R.id.text_progress_num);
        	pg_vd_pro=(ProgressBar) convertView.findViewById(R.id.watch_progress);
        	ll_btoom_view=(LinearLayout) convertView.findViewById(R.id.ll_btoom_view);
        } 
    }
	
	class ParentHolder {
        TextView parent_title;
        
         public ParentHolder(View convertView) {
             parent_title=(TextView) convertView.findViewById(R.id.tv_section_name);
         } 
     }
	
	
}
