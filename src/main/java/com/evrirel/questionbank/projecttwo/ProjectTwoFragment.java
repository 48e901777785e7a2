/*
 * Shows a subject page with a banner, shortcut entries and two video grids, configured by the
 * "type" argument. A value of 1 selects one pair of subject_id and li_id, plus a banner and title;
 * any other value selects the second pair. onCreateView binds every clickable view to the shared
 * onClick, sets both grids to open ProjectTwoPlayerActivity, and starts getVideoList. getVideoList
 * fetches the course frames for li_id and splits them into kaoshi and jiqiao by comparing each
 * entry's subject id with subject_id. loadImage then fills each grid that got a non-empty list,
 * and the "more" links and player launches pass those same DiTitleModel objects on as serializable
 * extras.
 */
package com.evrirel.questionbank.projecttwo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.baselibrary.ad.AdLoadUtils;
import com.google.gson.Gson;
import com.evrirel.questionbank.R;
import com.evrirel.questionbank.view.GridViewForScrollView;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.evrirel.questionbank.ui.WebActivity;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ProjectTwoFragment extends Fragment implements View.OnClickListener{
    private Context context;
    private TextView tv_sucheng;
    private ImageView project_two_banner;
    private int li_id;
    private int subject_id;
    private LinearLayout ll_ke_sucheng;
    private LinearLayout ll_ke_guize;
    private LinearLayout ll_ke_biaozhun;
    private LinearLayout ll_ke_liucheng;
    private RelativeLayout rl_ke_yuyue;
    private RelativeLayout rl_ke_zhinan;
    private TextView tv_kaoshi_more;
    private TextView tv_jiqiao_more;
    private GridViewForScrollView grid_kaoshi;
    private GridViewForScrollView grid_jiqiao;
    private DiTitleModel kaoshi;
    private DiTitleModel jiqiao;
    private List<DiVideoModel> list_jiqiao;
    private List<DiVideoModel> list_kaoshi;
    private int subjectId;
    /**
     * Defaults to 1 when the fragment has no arguments, so an instance built without newInstance
     * shows the first configuration.
     */
    private int kemu=1;
    public ProjectTwoFragment() {
        // Required empty public constructor
    }

    public static ProjectTwoFragment newInstance(int param1) {
        ProjectTwoFragment fragment = new ProjectTwoFragment();
        Bundle args = new Bundle();
        args.putInt("type", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            kemu = getArguments().getInt("type");
        }
        // Only 1 selects the first pair; every other value, such as 0 or 2, falls into the else
        // branch.
        if(kemu==1){
            subject_id=200;
            li_id=223;
        }else{
            subject_id=209;
            li_id=226;
        }

        context=getActivity();
        // Starts preloading the "vip_video" ad when the fragment is created, before any view
        // exists.
        AdLoadUtils.adPreload(context,"vip_video");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_project_two, container, false);
        project_two_banner=view.findViewById(R.id.project_two_banner);
        tv_sucheng=view.findViewById(R.id.tv_sucheng);
        ll_ke_sucheng=view.findViewById(R.id.ll_ke_sucheng);
        ll_ke_guize=view.findViewById(R.id.ll_ke_guize);
        ll_ke_biaozhun=view.findViewById(R.id.ll_ke_biaozhun);
        ll_ke_liucheng=view.findViewById(R.id.ll_ke_liucheng);
        rl_ke_yuyue=view.findViewById(R.id.rl_ke_yuyue);
        rl_ke_zhinan=view.findViewById(R.id.rl_ke_zhinan);
        tv_kaoshi_more=view.findViewById(R.id.tv_kaoshi_more);
        tv_jiqiao_more=view.findViewById(R.id.tv_jiqiao_more);
        grid_kaoshi=view.findViewById(R.id.ke_er_kaoshi_grid);
        grid_jiqiao=view.findViewById(R.id.ke_er_jiqiao_grid);
        ll_ke_sucheng.setOnClickListener(this);
        ll_ke_guize.setOnClickListener(this);
        ll_ke_biaozhun.setOnClickListener(this);
        ll_ke_liucheng.setOnClickListener(this);
        rl_ke_yuyue.setOnClickListener(this);
        rl_ke_zhinan.setOnClickListener(this);
        tv_jiqiao_more.setOnClickListener(this);
        project_two_banner.setOnClickListener(this);
        tv_kaoshi_more.setOnClickListener(this);
        // startType 1 marks a launch from the kaoshi grid. The whole kaoshi group is passed as
        // beanList and the tapped entry as bean, and vip_lic_id is the fixed 223 whatever kemu is.
        grid_kaoshi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DiVideoModel bean= (DiVideoModel) parent.getItemAtPosition(position);
                Intent intent=new Intent();
                Bundle bundle=new Bundle();
                bundle.putInt("startType",1);
                bundle.putSerializable("beanList",kaoshi);
                bundle.putSerializable("bean",bean);
                bundle.putInt("vip_lic_id",223);
                intent.setClass(getActivity(), ProjectTwoPlayerActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Same launch as the kaoshi grid, but with startType 2 and the jiqiao group as beanList.
        grid_jiqiao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DiVideoModel bean= (DiVideoModel) parent.getItemAtPosition(position);
                Intent intent=new Intent();
                Bundle bundle=new Bundle();
                bundle.putInt("startType",2);
                bundle.putSerializable("beanList",jiqiao);
                bundle.putSerializable("bean",bean);
                bundle.putInt("vip_lic_id",223);
                intent.setClass(getActivity(), ProjectTwoPlayerActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // The fetch is asynchronous: the banner and title below are set at once, while the grids
        // stay empty until the response has been handled.
        getVideoList();
        if(kemu==1){
            project_two_banner.setImageResource(R.mipmap.ke_er_banner);
            tv_sucheng.setText("科二速成");
        }else{
            project_two_banner.setImageResource(R.mipmap.banner_ke_san);
            tv_sucheng.setText("科三速成");
        }
        return view;
    }

    /**
     * 获取视频
     */
    private void getVideoList() {
        Map<String,String>map=new HashMap<>();
        map.put("province_id","0");
        map.put("city_id","0");
        map.put("jiaxiao_id","0");
        // li_id+"" turns the int into its decimal string for the query.
        map.put("licence_id",li_id+"");
        map.put("appid","1");
        map.put("term","1");
        // The header map is built from the same parameter map that becomes the query string, after
        // all six entries are in it.
        OkHttpNetUtil.get(OkHttpNetUtil.GetCourseFrame, GetMapParams.getHeaderMap(map,context), map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("info", "------请求失败------->" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = null;
                try {
                    // If reading fails, result stays null and the UI step still runs;
                    // Gson.fromJson on a null string returns null, which the diBaseModel check
                    // below handles.
                    result = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                String finalResult = result;
                Activity activity = getActivity();
                // A detached fragment has no Activity; returning here keeps the grids from being
                // touched after the user has left.
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DiBaseModel diBaseModel=new Gson().fromJson(finalResult,DiBaseModel.class);
                        if(diBaseModel!=null){
                            DiResultModel diResultModel=diBaseModel.getResult();
                            if(diResultModel!=null){
                                List<DiTitleModel> list=diResultModel.getCourse();
                                if(list!=null&&list.size()>0){
                                    for(int i=0;i<list.size();i++){
                                        DiTitleModel bean=list.get(i);
                                        if(bean!=null){
                                            // Every entry whose subject id differs from subject_id
                                            // goes to jiqiao, and each match overwrites the
                                            // previous one, so when several entries land on the
                                            // same side the last one wins.
                                            if(bean.getSubject_id()==subject_id){//考试视频
                                                kaoshi=bean;
                                                list_kaoshi=bean.getCourse_list();
                                            }else{//技巧视频
                                                jiqiao=bean;
                                                list_jiqiao=bean.getCourse_list();
                                            }
                                        }
                                    }
                                    // Runs once after the loop so that both lists are settled; it
                                    // is skipped when the course list is null or empty, leaving
                                    // the grids unchanged.
                                    loadImage();
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * A grid's adapter is replaced only when its list has items, so a missing or empty list leaves
     * any earlier adapter in place; the third argument is 1 for the kaoshi grid and 2 for the
     * jiqiao grid.
     */
    private void loadImage() {
        if(list_kaoshi!=null&&list_kaoshi.size()>0){
            grid_kaoshi.setAdapter(new KeXMVideoAdapter(context,list_kaoshi,1,null));
        }
        if(list_jiqiao!=null&&list_jiqiao.size()>0){
            grid_jiqiao.setAdapter(new KeXMVideoAdapter(context,list_jiqiao,2,null));
        }
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        Intent intent=new Intent();
        Bundle bundle=new Bundle();
        if(id==R.id.ll_ke_sucheng||id==R.id.project_two_banner){//科二速成 banner
            // The banner and the quick-course entry open the same pay screen; type_id carries
            // li_id, so that screen follows the selected configuration.
            bundle.putInt("type_id",li_id);
            bundle.putInt("vip_lic_id",223);
            intent.setClass(getActivity(), KeMuErPayActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }else if(id==R.id.ll_ke_guize){//考试规则
            // Each of the rules, standard and process entries picks one of two pages by kemu and
            // opens WebActivity with a url and a title.
            if(kemu==1){
                bundle.putString("url","https://www.questionbank-app.example/subjects/rules.html");
            }else{
                bundle.putString("url","https://www.questionbank-app.example/subject3/rules.html");
            }
            bundle.putString("title","考试规则");
            intent.setClass(getActivity(), WebActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }else if(id==R.id.ll_ke_biaozhun){//考试标准
            if(kemu==1){
                bundle.putString("url","https://www.questionbank-app.example/subjects/standard.html");
            }else{
                bundle.putString("url","https://www.questionbank-app.example/subject3/standard.html");
            }
            bundle.putString("title","考试标准");
            intent.setClass(getActivity(), WebActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }else if(id==R.id.ll_ke_liucheng){//考试流程
            if(kemu==1){
                bundle.putString("url","https://www.questionbank-app.example/subjects/testProcess.html");
            }else{
                bundle.putString("url","https://www.questionbank-app.example/subject3/testProcess.html");
            }
            bundle.putString("title","考试流程");
            intent.setClass(getActivity(), WebActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }else if(id==R.id.rl_ke_yuyue){//考试预约
            // The booking entry opens the same external page in both configurations.
            bundle.putString("url","https://static.122.gov.cn/download/app/download.html");
            bundle.putString("title","考试预约与成绩查询");
            intent.setClass(getActivity(), WebActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }else if(id==R.id.rl_ke_zhinan){//使用指南
            // The guide page also does not depend on kemu.
            bundle.putString("url","https://www.questionbank-app.example/subjects/useGuide.html");
            bundle.putString("title","使用指南");
            intent.setClass(getActivity(), WebActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }else if(id==R.id.tv_kaoshi_more){//考试视频更多
            // kaoshi stays null until getVideoList has handled a response, and in that case the
            // extra holds null.
            bundle.putSerializable("bean",kaoshi);
            bundle.putInt("vip_lic_id",223);
            intent.setClass(getActivity(), KaoKeErVideGridActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }else if(id==R.id.tv_jiqiao_more){//技巧视频更多
            // Unlike the kaoshi "more" link, this launch sends no vip_lic_id.
            bundle.putSerializable("bean",jiqiao);
            intent.setClass(getActivity(), KeErJiQiaoListActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}
