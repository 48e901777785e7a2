/*
 * Shows course chapters as expandable groups in which each section row is its own one-group
 * ExpandableListView, filled by an ExpandListAdapter that lists the section's videos. Which
 * section is open follows two fields: while chapterChildren is null, the section holding the
 * playing video (matched by cc_id) opens; once the user expands or collapses a section,
 * chapterChildren and sectionCollapsed record that choice. upDateModel sets a new playing video
 * and clears the record. Row height is set by hand, one row when closed and one row per video plus
 * a header when open. Video taps go through a play-in-order check over a flat list of all videos
 * before a ChangeVideoEvent is posted.
 */
package cn.com.brivonia.chexuetang.studyonline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.LayoutParams;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupCollapseListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.main.bean.RuleModel;
import cn.com.brivonia.chexuetang.mine.bean.UserModel;
import cn.com.brivonia.chexuetang.studyonline.bean.ChangeVideoEvent;
import cn.com.brivonia.chexuetang.studyonline.bean.VideoChapterChildren;
import cn.com.brivonia.chexuetang.studyonline.bean.VideoChapterModel;
import cn.com.brivonia.chexuetang.studyonline.bean.VideoModel;
import cn.com.brivonia.chexuetang.util.LogUtil;
import cn.com.brivonia.chexuetang.util.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class CourseListAdapterOne extends BaseExpandableListAdapter {

	private Context context;
	private ArrayList<VideoChapterModel> childNodes;
	/**
	 * The video currently playing; isInThisGroup matches sections against its cc_id.
	 */
	private VideoModel playMode;
	/**
	 * Section last expanded or collapsed by the user, or null when the playing video's section
	 * decides; rows are matched to it by course_name.
	 */
	private VideoChapterChildren chapterChildren;
	private RuleModel ruleModel;
	private UserModel userModel;
	/**
	 * Every video of every chapter in display order; aboveVideoIsOver finds a tapped video's
	 * predecessor here.
	 */
	private ArrayList<VideoModel> models;
	/**
	 * True when the user's last action on chapterChildren was a collapse, so no section is forced
	 * open.
	 */
	private boolean sectionCollapsed;
	
	public CourseListAdapterOne(Context context,ArrayList<VideoChapterModel> childNodes,VideoModel videoModel) {
		super();
		this.context=context;
		this.childNodes=childNodes;
		this.playMode=videoModel;
		ruleModel=RuleModel.getRule(context);
		userModel=UserModel.getUserModel(context);
		initModleList(childNodes);
	}
	
	public void upDateList(ArrayList<VideoChapterModel> childNodes){
		this.childNodes=childNodes;
		initModleList(childNodes);
		notifyDataSetChanged();
	}
	
	/**
	 * Clearing chapterChildren makes the next redraw open the section that holds the new playing
	 * video.
	 */
	public void upDateModel(VideoModel videoModel){
		this.playMode=videoModel;
		chapterChildren=null;
		notifyDataSetChanged();
	}
	
	@Override
	public VideoChapterChildren getChild(int groupPosition, int childPosition) {
		return childNodes.get(groupPosition).getChildren().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Each bind builds a fresh inner list and does not use convertView, so the open or closed
		// state comes only from the fields checked below.
		ExpandableListView eListView=this.getExpandableListView();
		final VideoChapterChildren child= getChild(groupPosition, childPosition);
		ExpandListAdapter adapter=new ExpandListAdapter(context, child);
		eListView.setAdapter(adapter);
		// No user choice recorded yet: open only the section that holds the playing video.
		if(chapterChildren==null){
			if(isInThisGroup(child)){//如果是播放对应组，默认展开
				eListView.expandGroup(0);
				// Height example: 4 videos with item_ep_one at 50 px gives (4 + 1) * 50 = 250 px,
				// one header row plus one row per video.
				eListView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, ((child.getChildren().size()+1)*(int) context.getResources().getDimension(R.dimen.item_ep_one))));
			}else{
				eListView.collapseGroup(0);
				eListView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.item_ep_one)));
			}
		}else{
			// The section the user last touched stays open unless that action was a collapse;
			// names are compared, so sections sharing a course_name open together.
			if(!sectionCollapsed&&chapterChildren.getCourse_name().equals(child.getCourse_name())){
				eListView.expandGroup(0);
				eListView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, ((child.getChildren().size()+1)*(int) context.getResources().getDimension(R.dimen.item_ep_one))));
			}else{
				eListView.collapseGroup(0);
				eListView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.item_ep_one)));
			}
		}
		
		eListView.setOnChildClickListener(new OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// The tapped video is taken from the captured section, since the inner list has
				// only that one group.
				VideoModel model=child.getChildren().get(childPosition);
				LogUtil.log("---------->"+model.toString());
		        // Check applies only for is_pay 2 or more, an unfinished video (is_finish 0) and
		        // order flag 1; the previous video in the flat list must then be finished.
		        if(userModel.getIs_pay()>=2){
		        	if(model.getIs_finish()==0&&ruleModel.getOrder()==1){//没完成先判断学习顺序
		        		if(!aboveVideoIsOver(model)){/*//上一个视频未完成*/
							ToastUtils.showToast("请按顺序观看");
							return false;
						}
					}
				}
		        EventBus.getDefault().post(new ChangeVideoEvent(model,true));
				// Returns false on both paths, so the click is not reported as consumed.
				return false;
			}
		});
		
		eListView.setOnGroupExpandListener(new OnGroupExpandListener() {
			
			@Override
			public void onGroupExpand(int groupPosition) {
				// Recording this section and redrawing rebinds every row: this one opens at full
				// height and every other section closes because its name does not match.
				chapterChildren=child;
				sectionCollapsed=false;
				notifyDataSetChanged();
			}
		});
		
		eListView.setOnGroupCollapseListener(new OnGroupCollapseListener() {
			
			@Override
			public void onGroupCollapse(int groupPosition) {
				// Collapsing shrinks the height back to one row and remembers the section as
				// collapsed, also when it was opened by default for the playing video.
				LayoutParams layoutParams=new LayoutParams(LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.item_ep_one));
				eListView.setLayoutParams(layoutParams);
				// No redraw is requested here; the height is already set on this view and the flag
				// takes effect on the next bind.
				chapterChildren=child;
				sectionCollapsed=true;
			}
		});
		return eListView;
	}
	
	
	
	
	/**
	 * True when any video of the section has the playing video's cc_id; a null section or an empty
	 * video list gives false.
	 */
	private boolean isInThisGroup(VideoChapterChildren child) {
		if(child!=null){
			ArrayList<VideoModel> models=child.getChildren();
			if(models!=null&&models.size()>0){
				for (int i = 0; i < models.size(); i++) {
					VideoModel model=models.get(i);
					if(model.getCc_id().equals(playMode.getCc_id())){
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Each call returns a new inner list at one-row height with no dividers and no group
	 * indicator.
	 */
	public ExpandableListView getExpandableListView(){
		ExpandableListView eListView=new ExpandableListView(context);
		eListView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.item_ep_one)));
		eListView.setDividerHeight(0);//不显示底层线条
		eListView.setChildDivider(null);
		eListView.setGroupIndicator(null);
		return eListView;
	}
	
	@Override
	public int getChildrenCount(int groupPosition) {
		ArrayList<VideoChapterChildren> childrens=childNodes.get(groupPosition).getChildren();
		return childrens==null?0:childrens.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return childNodes.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return childNodes==null?0:childNodes.size();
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
	           convertView = LayoutInflater.from(context).inflate(R.layout.item_course_parent2, parent, false);
	           holder = new ParentHolder(convertView);
	           //绑定ViewHolder对象
	           convertView.setTag(holder);
	       } else {
	           holder = (ParentHolder) convertView.getTag();
	       }
	       VideoChapterModel item=childNodes.get(groupPosition);
	       if(item.getProgress()==item.getTotal()){
	    	   holder.parent_over.setVisibility(View.VISIBLE);
	       }else{
	    	   holder.parent_over.setVisibility(View.GONE);
	       }
	       holder.parent_title.setText(item.getName());
	       return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows of the outer list are not selectable; taps are handled by each inner list's
		// child click listener.
		return false;
	}
	
	class ParentHolder {
	       TextView parent_title;
	       TextView parent_over;
	        public ParentHolder(View convertView) {
	            parent_title=(TextView) convertView.findViewById(R.id.tv_parent_title);
	            parent_over=(TextView) convertView.findViewById(R.id.text_isOver);
	        } 
	    }
	
	/**
	 * 提取所有视频的model并保存起来，根据点击的model确定索引，然后根据索引判断
	 */
	private void initModleList(ArrayList<VideoChapterModel> childNodes2) {
		// Only a non-empty chapter list starts a new flat list; a null or empty one leaves models
		// unchanged.
		if(childNodes2!=null&&childNodes2.size()>=1){
			models=new ArrayList<VideoModel>();
			for (int i = 0; i < childNodes2.size(); i++) {
				ArrayList<VideoChapterChildren> children=childNodes2.get(i).getChildren();
				if(children!=null&&children.size()>0){
					for (int j = 0; j < children.size(); j++) {
						ArrayList<VideoModel> video_children=children.get(j).getChildren();
						if(video_children!=null&&video_children.size()>0){
							// Sections and videos are appended in display order, so index i - 1 is
							// the video shown just before index i.
							models.addAll(video_children);
						}
					}
				}
			}
		}
	}

	/**
	 * Compares video_id against each entry and returns the previous entry's is_finish == 1; the
	 * first video, an unknown video or an empty list all return true.
	 */
	private boolean aboveVideoIsOver(VideoModel videoModel){
		if(models!=null&&models.size()>=1){
			for (int i = 0; i < models.size(); i++) {
				if(models.get(i).getVideo_id()==videoModel.getVideo_id()){
					if(i>0){
						return models.get(i-1).getIs_finish()==1;
					}else{
						return true;
					}
				}
			}
		}
		return true;
	}
	
}
