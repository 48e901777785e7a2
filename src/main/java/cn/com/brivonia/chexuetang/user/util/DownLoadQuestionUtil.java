/*
 * Fetches question bank info from the server, downloads and unpacks the question archive, runs a
 * bundled SQL script into the local database, and syncs a user's favorite and wrong question ids
 * into that database. Every step is asynchronous. Network callbacks and the SQL thread report back
 * by sending messages to a Handler: what 1 for the bank info response, 4 when the favorites sync
 * ends and 5 when the wrong-answer sync ends.
 */
package cn.com.brivonia.chexuetang.user.util;

import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.callback.MyCallBack;
import cn.com.brivonia.chexuetang.db.SqlDbUtil;
import cn.com.brivonia.chexuetang.exam.bean.QuestionBean;
import cn.com.brivonia.chexuetang.exam.bean.QuestionIdBean;
import cn.com.brivonia.chexuetang.util.GetMapParams;
import cn.com.brivonia.chexuetang.util.MyHttpUtil;
import cn.com.brivonia.chexuetang.util.SDCardUtils;
import cn.com.brivonia.chexuetang.util.URLUtils;
import cn.com.brivonia.chexuetang.util.UnZipUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DownLoadQuestionUtil {

    /**
     * Used to build the dialog, inflate its views and construct each MyCallBack.
     */
    private Context context;
    /**
     * Receives the results of getExamDb and both syncs, and is passed to UnZipUtil; saveSqlToDb
     * reports through its own parameter instead.
     */
    private Handler handler;

    public DownLoadQuestionUtil(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * 获取题目db
     */
    public void getExamDb(int licenseId,int provinceId,int cityId) {
        // Starts from the common parameter map and adds the three ids as strings, so 3 becomes
        // "3".
        Map<String, String> map = GetMapParams.getMap();
        map.put("licence_id", "" + licenseId);
        map.put("province_id", "" + provinceId);
        map.put("city_id", "" + cityId);
        MyHttpUtil.post("v1/question/getQuestionSql", map, new MyCallBack(context) {
            @Override
            protected void accessNetworkSuccess(String s) {
                // The raw response body goes to the handler unparsed, as the obj of message 1.
                Message obj = Message.obtain();
                obj.what = 1;
                obj.obj = s;
                handler.sendMessage(obj);

            }
        });
    }

    /**
     * 下载db
     */
    public void downDb(String pathValue) {
        Log.i("info", pathValue);
        // Builds a non-cancelable progress dialog around a layout with a bar and a text label,
        // both updated from onLoading.
        final Dialog pro_dialog = new Dialog(context, R.style.transcutestyle);
        View view1 = LayoutInflater.from(context).inflate(R.layout.down_question_dialog, null);
        final ProgressBar download_progress = (ProgressBar) view1.findViewById(R.id.download_progress);
        final TextView text_progress = (TextView) view1.findViewById(R.id.text_progress);
        final String url = pathValue;
        // The archive is saved as tiku.zip inside the chexuetang directory returned by
        // SDCardUtils, and the same directory is the unzip target.
        final String zip_file = SDCardUtils.makeDirecotry(context, "chexuetang");
        final String file = zip_file + File.separator + "tiku.zip";
        final File f = new File(file);
        // Removing an earlier tiku.zip means this download writes to an empty path instead of
        // meeting a leftover archive.
        if (f.exists()) {
            f.delete();
        }
        // The user cannot cancel this dialog; the shown code dismisses it in onSuccess, after
        // unzipping has been started, or in onFailure.
        pro_dialog.setCancelable(false);
        pro_dialog.setContentView(view1);
        pro_dialog.show();
        HttpUtils http = new HttpUtils();
        // The server path is appended to URLUtils.BASE_URL to form the download URL.
        http.download(URLUtils.BASE_URL + url, file, true, false, new RequestCallBack<File>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // Sizes are shown in whole megabytes by integer division: 5,767,168 of 20,971,520
                // bytes reads "5MB/20MB", because 5.5 MB truncates to 5.
                text_progress.setText(current / 1024 / 1024 + "MB/"
                        + total / 1024 / 1024 + "MB");
                // The division is done in double before the cast so fractions survive: 5,767,168 /
                // 20,971,520 * 100 = 27.5, which is set as 27.
                download_progress.setProgress((int) ((double) current
                        / (double) total * 100));

            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                // Unzips the finished archive into the same directory and passes the handler
                // along; the dialog closes once that call returns.
                UnZipUtil.upZipFileDir(f, zip_file, handler);
                pro_dialog.dismiss();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A failed download only logs the message and closes the dialog; no handler
                // message is sent.
                Log.i("info", "download failed: " + msg);
                pro_dialog.dismiss();
            }
        });
    }

    /**
     * 写入题库数据库
     */
    public void saveSqlToDb(final Handler handler) {
        // The SQL script runs on a new background thread so the caller's thread is not blocked
        // while statements execute.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs the asset cxt_question.sql against the writable database from SqlDbUtil,
                // reporting through the handler argument, which shadows the field.
                SQLiteDatabase db = SqlDbUtil.getInstence(context)
                        .getWritableDB();
                SqlDbUtil.executeAssetsSQL(context, db, "cxt_question.sql",
                        handler);
            }
        }).start();
    }

    /**
     * 将已收藏的题号同步到本地数据库
     *
     * @param dbUtils
     * @param db
     * @param user_id
     */
    public void getFavList(final DbUtils dbUtils, final SQLiteDatabase db, String user_id, int licence_id) {
        Map<String, String> map = GetMapParams.getMap();
        map.put("user_id", user_id);
        map.put("licence_id", "" + licence_id);
        MyHttpUtil.post("v1/question/favorList", map, new MyCallBack(context) {
            @Override
            protected void accessNetworkSuccess(String s) {
                // A TypeToken captures the generic type ArrayList<QuestionIdBean> so Gson can
                // build a typed list from the JSON array.
                Type type = new TypeToken<ArrayList<QuestionIdBean>>() {
                }.getType();
                // Gson returns null for empty input, which the null check below treats as nothing
                // to sync.
                List<QuestionIdBean> list = new Gson().fromJson(s, type);
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        // Each returned id is looked up in the given question database, marked as
                        // collected with isCollect 1, and written back through
                        // dbUtils.saveOrUpdate.
                        QuestionBean qu = SqlDbUtil.selectwithId(db, list.get(i).question_id);
                        qu.isCollect = 1;
                        // A DbException on one question is printed and the loop moves on to the
                        // next id.
                        try {
                            dbUtils.saveOrUpdate(qu);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Message 4 is sent after the loop and also from codeIsNotZero, so the handler
                // gets it from both callbacks shown.
                handler.sendEmptyMessage(4);
            }

            @Override
            public void codeIsNotZero(int code) {
                super.codeIsNotZero(code);
                handler.sendEmptyMessage(4);
            }
        });
    }

    /**
     * 将错题号同步到本地数据库
     *
     * @param dbUtils
     * @param db
     * @param user_id
     */
    public void getErrList(final DbUtils dbUtils, final SQLiteDatabase db, String user_id, int licence_id) {
        Map<String, String> map = GetMapParams.getMap();
        map.put("user_id", user_id);
        map.put("licence_id", "" + licence_id);
        MyHttpUtil.post("v1/question/errors", map, new MyCallBack(context) {
            @Override
            protected void accessNetworkSuccess(String s) {
                Type type = new TypeToken<ArrayList<QuestionIdBean>>() {
                }.getType();
                List<QuestionIdBean> list = new Gson().fromJson(s, type);
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        // Same flow as the favorites sync, but each question gets isRight 2 and
                        // the end is signaled with message 5.
                        QuestionBean qu = SqlDbUtil.selectwithId(db, list.get(i).question_id);
                        qu.isRight = 2;
                        try {
                            dbUtils.saveOrUpdate(qu);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                }
                handler.sendEmptyMessage(5);
            }

            @Override
            public void codeIsNotZero(int code) {
                // Keeps the base handling and still sends 5, so the handler gets message 5 on this
                // path too.
                super.codeIsNotZero(code);
                handler.sendEmptyMessage(5);
            }
        });
    }
}
