/*
 * Shows a list of items for one category, whose id arrives in the arguments under "tag". loadData
 * posts the category, a page size of 10 and a sort cursor to "v1/Content/codeZone", parses the
 * JSON reply into NewsBean items and passes them with a type to refreshList. A pull refresh
 * restarts from cursor "0" with type 0, and load-more sends the last received item's sort value
 * with type 1. Tapping a row opens an article detail screen or a media player, depending on
 * whether the row has a cc_video_id.
 */
package cn.com.brivonia.chexuetang.ewm;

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
import cn.com.brivonia.chexuetang.news.InfoDetailActivity;
import cn.com.brivonia.chexuetang.news.NewsAdapter;
import cn.com.brivonia.chexuetang.news.bean.NewsBean;
import cn.com.brivonia.chexuetang.study.bean.DivBean;
import cn.com.brivonia.chexuetang.ui.XListView;
import cn.com.brivonia.chexuetang.util.GetMapParams;
import cn.com.brivonia.chexuetang.util.MyHttpUtil;
import cn.com.brivonia.chexuetang.util.MyTextUtils;
import cn.com.brivonia.chexuetang.util.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import demo.play.MediaPlayActivity;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EWMFragment extends Fragment implements XListView.IXListViewListener {
    private XListView news1_mListView;
    private Context context;
    private ArrayList<NewsBean> newsList;
    private Gson gson;
    private NewsAdapter mAdapter;
    private int tag;

    /**
     * The category id is stored under "tag" and read back in onCreate, so it survives fragment
     * recreation through the arguments bundle.
     */
    public static EWMFragment instance(int cate_id) {
        EWMFragment fragment = new EWMFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tag", cate_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        newsList = new ArrayList<>();
        gson = new Gson();
        Bundle arguments = getArguments();
        // Without arguments, tag stays 0 and that value is sent as the category.
        if (arguments != null) {
            tag = arguments.getInt("tag");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View currentView = inflater.inflate(R.layout.fragment_industry, container, false);
        // context must be set before initView, because the request callback and the click handler
        // both use it.
        context = getActivity();
        initView(currentView);
        return currentView;
    }

    private void initView(View view) {
        news1_mListView = (XListView) view.findViewById(R.id.news1_mListView);
        news1_mListView.setPullLoadEnable(true);
        news1_mListView.setXListViewListener(this);
        loadData(tag, 0, "0");

        news1_mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NewsBean listData = (NewsBean) parent.getItemAtPosition(position);
                Bundle bundle = new Bundle();
                // An empty cc_video_id opens the detail screen by content_id; otherwise a DivBean
                // built from the video id and title is sent to the player with type 3.
                if (MyTextUtils.isEmpty(listData.cc_video_id)) {//不是音视频
                    bundle.putString("content_id", listData.content_id);

                    UIManager.turnToAct(context, InfoDetailActivity.class, bundle);
                } else {
                    DivBean bean = new DivBean();
                    bean.video_ccid = listData.cc_video_id;
                    bean.course_name = listData.title;
                    bundle.putInt("type", 3);
                    bundle.putSerializable("divBean", bean);
                    UIManager.turnToAct(context, MediaPlayActivity.class, bundle);
                }
            }
        });
    }

    /**
     * sort is the cursor sent to the server, and type is forwarded unchanged to refreshList (0 for
     * a fresh load, 1 for load-more).
     */
    private void loadData(final int category_id,final int type,String sort) {
        //调用获取列表接口
        Map paths = GetMapParams.getMap();
        paths.put("size", "10");
        paths.put("category_id", category_id+"");
        paths.put("sort", sort+"");//排序值
        MyHttpUtil.post("v1/Content/codeZone", paths, new MyCallBack(context) {
            @Override
            protected void accessNetworkSuccess(String json) {
                Type myType = new TypeToken<ArrayList<NewsBean>>() {
                }.getType();
                if (!MyTextUtils.isEmpty(json)) {
                    // newsList is replaced by the latest page only, so onLoadMore takes its cursor
                    // from the most recent reply, not from the whole displayed list.
                    newsList = gson.fromJson(json, myType);
                    refreshList(newsList, type);
                } else {
                    // An empty reply only shows a toast and leaves the list and cursor unchanged.
                    Toast.makeText(context, "暂无更多内容", 0).show();
                }
            }
        });
    }

    private void refreshList(List<NewsBean> list, int type) {
        // The first non-empty reply creates the adapter; every later one goes through addList with
        // its type.
        if (mAdapter == null) {
            mAdapter = new NewsAdapter(context, list);
            news1_mListView.setAdapter(mAdapter);
        } else {
            mAdapter.addList(list, type);
        }
    }

    @Override
    public void onRefresh() {
        loadData(tag, 0, "0");
        // onLoad is called right after the request is issued, not from its callback.
        onLoad();
    }

    @Override
    public void onLoadMore() {
        // With no previous page there is no sort cursor, so no request is made and only the
        // indicators are stopped.
        if (newsList.size() > 0) {
            loadData(tag, 1, newsList.get(newsList.size() - 1).sort+"");
        }
        onLoad();
    }

    private void onLoad() {
        news1_mListView.stopRefresh();
        news1_mListView.stopLoadMore();
        // Records the local time of the last refresh as HH:mm:ss, e.g. 14:05:09.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        String time = format.format(System.currentTimeMillis());
        news1_mListView.setRefreshTime(time);
    }
}
