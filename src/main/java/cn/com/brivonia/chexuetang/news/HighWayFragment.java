/*
 * Shows a list of road-course videos fetched once from the server and routes each tapped row to a
 * video player or an article page. onCreateView inflates the layout, and initView wires the
 * XListView and starts loadData. The success callback of loadData parses the JSON array into the
 * shared newsList field and hands it to refreshList, which sets the adapter up on first use.
 * Pull-to-refresh and load-more only stop the list indicators and stamp the time; they issue no
 * new request.
 */
package cn.com.brivonia.chexuetang.news;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.callback.MyCallBack;
import cn.com.brivonia.chexuetang.manager.UIManager;
import cn.com.brivonia.chexuetang.news.bean.NewsBean;
import cn.com.brivonia.chexuetang.study.bean.DivBean;
import cn.com.brivonia.chexuetang.ui.XListView;
import cn.com.brivonia.chexuetang.util.GetMapParams;
import cn.com.brivonia.chexuetang.util.LogUtil;
import cn.com.brivonia.chexuetang.util.MyHttpUtil;
import cn.com.brivonia.chexuetang.util.MyTextUtils;

import com.google.gson.Gson;

import demo.play.MediaPlayActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HighWayFragment extends Fragment implements XListView.IXListViewListener {
    private NewsAdapter mAdapter;
    private Context context;
    /**
     * The list view's pull-load, listener and adapter are set in initView, so it must be bound
     * before loadData's callback reaches refreshList.
     */
    private XListView news1_mListView;
    /**
     * Created once in onCreate and cleared before each parse, so the same list object is reused
     * across loads.
     */
    private ArrayList<NewsBean> newsList;
    private Gson gson;
    private int tag;

    /**
     * Stores the tag under the "tag" argument key so that onCreate can read it back, also after
     * the system recreates the fragment.
     */
    public static HighWayFragment instance(int tag) {
        HighWayFragment newsPhotoFragment = new HighWayFragment();
        Bundle args = new Bundle();
        args.putInt("tag", tag);
        newsPhotoFragment.setArguments(args);
        return newsPhotoFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        newsList = new ArrayList<>();
        gson = new Gson();
        if (getArguments() != null) {
            tag = getArguments().getInt("tag");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_industry, container, false);
        context = getActivity();
        initView(view);
        return view;
    }

    private void initView(View view) {
        news1_mListView = view.findViewById(R.id.news1_mListView);
        news1_mListView.setPullLoadEnable(true);
        news1_mListView.setXListViewListener(this);
        // Reset so that the next refreshList builds a fresh adapter and attaches it to the list
        // view just inflated, rather than only adding rows to an adapter bound to an older view.
        mAdapter = null;
        loadData();
        news1_mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NewsBean newsBean = (NewsBean) parent.getItemAtPosition(position);
                Bundle bundle = new Bundle();
                // Rows with an empty cc_video_id open InfoDetailActivity by content_id; all others
                // open MediaPlayActivity with type 3 and a DivBean that carries the video id and
                // the title.
                if(MyTextUtils.isEmpty(newsBean.cc_video_id)){
                    bundle.putString("content_id", newsBean.content_id);
                    UIManager.turnToAct(context, InfoDetailActivity.class, bundle);
                }else {
                    DivBean bean=new DivBean();
                    bean.video_ccid = newsBean.cc_video_id ;
                    bean.course_name = newsBean.title;
                    bundle.putInt("type", 3);
                    bundle.putSerializable("divBean", bean);
                    UIManager.turnToAct(context, MediaPlayActivity.class,bundle);
                }


            }
        });
    }

    private void loadData() {
        Map<String, String> map = GetMapParams.getMap();
        MyHttpUtil.post("v2/course/road", map, new MyCallBack(context) {
            @Override
            protected void accessNetworkSuccess(String result) {
                try {
                    JSONArray array = new JSONArray(result);
                    newsList.clear();
                    // Each element must have "ccid", "name", "image" and "id"; if any is missing,
                    // getString throws, the catch below runs, refreshList is skipped and the list
                    // stays cleared.
                    for(int i=0;i<array.length();i++){
                        JSONObject jsonObject=array.getJSONObject(i);
                        NewsBean bean=new NewsBean();
                        bean.cc_video_id = jsonObject.getString("ccid");
                        bean.title = jsonObject.getString("name");
                        bean.thumb = jsonObject.getString("image");
                        bean.category_id = jsonObject.getString("id");
                        newsList.add(bean);
                    }
                    // Page 0 is passed so an existing adapter receives the rows as a first page.
                    refreshList(newsList,0);
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtil.log("ddddd"+e.toString());
                }
            }
        });
    }

    /**
     * The first call creates the adapter over the given list and attaches it; later calls pass the
     * list and page on to addList.
     */
    private void refreshList(List<NewsBean> newsList, int page) {
        if (mAdapter == null) {
            mAdapter = new NewsAdapter(context, newsList);
            news1_mListView.setAdapter(mAdapter);
        } else {
            mAdapter.addList(newsList, page);
        }
    }

    @Override
    public void onRefresh() {
        onLoad();
    }

    @Override
    public void onLoadMore() {
        onLoad();
    }

    /**
     * Stops both indicators and shows the current time, for example 14:05:09 in the "HH:mm:ss"
     * pattern.
     */
    private void onLoad() {
        news1_mListView.stopRefresh();
        news1_mListView.stopLoadMore();
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        String time = format.format(date);
        news1_mListView.setRefreshTime(time);
    }
}
