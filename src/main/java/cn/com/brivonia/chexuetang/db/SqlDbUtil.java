/*
 * Reads exam questions from the question table and loads that table from a SQL script on device
 * storage. A lazily created shared instance wraps SqlDbHelper and hands out databases. The static
 * query methods take a database, run SQL built from a Selector or an id, and turn each row into a
 * QuestionBean through getBean. executeAssetsSQL runs the script line by line and then posts
 * message 3 to the caller's handler.
 */
package cn.com.brivonia.chexuetang.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.com.brivonia.chexuetang.exam.bean.QuestionBean;
import cn.com.brivonia.chexuetang.manager.MyApplication;
import cn.com.brivonia.chexuetang.util.LogUtil;
import cn.com.brivonia.chexuetang.util.SDCardUtils;

import com.lidroid.xutils.db.sqlite.Selector;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class SqlDbUtil {

	private SqlDbHelper dbHelper;

	/**
	 * Created on the first getInstence call. The context given on that first call is the one the
	 * helper keeps.
	 */
	public static SqlDbUtil dbUtil;

	public SqlDbUtil(Context context) {
		dbHelper = new SqlDbHelper(context);
	}

	/**
	 * Synchronized so concurrent first calls still create a single instance.
	 */
	public static synchronized SqlDbUtil getInstence(Context context) {
		if (dbUtil == null) {
			dbUtil = new SqlDbUtil(context);
		}
		return dbUtil;
	}

	public SQLiteDatabase getWritableDB() {
		return dbHelper.getWritableDatabase();
	}
	public SQLiteDatabase getReadableDB() {
		return dbHelper.getReadableDatabase();
	}

	/**
	 * Closes the helper's open database; a later getWritableDB or getReadableDB opens it again.
	 */
	public void closeDB() {
		dbHelper.close();
	}

	/**
	 * 按条件查询题目
	 */
	public static List selectAllQuestion(SQLiteDatabase db, Selector selector) {
		List list = new ArrayList();
		// The selector's string form is run as the whole SQL text, so it must render a complete
		// select over the question table's columns.
		String sql = selector.toString();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				list.add(getBean(cursor));
			}
		} catch (SQLException e) {
			Log.i("info", e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * 根据id数组查询
	 * @param db
	 * @param commaSeparatedIds
	 */
	public static List selectwithIds(SQLiteDatabase db, String commaSeparatedIds) {
		// Pieces are not trimmed here, but selectwithId trims, so "3, 5" looks up 3 and 5. Ids
		// with no row are dropped, so the result keeps the input order minus the missing ones.
		String[] ids = commaSeparatedIds.split(",");
		List questions = new ArrayList();
		for (int i = 0; i < ids.length; i++) {
			QuestionBean questionBean = selectwithId(db,ids[i]);
			if (questionBean!=null) {
				questions.add(questionBean);
			}
		}
		return questions;
	}

	/**
	 * 根据question_id查询相应的数据
	 */
	public static QuestionBean selectwithId(SQLiteDatabase db, String question_id) {
		String sql = "select * from "+SqlDbHelper.TABLE_NAME+" where question_id = ?";
		try {
			Cursor cursor = db.rawQuery(sql, new String[]{question_id == null ? null : question_id.trim()});
			// Only the first matching row is used, and the cursor is closed before it is returned.
			while (cursor.moveToNext()) {
				QuestionBean bean = getBean(cursor);
				cursor.close();
				return bean;
			}
			cursor.close();
		} catch (SQLException e) {

		}
		return null;
	}

	/**
	 * 是否含有该题目
     */
	public static boolean hasExitThisTypeQuestion(int licence_id,int pro_id,int city_id) {
		// Uses the shared instance with the application context, so callers need no database
		// handle of their own.
		SqlDbUtil dbUtil = SqlDbUtil.getInstence(MyApplication.getInstance());
		SQLiteDatabase db = dbUtil.getWritableDB();
		// A missing table answers false without querying it, since selecting from a nonexistent
		// table would raise an error.
		boolean table_is_exist = SqlDbHelper.tabIsExist(SqlDbHelper.TABLE_NAME,db);
		if (table_is_exist){
			Selector selector;
			// Licence 16 must also match province and city, so licence 16, province 5, city 7
			// needs a row with all three. Other licences match on licence alone. limit(1) suffices
			// because only presence matters.
			if (licence_id==16){
				selector = Selector.from(QuestionBean.class)
						.where("licence_id", "=", licence_id)
						.and("province_id","=",pro_id)
						.and("city_id","=",city_id)
						.limit(1);
			}else {
				selector = Selector.from(QuestionBean.class)
						.where("licence_id", "=", licence_id)
						.limit(1);
			}

			Cursor cursor1 = db.rawQuery(selector.toString(),null);
			try {
				if (cursor1.moveToNext()){
					return true;
				}else {
					return false;
				}
			} finally {
				cursor1.close();
			}
		}
		return false;
	}

	/**
	 * 查询符合条件的记录数
	 */
	public static int selectCount(SQLiteDatabase db, Selector selector) {
		int count = 0;
		String sql = selector.toString();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, null);
			if (cursor != null) {
				// The count is the cursor's row count, so every matching row is fetched rather
				// than counted in SQL.
				count = cursor.getCount();
			}
		} catch (SQLException e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count;
	}


	/**
	 * Reads each column by name, so the query must return all of them. getColumnIndex gives -1 for
	 * a missing column, and the read then fails.
	 */
	private static QuestionBean getBean(Cursor cursor) {
		QuestionBean questionBean = new QuestionBean();
		questionBean.question_id = cursor.getInt(cursor.getColumnIndex("question_id"));
		questionBean.question_type = cursor.getInt(cursor.getColumnIndex("question_type"));
		questionBean.title = cursor.getString(cursor.getColumnIndex("title"));
		questionBean.analysis = cursor.getString(cursor.getColumnIndex("analysis"));
		questionBean.items = cursor.getString(cursor.getColumnIndex("items"));
		questionBean.image_url = cursor.getString(cursor.getColumnIndex("image_url"));
		questionBean.answer = cursor.getString(cursor.getColumnIndex("answer"));
		questionBean.difficulty = cursor.getInt(cursor.getColumnIndex("difficulty"));
		questionBean.tags = cursor.getString(cursor.getColumnIndex("tags"));
		questionBean.licence_id = cursor.getInt(cursor.getColumnIndex("licence_id"));
		questionBean.subject_id = cursor.getInt(cursor.getColumnIndex("subject_id"));
		questionBean.chapter_id = cursor.getInt(cursor.getColumnIndex("chapter_id"));
		questionBean.course_id = cursor.getString(cursor.getColumnIndex("course_id"));
		questionBean.province_id = cursor.getInt(cursor.getColumnIndex("province_id"));
		questionBean.city_id = cursor.getInt(cursor.getColumnIndex("city_id"));
		questionBean.area_path = cursor.getString(cursor.getColumnIndex("area_path"));
		questionBean.course_name = cursor.getString(cursor.getColumnIndex("course_name"));
		// The three time columns are read as long values.
		questionBean.create_time = cursor.getLong(cursor.getColumnIndex("create_time"));
		questionBean.update_time = cursor.getLong(cursor.getColumnIndex("update_time"));
		questionBean.delete_time = cursor.getLong(cursor.getColumnIndex("delete_time"));
		questionBean.image_type = cursor.getInt(cursor.getColumnIndex("image_type"));
		return questionBean;
	}

	/**
	 * 读取文件，并执行sql语句
	 * @param context
	 * @param db
	 * @param file
	 */
	public static void executeAssetsSQL(Context context, SQLiteDatabase db, String file, Handler uiHandler) {
		LogUtil.log("SqlDbUtil:读取数据库文件（.sql），并执行sql语句");
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(new FileInputStream(new File(SDCardUtils.getInternal(context).getMountPoint()+ File.separator+"chexuetang"+File.separator+file))));
			String input;
				// Each line must hold one complete statement, because a statement spread over
				// several lines fails piece by piece.
				while((input = in.readLine()) != null){
					//执行每一行sql代码
					try {
						db.execSQL(input);
					} catch (SQLException e) {
						Log.i("info", e.toString());
					}
				}
				Message message = Message.obtain();
				// What 3 tells the handler that the import has finished. It is sent even when some
				// statements failed.
				message.what = 3;
				uiHandler.sendMessage(message);
		} catch (IOException e) {
			Log.i("info", e.toString());
			// The import ends here too, so the waiting screen is not left hanging.
			uiHandler.sendEmptyMessage(3);
		} finally {
			// Closes the reader whether the import succeeded or stopped on an IOException.
			if(in != null){
				try {
					in.close();
				} catch (IOException e) {
					Log.i("info", e.toString());
				}
			}
		}
	}

}
