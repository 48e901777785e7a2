/*
 * Hosts four tabbed pages in a ViewPager: three SelectedFragment pages built with category ids 0,
 * 1 and 2, and one WatchFragment placed third. All pages are created once in onCreateView and kept
 * alive, since the offscreen limit covers every other page and destroyItem does nothing. When this
 * fragment is hidden it posts a PlayerStopEnent so the watch page stops its player.
 */
package cn.com.brivonia.chexuetang.drivingknowledge.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.event.PlayerStopEnent;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DidiFragment extends Fragment {

    private ViewPager didi_viewPager;
    private TabLayout didi_table_layout;
    /**
     * Tab titles by position; they must keep the same order and count as the pages added in
     * initViewPager.
     */
    private String[] titles={"精选","驾考知识","看点","安全警示"};
    private List<Fragment> list;

    public DidiFragment() {
        // Required empty public constructor
    }

    public static DidiFragment newInstance() {
        return new DidiFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The saved entry under this key is removed before super.onCreate sees the bundle, so that
        // saved state is not handed on to be restored.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_didi, container,false);

        didi_viewPager= (ViewPager) view.findViewById(R.id.didi_viewPager);
        didi_table_layout= (TabLayout) view.findViewById(R.id.didi_table_layout);
        initViewPager();

        return view;
    }

    private void initViewPager(){
        list=new ArrayList<>();
        // Arguments 0, 1 and 2 become SelectedFragment's category_id; the watch page sits between
        // the second and third, at position 2.
        list.add(SelectedFragment.newInstance(0));
        list.add(SelectedFragment.newInstance(1));
        list.add(WatchFragment.newInstance());
        list.add(SelectedFragment.newInstance(2));
        MyAdapter adapter=new MyAdapter(getChildFragmentManager() );
        didi_viewPager.setAdapter(adapter);
        // A limit of 4 exceeds the three other pages, so no page is ever dropped for being off
        // screen.
        didi_viewPager.setOffscreenPageLimit(4);
        didi_table_layout.setupWithViewPager(didi_viewPager);
        didi_table_layout.setTabMode(TabLayout.MODE_FIXED);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden){
            //停止播放
            EventBus.getDefault().post(new PlayerStopEnent(true));
        }
    }

    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        /**
         * Left empty so a page is never removed from the container once created.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }
    }

}
