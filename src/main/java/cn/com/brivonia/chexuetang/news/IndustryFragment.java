/*
 * Shows safety-warning news in pages of five, appending pages as the user pulls up and starting
 * over on pull-down. The adapter is built over an empty list in onCreateView and attached in
 * initView, which also requests page 1. The page field tracks the last page requested: onRefresh
 * resets it to 1, and onLoadMore increments it before each request. The success callback passes
 * the returned list to the adapter, marking whether it is the first page. Tapping a row opens
 * InfoDetailActivity with that item's content_id.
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
import cn.com.brivonia.chexuetang.news.bean.NewsBeanEntry;
import cn.com.brivonia.chexuetang.ui.XListView;
import cn.com.brivonia.chexuetang.util.GetMapParams;
import cn.com.brivonia.chexuetang.util.MyHttpUtil;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class IndustryFragment extends Fragment implements XListView.IXListViewListener {
    private NewsAdapter mAdapter;
    private Context context;
    private XListView news1_mListView;
    private List<NewsBean> newsList;
    private Gson gson;
    /**
     * Last page requested, starting at 1; onRefresh sets it back to 1 and onLoadMore advances it.
     */
    private int page=1;//加载初始化页数

    public static IndustryFragment instance() {
        return new IndustryFragment();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gson = new Gson();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_industry, container, false);
        context = getActivity();
        newsList =new ArrayList<>();
        // The adapter exists before initView runs, so the callback of the first loadData always
        // finds it non-null.
        mAdapter = new NewsAdapter(context, newsList);
        initView(view);
        return view;
    }

    private void initView(View view) {
        news1_mListView = view.findViewById(R.id.news1_mListView);
        news1_mListView.setPullLoadEnable(true);
        news1_mListView.setXListViewListener(this);
        loadData(page);
        news1_mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NewsBean newsBean = (NewsBean)parent.getItemAtPosition(position);
                Bundle bundle = new Bundle();
                bundle.putString("content_id",newsBean.content_id);
                UIManager.turnToAct(context,InfoDetailActivity.class,bundle);
            }
        });
        news1_mListView.setAdapter(mAdapter);
    }

    /**
     * Sends flag "safetyWarning", size 5 and the page number; for example, the second pull-up
     * sends page "3".
     */
    private void loadData(final int page) {
        Map<String, String> map = GetMapParams.getMap();
        map.put("flag","safetyWarning");
        map.put("size","5");
        map.put("page",page+"");
        MyHttpUtil.post("v1/content/newsFactory", map, new MyCallBack(context) {
            @Override
            protected void accessNetworkSuccess(String result) {
                NewsBeanEntry entry = gson.fromJson(result, NewsBeanEntry.class);
                if (entry != null) {
                    // The field is replaced by the response's safety_alert list; a null or empty
                    // list leaves the adapter unchanged.
                    newsList = entry.safety_alert;
                    if (newsList != null&&newsList.size()>0) {
                        // Page 1 is passed to the adapter as 0 and any later page as 1.
                        mAdapter.addList(newsList, page == 1 ? 0 : 1);
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadData(1);
        // onLoad runs right after the request is issued, not from its callback, so the indicators
        // stop without waiting for the response.
        onLoad();
    }
    @Override
    public void onLoadMore() {
        // Pre-increment: page is raised before the call, so the request asks for the next page,
        // not the last one shown.
        loadData(++page);
        onLoad();
    }

    /**
     * Stops both indicators and shows the current time in the "HH:mm:ss" pattern.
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
