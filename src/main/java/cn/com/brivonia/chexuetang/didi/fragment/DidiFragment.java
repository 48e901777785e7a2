/*
 * Hosts a tabbed pager of per-subject video pages plus an optional timed banner image.
 * onCreateView asks the presenter for the subject list and picks a banner from a cached JSON
 * string. The presenter then calls onGetProjectSuccess, which builds one child fragment and one
 * title per subject in the same order, binds them to the ViewPager and TabLayout, and replaces
 * each tab with a styled TextView. The list and titles fields are shared by the adapter and the
 * tab code, and only that callback fills them. Hiding the fragment broadcasts a stop-playback
 * event on EventBus.
 */
package cn.com.brivonia.chexuetang.didi.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseFragment;
import cn.com.brivonia.chexuetang.didi.bean.DiResultModel;
import cn.com.brivonia.chexuetang.didi.bean.DiTitleModel;
import cn.com.brivonia.chexuetang.didi.presenter.DiSelectPresenter;
import cn.com.brivonia.chexuetang.didi.view.DidiSelectView;
import cn.com.brivonia.chexuetang.event.PlayerStopEnent;
import cn.com.brivonia.chexuetang.studyonline.bean.ProjectBean;
import cn.com.brivonia.chexuetang.studyonline.bean.ProjectModel;
import cn.com.brivonia.chexuetang.util.GetMapParams;

import com.bumptech.glide.Glide;
import com.example.baselibrary.ad.AdLoadUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.evrirel.questionbank.db.SharedPreferencesDB;
import com.evrirel.questionbank.helper.QuestionUtils;
import com.evrirel.questionbank.model.BannerModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class DidiFragment extends BaseFragment<DiSelectPresenter> implements DidiSelectView {

    private ViewPager didi_viewPager;
    private Context context;
    private TabLayout didi_table_layout;
    /**
     * Child pages in tab order; null until onGetProjectSuccess runs, and MyAdapter reads it
     * directly.
     */
    private List<Fragment> list;
    /**
     * Tab titles, index-aligned with list.
     */
    private String[] titles = null;
    private ImageView iv_title_active;
    /**
     * Banner countdown, kept in a field so that a rebuilt view or onDestroy can cancel it.
     */
    private TimeCount timeCount = null;

    public static DidiFragment newInstance() {
        return new DidiFragment();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

    }

    @Override
    public DiSelectPresenter createPresenter() {
        return new DiSelectPresenter(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The entry is dropped before super.onCreate reads the bundle, so any state saved under
        // that key is not restored.
        if (null != savedInstanceState) {
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);
        context = getActivity();
        AdLoadUtils.adPreload(context, "video_feed");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_didi, container, false);
        didi_viewPager = (ViewPager) view.findViewById(R.id.didi_viewPager);
        didi_table_layout = (TabLayout) view.findViewById(R.id.didi_table_layout);
        iv_title_active = (ImageView) view.findViewById(R.id.iv_title_active);

        // The pager and tabs are set up later in onGetProjectSuccess, so the view returned here
        // starts with no pages.
        getProjects();
        //话题广告位显示
        BannerModel.ResultBean banner = null;
        // An empty cached string leaves banner null, and the image keeps the visibility set in the
        // layout.
        String json = SharedPreferencesDB.getInstance(context).getActiveInputJson();
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            BannerModel activeModel = gson.fromJson(json, BannerModel.class);
            if (activeModel != null) {
                List<BannerModel.ResultBean> list = activeModel.getResult();
                for (int i = 0; i < list.size(); i++) {
                    BannerModel.ResultBean bean = list.get(i);
                    // The first entry with this position wins, and any later match is ignored.
                    if ("entry_didi".equals(bean.getPosition())) {
                        banner = bean;
                        break;
                    }
                }
            }

        }
        // onCreateView can run again for the same instance. An older timer's onFinish reads the
        // iv_title_active field, so if it were left running it would hide the new banner on the
        // old schedule.
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
        if (banner != null) {
            iv_title_active.setVisibility(View.VISIBLE);
            // Duration is in seconds: a value of 5 gives 5000 ms with a tick every 1000 ms, then
            // onFinish hides the image. A duration of 0 or less keeps the banner shown with no
            // timer.
            if (banner.getDuration() > 0) {
                timeCount = new TimeCount(banner.getDuration() * 1000, 1000);//构造CountDownTimer对象
                timeCount.start();
            }
            Glide.with(context).load(banner.getUrl()).into(iv_title_active);
            iv_title_active.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QuestionUtils.vipOnclick(getActivity(), 1, 1);
                }
            });
        }

        return view;


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops onFinish from touching the view after the fragment is destroyed.
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
    }

    /**
     * Only onFinish does any work, hiding the banner when the countdown ends.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            iv_title_active.setVisibility(View.GONE);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示

        }
    }

    private void getProjects() {
        Map<String, String> param = new HashMap<>();
        // licence_id is a fixed value; the same map goes both to the request and to getHeaderMap.
        String schoolId = "228";
        param.put("licence_id", schoolId);
        presenter.getProjects(param, GetMapParams.getHeaderMap(param, getActivity()));
    }

    @Override
    public void onGetProjectSuccess(ProjectModel projectModel) {
        // A null model, or a null or empty subject list, leaves the pager with no adapter and no
        // tabs.
        if (projectModel != null) {
            List<ProjectBean> projectBeen = projectModel.getSubject_list();
            if (projectBeen != null && projectBeen.size() > 0) {
                // Fewer than four subjects use fixed tabs; with four or more, whatever mode the
                // layout sets stays in place.
                if (projectBeen.size() < 4) {
                    didi_table_layout.setTabMode(TabLayout.MODE_FIXED);
                }
                list = new ArrayList<>();
                titles = new String[projectBeen.size()];
                //按顺序显示tab
                for (int i = 0; i < projectBeen.size(); i++) {
                    ProjectBean bean = projectBeen.get(i);
                    titles[i] = bean.getSubject_name();
                    // The subject id picks the page type: 203 gets NewDiverFragment, 186 gets
                    // WatchFragment and any other id gets SelectedFragment, each given its own id.
                    if (bean.getSubject_id() == 203) {
                        list.add(NewDiverFragment.newInstance(bean.getSubject_id()));
                    } else if (bean.getSubject_id() == 186) {
                        list.add(WatchFragment.newInstance(bean.getSubject_id()));
                    } else {
                        list.add(SelectedFragment.newInstance(bean.getSubject_id()));
                    }
                }

                MyAdapter myadapter = new MyAdapter(getChildFragmentManager());
                didi_viewPager.setAdapter(myadapter);
                // Keeps up to four pages on each side of the current one, so with five or fewer
                // subjects no page is torn down while swiping.
                didi_viewPager.setOffscreenPageLimit(4);
                //将TabLayout和ViewPager进行关联，让两者联动起来
                didi_table_layout.setupWithViewPager(didi_viewPager);

                // setupWithViewPager has just made one tab per page. This loop gives each a custom
                // TextView and styles index 0 as selected, matching the pager's start page.
                for (int i = 0; i < titles.length; i++) {
                    addTabView(i, 0);
                }
                didi_table_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        TextView view = (TextView) tab.getCustomView();
                        // applyDimension with COMPLEX_UNIT_PX returns its input unchanged, so this
                        // sets 17sp; the unselected style below sets 15sp.
                        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 17, getResources().getDisplayMetrics()));
                        view.setTextColor(Color.WHITE);
                        view.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        didi_table_layout.setTabIndicatorFullWidth(false);
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                        TextView view = (TextView) tab.getCustomView();
                        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 15, getResources().getDisplayMetrics()));
                        view.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        view.setTextColor(Color.WHITE);
                        didi_table_layout.setTabIndicatorFullWidth(false);
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
            }
        }
    }

    /**
     * Serves the prebuilt pages from list and titles; getCount follows list.size(), so titles must
     * be at least as long.
     */
    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Left empty, so the adapter never detaches a page that leaves the offscreen window, and
         * pages once added stay attached.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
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

    }

    //添加tabView
    private void addTabView(int layoutPosition, int select) {
        //获取指定位置tab
        TabLayout.Tab tab = didi_table_layout.getTabAt(layoutPosition);
        //新建tab中自定义tabView
        TextView textView = new TextView(getActivity());
        // Relies on a tab existing at this index, which setupWithViewPager creates for each page.
        textView.setText(titles[layoutPosition]);
        textView.setGravity(Gravity.CENTER);
        //设置tab的自定义tabView
        tab.setCustomView(textView);
        //默认选中第一条
        if (layoutPosition == select) {
            // Calls this fragment's own styling methods rather than the listener, because the
            // listener is registered only after all tabs are built.
            onTabSelected(tab);
        } else {
            onTabUnselected(tab);
        }
    }

    /**
     * Selected style: 17sp bold white text, with the indicator sized to the tab content instead of
     * the full tab width.
     */
    public void onTabSelected(TabLayout.Tab tab) {
        TextView view = (TextView) tab.getCustomView();
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 17, getResources().getDisplayMetrics()));
        view.setTextColor(Color.WHITE);
        view.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        didi_table_layout.setTabIndicatorFullWidth(false);
    }

    /**
     * Unselected style: 15sp normal white text, so only size and weight mark the selected tab.
     */
    public void onTabUnselected(TabLayout.Tab tab) {
        TextView view = (TextView) tab.getCustomView();
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 15, getResources().getDisplayMetrics()));
        view.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        view.setTextColor(Color.WHITE);
        didi_table_layout.setTabIndicatorFullWidth(false);
    }

    //Fragment隐藏时发送停止播放事件
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only hiding posts an event; becoming visible again posts nothing.
        if (hidden) {
            EventBus.getDefault().post(new PlayerStopEnent(true));
        }
    }

    @Override
    public void onGetDidiVideoSucc(DiResultModel diResultModel) {

    }

    @Override
    public void onGetGlgcsgSuccess(DiTitleModel diTitleModel) {

    }
}
