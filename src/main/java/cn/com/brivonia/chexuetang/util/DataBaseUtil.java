/*
 * Replaces a database file in the app's private databases folder with the bytes of a raw resource.
 * The constructor must run first, because it fills the static folder path that both methods build
 * file paths from. copyDataBase deletes any existing file through checkDataBase, then streams the
 * resource over in 8 KB chunks.
 */
package cn.com.brivonia.chexuetang.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class DataBaseUtil {

	// 数据库存储地址
	private static String DATABASE_PATH;
	private Context context;

	public DataBaseUtil(Context context) {
		this.context = context;
		DATABASE_PATH = "/data/data/" + context.getPackageName() + "/databases/";
	}

	public void copyDataBase(String name, int resourcesId) throws Exception {
		// Removes the old copy first, so the new file is always written from empty.
		checkDataBase(name);
		String mPath = DATABASE_PATH + name;
		File file = new File(DATABASE_PATH);
		if (!file.exists()) {
			// mkdir creates only the last folder level, so this relies on the package folder
			// already existing.
			file.mkdir();
		}
		FileOutputStream fos = new FileOutputStream(mPath);
		InputStream is  = context.getResources().openRawResource(resourcesId);
		byte[] buffer = new byte[8192];
		int count = 0;
		while ((count = is.read(buffer)) > 0) {
			fos.write(buffer, 0, count);
			fos.flush();
		}
		is.close();
		fos.close();
	}

	/**
	 * 删除以前的数据库
	 */
	public void checkDataBase(String dbPath) {
		File dbFile = new File(DATABASE_PATH + dbPath);
		if (dbFile.exists()) {
			dbFile.delete();
		}
	}
}
