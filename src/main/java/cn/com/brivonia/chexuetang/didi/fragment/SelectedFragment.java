/*
 * Fetches one subject's course videos through the presenter when the view is created, then splits
 * the result: items with show state 1 feed the banner pager, and the rest fill a grid ten at a
 * time behind a load-more control. onCreate has to run before onCreateView, since the request
 * sends the subject_id read from the arguments. The banner's image cycle starts in onResume and
 * stops in onPause and onDestroy, all of which rely on onCreateView having set image_pager.
 * Tapping a grid item or a banner image opens the player activity with that item and the source
 * marker 2.
 */
package cn.com.brivonia.chexuetang.didi.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseFragment;
import cn.com.brivonia.chexuetang.didi.activity.KnowledgePlayerActivity_;
import cn.com.brivonia.chexuetang.didi.adapter.HotVideoAdapter;
import cn.com.brivonia.chexuetang.didi.bean.DiResultOneSubjectModel;
import cn.com.brivonia.chexuetang.didi.bean.DiTitleModel;
import cn.com.brivonia.chexuetang.didi.bean.DiVideoModel;
import cn.com.brivonia.chexuetang.didi.presenter.DidiSubjectCoursePresenter;
import cn.com.brivonia.chexuetang.didi.view.DiBannerView;
import cn.com.brivonia.chexuetang.didi.view.DidiSubjectCourseView;
import cn.com.brivonia.chexuetang.manager.UIManager;
import cn.com.brivonia.chexuetang.ui.GridViewInScrollView;
import cn.com.brivonia.chexuetang.util.GetMapParams;
import cn.com.brivonia.chexuetang.util.GlideUtil;
import cn.com.brivonia.chexuetang.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectedFragment extends BaseFragment<DidiSubjectCoursePresenter> implements AdapterView.OnItemClickListener, DidiSubjectCourseView {

    private int page = 1;
    private Context context;
    private int subject_id;
    /**
     * Videos not yet shown in the grid; onGetDidiVideoSucc refills it and each load-more click
     * removes the items it hands to the adapter from its front.
     */
    private List<DiVideoModel> all_list;
    private DiTitleModel model;
    private View load_more, image_end;
    /**
     * Set only when a result has ten or more grid items; with fewer, the grid gets an adapter that
     * is not stored here and load more stays hidden.
     */
    private HotVideoAdapter hot_adapter;

    private DiBannerView image_pager;

    private GridViewInScrollView new_video_grid;

    /**
     * Stores the given id under the "subject_id" argument key, which onCreate reads back.
     */
    public static SelectedFragment newInstance(int video_id) {
        SelectedFragment selectedFragment = new SelectedFragment();
        Bundle arg = new Bundle();
        arg.putInt("subject_id", video_id);
        selectedFragment.setArguments(arg);
        return selectedFragment;
    }

    @Override
    public DidiSubjectCoursePresenter createPresenter() {
        return new DidiSubjectCoursePresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            subject_id = bundle.getInt("subject_id");
        }
        context = getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // image_pager is assigned in onCreateView, which the fragment lifecycle runs before
        // onResume.
        image_pager.startImageCycle();
    }

    @Override
    public void onPause() {
        super.onPause();
        image_pager.pushImageCycle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        image_pager.pushImageCycle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_selected, container, false);
        image_pager = view.findViewById(R.id.view_pager_ad);
        new_video_grid = view.findViewById(R.id.grid_new_knowledge);
        load_more=view.findViewById(R.id.tv_load_more);
        image_end=view.findViewById(R.id.image_end);
        // 设置子项单击事件
        new_video_grid.setOnItemClickListener(this);
        image_pager.setLayoutParams(getLayoutParamsWithH(2.1f));
        // The request starts each time the view is created, so a recreated view reloads the list
        // and restarts paging.
        getVideoList();
        return view;
    }

    /**
     * Sends fixed region, school and licence values with this fragment's subject_id; the presenter
     * reports back through onGetDidiVideoSucc.
     */
    private void getVideoList() {
        Map<String, String> maps = new HashMap<>();
        // 传递参数
        maps.put("province_id", "0");
        maps.put("city_id", "0");
        maps.put("jiaxiao_id", "0");
        maps.put("licence_id", "228");
        maps.put("subject_id", "" + subject_id);
        maps.put("appid", "1");
        maps.put("term", "1");
        Map<String, String> headers = GetMapParams.getHeaderMap(maps,
                getActivity());
        presenter.getDidiVideo(maps, headers);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The grid's adapter supplies the item, so the tapped video is one of those currently
        // shown.
        DiVideoModel model = (DiVideoModel) adapterView.getItemAtPosition(i);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", model);
        bundle.putSerializable("activityFrom", 2);
        UIManager.turnToAct(context, KnowledgePlayerActivity_.class, bundle);
    }

    @Override
    public void onGetDidiVideoSucc(DiResultOneSubjectModel model) {
        if (model == null) {
            return;
        }

        DiTitleModel title = model.getCourse();
        if (title == null) {
            return;
        }

        List<DiVideoModel> course_list = title.getCourse_list();
        List<DiVideoModel> ads_list = new ArrayList<>();
        // all_list is replaced on every result, and the load-more listener reads the field, so a
        // listener set earlier also sees the new list.
        all_list = new ArrayList<>();
        if (course_list != null && course_list.size() > 0) {
            for (int index = 0; index < course_list.size(); index++) {
                DiVideoModel model1 = course_list.get(index);
                // Show state 1 routes an item to the banner; every other value goes to the grid
                // list.
                if (model1.getShow_state() == 1) {
                    ads_list.add(model1);
                } else {
                    all_list.add(model1);
                }
            }

        }
        // Each click moves up to ten items from the front of all_list into the adapter. Example:
        // with 23 left, the clicks pass 10, then 10, then the last 3 through the under-11 branch,
        // which also hides load more and shows the end marker.
        load_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<DiVideoModel> load_list = new ArrayList<>();
                if (all_list.size() < 11) {
                    load_list.addAll(all_list);
                    all_list.clear();
                    load_more.setVisibility(View.GONE);
                    image_end.setVisibility(View.VISIBLE);
                } else {
                    for (int i = 0; i < 10; i++) {
                        if (all_list.size()>0){
                            load_list.add(all_list.get(0));
                            all_list.remove(0);
                        }
                    }
                }
                // An empty batch means nothing remained, so the end state is shown instead of
                // adding data.
                if (load_list.size()>0) {
                    LogUtil.log("------------->" + load_list.size());
                    hot_adapter.addData(load_list);
                }else{
                    load_more.setVisibility(View.GONE);
                    image_end.setVisibility(View.VISIBLE);
                }
            }
        });
        // Fewer than ten grid items are all shown at once with the end marker; ten or more show
        // the first ten and keep the rest. Example: 25 items show 10 and leave 15; exactly 10
        // still shows load more, whose first click finds the list empty and switches to the end
        // marker.
        if (all_list.size()<10){
            image_end.setVisibility(View.VISIBLE);
            load_more.setVisibility(View.GONE);
            new_video_grid.setAdapter(new HotVideoAdapter(context, all_list));
        }else{
            image_end.setVisibility(View.GONE);
            load_more.setVisibility(View.VISIBLE);
            List<DiVideoModel> show_list = new ArrayList<>();
            for (int i = 0; i < 10; i++) {
                if (all_list.size()>0){
                    show_list.add(all_list.get(0));
                    all_list.remove(0);
                }
            }
            hot_adapter = new HotVideoAdapter(context, show_list);
            new_video_grid.setAdapter(hot_adapter);
        }
        // The banner is set only when some item had show state 1; otherwise it keeps its earlier
        // images.
        if (ads_list.size() > 0) {
            image_pager.setImageResources(ads_list, new DiBannerView.ImageCycleViewListener() {
                @Override
                public void displayImage(String imageURL, ImageView imageView) {
                    GlideUtil.loadBanner(context, imageURL, imageView);
                }

                @Override
                public void onImageClick(DiVideoModel info, int position, View
                        imageView) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", info);
                    bundle.putSerializable("activityFrom", 2);
                    UIManager.turnToAct(context, KnowledgePlayerActivity_.class, bundle);
                }
            });
        }
    }
}
