/*
 * Shows the list of watch-point videos and stops its inline player whenever the page is not in
 * view. The list is fetched once per created view and handed to a new WatchPointAdapter. That
 * adapter's player is stopped on pause, when the ViewPager marks the page invisible, or when a
 * PlayerStopEnent arrives through EventBus. On destroy the player is stopped and released and the
 * fragment leaves the bus.
 */
package cn.com.brivonia.chexuetang.drivingknowledge.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.callback.MyCallBack;
import cn.com.brivonia.chexuetang.drivingknowledge.adapter.WatchPointAdapter;
import cn.com.brivonia.chexuetang.drivingknowledge.bean.VideoBean;
import cn.com.brivonia.chexuetang.event.PlayerStopEnent;
import cn.com.brivonia.chexuetang.ui.ListviewInScrollView;
import cn.com.brivonia.chexuetang.util.GetMapParams;
import cn.com.brivonia.chexuetang.util.MyHttpUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WatchFragment extends Fragment {

    private ListviewInScrollView list_watch;

    private Context context;
    private Gson gson;

    private WatchPointAdapter adapter;

    public WatchFragment() {
        // Required empty public constructor
    }

    public static WatchFragment newInstance() {

        return new WatchFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=getActivity();
        gson=new Gson();
        // Registered here and unregistered in onDestroy, so events arrive for the whole fragment
        // lifetime, even while the view is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.fragment_watch, container,false);
        list_watch= (ListviewInScrollView) view.findViewById(R.id.watch_point_list);

        getVideoList(0);

        return view;
    }

    private void getVideoList(final int loadType){
        Map<String,String> map= GetMapParams.getMap();
        MyHttpUtil.post("v1/didivideo/focus", map, new MyCallBack(context) {
            @Override
            protected void accessNetworkSuccess(String message) {
                Type type=new TypeToken<ArrayList<VideoBean>>(){}.getType();
                List<VideoBean> list=gson.fromJson(message,type);

                // Only load type 0 rebuilds the adapter; a null reply keeps the current one.
                if (list!=null&&loadType==0){
                    // Each adapter owns its own player, so the old one is released before it is
                    // replaced.
                    if (adapter!=null)adapter.releasePlayer();
                    adapter=new WatchPointAdapter(list,context);
                    list_watch.setAdapter(adapter);
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        stopPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopPlayer();
        if (adapter!=null)adapter.releasePlayer();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stops only when the page is resumed and has just been marked invisible.
        if ((!isVisibleToUser)&&isResumed()){
            stopPlayer();
        }
    }

    /**
     * MAIN delivers the event on the UI thread, so the player is stopped there whichever thread
     * posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(PlayerStopEnent enent) {
        if (enent!=null){
            stopPlayer();
        }
    }

    private void stopPlayer(){
        if (adapter!=null)adapter.stopPlayer();
    }


}
