/*
 * Requests the subject's course list when the view is created and shows it in a list whose adapter
 * owns a video player. The fragment registers with the default EventBus in onCreate and
 * unregisters in onDestroy, so PlayerStopEnent reaches it only between those calls, on the main
 * thread. Every stop path goes through stopPlayer, which does nothing until a result has created
 * an adapter.
 */
package cn.com.brivonia.chexuetang.didi.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseFragment;
import cn.com.brivonia.chexuetang.didi.adapter.WatchPointAdapter;
import cn.com.brivonia.chexuetang.didi.bean.DiResultOneSubjectModel;
import cn.com.brivonia.chexuetang.didi.bean.DiTitleModel;
import cn.com.brivonia.chexuetang.didi.presenter.DidiSubjectCoursePresenter;
import cn.com.brivonia.chexuetang.didi.view.DidiSubjectCourseView;
import cn.com.brivonia.chexuetang.event.PlayerStopEnent;
import cn.com.brivonia.chexuetang.ui.ListviewInScrollView;
import cn.com.brivonia.chexuetang.util.GetMapParams;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists the subject's course items through WatchPointAdapter. Playback is stopped on pause, when
 * the fragment is hidden, on destroy and on PlayerStopEnent; the player is freed on destroy.
 */
public class WatchFragment extends BaseFragment<DidiSubjectCoursePresenter> implements DidiSubjectCourseView {

    /**
     * Read from the arguments in onCreate and sent by getVideoList as the subject_id parameter.
     */
    private int subject_id;
    private Context context;
    private DiTitleModel model;
    /**
     * Null until a result with a course arrives; every player call checks for null first.
     */
    private WatchPointAdapter adapter;

    private ListviewInScrollView list_watch;

    public static WatchFragment newInstance(int video_id) {
        WatchFragment WatchPointFragment = new WatchFragment();
        Bundle arg = new Bundle();
        arg.putInt("subject_id", video_id);
        WatchPointFragment.setArguments(arg);
        return WatchPointFragment;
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
        // Registering in onCreate rather than onCreateView keeps the subscription while the view
        // is recreated; onDestroy removes it.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_watch, container, false);
        list_watch = view.findViewById(R.id.watch_point_list);
        getVideoList();
        return view;
    }


    @Override
    public void onPause() {
        super.onPause();
        stopPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is stopped first and then released through the adapter.
        stopPlayer();
        if (adapter != null) {
            adapter.releasePlayer();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can arrive before the fragment is resumed; the isResumed check limits
        // stopping to a fragment already running.
        if (!isVisibleToUser && isResumed()) {
            stopPlayer();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(PlayerStopEnent enent) {
        // Any non-null event stops playback; nothing in the event is read.
        if (enent != null) {
            stopPlayer();
        }
    }

    private void stopPlayer() {
        if (adapter != null) {
            adapter.stopPlayer();
        }
    }

    /**
     * Sends the same fixed parameters as SelectedFragment's request; the answer comes back through
     * onGetDidiVideoSucc.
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
    public void onGetDidiVideoSucc(DiResultOneSubjectModel model) {
        // A null result keeps the current list and player.
        if (model == null) {
            return;
        }

        DiTitleModel model1 = model.getCourse();
        if (model1 != null) {
            // course_list is passed as returned and may be null. The replaced list's player is
            // freed.
            if (adapter != null) {
                adapter.releasePlayer();
            }
            adapter = new WatchPointAdapter(model1.getCourse_list(), context);
            list_watch.setAdapter(adapter);
        }
    }
}
