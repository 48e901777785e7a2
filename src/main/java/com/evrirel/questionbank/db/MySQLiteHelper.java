/*
 * Opens the app's SQLite database as a lazily created shared instance, builds its schema on first
 * open and migrates older schemas on upgrade. onCreate loads the question table from a bundled
 * asset SQL script, creates the other tables from Configuration constants, then adds extra columns
 * and indexes. onUpgrade falls through its version cases so that every step from the old version
 * onward runs. Three loaders (asset, hot-update zip, hot-update file) share one parsing scheme:
 * lines are joined until one ends with ';', and the statements run inside a single transaction. A
 * date kept in SharedPreferencesDB for licence 2 records which question-bank data is loaded, and
 * the upgrade path compares against it.
 */
package com.evrirel.questionbank.db;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.evrirel.questionbank.model.RxBusTwoModel;
import com.evrirel.questionbank.net.RxBus;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class MySQLiteHelper extends SQLiteOpenHelper {
    /**
     * Kept so instance methods can open assets and reach SharedPreferencesDB. The context passed
     * to the constructor stays referenced for the helper's lifetime.
     */
    private Context mContext;
    /**
     * Cached instance handed out by getInstens.
     */
    private static MySQLiteHelper dbhelper=null;

    public MySQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        mContext = context;
    }
    /**
     * Fixed file name and schema version 22. Raising the version makes the framework call
     * onUpgrade with the stored version as oldVersion.
     */
    public MySQLiteHelper(Context context) {
        super(context, "answer.db",null, 22);
        mContext = context;
    }
    /**
     * Lazy singleton with no locking. Only the first caller's context is kept, and contexts passed
     * on later calls are ignored.
     */
    public static MySQLiteHelper getInstens(Context context) {
        if(dbhelper==null){
            dbhelper = new MySQLiteHelper(context);
        }
        return dbhelper;
    }
    /**
     * Runs only when the database file has no schema version yet. Each table is created only if
     * tabIsExist reports it missing.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //题库
        if(!tabIsExist("cxt_question",db)){
            // The asset script runs unchanged, CREATE statements included, and also stamps the
            // licence-2 bank date in preferences.
            executeAssetsSQL(db, "cxt_question.sql");
        }
        //错题
        if(!tabIsExist("wrong",db)){
            db.execSQL(Configuration.WRONG);
        }
        //收藏
        if(!tabIsExist("collect",db)){
            db.execSQL(Configuration.COLLECT);
        }
        //作答
        if(!tabIsExist("answer",db)){
            db.execSQL(Configuration.ANSWER);
        }
        //顺序做题
        if(!tabIsExist("pagein",db)){
            db.execSQL(Configuration.PAGEIN);
        }
        //历史成绩
        if(!tabIsExist("score",db)){
            db.execSQL(Configuration.SCORE);
        }
        if(!tabIsExist("answer2",db)){
            db.execSQL(Configuration.ANSWER_2);
            // The composite index serves lookups on answer2 by question id and top type.
            String sql = "create index if not exists ia on answer2(q_id,toptype_id)";
            DbManager.execSQL(db, sql);
        }
        // This ALTER and the ones after it, other than cover_img, are not guarded by
        // checkColumnExist1. They add the columns that addTableToForm adds on upgrade, so a fresh
        // install and an upgraded one end with the same columns.
        String sq1 = "ALTER TABLE cxt_question ADD answered_queid integer default 0";
        DbManager.execSQL(db, sq1);

            if(!checkColumnExist1(db,"cxt_question","cover_img")){
                String sq2 = "ALTER TABLE cxt_question ADD cover_img integer default 0";
                DbManager.execSQL(db, sq2);
            }

            String sq3 = "ALTER TABLE wrong ADD chapter_id integer default 0";
            DbManager.execSQL(db, sq3);

            String sq4 = "ALTER TABLE wrong ADD  course_id  integer default 0";
            DbManager.execSQL(db, sq4);

            String sq5 = "ALTER TABLE wrong ADD sub_chapter_id integer default 0";

            DbManager.execSQL(db, sq5);

            String sq6 = "ALTER TABLE collect ADD chapter_id integer default 0";
            DbManager.execSQL(db, sq6);

            String sq7 = "ALTER TABLE collect ADD  course_id  integer default 0";
            DbManager.execSQL(db, sq7);

            String sq8 = "ALTER TABLE collect ADD sub_chapter_id integer default 0";
            DbManager.execSQL(db, sq8);

            String sq81 = "ALTER TABLE collect ADD type_id integer default 0";
            DbManager.execSQL(db, sq81);

            String sq9 = "ALTER TABLE score ADD chapter_id integer default 0";
            DbManager.execSQL(db, sq9);

            String sq10 = "ALTER TABLE score ADD  course_id  integer default 0";
            DbManager.execSQL(db, sq10);

            String sq11 = "ALTER TABLE score ADD practice_type integer default 0";
            DbManager.execSQL(db, sq11);

            String sq12 = "ALTER TABLE score ADD sub_chapter_id integer default 0";
            DbManager.execSQL(db, sq12);

            String sq13 = "ALTER TABLE answer ADD chapter_id integer default 0";
            DbManager.execSQL(db, sq13);

            String sq14 = "ALTER TABLE answer ADD  course_id  integer default 0";
            DbManager.execSQL(db, sq14);

            String sq15 = "ALTER TABLE answer ADD sub_chapter_id integer default 0";
            DbManager.execSQL(db, sq15);

            String sq16 = "ALTER TABLE answer ADD answered_delete integer default 0";
            DbManager.execSQL(db, sq16);

            String sq17 = "ALTER TABLE score ADD is_put integer default 0";
            DbManager.execSQL(db, sq17);

            String sq18 = "ALTER TABLE score ADD paper_id text default '0'";
            DbManager.execSQL(db, sq18);

            String sq19 = "ALTER TABLE score ADD is_pass integer default 0";
            DbManager.execSQL(db, sq19);

            String sq20 = "ALTER TABLE score ADD start_time integer default 0";
            DbManager.execSQL(db, sq20);

            String sq21 = "ALTER TABLE score ADD end_time integer default 0";
            DbManager.execSQL(db, sq21);

            String sq22 = "ALTER TABLE score ADD answer_record text default ''";
            DbManager.execSQL(db, sq22);

            // Index over nearly every question column, including cover_img, which must already
            // exist when this runs, hence its placement after the ALTERs.
            String sq23 = "create index if not exists ia_question on cxt_question(question_id,licence_id,subject_id,question_type,title,items,image_url,image_type,answer,analysis,skill,difficulty,tags,sub_chapter_id,sub_chapter_name,chapter_id,chapter_name,course_id,course_name,sort,province_id,city_id,cover_img)";

            DbManager.execSQL(db, sq23);

            // Speeds up answer lookups by question id.
            String sq24 = "create index if not exists ia_answer on answer(q_id)";
            DbManager.execSQL(db, sq24);
    }

    /**
     * The cases have no break until the end, so execution starts at the case equal to oldVersion
     * and runs every later case. For example, oldVersion 18 adds answer2.type_answer, then runs
     * the licence-2 reimport check, then the score columns.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Equal or lower versions leave the schema untouched.
        if (newVersion <= oldVersion) {
            return;
        }
        switch (oldVersion) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                // Versions 1 to 15 get every column added since, each one guarded, so repeating it
                // is harmless.
                addTableToForm(db);
            case 16: {
                // Guarded because the table may already exist on some databases.
                if (!tabIsExist("answer2",db)){
                    db.execSQL(Configuration.ANSWER_2);
                    String sql = "create index if not exists ia on answer2(q_id,toptype_id)";
                    DbManager.execSQL(db, sql);
                }
            }
            case 17:
            case 18:
            // Only added when missing, so running it again on a database that has the column does
            // nothing.
            case 19:if(!checkColumnExist1(db,"answer2","type_answer")){
                String sq1 = "ALTER TABLE answer2 ADD  type_answer  integer default 0";
                DbManager.execSQL(db, sq1);
            }
            case 20: {
                // Reads the stored bank date for licence 2 as a "yyyy-MM-dd" string.
                SharedPreferencesDB sharedPreferencesDB = SharedPreferencesDB.getInstance(mContext);
                String data = sharedPreferencesDB.getTiKuUpdateVersion(2);
                //2025年更新
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                //本地题库版本日期早于内置题库日期时，重新导入题库
                long oldutiltime1 = 0;
                long newutiltime1 = 0;
                try {
                    // If the stored date fails to parse, both times stay 0, the comparison below
                    // is false, and no reimport happens.
                    Date data1 = sdf.parse(data);
                    Date data2 = sdf.parse("2025-09-26");
                    oldutiltime1 = data1.getTime();
                    newutiltime1 = data2.getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // With a stored "2024-01-01" against "2025-09-26", old is smaller, so the
                // licence-2 rows are deleted, the new date is saved and the asset data is loaded
                // again.
                if (oldutiltime1 < newutiltime1){
                    // Only licence 2 rows are cleared. Rows of other licences are replaced by the
                    // INSERT OR REPLACE statements in updateAssetsSQL.
                    db.execSQL("DELETE FROM cxt_question where licence_id=2");
                    sharedPreferencesDB.setTiKuUpdateVersion(2, "2025-09-26");
                    updateAssetsSQL(db, "cxt_question.sql");
                }
            }
            case 21: {
                // These score columns come last so that databases upgraded from any version up to
                // 21 end with the same score columns onCreate adds.
                if(!checkColumnExist1(db,"score","is_put")){
                    String sq17 = "ALTER TABLE score ADD is_put integer default 0";
                    DbManager.execSQL(db, sq17);
                }
                if(!checkColumnExist1(db,"score","paper_id")) {
                    String sq18 = "ALTER TABLE score ADD paper_id text default '0'";
                    DbManager.execSQL(db, sq18);
                }
                if(!checkColumnExist1(db,"score","is_pass")){
                    String sq19 = "ALTER TABLE score ADD is_pass integer default 0";
                    DbManager.execSQL(db, sq19);
                }
                if(!checkColumnExist1(db,"score","start_time")) {
                    String sq20 = "ALTER TABLE score ADD start_time integer default 0";
                    DbManager.execSQL(db, sq20);
                }
                if(!checkColumnExist1(db,"score","end_time")){
                    String sq21 = "ALTER TABLE score ADD end_time integer default 0";
                    DbManager.execSQL(db, sq21);
                }
                if(!checkColumnExist1(db,"score","answer_record")) {
                    String sq22 = "ALTER TABLE score ADD answer_record text default ''";
                    DbManager.execSQL(db, sq22);
                }
            }
                // The single break ends the fall-through chain after case 21.
                break;
        }
    }


    /**
     * Brings the wrong, collect, score, answer and cxt_question tables up to the current column
     * set. Each ALTER is guarded by checkColumnExist1, so calling this repeatedly is idempotent.
     */
    public void addTableToForm(SQLiteDatabase db){
        if(!checkColumnExist1(db,"wrong", "chapter_id")){
            String sq3 = "ALTER TABLE wrong ADD chapter_id integer default 0";
            DbManager.execSQL(db, sq3);
        }
        if(!checkColumnExist1(db,"wrong", "sub_chapter_id")){
            String sq5 = "ALTER TABLE wrong ADD sub_chapter_id integer default 0";
            DbManager.execSQL(db, sq5);
        }
        if(!checkColumnExist1(db,"wrong","course_id")){
            String sq4 = "ALTER TABLE wrong ADD  course_id  integer default 0";
            DbManager.execSQL(db, sq4);
        }

        if(!checkColumnExist1(db,"collect", "chapter_id")){
            String sq6 = "ALTER TABLE collect ADD chapter_id integer default 0";
            DbManager.execSQL(db, sq6);
        }
        if(!checkColumnExist1(db,"collect", "type_id")){
            String sq81 = "ALTER TABLE collect ADD type_id integer default 0";
            DbManager.execSQL(db, sq81);
        }
        if(!checkColumnExist1(db,"collect", "course_id")){
            String sq7 = "ALTER TABLE collect ADD  course_id  integer default 0";
            DbManager.execSQL(db, sq7);
        }
        if(!checkColumnExist1(db,"collect", "sub_chapter_id")){
            String sq8 = "ALTER TABLE collect ADD sub_chapter_id integer default 0";
            DbManager.execSQL(db, sq8);
        }
        if(!checkColumnExist1(db,"score", "chapter_id")){
            String sq9 = "ALTER TABLE score ADD chapter_id integer default 0";
            DbManager.execSQL(db, sq9);
        }
        if(!checkColumnExist1(db,"score", "course_id")){
            String sq10 = "ALTER TABLE score ADD  course_id  integer default 0";
            DbManager.execSQL(db, sq10);
        }
        if(!checkColumnExist1(db,"score", "practice_type")){
            String sq11 = "ALTER TABLE score ADD practice_type integer default 0";
            DbManager.execSQL(db, sq11);
        }
        if(!checkColumnExist1(db,"score","sub_chapter_id")) {
            String sq12 = "ALTER TABLE score ADD sub_chapter_id integer default 0";
            DbManager.execSQL(db, sq12);
        }
        if(!checkColumnExist1(db,"answer","chapter_id")){
            String sq13 = "ALTER TABLE answer ADD chapter_id integer default 0";
            DbManager.execSQL(db, sq13);
        }
        if(!checkColumnExist1(db,"answer","course_id")){
            String sq14 = "ALTER TABLE answer ADD  course_id  integer default 0";
            DbManager.execSQL(db, sq14);
        }
        if(!checkColumnExist1(db,"answer","sub_chapter_id")){
            String sq15 = "ALTER TABLE answer ADD sub_chapter_id integer default 0";
            DbManager.execSQL(db, sq15);
        }
        if(!checkColumnExist1(db,"answer","answered_delete")){
            String sq16 = "ALTER TABLE answer ADD answered_delete integer default 0";
            DbManager.execSQL(db, sq16);
        }
        if(!checkColumnExist1(db,"cxt_question","cover_img")){
            String sq2 = "ALTER TABLE cxt_question ADD cover_img integer default 0";
            DbManager.execSQL(db, sq2);
        }
        if(!checkColumnExist1(db,"cxt_question","answered_queid")){
            String sq11 = "ALTER TABLE cxt_question ADD answered_queid integer default 0";
            DbManager.execSQL(db, sq11);
        }

    }
    //从热更新压缩包中导入题库数据
    public static void executeZipSQL(SQLiteDatabase db,final Activity context) {
        // Holds the most recent statement handed to execSQL, logged in finally. Because it is set
        // before execSQL, a SQLException, which is unchecked and not caught here, leaves the
        // failing statement in the log.
        String lastSql = "";
        ZipFile f = null;
        try {
            f  = new ZipFile(Configuration.BLACKTECH_HOT_UPDATE_FILE_PATH +"/YJHtml.zip");
            ZipEntry zipEntry =  f.getEntry("cxt_question.sql");
            if (zipEntry == null) {
                throw new IOException("cxt_question.sql not found");
            }
            InputStream file = f.getInputStream(zipEntry);
            String line = "";
            BufferedReader sqlReader = new BufferedReader(new InputStreamReader(file));
            db.beginTransaction();
            String sql = "";
            // Lines are joined with no separator, so a statement broken across lines must carry
            // its own spacing at the line ends. For example, "INSERT INTO t" followed by "VALUES
            // (1);" becomes "INSERT INTO tVALUES (1);".
            while ((line = sqlReader.readLine()) != null) {
                sql += line;
                if(line.trim().endsWith(";")) {
                    // Only the terminating line is tested, so a statement is skipped only when its
                    // last line begins with CREATE. The table already exists at this point.
                    if (!line.trim().startsWith("CREATE")) {
                        lastSql = sql.replace(";", "");
                        // A statement beginning with uppercase INSERT becomes INSERT OR REPLACE,
                        // so rows with an existing key are overwritten instead of failing. The
                        // trailing ';' is removed before execution.
                        db.execSQL(sql.trim().replaceFirst("^INSERT", "INSERT OR REPLACE").replaceFirst(";$", ""));
                    }
                    sql = "";
                }
            }
            // Reached only if every statement ran. Otherwise endTransaction in finally rolls the
            // whole import back.
            db.setTransactionSuccessful();
        } catch (IOException e) {
            Log.e("db-error", e.toString());
            RxBusTwoModel model = new RxBusTwoModel();
            model.setMsg("160"+context.getLocalClassName());
            RxBus.getDefault().post(model);
        } finally {
            // beginTransaction is not reached when opening the zip fails, so endTransaction is
            // called only when a transaction is open.
            if(db!=null&&db.inTransaction()){
                db.endTransaction();
            }
            Log.e("问题",lastSql);
            if(f != null){
                try {
                    f.close();
                } catch (IOException e) {
                    Log.e("db-error", e.toString());
                }
            }
        }
    }

    /**
     * Same parsing and INSERT OR REPLACE rewriting as executeZipSQL, reading a plain
     * cxt_question.sql file. The file name is appended to the directory constant with no separator
     * added, and read errors are only logged.
     */
    public static void executePathSQL(SQLiteDatabase db,Context context) {
        String line = "";
        BufferedReader sqlReader = null;
        String lastSql = "";
        try {
            File file = new File(Configuration.BLACKTECH_HOT_UPDATE_FILE_PATH +"cxt_question.sql");
            FileInputStream fis_cursor = new FileInputStream(file);
            // Decodes the file explicitly as UTF-8, where the zip and asset loaders use the
            // platform default charset.
            InputStreamReader insR_cursor = new InputStreamReader(fis_cursor ,"utf-8");
            sqlReader = new BufferedReader(insR_cursor);
            db.beginTransaction();
            String sql = "";
            while ((line = sqlReader.readLine()) != null) {
                sql += line;
                if(line.trim().endsWith(";")) {
                    if (!line.trim().startsWith("CREATE")) {
                        lastSql = sql.replace(";","");
                        db.execSQL(sql.trim().replaceFirst("^INSERT", "INSERT OR REPLACE").replaceFirst(";$", ""));
                    }
                    sql = "";
                }
            }
            db.setTransactionSuccessful();
        } catch (IOException e) {
            Log.e("db-error", e.toString());

        } finally {
            if(db!=null&&db.inTransaction()){
                db.endTransaction();
            }
            Log.e("问题",lastSql);
            if(sqlReader != null){
                try {
                    sqlReader.close();
                } catch (IOException e) {
                    Log.e("db-error", e.toString());
                }
            }
        }
    }
    /**
     * Runs every statement in the asset script as written, CREATE included and without the OR
     * REPLACE rewrite, so it suits an empty database. Afterwards it records "2025-09-26" for
     * licence 2, the same date onUpgrade case 20 compares against, whether or not the import
     * succeeded.
     */
    private void executeAssetsSQL(SQLiteDatabase db,String sqlName) {
        BufferedReader sqlReader = null;
        try {
            sqlReader = new BufferedReader(new InputStreamReader(mContext.getAssets().open(sqlName)));
            String line;
            String sql = "";
            db.beginTransaction();
            while ((line = sqlReader.readLine()) != null) {
                sql += line;
                if(line.trim().endsWith(";")) {
                    db.execSQL(sql.trim().replaceFirst(";$", ""));
                    sql ="";
                }
            }
            db.setTransactionSuccessful();
        } catch (IOException e) {
            Log.e("db-error", e.toString());
        } finally {
            db.endTransaction();
            if(sqlReader != null){
                try {
                    sqlReader.close();
                } catch (IOException e) {
                    Log.e("db-error", e.toString());
                }
            }
        }
        SharedPreferencesDB sharedPreferencesDB = SharedPreferencesDB.getInstance(mContext);
        //2025年题库更新
        sharedPreferencesDB.setTiKuUpdateVersion(2, "2025-09-26");
    }
    /**
     * Used when cxt_question already exists. CREATE statements are skipped and each INSERT is
     * turned into INSERT OR REPLACE, so the bundled rows overwrite matching keys.
     */
    private void updateAssetsSQL(SQLiteDatabase db,String sqlName) {
        BufferedReader sqlReader = null;
        try {
            sqlReader = new BufferedReader(new InputStreamReader(mContext.getAssets().open(sqlName)));
            String line;
            String sql = "";
            db.beginTransaction();
            while ((line = sqlReader.readLine()) != null) {
                sql += line;
                if(line.trim().endsWith(";")) {
                    if (line.trim().startsWith("CREATE")) {

                    } else {
                        db.execSQL(sql.trim().replaceFirst("^INSERT", "INSERT OR REPLACE").replaceFirst(";$", ""));
                    }
                    sql = "";

                }
            }
            db.setTransactionSuccessful();
        } catch (IOException e) {
            Log.e("db-error", e.toString());
        } finally {
            db.endTransaction();
            if(sqlReader != null){
                try {
                    sqlReader.close();
                } catch (IOException e) {
                    Log.e("db-error", e.toString());
                }
            }
        }
    }
    //判断数据表是否存在
    public boolean tabIsExist(String TabName,SQLiteDatabase db){
        boolean result = false;

        if(TabName == null){
            return result;
        }
        Cursor cursor = null;
        try{
            String sql = "select count(*) as c from sqlite_master where type ='table' and name =? ";
            cursor = db.rawQuery(sql,new String[]{TabName.trim()});
            // count(*) always yields one row. A count above zero means the table exists.
            if(cursor.moveToNext()){
                int count = cursor.getInt(0);
                if(count>0){
                    result = true;
                }
            }
        }catch(Exception e){
            Log.e("das", e.getMessage());
        }finally{
            if(cursor != null && !cursor.isClosed()){
                cursor.close();
            }
        }

            return result;

    }

    /**
     * A LIMIT 0 query returns the table's column names without reading rows, and getColumnIndex
     * returns -1 for a missing column. The table name is concatenated into the SQL, so it must be
     * a plain identifier. If the table is missing, the query throws and the result is false.
     */
    private boolean checkColumnExist1(SQLiteDatabase db, String tableName, String columnName) {
        boolean result = false;
        Cursor cursor = null;
        try{
            //只取表结构，不查询数据行
            cursor = db.rawQuery( "SELECT * FROM " + tableName + " LIMIT 0", null );
            result = cursor != null && cursor.getColumnIndex(columnName) != -1;
            Log.i("info", tableName+"---"+columnName+"---"+result);
        }catch (Exception e){
            Log.e("MySQLiteHelper", "checkColumnExists1..." + e.getMessage());
        }finally{
            if(cursor != null && !cursor.isClosed()){
                cursor.close();
            }
        }

        return result;
    }
}
