/*
 * Lists knowledge points, showing each chapter's name and how many cxt_question rows match its
 * chapter id, the current subject id and the filter fragment from QuestionBankHelper. Tapping a
 * row reports the tap to the buried point listener if one is set. It then reloads the same rows
 * into the shared static Configuration.questionList and starts AnswerActivity, or shows a toast
 * when there are none. subjectType starts at 0 and is read when rows are bound and again on tap,
 * so setSubjectType should run before the list is shown.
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

public class KnowledgePointsAdapter extends BaseAdapter{
	private Context mContext;
	private List<KnowledgePointsModel> list = new ArrayList<KnowledgePointsModel>();
	private int subjectType;
	/**
	 * Readable database from the DbManager singleton; getView reopens it if it has been closed
	 * since construction.
	 */
	private SQLiteDatabase db;
	/**
	 * Only changes the event index sent to the buried point listener; the query and the intent do
	 * not depend on it.
	 */
	private boolean emphasis =false;
	public KnowledgePointsAdapter(Context context, List<KnowledgePointsModel> list){
		this.mContext=context;
		// Keeps the caller's list reference, so later changes to that list appear after
		// notifyDataSetChanged.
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
		// Recycled rows carry their holder in the view tag, so findViewById runs only once per
		// inflated row.
		if (convertView == null){
			holder = new KnowledgePointsHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_knowledge_points, null);
			convertView.setTag(holder);
			initViews(holder, convertView);
		}else{
			holder = (KnowledgePointsHolder) convertView.getTag();
		}
		holder.ContentText.setText(list.get(position).chapter_name);

		// The helper's fragment is appended directly after the subject id, so it must be empty or
		// start with its own leading " and ...". The query runs on every bind for the shown count,
		// and again on tap for the questions opened.
		String sql = "select * from cxt_question where chapter_id="+list.get(position).chapter_id+" and subject_id="+subjectType+
				QuestionBankHelper.getLocalQuestionSql(mContext);

		// Reopening here keeps rawQuery from failing when the shared database was closed
		// elsewhere.
		if (!db.isOpen()){
			db = DbManager.getIntance(mContext).getReadableDatabase();
		}

		// The cursor is used only for its row count and is closed right away; the questions
		// themselves are loaded on tap.
		Cursor  cursor = db.rawQuery(sql,null);
		int count = cursor.getCount();
		cursor.close();
		holder.sumText.setText(""+count);

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (QuestionBankHelper.buriedPointListener != null){
					// The event index is the position plus 300, plus another 205 in emphasis mode;
					// for example, position 2 gives 302, or 507 with emphasis.
					int index=position+300;
					if (emphasis){
						index=index+205;
					}
					QuestionBankHelper.buriedPointListener.onClick(SharedPreferencesDB.getInstance(mContext).getLicenceId(),subjectType,index,list.get(position).chapter_name);
				}
				// The same SQL string built at bind time is run again. Its result replaces
				// Configuration.questionList on every tap, even when it is empty.
				Cursor tapCursor = db.rawQuery(sql,null);
				try {
					Configuration.questionList=DbManager.getData(mContext,tapCursor);
				} finally {
					tapCursor.close();
				}
				if (Configuration.questionList.size()>0) {
					Intent intent = new Intent(mContext, AnswerActivity.class);
					// The type extra is 40 plus the chapter id; for example, chapter 7 sends 47.
					intent.putExtra("type", 40 + list.get(position).chapter_id);
					intent.putExtra("subjectType", subjectType);
					// NEW_TASK is required by Android when mContext is not an Activity context.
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
		holder.ContentText=(TextView) convertView.findViewById(R.id.content_text);
		holder.sumText=(TextView) convertView.findViewById(R.id.num_text);
	}
	/**
	 * Caches the two TextViews of one row so rebinding skips the view lookups.
	 */
	public class  KnowledgePointsHolder{
		public TextView  ContentText,sumText;
	}
}
