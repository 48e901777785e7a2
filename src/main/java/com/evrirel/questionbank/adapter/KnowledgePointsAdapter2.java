/*
 * Lists knowledge points with a 1-based row number, the chapter name and a question count, much
 * like KnowledgePointsAdapter. Here the count query is narrowed by the sub-chapter ids that
 * QuestionBankHelper.chapterModelList lists for the row's chapter, and the helper's SQL fragment
 * is not applied. The SQL is built once per bind, used for the count, and captured for the tap
 * handler. On tap, that handler reports the event, fills Configuration.questionList from the SQL,
 * and opens AnswerActivity or shows a toast when the list is empty. setSubjectType should be
 * called before binding, since subjectType defaults to 0.
 */
package com.evrirel.questionbank.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.evrirel.questionbank.R;
import com.evrirel.questionbank.db.Configuration;
import com.evrirel.questionbank.db.DbManager;
import com.evrirel.questionbank.db.SharedPreferencesDB;
import com.evrirel.questionbank.helper.QuestionBankHelper;
import com.evrirel.questionbank.model.KnowledgePointsModel;
import com.evrirel.questionbank.ui.AnswerActivity;

import java.util.ArrayList;
import java.util.List;

public class KnowledgePointsAdapter2 extends BaseAdapter{
	private Context mContext;
	private List<KnowledgePointsModel> list = new ArrayList<KnowledgePointsModel>();
	private int subjectType;
	private SQLiteDatabase db;
	/**
	 * Only shifts the event index reported on tap.
	 */
	private boolean emphasis =false;
	public KnowledgePointsAdapter2(Context context, List<KnowledgePointsModel> list){
		this.mContext=context;
		// Stores the caller's list reference itself, not a copy.
		this.list=list;
		db = DbManager.getIntance(mContext).getReadableDatabase();
	}

	public void setEmphasis(boolean emphasis) {
		this.emphasis = emphasis;
	}

	public void setSubjectType(int subjectType) {
		this.subjectType = subjectType;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		KnowledgePointsHolder holder;
		if (convertView == null){
			holder = new KnowledgePointsHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_knowledge_points_2, null);
			convertView.setTag(holder);
			initViews(holder, convertView);
		}else{
			holder = (KnowledgePointsHolder) convertView.getTag();
		}
		// Positions are 0-based, so the first row shows 1.
		holder.positionText.setText((position+1)+"");
		holder.ContentText.setText(list.get(position).chapter_name);

		// Collects the positive sub_chapter_id of every chapterModelList entry with this row's
		// chapter_id, each followed by a comma. For example, entries with sub ids 12, 0 and 14
		// give "12,14,".
		String chapter_ids="";
		for (int i=0;i<QuestionBankHelper.chapterModelList.size();i++){
			if (QuestionBankHelper.chapterModelList.get(i).chapter_id==list.get(position).chapter_id){
				if (QuestionBankHelper.chapterModelList.get(i).sub_chapter_id>0){
					chapter_ids=chapter_ids+QuestionBankHelper.chapterModelList.get(i).sub_chapter_id+",";
				}
			}
		}
		String sql="";
		// With no sub ids collected, the query falls back to chapter and subject alone. Otherwise
		// the trailing comma is cut off, turning "12,14," into "in (12,14)".
		if (QuestionBankHelper.chapterModelList!=null&&QuestionBankHelper.chapterModelList.size()>0&&chapter_ids.length()>0) {
			sql = "select * from cxt_question where chapter_id=" + list.get(position).chapter_id + " and subject_id=" +
					subjectType+" and sub_chapter_id in ("+chapter_ids.substring(0,chapter_ids.length()-1) + ")";
		}else{
			sql = "select * from cxt_question where chapter_id=" + list.get(position).chapter_id + " and subject_id=" +
					subjectType;
		}
		// Reopens the shared database if it was closed after this adapter got it.
		if (!db.isOpen()){
			db = DbManager.getIntance(mContext).getReadableDatabase();
		}

		// Final so the click handler can read it. The shown count and the opened questions come
		// from this one query.
		final String querySql = sql;
		Cursor  cursor = db.rawQuery(sql,null);
		int count = cursor.getCount();
		cursor.close();
		holder.sumText.setText(""+count);

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (QuestionBankHelper.buriedPointListener != null){
					// Position 4 reports 304, or 509 when emphasis is set.
					int index=position+300;
					if (emphasis){
						index=index+205;
					}
					QuestionBankHelper.buriedPointListener.onClick(SharedPreferencesDB.getInstance(mContext).getLicenceId(),subjectType,index,list.get(position).chapter_name);
				}
				Cursor cursor = db.rawQuery(querySql,null);
				// Overwrites the shared static question list on every tap.
				Configuration.questionList=DbManager.getData(mContext,cursor);
				cursor.close();
				if (Configuration.questionList.size()>0) {
					Intent intent = new Intent(mContext, AnswerActivity.class);
					// The type extra is 40 plus the chapter id.
					intent.putExtra("type", 40 + list.get(position).chapter_id);
					intent.putExtra("subjectType", subjectType);
					// Needed because starting an activity from a non-Activity context requires a
					// new task.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}else{
					Toast.makeText(mContext, "此知识点没有题目", Toast.LENGTH_LONG).show();
				}
			}
		});
		return convertView;
	}

	private void initViews(KnowledgePointsHolder holder,View convertView) {
		holder.positionText=(TextView) convertView.findViewById(R.id.position_img);
		holder.ContentText=(TextView) convertView.findViewById(R.id.content_text);
		holder.sumText=(TextView) convertView.findViewById(R.id.num_text);
	}
	public class  KnowledgePointsHolder{
		public TextView positionText, ContentText,sumText;
	}
}
