/*
 * Shows course chapters as expandable groups, each chapter's sections as child rows, and each
 * section's videos in a nested list filled by a SectionListAdapter. The constructor and upDateList
 * flatten every video of every chapter into models, in chapter, section, video order. A tap on a
 * video checks that flat list: when the user's is_pay is 2 or more and the rule's order flag is 1,
 * an unfinished video opens only if the video just before it is finished. Allowed taps are posted
 * as a ChangeVideoEvent on the default EventBus.
 */
package cn.com.brivonia.chexuetang.studyonline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.main.bean.RuleModel;
import cn.com.brivonia.chexuetang.mine.bean.UserModel;
import cn.com.brivonia.chexuetang.studyonline.bean.ChangeVideoEvent;
import cn.com.brivonia.chexuetang.studyonline.bean.VideoChapterChildren;
import cn.com.brivonia.chexuetang.studyonline.bean.VideoChapterModel;
import cn.com.brivonia.chexuetang.studyonline.bean.VideoModel;
import cn.com.brivonia.chexuetang.ui.ListviewInScrollView;
import cn.com.brivonia.chexuetang.util.LogUtil;
import cn.com.brivonia.chexuetang.util.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class CourseListAdapter extends BaseExpandableListAdapter {

	private Context context;
	/**
	 * Chapter list the views read from; upDateList replaces the reference with the caller's list
	 * rather than copying it.
	 */
	private ArrayList<VideoChapterModel> childNodes;
	/**
	 * Passed unchanged to every SectionListAdapter built for a child row.
	 */
	private int viewType;
	/**
	 * Read once in the constructor and used only by the order check on video taps.
	 */
	private RuleModel ruleModel;
	private UserModel userModel;
	/**
	 * Every video of every chapter in display order, built by initModleList; aboveVideoIsOver
	 * looks up a tapped video's predecessor here.
	 */
	private ArrayList<VideoModel> models;
	
	public CourseListAdapter(Context context,ArrayList<VideoChapterModel> chapterModels,int viewType) {
		super();
		this.context = context;
		this.childNodes = chapterModels;
		this.viewType=viewType;
		// Flattens every video here. upDateList rebuilds this flat list, so order checks use
		// the latest data.
		initModleList(chapterModels);
		ruleModel=RuleModel.getRule(context);
		userModel=UserModel.getUserModel(context);
	}
	
	public void upDateList(ArrayList<VideoChapterModel> chapterModels){
		this.childNodes=chapterModels;
		initModleList(chapterModels);
		this.notifyDataSetChanged();
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns a section (VideoChapterChildren), not a video; the videos sit one level deeper.
		return childNodes.get(groupPosition).getChildren().get(childPosition);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		 final ChildHolder holder ;
	       if (convertView == null) {
	           //如果缓存为空则生成convertView对象
	           convertView = LayoutInflater.from(context).inflate(R.layout.chapter_children_list, parent, false);
	           holder = new ChildHolder(convertView);
	           //绑定ViewHolder对象
	           convertView.setTag(holder);
	       } else {
	           holder = (ChildHolder) convertView.getTag();
	       }
	       // A fresh SectionListAdapter and click listener are set on every bind, so a recycled
	       // row never keeps the previous section's videos.
	       final VideoChapterChildren item=childNodes.get(groupPosition).getChildren().get(childPosition);
	       SectionListAdapter lAdapter=new SectionListAdapter(context, item.getChildren(),viewType);
	       holder.list_section_children.setAdapter(lAdapter);
	       holder.list_section_children.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cast relies on the inner list's adapter returning VideoModel items.
				VideoModel model= (VideoModel) parent.getItemAtPosition(position);
				LogUtil.log("---------->"+model.toString());
		        // The order check runs only for is_pay 2 or more, an unfinished video (is_finish
		        // 0) and order flag 1; any other case goes straight to the post below.
		        if(userModel.getIs_pay()>=2){
		        	if(model.getIs_finish()==0&&ruleModel.getOrder()==1){//没完成先判断学习顺序
		        		if(!aboveVideoIsOver(model)){/*//上一个视频未完成*/
							ToastUtils.showToast("请按顺序观看");
							return;
						}
					}
				}
		        // Reached by every tap that passes or skips the check; a blocked tap shows a toast
		        // and returns before this.
		        EventBus.getDefault().post(new ChangeVideoEvent(model,true));
			}
		});
	       holder.tv_section_name.setText(item.getCourse_name());
	       return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		ArrayList<VideoChapterChildren> childrens=childNodes.get(groupPosition).getChildren();
		// A chapter whose section list is null shows no children instead of throwing.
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
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		 final ParentHolder holder ;
	       if (convertView == null) {
	           //如果缓存为空则生成convertView对象
	           convertView = LayoutInflater.from(context).inflate(R.layout.item_course_parent, parent, false);
	           holder = new ParentHolder(convertView);
	           //绑定ViewHolder对象
	           convertView.setTag(holder);
	       } else {
	           holder = (ParentHolder) convertView.getTag();
	       }
	       VideoChapterModel item=childNodes.get(groupPosition);
	       // A chapter counts as done when progress equals total, which also holds when both are
	       // zero.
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
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	
	/**
	 * Holds the section title and the nested video list of a child row, looked up once per
	 * inflated view.
	 */
	class ChildHolder {
       TextView tv_section_name;
       ListviewInScrollView list_section_children;
       
       public ChildHolder(View convertView) {
           tv_section_name=(TextView) convertView.findViewById(R.id.tv_section_name);
           list_section_children=(ListviewInScrollView) convertView.findViewById(R.id.list_section_children);
       } 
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
		// as it was.
		if(childNodes2!=null&&childNodes2.size()>=1){
			models=new ArrayList<VideoModel>();
			for (int i = 0; i < childNodes2.size(); i++) {
				ArrayList<VideoChapterChildren> children=childNodes2.get(i).getChildren();
				if(children!=null&&children.size()>0){
					for (int j = 0; j < children.size(); j++) {
						ArrayList<VideoModel> video_children=children.get(j).getChildren();
						if(video_children!=null&&video_children.size()>0){
							// Example: chapter A with sections of 2 and 3 videos, then chapter B
							// with one section of 1 video, gives six entries, indexes 0 to 5, in
							// that order.
							models.addAll(video_children);
						}
					}
				}
			}
		}
	}

	/**
	 * Finds the first entry whose video_id equals the tapped one and returns whether the entry
	 * before it has is_finish 1; with v0, v1, v2 and v1 tapped, the result is v0's state. The
	 * first video, a video not in the list, or an empty list all give true, so the tap goes
	 * through.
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
