/*
 * Shows one subject's videos in a grid, at most ten at first, with a button that loads more.
 * getVideoList asks the presenter using the subject id from the arguments. onGetDidiVideoSucc
 * copies the whole course list into full_list and the static T_list, gives the first ten items to
 * a new adapter and leaves the rest in all_list for the load-more button. Tapping a grid item
 * refills T_list from full_list and opens the vertical player at the tapped position.
 */
package cn.com.brivonia.chexuetang.didi.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseFragment;
import cn.com.brivonia.chexuetang.didi.activity.VertivalPlayerActivity_;
import cn.com.brivonia.chexuetang.didi.adapter.DiNewDriverAdapter;
import cn.com.brivonia.chexuetang.didi.bean.DiResultOneSubjectModel;
import cn.com.brivonia.chexuetang.didi.bean.DiTitleModel;
import cn.com.brivonia.chexuetang.didi.bean.DiVideoModel;
import cn.com.brivonia.chexuetang.didi.presenter.DidiSubjectCoursePresenter;
import cn.com.brivonia.chexuetang.didi.view.DidiSubjectCourseView;
import cn.com.brivonia.chexuetang.manager.UIManager;
import cn.com.brivonia.chexuetang.ui.GridViewInScrollView;
import cn.com.brivonia.chexuetang.util.GetMapParams;
import cn.com.brivonia.chexuetang.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewDiverFragment extends BaseFragment<DidiSubjectCoursePresenter> implements DidiSubjectCourseView {

    private GridViewInScrollView list_watch;
    private Context context;
    /**
     * Last course received; replaced on each successful load.
     */
    DiTitleModel model = null;
    /**
     * Taken from the arguments in onCreate; stays 0 when there are none.
     */
    private int subject_id;
    private DiNewDriverAdapter adapter;
    /**
     * Static, so the vertical player can read it; each successful load and each grid tap replaces its content.
     * addAll runs before all_list is trimmed, so it keeps the full list in server order and a grid
     * position matches the same index.
     */
    public static List<DiVideoModel> T_list = new ArrayList<>();
    /**
     * Copy of the whole course list taken before trimming, so it stays complete while all_list
     * shrinks.
     */
    private List<DiVideoModel> full_list = new ArrayList<>();
    /**
     * Same object as the model's course list, so removing items here also shrinks
     * courseModel.getCourse_list().
     */
    private List<DiVideoModel> all_list;//尚未显示的视频
    private TextView tv_watch_more;

    public static NewDiverFragment newInstance(int subject_id) {
        Bundle args = new Bundle();
        args.putInt("subject_id", subject_id);
        NewDiverFragment fragment = new NewDiverFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public DidiSubjectCoursePresenter createPresenter() {
        return new DidiSubjectCoursePresenter(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            subject_id = bundle.getInt("subject_id");
        }
        context = getActivity();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_driver, container, false);
        list_watch = (GridViewInScrollView) view.findViewById(R.id.watch_point_list);
        tv_watch_more = (TextView) view.findViewById(R.id.tv_watch_more);

        getVideoList();

        list_watch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                // Refilled on every tap because T_list is static and another instance may have
                // replaced its content since this fragment loaded.
                T_list.clear();
                T_list.addAll(full_list);
                UIManager.turnToAct(context, VertivalPlayerActivity_.class, bundle);

            }
        });

        //加载更多
        tv_watch_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<DiVideoModel> list = new ArrayList<DiVideoModel>();
                // If fewer than 11 remain, take them all and hide the button; otherwise take
                // exactly 10 from the front. With 25 videos the load shows 10, the first tap adds
                // 10 more, and the second tap sees 5, adds them and hides the button.
                if (all_list.size() < 11) {
                    list.addAll(all_list);
                    all_list.clear();
                    tv_watch_more.setVisibility(View.GONE);
                } else {
                    for (int i = 0; i < 10; i++) {
                        if (all_list.size() > 0) {
                            list.add(all_list.get(0));
                            all_list.remove(0);
                        }
                    }
                }

                // With exactly ten videos the button stays visible after the load; a tap then
                // finds an empty list and only hides the button.
                if (list.size() > 0) {
                    LogUtil.log("------------->" + list.size());
                    adapter.addData(list);
                } else {
                    tv_watch_more.setVisibility(View.GONE);
                }


            }
        });
        return view;
    }

    private void getVideoList() {
        Map<String, String> param = new HashMap<>();
        String province = "0";
        String city = "0";
        String schoolId = "0";
        String licence_id = "228";
        param.put("province_id", province);
        param.put("city_id", city);
        param.put("jiaxiao_id", schoolId);
        param.put("licence_id", licence_id);
        // Every key except subject_id gets a fixed value.
        param.put("subject_id", subject_id + "");
        param.put("appid", 1 + "");
        param.put("term", "1");
        presenter.getDidiVideo(param, GetMapParams.getHeaderMap(param, getActivity()));
    }

    @Override
    public void onGetDidiVideoSucc(DiResultOneSubjectModel model) {
        // A null result, or a result with no course, leaves the grid and the lists as they were.
        if (model == null) {
            return;
        }
        DiTitleModel courseModel = model.getCourse();
        if (courseModel != null) {
            this.model = courseModel;
            T_list.clear();
            T_list.addAll(courseModel.getCourse_list());
            full_list = new ArrayList<DiVideoModel>(courseModel.getCourse_list());
            all_list = courseModel.getCourse_list();
            // The cut here is 10 while load-more uses 11. Fewer than ten shows everything with no
            // button; ten or more shows the first ten with the button.
            if (all_list.size() < 10) {
                tv_watch_more.setVisibility(View.GONE);
                // The adapter gets the course list itself, the same object as all_list; load-more
                // never runs on it because the button is hidden.
                adapter = new DiNewDriverAdapter(context, courseModel.getCourse_list());
            } else {
                tv_watch_more.setVisibility(View.VISIBLE);
                List<DiVideoModel> list = new ArrayList<DiVideoModel>();
                // Moves items from the front in server order, so the shown list plus all_list hold
                // each video exactly once.
                for (int i = 0; i < 10; i++) {
                    if (all_list.size() > 0) {
                        list.add(all_list.get(0));
                        all_list.remove(0);
                    }
                }
                adapter = new DiNewDriverAdapter(context, list);
            }
            // Each successful load builds a new adapter and replaces any earlier one instead of
            // appending to it.
            list_watch.setAdapter(adapter);
        }
    }
}
