/*
 * Hosts two course tabs in a ViewPager with a TabLayout: a HighWayFragment created with tag 1,
 * then a ProFragment. initViewPager builds the page list, attaches the adapter and links the tabs.
 * The adapter reads from the list and the titles array by position, so both must stay in the same
 * order and be the same length. When this fragment is hidden, it posts a PlayerStopEnent on the
 * default EventBus.
 */
package cn.com.brivonia.chexuetang.news;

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

public class OpenCourseFragment extends Fragment {
    private TabLayout didi_table_layout;
    private ViewPager didi_viewPager;
    /**
     * Tab titles by position; index 0 labels the HighWayFragment page and index 1 the ProFragment
     * page.
     */
    private String[] titles=new String[]{"公路工程施工","交通安全"};
    private List<Fragment> list;

    public static OpenCourseFragment newInstance() {
        return new OpenCourseFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The "android:support:fragments" entry is removed before super.onCreate, so saved child
        // fragments are not restored from that key; fresh pages are then built by initViewPager.
        if(savedInstanceState!=null){
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_didi, container, false);
        didi_viewPager = view.findViewById(R.id.didi_viewPager);
            didi_table_layout = view.findViewById(R.id.didi_table_layout);
            initViewPager();

        return view;
    }

    private void initViewPager() {
        list = new ArrayList<>();
        list.add(HighWayFragment.instance(1));
        list.add(new ProFragment());

        MyAdapter adapter = new MyAdapter(getChildFragmentManager());
        didi_viewPager.setAdapter(adapter);
        // A limit of 2 covers both pages, so the pager keeps the other page alive when one is
        // shown.
        didi_viewPager.setOffscreenPageLimit(2);
        // The tabs take their labels from getPageTitle, so the adapter must be set before this
        // call.
        didi_table_layout.setupWithViewPager(didi_viewPager);
        didi_table_layout.setTabMode(TabLayout.MODE_FIXED);
    }

    class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position) {

            // Returns the instance made in initViewPager, not a new fragment.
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
         * Left empty, so pages the pager leaves are not removed from the child fragment manager.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change to hidden posts the event; becoming visible posts nothing.
        if(hidden){
            EventBus.getDefault().post(new PlayerStopEnent(true));
        }
    }
}
