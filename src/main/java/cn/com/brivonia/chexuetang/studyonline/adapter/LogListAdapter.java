/*
 * Lists study log records, each row showing the start time, the duration in whole minutes and a
 * status label chosen from status, is_finished and stage. updateList swaps in new records or
 * empties the current ones and then redraws.
 */
package cn.com.brivonia.chexuetang.studyonline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.mine.bean.UserModel;
import cn.com.brivonia.chexuetang.studyonline.bean.StudyLogModel;

import java.util.List;

public class LogListAdapter extends BaseAdapter {

	private Context context;
	private List<StudyLogModel> list;
	private int province;
	
	public LogListAdapter(Context context,List<StudyLogModel> list) {
		super();
		this.context = context;
		// Keeps the caller's list itself; updateList may later clear that same object.
		this.list = list;
		province= UserModel.getUserModel(context).getProvince_id();
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_study_record, parent, false);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		StudyLogModel model=list.get(position);
		holder.time.setText(model.getStarttime());
		// Integer division drops the seconds: 125 gives 2 and any value under 60 gives 0.
		holder.record.setText(model.getDuration()/60+"分钟");
		// Colors are reset first because a recycled row may still carry the highlighted colors set
		// in case 0.
		holder.status.setTextColor(context.getResources().getColor(R.color.text_color_22));
		holder.status.setBackgroundColor(context.getResources().getColor(R.color.white));
		// Status -1 gets one label, 0 splits on is_finished with 0 highlighted, and 1 splits on
		// whether stage is 3; any other value keeps the reset colors and whatever text the row
		// already had.
		switch (model.getStatus()) {
		case -1:
			holder.status.setText("无效");
			break;
		case 0:
			if(model.getIs_finished()==0){
				holder.status.setTextColor(context.getResources().getColor(R.color.white));
				holder.status.setBackgroundColor(context.getResources().getColor(R.color.exam_blue));
				holder.status.setText("未签退");
			}else{
				holder.status.setText("待审核");
			}
			break;
		case 1:
			if(model.getStage()!=3){
				holder.status.setText("待审核");
			}else{
				holder.status.setText("有效");
			}
			break;
		default:
			break;
		}
		return convertView;
	}
	
	/**
	 * 更新数据
	 */
	public void updateList(List<StudyLogModel> list) {
		// A null argument empties the current list in place; since that is the caller's own list
		// object, the caller sees it emptied too.
		if(list==null){
			this.list.clear();
		}else{
			this.list=list;
		}
		notifyDataSetChanged();
	}

	/**
	 * Holds the time, duration and status views of a row, looked up once per inflated view.
	 */
	class Holder{
		private TextView time,record,status;

		public Holder(View convertView) {
			time=(TextView) convertView.findViewById(R.id.time);
			record=(TextView) convertView.findViewById(R.id.record);
			status=(TextView) convertView.findViewById(R.id.status);
		}
		
	}
}
