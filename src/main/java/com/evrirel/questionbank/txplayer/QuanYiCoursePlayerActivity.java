/*
 * Plays a list of course videos chosen by subject_id, with no preview limit. onCreate reads
 * subject_id, sets the title and calls getVideoList, which asks for the course frame under the
 * fixed licence id 240. Its main-thread handler shows the first video's name, requests that
 * video's signature through getPsign and fills the list. Tapping a row repeats the
 * name-and-signature step. getPsign's reply calls playDefaultVideo only if its file id is still
 * the one held in requestedFileId.
 */
package com.evrirel.questionbank.txplayer;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.evrirel.questionbank.R;
import com.evrirel.questionbank.projecttwo.GetMapParams;
import com.evrirel.questionbank.projecttwo.OkHttpNetUtil;
import com.tencent.liteav.demo.superplayer.SuperPlayerModel;
import com.tencent.liteav.demo.superplayer.SuperPlayerVideoId;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class QuanYiCoursePlayerActivity extends AppCompatActivity implements SuperPlayerView.OnSuperPlayerViewCallback {
    private SuperPlayerView mSuperPlayerView;
    private ImageView title_img_back, image_video_thumb;
    private TextView title_bar_name, tv_video_name,text_video_times;
    private ListView grid_nz_course;
    private Context context=this;
    private CourseListAdapter adapter;
    private RelativeLayout title_ll;
    private int subject_id;
    /**
     * The selected item: the first row after loading, then whichever row was last tapped.
     * tv_video_name shows its name.
     */
    CourseBaseModel.CourseDTO.CourseListDTO videoModel;
    /**
     * File id of the newest getPsign call. Replies for any other id are thrown away.
     */
    private String requestedFileId;
    /**
     * On API 19 (KITKAT) and newer, makes the status bar translucent and gives it the given colour
     * resource. On older versions it does nothing.
     */
    public void setStatusBarBg(int pColorResId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//设置透明栏
            StatusBarCompat.setStatusBarColor(this, getResources().getColor(pColorResId), true);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qy_course_player);
        setStatusBarBg(R.color.color_blue);
        // Without the extra, 224 is used, which picks the first title branch below.
        subject_id=getIntent().getIntExtra("subject_id",224);
        title_img_back=findViewById(R.id.title_img_back);
        image_video_thumb=findViewById(R.id.image_video_thumb);
        title_bar_name=findViewById(R.id.title_bar_name);
        text_video_times=findViewById(R.id.text_video_times);
        tv_video_name=findViewById(R.id.tv_video_name);
        grid_nz_course=findViewById(R.id.grid_nz_course);
        title_ll=findViewById(R.id.title_ll);
        mSuperPlayerView=findViewById(R.id.na_zheng_player);
       // Starts the load chain, which ends in automatic playback of the first row.
       getVideoList(subject_id);
        title_img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
      // subject_id==224是新手上路 否则是新规考点
        if(subject_id==224){
            title_bar_name.setText("新手上路");
        }else {
            title_bar_name.setText("新规考点");
        }
        grid_nz_course.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The tapped item's name is shown and its signature is requested.
                videoModel = (CourseBaseModel.CourseDTO.CourseListDTO) adapterView.getItemAtPosition(position);
                tv_video_name.setText(videoModel.getName());
                getPsign(videoModel.getFile_id());
            }
        });
        //设置回调
        mSuperPlayerView.setPlayerViewCallback(this);
    }

    private void playDefaultVideo(String file_id,String psign,int appid) {
        SuperPlayerModel model = new SuperPlayerModel();
        model.appId = appid;/// 配置 AppId
        // 配置点播视频
        model.videoId = new SuperPlayerVideoId();
        model.videoId.fileId = file_id;
        model.videoId.pSign = psign;
        mSuperPlayerView.playWithModelNeedLicence(model);
        //隐藏封面视图
        image_video_thumb.setVisibility(View.GONE);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSuperPlayerView.resetPlayer();
    }
    /**
     * Fetches one subject's lesson list. The first row is selected, and the list view is filled on
     * the main thread. Network failures, unreadable bodies and parse errors are only logged.
     */
    private void getVideoList(int subject_id) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("province_id","0");
        paramsMap.put("city_id","0");
        paramsMap.put("jiaxiao_id","0");
        // The licence id is fixed here, unlike the course player, which sends the course's own
        // licence id. subject_id is what picks the lesson set.
        paramsMap.put("licence_id","240");
        paramsMap.put("appid","1");
        paramsMap.put("term","1");
        paramsMap.put("subject_id",subject_id+"");
        Map<String, String> headParasmsMap = GetMapParams.getHeaderMap(paramsMap,context);
        OkHttpNetUtil.get(OkHttpNetUtil.GetCourseFrame,headParasmsMap,paramsMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //处理onfailure
                Log.i("info","------请求失败------->"+e.toString());
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //处理 response
                String finalResult = null;
                try {
                    // A failed body read leaves finalResult null. Gson then returns null, and the
                    // main-thread block does nothing.
                    finalResult = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.i("info","------请求------->"+finalResult);
                final String finalResult1 = finalResult;
                //此段代码写在response中
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        QuanYiCourseBaseModel navBaseModel;
                        try {
                            navBaseModel=new Gson().fromJson(finalResult1, QuanYiCourseBaseModel.class);
                        } catch (JsonParseException e) {
                            Log.i("info","------解析失败------->"+e.toString());
                            return;
                        }
                        if(navBaseModel!=null){
                            CourseBaseModel result=navBaseModel.getResult();
                           if(result!=null){
                               CourseBaseModel.CourseDTO course=result.getCourse();
                               if(course!=null){
                                   List<CourseBaseModel.CourseDTO.CourseListDTO> course_list=course.getCourse_list();
                                   // Only the single course group is read. A missing or empty list
                                   // leaves the name and the list view unchanged and plays
                                   // nothing.
                                   if(course_list!=null && course_list.size()>0){
                                       // The first row is selected by default: its name is shown
                                       // at once and its signature requested, so playback starts
                                       // without a tap.
                                       videoModel = course_list.get(0);
                                       tv_video_name.setText(videoModel.getName());
                                       getPsign(videoModel.getFile_id());
                                       adapter=new CourseListAdapter(course_list,context,0);
                                       grid_nz_course.setAdapter(adapter);
                                   }
                               }

                           }
                        }
                    }
                });
            }
        });
    }

    /**
     * The file_id is captured, so playback uses the requested id. With overlapping taps, only the
     * most recently requested one plays.
     */
    private void getPsign(String file_id) {
        Map<String, String> paramsMap = new HashMap<>();
        requestedFileId=file_id;
        paramsMap.put("fileid",file_id);
        Map<String, String> headParasmsMap = GetMapParams.getHeaderMap(paramsMap,context);
        OkHttpNetUtil.get(OkHttpNetUtil.GET_VIDEO_PSIGN,headParasmsMap,paramsMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("info","------请求失败------->"+e.toString());
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //处理 response
                String finalResult = null;
                try {
                    finalResult = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.i("info","------请求------->"+finalResult);
                final String finalResult1 = finalResult;
                //此段代码写在response中
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked when the reply is handled. Tapping the same row twice lets both
                        // replies through. TextUtils.equals treats two nulls as equal, so a null
                        // id matches a null request.
                        if(!TextUtils.equals(file_id, requestedFileId)){
                            return;
                        }
                        PlayPsignModel psignModel;
                        try {
                            psignModel=new Gson().fromJson(finalResult1, PlayPsignModel.class);
                        } catch (JsonParseException e) {
                            Log.i("info","------解析失败------->"+e.toString());
                            return;
                        }
                        if(psignModel!=null){
                            PlayPsignModel.ResultDTO psignModelResult=psignModel.getResult();
                            if(psignModelResult!=null){
                                playDefaultVideo(file_id,psignModelResult.getPsign(),psignModelResult.getAppid());
                            }
                        }
                    }
                });
            }
        });
    }

    //   实现了 onStartFullScreenPlay 和 onStartFloatWindowPlay 方法，实现对应的回调
    @Override
    public void onStartFullScreenPlay() {
        // The title bar is hidden while the player is full screen, and onStopFullScreenPlay shows
        // it again.
        title_ll.setVisibility(View.GONE);
    }

    @Override
    public void onStartFloatWindowPlay() {
    }

    @Override
    public void onStopFullScreenPlay() {
        title_ll.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClickFloatCloseBtn() {

    }

    @Override
    public void onClickSmallReturnBtn() {

    }

    @Override
    public void onPlayEnd() {

    }

    /**
     * Empty, so unlike the course player, nothing stops playback partway through a video.
     */
    @Override
    public void onPlayProgress(long currentPos, long duration) {

    }

    @Override
    public void onPlaying() {

    }

    @Override
    public void onShowCacheListClick() {

    }

    @Override
    public void onError(int code) {

    }
}
