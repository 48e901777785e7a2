/*
 * Shows a banner and a tabbed study area for the user's licence type. There is always a page for
 * subject 1, plus a page for subject 4 when CourseTypeManager.isDefaultView allows it.
 * initViewPager builds two matching fragment lists, guest pages and logged-in pages, and the inner
 * adapter shows the logged-in list only when the stored login flag is set and is_pay equals 2.
 * EventBus handlers, registered in onCreate and removed in onDestroy, switch to the guest list on
 * message 2 and jump to the second page on a ChangeProjectEvent with isJump set.
 */
package cn.com.brivonia.chexuetang.study.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.event.MessageEvent;
import cn.com.brivonia.chexuetang.manager.CourseTypeManager;
import cn.com.brivonia.chexuetang.study.bean.ChangeProjectEvent;
import cn.com.brivonia.chexuetang.ui.ImageCycleView;
import cn.com.brivonia.chexuetang.user.bean.UserBean;
import cn.com.brivonia.chexuetang.util.LogUtil;
import cn.com.brivonia.chexuetang.util.PrefereStringUtil;
import cn.com.brivonia.chexuetang.util.PreferenceUtils;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SmallCarStudyFragment extends Fragment {
    private Context mContext;
    private ImageCycleView exam_image;
    private UserBean userBean;
    private ViewPager view_page;
    private MyAdapter adapter;
    /**
     * Tab labels indexed by page position; the adapter never holds more than two pages, so
     * getPageTitle stays within this array.
     */
    private String[] titles = {"科目一", "科目四"};
    private TabLayout title_tabLayout;
    private List<Fragment> list_login;
    private List<Fragment> list_youke;
    private boolean isLogin;
    private int type_id;
    private int isPay;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Dropping the saved child-fragment state under this key before super.onCreate keeps old
        // pages from being restored, so the fragments built by initViewPager are the ones shown.
        if (savedInstanceState != null) {
            String FRAGMENTS_TAG = "android:support:fragments";
            savedInstanceState.remove(FRAGMENTS_TAG);
        }
        super.onCreate(savedInstanceState);

        list_login = new ArrayList<>();
        list_youke = new ArrayList<>();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvent event) {
        if (event != null) {
            // 2: user logged out
            if (event.message == 2) {
                isLogin = false;
                UserBean.cleanUserInfo(getActivity());
                LogUtil.log("收到消息 更新按钮");
                // Goes back to the first page, then swaps in the guest list; because
                // getItemPosition returns POSITION_NONE, every page is rebuilt from the new list.
                view_page.setCurrentItem(0);
                adapter.upDateList(list_youke);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(ChangeProjectEvent event) {
        if (event != null) {
            if (event.isJump) {
                view_page.setCurrentItem(1);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_study_small_car, container, false);
        mContext = getActivity();
        userBean = UserBean.getUserBean(mContext);
        type_id = UserBean.getLicenceId(mContext);
        // Read only here, so a change in payment status is picked up only when the view is created
        // again.
        isPay = userBean.is_pay;
        initView(mView);
        isLogin = PreferenceUtils.getPrefBoolean(mContext, PrefereStringUtil.isLogin, false);
        exam_image.getBanner(1);
        initViewPager();
        return mView;
    }

    private void initView(View mView) {
        exam_image = (ImageCycleView) mView.findViewById(R.id.exam_img);
        title_tabLayout = mView.findViewById(R.id.study_title_tabLayout);
        // Tabs are shown only when a second page will be added, matching the same check in
        // initViewPager.
        if (CourseTypeManager.isDefaultView(type_id)) {
            title_tabLayout.setVisibility(View.VISIBLE);
        } else {
            title_tabLayout.setVisibility(View.GONE);
        }

        view_page = mView.findViewById(R.id.view_pager);

    }


    private void initViewPager() {
        // Clearing first keeps repeated view creation from appending duplicate pages to lists that
        // live since onCreate.
        list_youke.clear();
        list_login.clear();
        list_youke.add(YouKeStudyFragment.newInstance(CourseTypeManager.getSubjectId(type_id, 1), 1));
        list_login.add(QualificationStudyBottomFragment.newInstance(CourseTypeManager.getSubjectId(type_id, 1), 1));

        if (CourseTypeManager.isDefaultView(type_id)) {
            list_youke.add(YouKeStudyFragment.newInstance(CourseTypeManager.getSubjectId(type_id, 4), 4));
            list_login.add(QualificationStudyBottomFragment.newInstance(CourseTypeManager.getSubjectId(type_id, 4), 4));
        }

        // Both conditions are required; a logged-in user whose is_pay is not 2 gets the guest
        // pages.
        if (isLogin && isPay == 2) {
            adapter = new MyAdapter(getChildFragmentManager(), list_login);
        } else {
            adapter = new MyAdapter(getChildFragmentManager(), list_youke);
        }

        view_page.setAdapter(adapter);
        // A limit of 2 covers every page of a pager that has at most two, so neither page is
        // destroyed while swiping.
        view_page.setOffscreenPageLimit(2);

        title_tabLayout.setupWithViewPager(view_page);
        title_tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    /**
     * Pager adapter whose page list can be replaced at run time; before each page is instantiated,
     * the fragment already stored under that page's tag is removed.
     */
    class MyAdapter extends FragmentPagerAdapter {

        private List<Fragment> list;
        private FragmentManager manager;

        public MyAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.list = list;
            this.manager = fm;
        }

        /**
         * Swaps the list and notifies; with POSITION_NONE from getItemPosition, the pager destroys
         * and re-creates every page.
         */
        private void upDateList(List<Fragment> list) {
            this.list = list;
            this.notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter reuses a fragment already registered under the page's tag
            // instead of calling getItem; removing it first forces getItem to supply the fragment
            // from the current list.
            removeFragment(container, position);
            return super.instantiateItem(container, position);
        }

        private void removeFragment(ViewGroup container, int index) {
            // 根据ViewPager的ID与index得知Fragment在FragmentManager中的“name”，
            String tag = getFragmentTag(container.getId(), index);
            Fragment fragment = manager.findFragmentByTag(tag);
            if (fragment == null)
                return;
            // 将Fragment移除，并提交
            final FragmentTransaction ft = manager.beginTransaction();
            ft.remove(fragment);
            ft.commit();
            // Runs the removal at once, so the tag lookup in super.instantiateItem that follows no
            // longer finds the old fragment.
            manager.executePendingTransactions();
        }

        /**
         * get the specific Fragment's tag in FragmentPagerAdapter
         *
         * @param viewId   container's id
         */
        private String getFragmentTag(int viewId, int position) {
            // Calls FragmentPagerAdapter's private makeFragmentName by reflection to get the same
            // tag the superclass assigns; Method.invoke widens the int position to the long
            // parameter.
            try {
                Class<FragmentPagerAdapter> cls = FragmentPagerAdapter.class;
                Class<?>[] parameterTypes = {int.class, long.class};
                Method method = cls.getDeclaredMethod("makeFragmentName", parameterTypes);
                method.setAccessible(true);
                return (String) method.invoke(this, viewId, position);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached only when the reflective call throws; the exception is printed and an empty
            // tag is returned.
            return "";
        }



        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes notifyDataSetChanged rebuild all pages, which
            // upDateList relies on.
            return POSITION_NONE;
        }
    }

}
