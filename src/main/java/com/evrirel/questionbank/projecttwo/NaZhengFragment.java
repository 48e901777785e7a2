/*
 * Shows one course list in a fragment: onCreateView inflates the layout, wires the banner click,
 * starts an asynchronous fetch of the list and installs an item click that opens the player. The
 * fetch goes through OkHttpNetUtil.get with a relative path and headers built from the same
 * parameter map. The response arrives on an OkHttp worker thread, so parsing and adapter setup are
 * posted to the UI thread. Tapping a row serializes that row's CourseRootModel.ResultDTO under
 * "model" and starts NaZhengPlayerActivity with it.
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

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.evrirel.questionbank.R;
import com.evrirel.questionbank.txplayer.NaZhengPlayerActivity;
import com.evrirel.questionbank.ui.ListviewInScrollView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class NaZhengFragment extends Fragment implements View.OnClickListener{
    private Context context;
    private ImageView project_two_banner;
    private ListviewInScrollView course_list;
    private int li_id;
    public NaZhengFragment() {
        // Required empty public constructor
    }
    /**
     * Stores param1 under "type" in the arguments bundle, so the value survives when the framework
     * recreates the fragment through the empty constructor.
     */
    public static NaZhengFragment newInstance(int param1) {
        NaZhengFragment fragment = new NaZhengFragment();
        Bundle args = new Bundle();
        args.putInt("type", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        // onCreate runs after the fragment is attached, so the hosting Activity is available here;
        // it is kept for header building, the adapter and the player Intent.
        context=getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_nazheng, container, false);
        project_two_banner=view.findViewById(R.id.project_two_banner);
        course_list=view.findViewById(R.id.course_list);
        project_two_banner.setOnClickListener(this);
        // The request only starts here; the list stays empty until the response is handled on the
        // UI thread, so setting the item listener afterwards misses nothing.
        getCourseList();
        course_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast assumes the adapter's items are ResultDTO instances; any other item
                // type would throw ClassCastException.
                CourseRootModel.ResultDTO resultDTO= (CourseRootModel.ResultDTO) parent.getItemAtPosition(position);
                Intent intent=new Intent(context, NaZhengPlayerActivity.class);
                Bundle bundle=new Bundle();
                bundle.putSerializable("model",resultDTO);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * 获取课程列表
     */
    private void getCourseList() {
        Map<String,String>map=new HashMap<>();
        map.put("parent_id","233");//纳证是233
        // getHeaderMap is given the same map that becomes the query string, and parent_id is
        // already in it at this point.
        OkHttpNetUtil.get(OkHttpNetUtil.CourseList, GetMapParams.getHeaderMap(map,context), map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("info", "------请求失败------->" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = null;
                try {
                    // body().string() reads the whole body at once and may be called only once; if
                    // reading fails, the callback returns without touching the UI.
                    result = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                Log.i("info", "------请求成功------->" + result);
                String finalResult = result;
                // getActivity() returns null once the fragment is detached, for example when the
                // user leaves before the response arrives; returning early avoids a
                // NullPointerException.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Parsing and setAdapter both run inside runOnUiThread because views may
                        // only be changed on the UI thread.
                        CourseRootModel courseRootModel= new Gson().fromJson(finalResult,CourseRootModel.class);
                        course_list.setAdapter(new NZCourseAdapter(courseRootModel.getResult(),context));
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        Intent intent=new Intent();
        Bundle bundle=new Bundle();
        if(id==R.id.project_two_banner){

        }
    }
}
