/*
 * Each start of this service downloads the app package from the server into an app folder under
 * external storage. It shows and updates a progress notification and posts progress events on
 * EventBus. When the download succeeds, it installs the package. The notification builder and
 * manager are fields because the download listener's callbacks reuse the ones set up before the
 * download begins.
 */
package cn.com.brivonia.chexuetang.receiver;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.api.ApiRetrofit;
import cn.com.brivonia.chexuetang.event.ProgressChangeEvent;
import cn.com.brivonia.chexuetang.util.ApkController;
import cn.com.brivonia.chexuetang.util.DownloadUtil;
import cn.com.brivonia.chexuetang.util.LogUtil;
import cn.com.brivonia.chexuetang.util.SDCardUtils;

import java.io.File;
import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

public class DownLoadService extends Service {
    private final int  NotificationID=65536;
    private NotificationCompat.Builder builder;
    private NotificationManager mNotificationManager =null;
    private String APK_url="";
    private String APK_dir="";
    public DownLoadService(){

    }
    @Override
    public void onCreate() {
        super.onCreate();
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command begins a new download, even if one is already running.
        downApk();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    private void downApk(){
        String dir=SDCardUtils.makeDirecotry(this,"chexuetang");
        File folder = new File(dir);
        if (!folder.exists()){//如果文件夹不存在
            folder.mkdir();//创建文件夹
        }
        String tag = dir+File.separator+"chexuetang.apk";
        LogUtil.log("-----tag------->"+tag);

        File file = new File(tag);
        // Any stale copy is removed so the install step, which uses this path, only ever sees the
        // newly downloaded file.
        if(file.exists()){
            file.delete();
        }
        // The manager and builder must be assigned before the download starts, because the
        // listener callbacks update the same notification through them.
        mNotificationManager =  (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(getApplicationContext());
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setTicker("正在下载新版本");
        builder.setContentTitle("车学堂");
        //设置状态栏显示的内容
        builder.setContentText("正在下载,请稍后...");
        builder.setNumber(0);
        //设置点击后取消Notification
        builder.setAutoCancel(true);
        //发出状态栏通知
        mNotificationManager.notify(NotificationID, builder.build());
        DownloadUtil.get().download(ApiRetrofit.BASE_SERVER_URL + "chexuetang.apk", dir, "chexuetang.apk", new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                ApkController.install(tag,DownLoadService.this);
                mNotificationManager.cancel(NotificationID);
            }

            @Override
            public void onDownloading(long progress, long total) {
                // Byte counts are narrowed to int because setProgress takes int arguments.
                int progress2 = Long.valueOf(progress).intValue();
                int total2 = Long.valueOf(total).intValue();
                builder.setProgress(total2, progress2, false);
                // For example, 512 of 2048 bytes shows as "25.00%".
                builder.setContentInfo(getPercent(progress2,total2));
                mNotificationManager.notify(NotificationID, builder.build());
                //发送进度
                EventBus.getDefault().post(new ProgressChangeEvent(total2,progress2));

            }
            @Override
            public void onDownloadFailed(Exception e) {
                // On failure the notification is removed and nothing is retried.
                mNotificationManager.cancel(NotificationID);
            }
            
        });

    }
    private  String  getPercent(int progress, int total){
        DecimalFormat df = new DecimalFormat("0.00%");
        // Multiplying by 1.00 makes the division use doubles, so 1/4 yields 0.25 instead of
        // integer 0; a zero total gives a non-finite double.
        return df.format(progress*1.00/total);
    }



}
