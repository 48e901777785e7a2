/*
 * Lists one subject's chapters and their videos in an expandable list, and keeps the video player
 * in step through EventBus. onCreate reads subject_id and the stored user and registers for
 * events. onCreateView starts an HTTP request for the course tree; jsonToList then flattens the
 * tree to two levels, posts the first unfinished video (or the first video if all are done) and
 * installs the adapter. Child taps and VideoStatusEvent update the shared kList and choose the
 * next video through ChangeVideoEvent. A banner ad loads into its own container.
 */
package cn.com.brivonia.chexuetang.study.fragment;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.callback.MyCallBack;
import cn.com.brivonia.chexuetang.event.VerifyEvent;
import cn.com.brivonia.chexuetang.event.VideoStatusEvent;
import cn.com.brivonia.chexuetang.study.CourseListAdapter;
import cn.com.brivonia.chexuetang.study.bean.ChangeVideoEvent;
import cn.com.brivonia.chexuetang.study.bean.DivBean;
import cn.com.brivonia.chexuetang.user.bean.UserBean;
import cn.com.brivonia.chexuetang.util.GetMapParams;
import cn.com.brivonia.chexuetang.util.LogUtil;
import cn.com.brivonia.chexuetang.util.MyHttpUtil;
import cn.com.brivonia.chexuetang.util.MyTextUtils;
import cn.com.brivonia.chexuetang.util.PrefereStringUtil;
import cn.com.brivonia.chexuetang.util.PreferenceUtils;
import cn.com.brivonia.chexuetang.util.ToastUtils;
import cn.brametra.sdk.openadsdk.ad.AdConfig;
import cn.brametra.sdk.openadsdk.ad.AdManager;
import cn.brametra.sdk.openadsdk.ad.AdView;
import cn.brametra.sdk.openadsdk.ad.SimpleAdListener;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProjectListFragment extends Fragment implements ExpandableListView.OnGroupExpandListener {

    private ExpandableListView expand_list;

    private Context context;

    /**
     * Chapters whose children are all their videos, as built by jsonToList. It stays null until
     * the request answers, and the event handler checks for that.
     */
    private ArrayList<DivBean> kList;
    private Gson gson;

    private CourseListAdapter adapter;

    private AdView bannerContainer;

    private int subject_id;
    private UserBean userBean;

    /**
     * Set when jsonToList finds no unfinished video. getNextVideo then plays the next video even
     * if it is finished, instead of skipping it.
     */
    private boolean isCourseOver;

    /**
     * subject_id travels in the arguments; if they are missing it stays 0.
     */
    public static ProjectListFragment newInstance(int subject_id) {
        ProjectListFragment fragment = new ProjectListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("subject_id", subject_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            this.subject_id = getArguments().getInt("subject_id");
        }

        context = getActivity();

        gson = new Gson();
        // If this is null, getCourseFrame returns early and no list is loaded.
        userBean = UserBean.getUserBean(context);

        // Registered here and unregistered in onDestroy, so getEventMessage receives status events
        // for the whole life of the fragment.
        EventBus.getDefault().register(this);
    }

    private void getBanner() {

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Converts pixels to dp for the ad request, e.g. 1080 px at density 3.0 gives 360 dp.
        int width = (int) (dm.widthPixels / dm.density);


        // Asks for a banner as wide as the screen and 60 dp high.
        AdConfig config = new AdConfig.Builder()
                .setSpaceId("e351914daa549679f5381bb0ffffe5e5")
                .setExpectWidthDp(width)
                .setExpectHeightDp(60)
                .build();

        AdManager.getInstance().loadBannerAd(config, bannerContainer, new SimpleAdListener() {

            @Override
            public void onError(int code, String message) {
                // Hides the container when loading fails, so it leaves no empty space.
                bannerContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Full screen width, with height as width divided by 6.4 and rounded, e.g. 1080 wide gives 169
     * (from 168.75).
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x,
                Math.round(screenSize.x / 6.4f));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_project_list, container, false);

        expand_list = view.findViewById(R.id.course_expand_list);
        bannerContainer = view.findViewById(R.id.bannerContainer);

        // The request is asynchronous, so kList and adapter stay null until jsonToList runs.
        getCourseFrame("" + subject_id);

        expand_list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The group index works as a flat row position because onGroupExpand keeps only
                // the tapped child's group open, so every group above it is one collapsed row.
                DivBean parentBean = (DivBean) parent.getItemAtPosition(groupPosition);
                DivBean divBean = parentBean.children.get(childPosition);

                // Defaults to 1 (in order) when the user or the rule list is missing.
                int order = 1;
                if (userBean != null && userBean.rule_list != null) {
                    order = userBean.rule_list.order; // 0代表随机  1 代表顺序
                }

                // A video plays if it is already finished or if the order is random (0). In order
                // mode any unfinished video is refused, including a part-watched one with
                // is_finish 2.
                if (divBean.is_finish == 1 || order == 0) { // 可以播放
                    EventBus.getDefault().post(new ChangeVideoEvent(divBean, true));
                } else {
                    ToastUtils.showToast("只能按顺序观看");
                }
                // Returning false leaves the click unconsumed.
                return false;
            }
        });

        expand_list.setOnGroupExpandListener(this);

        getBanner();
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventMessage(VideoStatusEvent status) {
        // Events that arrive before jsonToList has built kList and the adapter are dropped.
        if (status != null && kList != null && adapter != null) {

            int type = status.type;

            if (type == 1) { // 视频播放完成

                boolean isFinish = status.isFinish;
                String courseId = status.id;
                // duation carries the playback point that changeStatus stores on the video.
                double point = status.duation;

                changeStatus(isFinish, courseId, point);

                getNextVideo(courseId);

                LogUtil.log("接受到消息111");

            } else if (type == 2) { // 视频中途播放

            } else if (type == 3) { // 视频中途退出

                boolean isFinish = status.isFinish;
                String courseId = status.id;
                double point = status.duation;

                // Type 3 only records progress; unlike type 1 it does not move on to another
                // video.
                changeStatus(isFinish, courseId, point);
            }
        }
    }

    /**
     * Finds the video with this id and takes the one after it: the next video in the same chapter,
     * or else the first video of the next chapter. If there is none, VerifyEvent 7 is posted. An
     * unfinished successor is posted to play. A finished one plays only when isCourseOver is set;
     * otherwise the search recurses from it to skip finished videos. E.g. with chapters [a, b] and
     * [c], b finished and a just ended, the recursion from b lands on c.
     */
    private void getNextVideo(String id) {

        for (int i = 0; i < kList.size(); i++) {
            DivBean bean = kList.get(i);

            List<DivBean> childrenList = bean.children;
            // children is never null here, because jsonToList gives every chapter a fresh list.
            for (int j = 0; j < childrenList.size(); j++) {
                DivBean videoBean = childrenList.get(j);
                if (videoBean.course_id.equals(id)) {

                    DivBean playBean = null;

                    if (j < childrenList.size() - 1) {
                        playBean = childrenList.get(j + 1);
                    } else {

                        // In the last chapter, or when the next chapter has no videos, playBean
                        // stays null.
                        if (i < kList.size() - 1) {
                            List<DivBean> nextChild = kList.get(i + 1).children;
                            if (nextChild != null && nextChild.size() > 0) {
                                playBean = nextChild.get(0);
                            }
                        }
                    }

                    if (playBean == null) {
                        EventBus.getDefault().post(new VerifyEvent(7, false));
                        return;
                    } else {
                        if (playBean.is_finish != 1) {
                            EventBus.getDefault().post(new ChangeVideoEvent(playBean, true));
                            return;
                        } else {

                            if (isCourseOver) {
                                EventBus.getDefault().post(new ChangeVideoEvent(playBean, true));
                            } else {
                                getNextVideo(playBean.course_id);
                            }

                        }
                    }
                }
            }

        }

    }

    /*
     * 修改本地记录的播放状态
     * */
    private void changeStatus(boolean isFinish, String courseId, double point) {

        // Skips chapters already finished. In the others it stores the point on the matching video
        // and sets is_finish to 1 if finished or 2 if not. status counts the finished videos, so
        // the chapter is marked 1 once all of its videos are 1. E.g. 3 videos with 2 finished and
        // the third finishing gives status 3 = size. A chapter with no videos also reaches 0 = 0.
        for (int i = 0; i < kList.size(); i++) {
            DivBean oneLevel = kList.get(i);

            if (oneLevel.is_finish == 1) {
                continue;
            } else {
                List<DivBean> twoLevelList = oneLevel.children;
                int status = 0;
                for (int j = 0; j < twoLevelList.size(); j++) {
                    DivBean twoLevelBean = twoLevelList.get(j);

                    // A video already at 1 is counted and never reset, even if its id matches.
                    if (twoLevelBean.is_finish == 1) {
                        status++;
                        continue;
                    }

                    if (twoLevelBean.course_id.equals(courseId)) {
                        twoLevelBean.point = point;

                        if (isFinish) {
                            twoLevelBean.is_finish = 1;
                            status++;
                        } else {
                            twoLevelBean.is_finish = 2;
                        }
                    }
                }

                if (status == twoLevelList.size()) {
                    oneLevel.is_finish = 1;
                }
            }
        }

        // Hands the changed list back to the adapter so the rows show the new states.
        adapter.upDateList(kList);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void getCourseFrame(String subjectId) {

        // With no stored user, no request is sent and the list stays empty.
        if (userBean == null) {
            return;
        }

        String city_id = "" + userBean.city_id;

        String province_id = "" + userBean.province_id;

        String jiaxiao_id = "" + userBean.jiaxiao_id;

        String licence_id = "" + userBean.licence_id;

        String user_id = "" + userBean.user_id;
        // The common parameters from GetMapParams, plus the user's province, city, jiaxiao_id,
        // licence, subject and uid.
        Map<String, String> map = GetMapParams.getMap();
        map.put("province_id", province_id);
        map.put("city_id", city_id);
        map.put("jiaxiao_id", jiaxiao_id);
        map.put("licence_id", licence_id);
        map.put("subject_id", subjectId);
        map.put("uid", user_id);

        MyHttpUtil.post("v2/course/frame", map, new MyCallBack(context) {
            @Override
            protected void accessNetworkSuccess(String response) {
                // An empty response is ignored and the current list is left as it is.
                if (!MyTextUtils.isEmpty(response)) {
                    jsonToList(response);
                }
            }
        });
    }

    /**
     * Parses a three-level tree and flattens it so that each chapter's children are all of its
     * third-level videos, in order, without the middle level. During the scan it takes the first
     * unfinished video in the whole tree, uses the saved local progress bean in its place when the
     * course ids match, and posts it with isClick false.
     */
    private void jsonToList(String response) {

        Type type = new TypeToken<ArrayList<DivBean>>() {
        }.getType();

        ArrayList<DivBean> parentList = gson.fromJson(response, type);

        if (parentList != null) {

            // Each successful parse replaces kList with a new list.
            kList = new ArrayList<>();

            DivBean notCompleteDemo = null;

            DivBean allFinishDemo = null;

            for (int i = 0; i < parentList.size(); i++) { // 一级

                DivBean d1 = parentList.get(i);

                ArrayList<DivBean> childrenList = new ArrayList<>();

                ArrayList<DivBean> d2s = d1.children;

                if (d2s != null) {
                    for (int j = 0; j < d2s.size(); j++) { // 二级

                        DivBean d2 = d2s.get(j);
                        ArrayList<DivBean> d3s = d2.children;
                        if (d3s != null) {

                            // The first video of the first non-empty second-level node; it is used
                            // only when every video is finished.
                            if (allFinishDemo == null && !d3s.isEmpty()) {
                                allFinishDemo = d3s.get(0);
                            }

                            childrenList.addAll(d3s); // 三级

                            // Only the first unfinished video is chosen; later nodes skip this
                            // search, but their videos are still added to the chapter.
                            if (notCompleteDemo == null) {

                                for (int k = 0; k < d3s.size(); k++) {
                                    DivBean d3 = d3s.get(k);
                                    if (d3.is_finish != 1) { // 顺序最小的

                                        // 判断本地是否有记录
                                        String demo = PreferenceUtils.getPrefString(context,
                                                PrefereStringUtil.watchTempProgress + subject_id, "");

                                        if (!MyTextUtils.isEmpty(demo)) {
                                            Gson gs = new Gson();
                                            DivBean localDemoBean = gs.fromJson(demo, DivBean.class);

                                            // The saved bean replaces the server bean only when it
                                            // is for the same video, so progress saved for a
                                            // different video is ignored.
                                            if (localDemoBean.course_id.equals(d3.course_id)) {
                                                d3 = localDemoBean;
                                            }
                                        }

                                        EventBus.getDefault().post(new ChangeVideoEvent(d3, false));

                                        notCompleteDemo = d3;
                                        break;
                                    }
                                }

                            }
                        }
                    }
                }

                d1.children = childrenList;
                kList.add(d1);
            }

            // With no unfinished video, this posts VerifyEvent 8, marks the course as over and
            // posts allFinishDemo. That bean is null when every second-level node had no videos.
            if (notCompleteDemo == null) {
                EventBus.getDefault().post(new VerifyEvent(8, false));
                isCourseOver = true;
                EventBus.getDefault().post(new ChangeVideoEvent(allFinishDemo, false));
            }

            // The adapter is created only here, so adapter and kList become non-null together.
            adapter = new CourseListAdapter(context, kList);

            expand_list.setAdapter(adapter);
        }
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // Collapses every group except the one opening; both child-click lookups depend on this.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            if (groupPosition != i) {
                expand_list.collapseGroup(i);
            }
        }
    }
}
