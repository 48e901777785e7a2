/*
 * Shows a course's chapters in an expandable list with one chapter open at a time, and picks the
 * next video to play when one ends. onCreate takes the starting video from its arguments and the
 * course data from IntentMoreData.videoCourseJson, then onCreateView builds the adapter and
 * flattens every chapter's videos into video_list in list order. VideoStatusEvent messages,
 * handled on the main thread, update a video's finish state and position; type 1 also moves
 * playback on by posting ChangeVideoEvent or, when nothing is left, VerifyEvent 7. The VideoModel
 * objects in video_list are the same ones held inside list_chapter, so status written through
 * list_chapter is what getNextVideo reads.
 */
package cn.com.brivonia.chexuetang.studyonline.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseFragment;
import cn.com.brivonia.chexuetang.base.BasePresenter;
import cn.com.brivonia.chexuetang.event.VerifyEvent;
import cn.com.brivonia.chexuetang.event.VideoStatusEvent;
import cn.com.brivonia.chexuetang.studyonline.adapter.CourseListAdapterOne;
import cn.com.brivonia.chexuetang.studyonline.bean.ChangeVideoEvent;
import cn.com.brivonia.chexuetang.studyonline.bean.VideoChapterChildren;
import cn.com.brivonia.chexuetang.studyonline.bean.VideoChapterModel;
import cn.com.brivonia.chexuetang.studyonline.bean.VideoCourseJson;
import cn.com.brivonia.chexuetang.studyonline.bean.VideoModel;
import cn.com.brivonia.chexuetang.util.IntentMoreData;
import cn.com.brivonia.chexuetang.util.LogUtil;
import cn.com.brivonia.chexuetang.util.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 嵌套listview
 */
public class ProjectListFragment extends BaseFragment implements ExpandableListView.OnGroupExpandListener {
    /**
     * The video currently shown as playing; getVideoInGroup replaces it each time playback moves
     * on, and jsonToList matches it by cc_id to pick the chapter to open.
     */
    private VideoModel playModel;
    private CourseListAdapterOne adapter;
    private Context context;
    private ExpandableListView expand_list;
    private VideoCourseJson videoResultJson;
    /**
     * Every video of the course in chapter, then sub-chapter order, holding the same objects as
     * list_chapter; getNextVideo walks it by index.
     */
    private ArrayList<VideoModel> video_list;
    /**
     * Set by judgeCourseIsOver after the list is built and set again when getNextVideo runs out of
     * unfinished videos; while true, finished videos are replayed and the end wraps to the start.
     */
    private boolean isCourseOver;

    public ProjectListFragment() {
    }

    /**
     * Stores the video under the "videoBean" key that onCreate reads back into playModel.
     */
    public static ProjectListFragment newInstance(VideoModel videoBean) {
        ProjectListFragment fragment = new ProjectListFragment();
        Bundle args = new Bundle();
        args.putSerializable("videoBean", videoBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            playModel = (VideoModel) getArguments().getSerializable("videoBean");
        }
        // Course data comes from a static holder rather than the arguments, so it has to be filled
        // before this fragment is created; if it is null, jsonToList shows a failure toast and
        // builds no list.
        videoResultJson = IntentMoreData.videoCourseJson;
        video_list = new ArrayList<VideoModel>();
        context = getActivity();
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_project_list, container, false);
        expand_list = (ExpandableListView) view.findViewById(R.id.course_expand_list);
        expand_list.setOnGroupExpandListener(this);
        // Runs after expand_list is found because jsonToList sets its adapter and expands a group.
        jsonToList(videoResultJson);
        return view;
    }

    /**
     * Type 1 reports the end of a video and also advances playback; type 3 only records status;
     * type 2 and any other type are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventMessage(VideoStatusEvent bean) {
        LogUtil.log("--------------->" + bean.toString());
        if (bean == null) return;
        int type = bean.type;
        switch (type) {
            case 1:
                boolean isFinish = bean.isFinish;
                double duation = bean.duation;
                // Status is recorded before getNextVideo so a video just marked finished is
                // skipped by its search for unfinished videos; e.g. if it is the last entry and
                // the only unfinished one, the scan finds nothing and the course is marked over.
                changeStatus(isFinish, bean.id, duation);
                getNextVideo(bean.id);
                break;
            case 2:
                break;
            case 3:
                isFinish = bean.isFinish;
                duation = bean.duation;
                changeStatus(isFinish, bean.id, duation);
                break;
        }


    }

    /**
     * Finds the entry after videoId in the flat video_list, which is in chapter order. Until the
     * course is over, finished videos are skipped by recursing. Once it is over, the next video
     * plays even if finished, and the end of the list wraps to the first. Reaching the end before
     * that plays the first unfinished video from the top, and only when none is left marks the
     * course over and posts VerifyEvent 7 instead of a video. An id that is not in the list does
     * nothing.
     */
    private void getNextVideo(int videoId) {
        for (int i = 0; i < video_list.size(); i++) {
            if (videoId == video_list.get(i).getVideo_id()) {
                if (i < video_list.size() - 1) {
                    VideoModel videoModel = video_list.get(i + 1);
                    // Recursion steps over a run of finished videos one call at a time; with A
                    // current, B finished and C unfinished, the call made for B posts C.
                    if (videoModel.getIs_finish() == 1) {
                        if (isCourseOver) {
                            EventBus.getDefault().post(new ChangeVideoEvent(videoModel, false));
                            getVideoInGroup(videoModel);
                        } else
                            getNextVideo(videoModel.getVideo_id());
                    } else {
                        EventBus.getDefault().post(new ChangeVideoEvent(videoModel, false));
                        // This branch also reopens the video's chapter and moves the adapter
                        // highlight, as the finished-video branch above does once the course is over.
                        getVideoInGroup(videoModel);
                    }
                } else {
                    // Reached only when videoId is the last entry in video_list.
                    if (isCourseOver) {
                        VideoModel videoModel = video_list.get(0);
                        EventBus.getDefault().post(new ChangeVideoEvent(videoModel, false));
                        getVideoInGroup(videoModel);
                    } else {
                        // Scans from the top, so it can pick a video before videoId that is
                        // unfinished or was left part way (is_finish 2).
                        for (VideoModel unfinished : video_list) {
                            if (unfinished.getIs_finish() != 1) {
                                EventBus.getDefault().post(new ChangeVideoEvent(unfinished, false));
                                getVideoInGroup(unfinished);
                                return;
                            }
                        }
                        // From here on, later calls replay finished videos and wrap to the start
                        // instead of searching.
                        isCourseOver = true;
                        EventBus.getDefault().post(new VerifyEvent(7, false));
                    }
                }
            }
        }
    }

    /**
     * Chapters from the course JSON. This is null until jsonToList runs with data,
     * getVideoInGroup needs it set and changeStatus does nothing without it.
     */
    ArrayList<VideoChapterModel> list_chapter;

    /**
     * Updates only the first video whose id matches, then refreshes the adapter. A finish sets
     * is_finish to 1 and, if it was not already finished, adds one to that chapter's progress. Anything else sets it to 2 and
     * stores the position truncated, e.g. 83.7 becomes 83.
     */
    private void changeStatus(boolean isFinish, int id, double point) {
        if (list_chapter == null) return;
        for (int i = 0; i < list_chapter.size(); i++) {
            VideoChapterModel videoChapterModel = list_chapter.get(i);
            if (videoChapterModel != null) {
                ArrayList<VideoChapterChildren> childrenList = videoChapterModel.getChildren();
                if (childrenList != null) {
                    for (int j = 0; j < childrenList.size(); j++) {
                        VideoChapterChildren chapterChildren = childrenList.get(j);
                        if (chapterChildren != null) {
                            ArrayList<VideoModel> videos = chapterChildren.getChildren();
                            if (videos != null) {
                                for (int k = 0; k < videos.size(); k++) {
                                    VideoModel videoModel = videos.get(k);
                                    // Matching here is by video_id, while jsonToList and
                                    // getVideoInGroup match by cc_id.
                                    if (id == videoModel.getVideo_id()) {
                                        if (isFinish) {
                                            // Checked before setting 1 so a repeated finish report
                                            // for the same video does not raise the chapter
                                            // progress twice.
                                            if (videoModel.getIs_finish() != 1)
                                                videoChapterModel.setProgress(videoChapterModel.getProgress() + 1);
                                            videoModel.setIs_finish(1);
                                        } else {
                                            videoModel.setIs_finish(2);
                                            videoModel.setPoint((int) point);
                                        }
                                        // adapter is non-null here, since jsonToList creates it in
                                        // the same step that makes list_chapter non-null.
                                        adapter.upDateList(list_chapter);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate; without it the bus would keep delivering events to
        // this destroyed fragment.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Chapter index to open, shared by jsonToList and getVideoInGroup; when a search finds no
     * matching cc_id it keeps its earlier value, which starts at 0.
     */
    int group = 0;

    /**
     * Builds the adapter, fills video_list and opens the chapter holding playModel, then decides
     * isCourseOver. When the JSON is null it returns before that check, so isCourseOver stays
     * false.
     */
    private void jsonToList(VideoCourseJson videoResultJson) {
        if (videoResultJson == null) {
            ToastUtils.showToast("加载列表失败,请退出再试");
            return;
        }
        list_chapter = videoResultJson.getCourse_list();
        if (list_chapter != null) {
            adapter = new CourseListAdapterOne(context, list_chapter, playModel);
            expand_list.setAdapter(adapter);
            for (int i = 0; i < list_chapter.size(); i++) {
                VideoChapterModel videoChapterModel = list_chapter.get(i);
                if (videoChapterModel != null) {
                    ArrayList<VideoChapterChildren> childrenList = videoChapterModel.getChildren();
                    if (childrenList != null) {
                        for (int j = 0; j < childrenList.size(); j++) {
                            VideoChapterChildren chapterChildren = childrenList.get(j);
                            if (chapterChildren != null) {
                                ArrayList<VideoModel> videos = chapterChildren.getChildren();
                                if (videos != null) {
                                    // Appended chapter by chapter and sub-chapter by sub-chapter,
                                    // which is the order getNextVideo follows.
                                    video_list.addAll(videos);
                                    for (int k = 0; k < videos.size(); k++) {
                                        VideoModel videoModel = videos.get(k);
                                        String video_id = videoModel.getCc_id();
                                        if (video_id.equals(playModel.getCc_id())) {
                                            group = i;
                                            // This break leaves only the innermost loop; later
                                            // chapters are still scanned, so if the same cc_id
                                            // appears in two chapters the later one wins.
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Opening this group also collapses the others through onGroupExpand.
            expand_list.expandGroup(group);
        }

        // Runs even when getCourse_list returned null; then video_list is empty and
        // judgeCourseIsOver returns true.
        isCourseOver = judgeCourseIsOver();
        LogUtil.log("课程是否完成---------------》" + isCourseOver);
    }

    /**
     * 课程下的所有视频是否全部完成
     */
    private boolean judgeCourseIsOver() {

        // An empty list has no unfinished entry and so counts as finished.
        for (int i = 0; i < video_list.size(); i++) {
            if (video_list.get(i).getIs_finish() != 1) {
                return false;
            }
        }
        // VerifyEvent 8 marks a course found finished when the list loads, while getNextVideo
        // posts 7 when playback runs out.
        EventBus.getDefault().post(new VerifyEvent(8, false));
        return true;
    }

    /**
     * Makes the given video current, opens its chapter and moves the adapter highlight. It needs
     * list_chapter set, which holds here because getNextVideo only calls it after finding an entry
     * in video_list, and video_list is filled only from a non-null list_chapter.
     */
    private void getVideoInGroup(VideoModel playModel) {
        this.playModel = playModel;
        for (int i = 0; i < list_chapter.size(); i++) {
            VideoChapterModel videoChapterModel = list_chapter.get(i);
            if (videoChapterModel != null) {
                ArrayList<VideoChapterChildren> childrenList = videoChapterModel.getChildren();
                if (childrenList != null) {
                    for (int j = 0; j < childrenList.size(); j++) {
                        VideoChapterChildren chapterChildren = childrenList.get(j);
                        if (chapterChildren != null) {
                            ArrayList<VideoModel> videos = chapterChildren.getChildren();
                            if (videos != null) {
                                for (int k = 0; k < videos.size(); k++) {
                                    VideoModel videoModel = videos.get(k);
                                    String video_id = videoModel.getCc_id();
                                    if (video_id.equals(this.playModel.getCc_id())) {
                                        group = i;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        expand_list.expandGroup(group);
        adapter.upDateModel(this.playModel);
    }

    /**
     * 二级列表展开的时候，将一级列表的其它的关闭掉
     *
     * @param groupPosition the group position that was expanded
     */
    @Override
    public void onGroupExpand(int groupPosition) {
        // Uses the adapter's group count, so it relies on the adapter being set before any group
        // expands; the expandGroup calls in this class all come after that.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            if (groupPosition != i) {
                expand_list.collapseGroup(i);
            }
        }
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
