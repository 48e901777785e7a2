/*
 * Opens the app's SQLite exam database under a fixed name and version, and offers a static check
 * for whether a table exists. The create and upgrade hooks do nothing, so the question table comes
 * only from other code, such as the script run by SqlDbUtil.executeAssetsSQL.
 */
package cn.com.brivonia.chexuetang.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SqlDbHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "cxt_exam.db";
	private static final int DB_VERSION = 2;
	public static final String TABLE_NAME = "cxt_question";

	public SqlDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
					   int version) {
		super(context, name, factory, version);
	}

	public SqlDbHelper(Context context) {
		this(context, DATABASE_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}



	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}


	/**
	 * 查询表是否存在
	 *
	 * @param tabName
	 *            表名
	 */
	public static boolean tabIsExist(String tabName,SQLiteDatabase database) {
		// Stays false for a null name, a query error or a zero count.
		boolean result = false;
		if(tabName == null){
			return false;
		}
		Cursor cursor = null;
		try{
			// Looks the name up in sqlite_master, restricted to tables. The trimmed name is bound
			// as a parameter, so " cxt_question " finds cxt_question.
			String sql = "select count(*) as c from sqlite_master where type ='table' and name = ? ";
			cursor = database.rawQuery(sql, new String[]{tabName.trim()});
			if(cursor.moveToNext()){
				int count = cursor.getInt(0);
				if(count>0){
					result = true;
				}
			}
		}catch(Exception e){

		}finally{
			if(cursor != null){
				cursor.close();
			}
		}

		return result;
	}




}
