/*
 * Shows one video category: a banner carousel plus grids of hot and new videos, all loaded in one
 * request by category id when the view is created. The category comes from the "whichFragment"
 * argument, and category 0 hides both more buttons. The change buttons ask the server for the next
 * batch after the last shown video and swap it into the matching adapter. The more buttons open
 * WatchMoreActivity for the category, and tapping a grid item opens KnowledgePlayerActivity with
 * that video. The banner cycles only while the fragment is resumed.
 */
package cn.com.brivonia.chexuetang.drivingknowledge.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.callback.MyCallBack;
import cn.com.brivonia.chexuetang.drivingknowledge.KnowledgePlayerActivity;
import cn.com.brivonia.chexuetang.drivingknowledge.WatchMoreActivity;
import cn.com.brivonia.chexuetang.drivingknowledge.adapter.HotVideoAdapter;
import cn.com.brivonia.chexuetang.drivingknowledge.bean.DidiMainBean;
import cn.com.brivonia.chexuetang.drivingknowledge.bean.VideoBean;
import cn.com.brivonia.chexuetang.manager.UIManager;
import cn.com.brivonia.chexuetang.study.CycleViewListener;
import cn.com.brivonia.chexuetang.ui.GridViewInScrollView;
import cn.com.brivonia.chexuetang.ui.ImageCycleView;
import cn.com.brivonia.chexuetang.util.GetMapParams;
import cn.com.brivonia.chexuetang.util.LogUtil;
import cn.com.brivonia.chexuetang.util.MyHttpUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectedFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener{
    private Button btn_new_more,btn_hot_more,btn_new_change,btn_hot_change;
    private GridViewInScrollView new_video_grid,hot_video_grid;
    private ImageCycleView image_pager;

    private Context context;
    /**
     * Defaults to 0 when no arguments are set; sent as text with every request, e.g. 2 becomes
     * "2".
     */
    private int category_id;
    private Gson gson;

    /**
     * Both stay null until the first load returns a non-null list for them; the change buttons
     * check this.
     */
    private HotVideoAdapter hot_adapter,new_adapter;

    public SelectedFragment() {
        // Required empty public constructor
    }

    public static SelectedFragment newInstance(int pickedFragment) {
        SelectedFragment fragment = new SelectedFragment();
        Bundle args = new Bundle();
        args.putInt("whichFragment",pickedFragment);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args=getArguments();
        if (args!=null){
            category_id=args.getInt("whichFragment");
        }
        context=getActivity();
        gson=new Gson();
    }

    @Override
    public void onResume() {
        super.onResume();
        // image_pager is assigned in onCreateView, so these banner calls assume the view was
        // created before resume.
        image_pager.startImageCycle();
    }

    @Override
    public void onPause() {
        super.onPause();
        // pushImageCycle is called on pause and again on destroy, pairing with startImageCycle on
        // resume.
        image_pager.pushImageCycle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        image_pager.pushImageCycle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.fragment_selected, container,false);
        btn_new_more= (Button) view.findViewById(R.id.btn_new_more);
        btn_new_change= (Button)view.findViewById(R.id.btn_new_change);
        btn_hot_more= (Button) view.findViewById(R.id.btn_hot_more);
        btn_hot_change= (Button) view.findViewById(R.id.btn_hot_change);

        image_pager= (ImageCycleView) view.findViewById(R.id.view_pager_ad);

        new_video_grid= (GridViewInScrollView) view.findViewById(R.id.grid_new_knowledge);
        hot_video_grid= (GridViewInScrollView) view.findViewById(R.id.grid_hot_knowledge);

        // Category 0 keeps only the change buttons.
        if (category_id==0){
            btn_new_more.setVisibility(View.GONE);
            btn_hot_more.setVisibility(View.GONE);
        }
        // Loading starts here rather than in onCreate because the callback writes into the grids
        // and banner found above.
        getVideoList();

        setListener();

        return view;
    }

    private void setListener() {
        btn_new_more.setOnClickListener(this);
        btn_new_change.setOnClickListener(this);
        btn_hot_more.setOnClickListener(this);
        btn_hot_change.setOnClickListener(this);

        new_video_grid.setOnItemClickListener(this);
        hot_video_grid.setOnItemClickListener(this);

    }

    private void getVideoList() {

        Map<String ,String> map= GetMapParams.getMap();
        map.put("category_id",category_id+"");
        MyHttpUtil.post("v1/didivideo/video", map, new MyCallBack(context) {
            @Override
            protected void accessNetworkSuccess(String message) {
                // Each section is checked on its own, so a missing list leaves that grid without
                // an adapter while the others still fill.
                DidiMainBean mainBeanBackup= gson.fromJson(message,DidiMainBean.class);
                if (mainBeanBackup!=null){
                    List<VideoBean> hot_video_list=mainBeanBackup.hot_video;
                    if (hot_video_list!=null){
                        hot_adapter=new HotVideoAdapter(SelectedFragment.this.context, hot_video_list,category_id);
                        hot_video_grid.setAdapter(hot_adapter);
                    }

                    List<VideoBean> new_video_list=mainBeanBackup.new_video;
                    if (new_video_list!=null){
                        new_adapter=new HotVideoAdapter(SelectedFragment.this.context, new_video_list,category_id);
                        new_video_grid.setAdapter(new_adapter);
                    }


                    LogUtil.log("banner------------->"+category_id+"+"+mainBeanBackup.banner_video);

                    List<VideoBean> banner_video=mainBeanBackup.banner_video;
                    // An empty banner list is skipped, leaving the carousel as it was.
                    if (banner_video!=null&&banner_video.size()>0){

                        image_pager.setImageResources(banner_video,
                                new CycleViewListener(SelectedFragment.this.context,3));

                    }
                }
            }
        });
    }

    /**
     * type 1 targets the hot grid and any other value the new grid; onClick passes 1 and 2. The
     * server receives the category, the type and the last shown video id.
     */
    private void changeVideo(String video_id,final int type){
        Map<String ,String> map= GetMapParams.getMap();
        map.put("category_id",category_id+"");
        map.put("type",type+"");
        // Concatenation turns a null id into the text "null".
        map.put("video_id",video_id+"");
        MyHttpUtil.post("v1/didivideo/getNextVideo", map, new MyCallBack(context) {
            @Override
            protected void accessNetworkSuccess(String message) {
                Type type1=new TypeToken<ArrayList<VideoBean>>(){}.getType();
                List<VideoBean> list=gson.fromJson(message,type1);
                // An empty or null reply leaves the current videos in place.
                if (list!=null&&list.size()>0){
                    if (type==1){
                        hot_adapter.changeList(list);
                    }else {
                        new_adapter.changeList(list);
                    }

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the more buttons use this bundle.
        Bundle bundle=new Bundle();
        switch (v.getId()){

            case R.id.btn_new_change:
                // Does nothing until the first load has created the adapter; the last id of the
                // shown batch tells the server where to continue.
                if (new_adapter!=null)changeVideo(new_adapter.getLastVideoId(),2);
                break;

            case R.id.btn_hot_change:
                if (hot_adapter!=null)changeVideo(hot_adapter.getLastVideoId(),1);
                break;

            // Both more buttons lead to the same screen with the same category id.
            case R.id.btn_new_more:
            case R.id.btn_hot_more:
                bundle.putInt("whichFragment",category_id);
                UIManager.turnToAct(context, WatchMoreActivity.class,bundle);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // One handler serves both grids; the cast expects their items to be VideoBean.
        VideoBean bean= (VideoBean) parent.getItemAtPosition(position);
        Bundle bundle=new Bundle();
        // Passed as a Serializable under "bean", the same key WatchPointAdapter uses to open
        // KnowledgePlayerActivity.
        bundle.putSerializable("bean",bean);
        UIManager.turnToAct(context, KnowledgePlayerActivity.class,bundle);
    }



}
