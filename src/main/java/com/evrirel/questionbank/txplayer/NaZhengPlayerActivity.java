/*
 * Plays the video lessons of one course and, until the server reports payment, stops each video
 * after its first tenth. onCreate reads the course from the "model" extra, binds the views and
 * calls getVideoList. That reply sets the pay state, fills the grid and calls getPsign for a first
 * video, and the signature reply then calls playDefaultVideo. Grid taps and pay events repeat
 * parts of this chain. Two fields tie the steps together: isPay gates the preview cut-off in
 * onPlayProgress, and requestedFileId lets only the newest signature request start playback.
 */
package com.evrirel.questionbank.txplayer;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.evrirel.questionbank.R;
import com.evrirel.questionbank.projecttwo.CourseRootModel;
import com.evrirel.questionbank.projecttwo.DiBaseModel;
import com.evrirel.questionbank.projecttwo.DiResultModel;
import com.evrirel.questionbank.projecttwo.DiTitleModel;
import com.evrirel.questionbank.projecttwo.DiVideoModel;
import com.evrirel.questionbank.projecttwo.GetMapParams;
import com.evrirel.questionbank.projecttwo.NzVipTimeModel;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The class doesn't declare li_id, the price and pay views, the purchase bar, setStatusBarBg or
 * initBottomView, so they come from NaZhengPlayerActivity's superclass NaZhengBasePayActivity. The
 * activity is also its own player callback.
 */
public class NaZhengPlayerActivity extends NaZhengBasePayActivity implements SuperPlayerView.OnSuperPlayerViewCallback {
    private SuperPlayerView mSuperPlayerView;
    private ImageView title_img_back, image_video_thumb;
    private TextView title_bar_name, tv_pay_status, tv_old_price, tv_vip_time, tv_keer_shikan_over;
    private GridView grid_nz_course;
    private LinearLayout ll_vip_time;
    private Context context=this;
    private CourseRootModel.ResultDTO resultDTO;
    private NZVideoListAdapter adapter;
    private RelativeLayout rl_bottom_view, title_ll;
    /**
     * Server is_pay value. 2 or more counts as paid. Anything lower keeps the preview limit on,
     * including the default 0 before the list reply arrives.
     */
    private int isPay;
    /**
     * While a list reply is handled, this is set to the first video of each non-empty group, so it
     * ends up holding the first video of the last such group.
     */
    private DiVideoModel videoModel;;
    /**
     * File id of the newest getPsign call. A signature reply for any other id is thrown away, so
     * the newest request wins whatever order the replies arrive in.
     */
    private String requestedFileId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_na_zheng_player);
       setStatusBarBg(R.color.color_blue);
        Bundle bundle = getIntent().getExtras();
        // Precondition: the extras must hold a CourseRootModel.ResultDTO under "model". If there
        // are no extras or no such entry, bundle or resultDTO is null and the next line throws.
        resultDTO= (CourseRootModel.ResultDTO) bundle.getSerializable("model");
        // li_id is sent as the licence_id query parameter by getVideoList.
        li_id= resultDTO.getLicence_id();
        title_img_back=findViewById(R.id.title_img_back);
        image_video_thumb=findViewById(R.id.image_video_thumb);
        title_bar_name=findViewById(R.id.title_bar_name);
        tv_pay_status=findViewById(R.id.tv_pay_status);
        tv_ke_er_price=findViewById(R.id.tv_ke_er_price);
        tv_old_price=findViewById(R.id.tv_old_price);
        tv_vip_time=findViewById(R.id.tv_vip_time);
        tv_ke_er_pay=findViewById(R.id.tv_ke_er_pay);
        grid_nz_course=findViewById(R.id.grid_nz_course);
        ll_vip_time=findViewById(R.id.ll_vip_time);
        ke_er_buy_tp=findViewById(R.id.ke_er_buy_tp);
        rl_bottom_view=findViewById(R.id.rl_bottom_view);
        tv_keer_shikan_over=findViewById(R.id.tv_keer_shikan_over);
        title_ll=findViewById(R.id.title_ll);
        mSuperPlayerView=findViewById(R.id.na_zheng_player);
        kaoshi_kemuer_pay_bottom=findViewById(R.id.kaoshi_kemuer_pay_bottom);
        //设置中划线并加清晰
        tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_old_price.getPaint().setAntiAlias(true);
        // Starts the whole load chain: list, then signature, then playback.
        getVideoList();
        title_img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title_bar_name.setText(resultDTO.getLicence_name());
        grid_nz_course.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                DiVideoModel videModel = (DiVideoModel) adapterView.getItemAtPosition(position);
                // The tapped video plays only once its signature comes back. If several requests
                // are in flight, only the most recently requested one starts playing.
                getPsign(videModel.getFile_id());
                // Clearing the preview-ended overlay lets the newly tapped video be watched. For
                // unpaid users, onPlayProgress shows the overlay again once that video passes its
                // tenth.
                adapter.updatePositon(position);
                tv_keer_shikan_over.setVisibility(View.GONE);
            }
        });
        //设置回调
        mSuperPlayerView.setPlayerViewCallback(this);
        // The cover stays visible until playDefaultVideo hides it, and nothing in this class shows
        // it again.
        Glide.with(context).load(resultDTO.getMobile_imgurl()).into(image_video_thumb);
        // Course type 0 is also the case where unpaid users get no purchase bar (see
        // getVideoList), so its preview-end text differs from the one that points to the bottom
        // button.
        if(resultDTO.getCourse_type()==0){
            tv_keer_shikan_over.setText("权益课程试看已结束，观看完整视频，请去购买付费课程");
        }else {
            tv_keer_shikan_over.setText("试看已结束，观看完整视频，请点击底部按钮购买课程。");
        }
    }

    /**
     * Starts one file with the signature and app id from the signature reply, then hides the cover
     * image.
     */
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
    /**
     * Reloads the whole list when a PaySuccessEvent is delivered, so isPay, the bottom views and
     * the validity period reflect the new state. The event's own isPay is not read. The reload
     * also replaces the grid adapter and requests the first video again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paySuccessEvent(PaySuccessEvent event){
        if(event!=null){
            Log.i("info","接收到支付成功传递的信息");
            getVideoList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSuperPlayerView.resetPlayer();
    }

    /**
     * Fetches the course frame for li_id with zero province, city and school ids. The pay state
     * and the grid are then applied on the main thread. Network failures, unreadable bodies and
     * parse errors are only logged, and the screen is left as it was.
     */
    private void getVideoList() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("province_id","0");
        paramsMap.put("city_id","0");
        paramsMap.put("jiaxiao_id","0");
        paramsMap.put("licence_id",li_id+"");
        paramsMap.put("appid","1");
        paramsMap.put("term","1");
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
                    // If reading the body fails, finalResult stays null. Gson returns null for a
                    // null string, so the main-thread block then does nothing.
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
                        DiBaseModel diBaseModel;
                        try {
                            diBaseModel=new Gson().fromJson(finalResult1, DiBaseModel.class);
                        } catch (JsonParseException e) {
                            Log.i("info","------解析失败------->"+e.toString());
                            return;
                        }
                        if(diBaseModel!=null){
                            DiResultModel resultModel=diBaseModel.getResult();
                            if(resultModel!=null){
                                isPay=resultModel.getIs_pay();//1是未付费
                                NzVipTimeModel validDate = resultModel.getValid_date();
                                if(validDate!=null){
                                    tv_vip_time.setText(validDate.getStart_date()+"-"+validDate.getEnd_date());
                                }else {
                                    tv_vip_time.setText("");
                                }
                                // Paid means is_pay of 2 or more. For example, 2 hides the
                                // purchase bar and the overlay and shows the validity period,
                                // while 0 or 1 takes the unpaid branch.
                                if(isPay >1){
                                    kaoshi_kemuer_pay_bottom.setVisibility(View.GONE);
                                    tv_pay_status.setText("已付费");
                                    ll_vip_time.setVisibility(View.VISIBLE);
                                    tv_keer_shikan_over.setVisibility(View.GONE);
                                }else {
                                    tv_pay_status.setText("未付费");
                                    ll_vip_time.setVisibility(View.GONE);
                                    // Unpaid users of a course_type 0 course get no purchase bar.
                                    // For other types the bar is shown and initBottomView is
                                    // called to fill it.
                                    if(resultDTO.getCourse_type()==0){
                                        kaoshi_kemuer_pay_bottom.setVisibility(View.GONE);
                                    }else {
                                        kaoshi_kemuer_pay_bottom.setVisibility(View.VISIBLE);
                                        initBottomView();
                                    }
                                }

                                List<DiTitleModel> course = resultModel.getCourse();
                                if(course!=null && course.size()>0){
                                    // Each non-empty group replaces videoModel, the adapter and
                                    // requestedFileId. Take groups [A1, A2] and [B1]: the grid
                                    // ends up listing only B1. All the getPsign calls run inside
                                    // this loop, before any reply is handled, so only B1's reply
                                    // passes the id check and plays.
                                    for (int i = 0; i < course.size(); i++) {
                                        DiTitleModel courseList = course.get(i);
                                        if(courseList!=null){
                                            List<DiVideoModel> course_list = courseList.getCourse_list();
                                            if(course_list!=null && course_list.size()>0){
                                                videoModel = course_list.get(0);
                                                getPsign(videoModel.getFile_id());
                                                adapter=new NZVideoListAdapter(courseList.getCourse_list(),context,0);
                                                grid_nz_course.setAdapter(adapter);
                                            }
                                        }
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
     * Records file_id as the newest request and asks the server for the playback signature and app
     * id. On the main thread it plays the file only if the reply's id still matches.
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
                        // The check reads the field when the reply is handled. Tapping A then B
                        // drops A's reply. Tapping the same video twice lets both replies through,
                        // so it is started twice.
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

    @Override
    public void onPlayProgress(long currentPos, long duration) {
        // Applies to isPay below 2. With a duration of 600, playback stops once currentPos passes
        // 60. Integer division makes the limit 0 for any duration below 10, so the first position
        // above 0 stops it. Every later tick past the limit calls stopPlay and shows the overlay
        // again.
        if(isPay <2){
            //未付费时只能试看前十分之一
            if(currentPos>duration/10){
                mSuperPlayerView.stopPlay();
                tv_keer_shikan_over.setVisibility(View.VISIBLE);
            }
        }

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
