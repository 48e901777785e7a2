/*
 * Shows one category's videos, filtered by two rows of selectable tags. initViews reads the
 * category id from the "whichFragment" extra and sets the title. loadData then requests the tag
 * list and the first unfiltered page of videos. When the tags arrive, setRvAdapter builds the two
 * horizontal rows. A tap in either row stores that row's tag id in tag1 or tag2, joins both ids
 * into one filter string and reloads page 1. Tapping a video opens KnowledgePlayerActivity with
 * its VideoBean under the key "bean".
 */
package cn.com.brivonia.chexuetang.drivingknowledge;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseActivity;
import cn.com.brivonia.chexuetang.callback.MyCallBack;
import cn.com.brivonia.chexuetang.drivingknowledge.adapter.MoreVideoAdapter;
import cn.com.brivonia.chexuetang.drivingknowledge.adapter.OnRecycleViewItemCLickListener;
import cn.com.brivonia.chexuetang.drivingknowledge.adapter.VideoTagAdapter;
import cn.com.brivonia.chexuetang.drivingknowledge.bean.VideoBean;
import cn.com.brivonia.chexuetang.drivingknowledge.bean.VideoTagBean;
import cn.com.brivonia.chexuetang.manager.UIManager;
import cn.com.brivonia.chexuetang.ui.ListviewInScrollView;
import cn.com.brivonia.chexuetang.util.GetMapParams;
import cn.com.brivonia.chexuetang.util.MyHttpUtil;
import cn.com.brivonia.chexuetang.util.MyTextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class WatchMoreActivity  extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Context context;
    private Gson gson;
    private ImageView image_back,image_close;
    private TextView text_bar_name;
    private RecyclerView rc_view_1,rc_view_2;
    private ListviewInScrollView list_more;
    /**
     * tags collects every tag from the server; tag_1 and tag_2 are the two rows that setRvAdapter
     * builds from it.
     */
    private List<VideoTagBean> tags,tag_1,tag_2;
    private VideoTagBean tagBean;
    private int page = 1;
    private int category_id;
    private VideoTagAdapter adapter_1,adapter_2;
    /**
     * The tag_id chosen in the first and second row; 0 means "全部", which adds no filter for that
     * row.
     */
    private int tag1,tag2;
    /**
     * The last filter string sent to getVideo: "a,b", a single id, or null.
     */
    private String tag_id;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_watch_more);
        setStatusBarBg(R.color.white);
        context = this;
        gson = new Gson();
        tags = new ArrayList<>();
        // One "全部" entry with tag_id 0, checked by default; it is put at position 0 of the first
        // tag row, and the second row gets its own equal entry.
        tagBean = new VideoTagBean(0,"全部",0,true);
        // The starting intent must carry an extras bundle; getInt yields 0 when "whichFragment" is
        // absent.
        category_id =  getIntent().getExtras().getInt("whichFragment");
        image_back = (ImageView)findViewById(R.id.title_img_back);
        text_bar_name = (TextView)findViewById(R.id.title_bar_name);
        image_close = (ImageView)findViewById(R.id.title_img_close);
        rc_view_1 = (RecyclerView)findViewById(R.id.rc_view);
        rc_view_2 = (RecyclerView)findViewById(R.id.rc_view_2);
        // Each RecyclerView needs its own LayoutManager, because one manager can be attached to
        // only one RecyclerView.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(context);
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        rc_view_1.setLayoutManager(layoutManager);
        rc_view_2.setLayoutManager(layoutManager2);
        image_close.setVisibility(View.GONE);
        list_more = (ListviewInScrollView)findViewById(R.id.list_more);
        // Ids other than 1 and 2 leave the title text from the layout.
        switch (category_id){
            case 1:
                text_bar_name.setText("驾考知识");
                break;
            case 2:
                text_bar_name.setText("安全警示");
                break;
        }
    }

    @Override
    protected void setListener() {
        image_back.setOnClickListener(this);
        list_more.setOnItemClickListener(this);
    }

    @Override
    protected void loadData() {
        getVideoTag();
        getVideo(page,null);
    }

    //视频标签
    private void getVideoTag(){
        MyHttpUtil.post("v1/didivideo/getTag", GetMapParams.getMap(), new MyCallBack(context) {
            @Override
            protected void accessNetworkSuccess(String response) {
                try {
                    // The response is a JSON array whose elements are themselves arrays of tags;
                    // each inner array is parsed by Gson and appended, so [[a,b],[c]] yields a, b,
                    // c.
                    JSONArray jsonArray = new JSONArray(response);
                    for(int i = 0;i<jsonArray.length();i++) {
                        String json = jsonArray.getString(i);
                        Type type = new TypeToken<ArrayList<VideoTagBean>>() {}.getType();
                        List<VideoTagBean> list = gson.fromJson(json, type);
                        if (list!=null && list.size()>0){
                            tags.addAll(list);
                        }
                    }
                } catch (JSONException e) {
                    // A JSONException stops at the failing element, but the rows are still built
                    // from the tags collected so far.
                    e.printStackTrace();
                }
                setRvAdapter();
            }
        });
    }

    // tag_type 1 goes to the first row, all other tags to the second
    private void setRvAdapter(){
        // Both rows are rebuilt as new lists on each call, each starting with an "全部" entry at
        // position 0.
        tag_1 = new ArrayList<>();
        tag_2 = new ArrayList<>();
        tag_1.add(tagBean);
        tag_2.add(new VideoTagBean(0,"全部",0,true));
        for (int i = 0;i<tags.size();i++){
            VideoTagBean tagBean = tags.get(i);
            if (tagBean.tag_type == 1){
                tag_1.add(tagBean);
            }else {
                tag_2.add(tagBean);
            }
        }
        adapter_1 = new VideoTagAdapter(context,tag_1);
        adapter_2 = new VideoTagAdapter(context,tag_2);
        rc_view_1.setAdapter(adapter_1);
        rc_view_2.setAdapter(adapter_2);
        adapter_1.setOnItemClickListener(new OnRecycleViewItemCLickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Marks only the tapped index as checked and clears all other entries, so the row
                // behaves as a single choice.
                for (int i = 0;i<tag_1.size();i++){
                    VideoTagBean tagBean = tag_1.get(i);
                    if (i==position){
                        tagBean.isChecked = true;
                        tag1 = tagBean.tag_id;
                        // Any new filter starts again from page 1.
                        page = 1;
                        if (tag2!=0) {
                            // Row 1's id always comes first. With tag1=5 and tag2=7 the filter is
                            // "5,7"; with tag1=0 and tag2=7 it is "7"; with both 0 it is null, so
                            // getVideo sends no tag_id.
                            tag_id = tag1 != 0 ? "" + tag1 + "," + tag2 : "" + tag2;
                        }else {
                            tag_id = tag1 != 0 ? "" + tag1 : null;
                        }
                        getVideo(page,tag_id);
                    }else {
                        tagBean.isChecked = false;
                    }
                }
                adapter_1.notifyDataSetChanged();

            }
        });
        adapter_2.setOnItemClickListener(new OnRecycleViewItemCLickListener() {
            @Override
            public void onItemClick(View view, int position) {
                for (int i = 0;i<tag_2.size();i++){
                    VideoTagBean tagBean = tag_2.get(i);
                    if (i==position){
                        tagBean.isChecked = true;
                        tag2 = tagBean.tag_id;
                        page = 1;
                        if (tag1!=0) {
                            // Mirrors row 1: with tag1=5 and tag2=0 the filter is "5", and with
                            // tag1=5 and tag2=7 it is "5,7".
                            tag_id = tag2 != 0 ? "" + tag1 + "," + tag2 : "" + tag1;
                        }else {
                            tag_id = tag2 != 0 ? ""+tag2 : null;
                        }
                        getVideo(page,tag_id);
                    }else {
                        tagBean.isChecked = false;
                    }
                }
                adapter_2.notifyDataSetChanged();

            }
        });
    }

    ///视频信息
    private void getVideo(int page, String tag_id){
        // Adds category_id, page and a fixed limit of 10 to the base parameter map; tag_id is
        // added only when non-empty.
        Map<String,String> map = GetMapParams.getMap();
        map.put("category_id",category_id+"");
        map.put("page",page+"");
        map.put("limit","10");     //视频数量
        if (!MyTextUtils.isEmpty(tag_id)){
            map.put("tag_id",tag_id);
        }
        MyHttpUtil.post("v1/didivideo/detailsVideo", map, new MyCallBack(context) {
            @Override
            protected void accessNetworkSuccess(String response) {
                Type type = new TypeToken<ArrayList<VideoBean>>() {}.getType();
                // The response is parsed directly as an array of VideoBean.
                List<VideoBean> list = gson.fromJson(response, type);
                // An unparsable result leaves the current list on screen.
                if (list!=null){
                    // A new adapter replaces the list on every response instead of appending to
                    // it.
                    list_more.setAdapter(new MoreVideoAdapter(context,list));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_img_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition returns MoreVideoAdapter's VideoBean, which is passed on as a
        // Serializable.
        VideoBean videoBean = (VideoBean)parent.getItemAtPosition(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean",videoBean);
        UIManager.turnToAct(context,KnowledgePlayerActivity.class,bundle);
    }
}
