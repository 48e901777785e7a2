package cn.com.brivonia.chexuetang.studyonline.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.base.BaseFragment;
import cn.com.brivonia.chexuetang.event.MessageEvent;
import cn.com.brivonia.chexuetang.main.activity.MainActivity_;
import cn.com.brivonia.chexuetang.main.bean.RuleModel;
import cn.com.brivonia.chexuetang.manager.AppManager;
import cn.com.brivonia.chexuetang.manager.UIManager;
import cn.com.brivonia.chexuetang.mine.activity.AdressActivity_;
import cn.com.brivonia.chexuetang.mine.activity.MyCourseActivity_;
import cn.com.brivonia.chexuetang.mine.bean.AreaModel;
import cn.com.brivonia.chexuetang.mine.bean.UserModel;
import cn.com.brivonia.chexuetang.studyonline.bean.ChangeProjectEvent;
import cn.com.brivonia.chexuetang.studyonline.bean.JumpEvent;
import cn.com.brivonia.chexuetang.studyonline.bean.ProjectBean;
import cn.com.brivonia.chexuetang.studyonline.bean.ProjectModel;
import cn.com.brivonia.chexuetang.studyonline.bean.ReloasUserModel;
import cn.com.brivonia.chexuetang.studyonline.bean.StudyBannerModel;
import cn.com.brivonia.chexuetang.studyonline.bean.StudyProgressModel;
import cn.com.brivonia.chexuetang.studyonline.presenter.ProjectPresenter;
import cn.com.brivonia.chexuetang.studyonline.view.ProjectView;
import cn.com.brivonia.chexuetang.util.GetMapParams;
import cn.com.brivonia.chexuetang.util.GlideUtil;
import cn.com.brivonia.chexuetang.util.MyTextUtils;
import cn.com.brivonia.chexuetang.util.PrefereStringUtil;
import cn.com.brivonia.chexuetang.util.PreferenceUtils;
import cn.com.brivonia.chexuetang.util.TabLayoutUtil;
import cn.com.brivonia.chexuetang.util.TiKuSdkInitUtil;
import cn.com.brivonia.chexuetang.util.ToastUtils;

import com.bokecc.common.utils.DensityUtil;
import com.bumptech.glide.Glide;
import com.fastgo.sydialoglib.IDialog;
import com.fastgo.sydialoglib.SYDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.evrirel.questionbank.db.SharedPreferencesDB;
import com.evrirel.questionbank.helper.QuestionUtils;
import com.evrirel.questionbank.model.BannerModel;
import com.evrirel.questionbank.projecttwo.BannrDetailActivity;
import com.evrirel.questionbank.projecttwo.KeMuErPayActivity;
import com.evrirel.questionbank.ui.WebActivity;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StudyMainFragment extends BaseFragment<ProjectPresenter> implements ProjectView {
    private TabLayout tb_project_title;
    private ViewPager projectPager ;
    private String[] titles;
    private List<Fragment> fragments_login;
    private List<Fragment> fragments_youke;
    private MyAdapter pager_adapter;
    private ImageView icon_to_myCourse,icon_reload_user;
    private TextView tv_address ;
    private UserModel userBean;
    private FragmentManager manager ;
    private Context mContext;
    private boolean isLogin;
    private RuleModel ruleModel;
    private StudyProgressModel studyProgressModel;
    private TextView text_temp_name;
    private Banner exam_image;
    private ImageView study_bottom_ad;
    private TimeCount timeCount = null;
    private ImageView iv_ad_close;
    private RelativeLayout rl_ad_vip;

    public StudyMainFragment(){

    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public ProjectPresenter createPresenter() {
        return new ProjectPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null){
            // Runs before super.onCreate so the child fragment manager never restores the saved
            // page fragments; the pager then builds its pages only from the lists created below,
            // and restored copies cannot stack with new ones.
            savedInstanceState.remove("android:support:fragments");//移除对 hbfragment 的存储，以避免 hbfragment 的重复创建与叠加
        }
        super.onCreate(savedInstanceState);
        this.fragments_login = new ArrayList<>();
        this.fragments_youke = new ArrayList<>();
        EventBus.getDefault().register(this);
    }



    @Override public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops onFinish from touching rl_ad_vip after the fragment is destroyed.
        if(timeCount!=null){
            timeCount.cancel();
            timeCount=null;
        }
        // Pairs with the register call in onCreate, so this fragment stays subscribed for exactly
        // the span from onCreate to onDestroy.
        EventBus.getDefault().unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvent event){
        // message 2 switches to the guest state. The pager goes back to page 0 before the list
        // swap, so the current index fits the new page set.
        if(event!=null&& event.message==MessageEvent.EXIT_LOGIN) {
            isLogin = false;
            tv_address.setVisibility(View.VISIBLE);
            tv_address.setText(PreferenceUtils.getPrefString(mContext, PrefereStringUtil.AddressCity, "全国"));
            icon_to_myCourse.setVisibility(View.GONE);
            icon_reload_user.setVisibility(View.GONE);
            text_temp_name.setVisibility(View.GONE);
            UserModel.cleanUserInfo(getActivity());
            if(pager_adapter!=null) {
                projectPager.setCurrentItem(0);
                pager_adapter.updateList(fragments_youke);
            }
        }

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(ChangeProjectEvent event){
        if(event!=null && event.isJump) {
             int currentItem = projectPager.getCurrentItem();
             // Advances one page only while the adapter holds a page beyond the current index,
             // then asks whether to continue.
             if(pager_adapter!=null && pager_adapter.getCount()-1>currentItem) {
                 projectPager.setCurrentItem(currentItem + 1);
                 showJumpDialog();
             }
        }

    }
    public void setProgressData(StudyProgressModel progressModel) {
        this.studyProgressModel = progressModel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_study_small_car,container, false);
        this.mContext = getActivity();
        this.manager = getChildFragmentManager();
        this.userBean= UserModel.getUserModel(mContext);
        this.ruleModel=RuleModel.getRule(mContext);
        isLogin= PreferenceUtils.getPrefBoolean(mContext, PrefereStringUtil.isLogin,false);
        initView(view);
        // Name and ID number show only for a logged-in user when the rule's is_showinfo is
        // nonzero.
        if (isLogin &&ruleModel.getIs_showinfo()!=0) {
            text_temp_name.setVisibility(View.VISIBLE);
            text_temp_name.setText(userBean.getReal_name()+"  "+userBean.getIdcard());
        }else {
            text_temp_name.setVisibility(View.GONE);
        }
        getProjects();
        exam_image.setVisibility(View.VISIBLE);
        getBanner(100);
        return view;
    }
    private void getBanner(int positionId){
        Map map = new HashMap<>();
        map.put("id", positionId + "");
        map.put("province_id", userBean.getProvince_id()+"");
        map.put("city_id", userBean.getCity_id()+"");
        map.put("licence_id", UserModel.getLicenceId(mContext) + "");
        // The header map is derived from the finished parameter map, so every parameter must be
        // put before this call.
        presenter.getTitleBanner(map, GetMapParams.getHeaderMap(map,mContext));
    }


    private void reLoadUser(){
        Map map = new HashMap<>();
        map.put("term", userBean.getTerm()+"");
        map.put("licence_id", UserModel.getLicenceId(mContext) + "");
        presenter.reloadUser(map, GetMapParams.getHeaderMap(map,mContext));
    }
    private void getProjects(){
        Map map = new HashMap<>();
        map.put("licence_id", UserModel.getLicenceId(mContext) + "");
        presenter.getProjects(map, GetMapParams.getHeaderMap(map,mContext));
    }



    private void initView(View view) {
        text_temp_name = view.findViewById(R.id.text_temp_name);
        study_bottom_ad=  view.findViewById(R.id.study_bottom_ad);
        iv_ad_close=  view.findViewById(R.id.iv_ad_close);
        rl_ad_vip = view.findViewById(R.id.rl_ad_vip);
        projectPager= view.findViewById(R.id.projectPager);
        tb_project_title=  view.findViewById(R.id.tb_project_title);
        icon_to_myCourse = view.findViewById(R.id.icon_to_myCourse);
        icon_reload_user = view.findViewById(R.id.icon_reload_user);
        TextView title_bar_name = view.findViewById(R.id.title_bar_name);
        title_bar_name.setText(R.string.online_learning);
        exam_image = view.findViewById(R.id.exam_img);
        tv_address = view.findViewById(R.id.tv_address);
        Point point = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(point);
        // Banner is screen width minus 10dp, at an aspect of 2.6:1. On a 1080px-wide screen at
        // density 3, 10dp is 30px, so 1050 wide and round(1050/2.6) = 404 high.
        int width = point.x -  DensityUtil.dp2px(mContext,10);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width,(int) Math.round(width/2.6));
        exam_image.setLayoutParams(lp);

        if (isLogin){
            tv_address.setVisibility(View.GONE);
            tv_address.setText(userBean.getCity_name());
            // is_pay of 2 or more counts as paid: the course entry shows. Unpaid logged-in users
            // instead get the reload icon to refresh their pay state.
            if(userBean.getIs_pay()>=2){
                icon_to_myCourse.setVisibility(View.VISIBLE);
                icon_reload_user.setVisibility(View.GONE);
            }else {
                icon_to_myCourse.setVisibility(View.GONE);
                icon_reload_user.setVisibility(View.VISIBLE);
            }
        }else {
            tv_address.setVisibility(View.VISIBLE);
            tv_address.setText(PreferenceUtils.getPrefString(mContext, PrefereStringUtil.AddressCity, "全国"));
            icon_to_myCourse.setVisibility(View.GONE);
            icon_reload_user.setVisibility(View.GONE);
        }
        icon_reload_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reLoadUser();
            }
        });
        icon_to_myCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIManager.turnToAct(mContext, MyCourseActivity_.class);
            }
        });
        tv_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-in users cannot change the address from here.
                if(isLogin){
                    return;
                }
                // The area list is cached as JSON under AreaContentFive. When it is empty, it is
                // fetched first, and getAreaListSuss caches it and opens the address page.
                if (MyTextUtils.isEmpty(PreferenceUtils.getPrefString(mContext, PrefereStringUtil.AreaContentFive, ""))) {
                    presenter.getAreaList(GetMapParams.getHeaderMap(null, mContext));
                } else {
                    UIManager.turnToAct(mContext, AdressActivity_.class);
                }
            }
        });
        isShowExamVipDialog();
    }
    private void isShowExamVipDialog() {
        BannerModel.ResultBean bannerBean=null;
        String bannerString = SharedPreferencesDB.getInstance(mContext).getActiveInputJson();
        if (!MyTextUtils.isEmpty(bannerString)) {
            BannerModel bannerModel = new Gson().fromJson(bannerString, BannerModel.class);
            if (bannerModel != null) {
                List<BannerModel.ResultBean> result = bannerModel.getResult();
                for (int i = 0; i < result.size(); i++) {
                    BannerModel.ResultBean resultBean = result.get(i);
                    if ("entry_course".equals(resultBean.getPosition())) {
                        bannerBean = resultBean;
                        break;
                    }
                }
            }
        }
        // isTodayFirstOpen comes last, so thanks to short-circuiting it records today's date only
        // when the other conditions already hold. The ad needs an "entry_course" banner in the
        // cached JSON, licence id 2, one of the two province ids, and no earlier showing today.
        if (bannerBean !=null &&
            UserModel.getLicenceId(mContext) == 2 &&
            (SharedPreferencesDB.getInstance(mContext).getProvinceId() == 440000 || SharedPreferencesDB.getInstance(mContext).getProvinceId() == 360000
            )
            && isTodayFirstOpen()) {
            // Duration is in seconds. For example, 5 gives a 5000 ms timer that ticks each 1000 ms
            // and hides the ad at the end. With 0 or less, no timer starts and the ad stays until
            // closed.
            if (bannerBean.getDuration() > 0) {
                timeCount = new TimeCount(bannerBean.getDuration() * 1000, 1000);
                timeCount.start();
            }
            rl_ad_vip.setVisibility(View.VISIBLE);
            iv_ad_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rl_ad_vip.setVisibility(View.GONE);
                }
            });
            Glide.with(mContext).load(bannerBean.getUrl()).into(study_bottom_ad);
            study_bottom_ad.setOnClickListener(new View.OnClickListener() {
                @Override
                    public void onClick(View view) {
                        // A user already marked as VIP gets a notice instead of the purchase flow.
                        if (SharedPreferencesDB.getInstance(mContext).getNewIsExamVip(1)) {
                            new SYDialog.Builder(mContext)
                                    .setTitle("温馨提示")
                                    .setContent("您已购买过VIP，无法参加此次活动")
                                    .setPositiveButton("我知道了", new IDialog.OnClickListener() {
                                        @Override
                                        public void onClick(IDialog dialog) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        } else {
                            QuestionUtils.vipOnclick(mContext, 1, 1);
                        }
                    }
                });
            }
    }
    /**
     * Returns true only on the first call for each device-local calendar day (yyyy-MM-dd). That
     * call also stores the day, so every later call that day returns false.
     */
    private boolean isTodayFirstOpen(){
        boolean isTodayFirstOpen=false;
        String TodayLastTime = PreferenceUtils.getPrefString(mContext,PrefereStringUtil.StudyVipTodayFistOpen,"");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String today =sdf.format(new Date());
        if(TodayLastTime.equals(today)){
            isTodayFirstOpen=false;
        }else {
            isTodayFirstOpen=true;
            PreferenceUtils.setPrefString(mContext,PrefereStringUtil.StudyVipTodayFistOpen,today);
        }
        return isTodayFirstOpen;
    }

    class MyAdapter extends FragmentPagerAdapter{
        private List<Fragment> list;
        FragmentManager fm ;
        public MyAdapter(FragmentManager fm,List<Fragment> list){
            super(fm);
            this.fm= fm;
            this.list = list;
        }
        public MyAdapter(FragmentManager fm,List<Fragment> list,int behavior){
            super(fm,behavior);
            this.fm= fm;
            this.list = list;
        }
        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }
        public void updateList(List<Fragment> fragments) {
            this.list = fragments;
            this.notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * FragmentPagerAdapter reuses any fragment already registered under the position's tag.
         * Removing it first makes a page show the fragment from the current list after updateList
         * swaps lists.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            removeFragment(container, position);
            return super.instantiateItem(container, position);
        }
        private void removeFragment(ViewGroup container, int index) {
            String tag = getFragmentTag(container.getId(), index);
            Fragment fragment = fm.findFragmentByTag(tag);
            if (fragment == null)
                return;
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(fragment);
            ft.commit();
            // 强制fm立即结束队列中的动作
            fm.executePendingTransactions();
        }
        /**
         * Builds the tag FragmentPagerAdapter gives each page, from the container id and position,
         * by calling its private makeFragmentName through reflection. On any reflection failure
         * the stack trace is printed and an empty tag is returned.
         */
        private String getFragmentTag(int viewId, int index) {
            try {
                Class<FragmentPagerAdapter> cls = FragmentPagerAdapter.class;
                Class<?>[] parameterTypes = { int.class, long.class };
                Method method = cls.getDeclaredMethod("makeFragmentName",
                        parameterTypes);
                method.setAccessible(true);
                return (String) method.invoke(this, viewId, (long) index);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }
        @Override
        public CharSequence getPageTitle(int position) {
            // titles and both fragment lists are filled from the same project list, so either list
            // lines up with the titles.
            return titles[position];
        }
        /**
         * POSITION_NONE makes notifyDataSetChanged rebuild every page, so updateList replaces all
         * pages at once.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * With a null or empty subject list, no adapter is set and pager_adapter stays null.
     */
    @Override
    public void onGetProjectSuccess(ProjectModel project) {
        if(project==null){
            return;
        }
        List<ProjectBean> projectBean = project.getSubject_list();
        if(projectBean==null||projectBean.size()<=0){
            return;
        }
        // A single subject needs no tab row.
        if(projectBean.size()==1){
            tb_project_title.setVisibility(View.GONE);
        }
        titles = new String[projectBean.size()];
        fragments_login.clear();
        fragments_youke.clear();
        for(int i=0;i<projectBean.size();i++){
            ProjectBean bean = projectBean.get(i);
            titles[i] = bean.getSubject_name();
            fragments_login.add(QualificationStudyBottomFragment.newInstance(
                    bean.getSubject_id(),bean.getSubject_name(),studyProgressModel));
            fragments_youke.add(YouKeStudyFragment.newInstance(
                    bean.getSubject_id(),project.getCourse_name(),project.getCourse_explain()));
        }
        if (isLogin&&userBean.getIs_pay()>=2){
            // Only the visible page reaches RESUMED; neighbouring pages stop at STARTED.
            pager_adapter = new  MyAdapter(manager,fragments_login,FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }else {
            pager_adapter = new  MyAdapter(manager,fragments_youke,FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }
        projectPager.setAdapter(pager_adapter);
        // Keeps up to three pages on each side alive, so switching tabs does not rebuild them.
        projectPager.setOffscreenPageLimit(3);
        tb_project_title.setupWithViewPager(projectPager);
        // Fewer than 3 tabs are laid out fixed, not scrollable.
        if(projectBean.size()<3){//少于3个项目时标签固定排列
            tb_project_title.setTabMode(TabLayout.MODE_FIXED);
        }
        // Runs after the adapter is attached, starting from the current page, which is 0 on first
        // load.
        isJumpToNextProject(projectBean,studyProgressModel,projectPager.getCurrentItem());
        TabLayoutUtil.setTabWidth(tb_project_title,10);

    }
    /**
     * Runs only when ruleModel.getJump() is 1. For the subject at position, it takes the first
     * matching entry in the finished durations and in the required durations, using 0 when none
     * matches. If finished >= required, it moves one page on and recurses, so it walks past every
     * completed subject. For example, 3600 finished against 3600 required counts as done, and so
     * does a subject missing from both lists (0 >= 0). It stops at the first unfinished subject,
     * or when no subject follows. The dialog appears only if that stop is past page 0. progress is
     * read without a null check, so setProgressData must run before the project list arrives.
     */
    private void isJumpToNextProject(final List<ProjectBean> projectBean ,final StudyProgressModel progress,final int position){
        if(ruleModel.getJump()!=1){
            return;
        }
        if(projectBean==null||projectBean.size()<1){
            return;
        }
        ProjectBean bean = projectBean.get(position);
        StudyProgressModel.DurationBean durationRoot = progress.getDuration();
        List<StudyProgressModel.DurationBean.DurationListBean> finishList = durationRoot.getFinish_duration();
        List<StudyProgressModel.DurationBean.DurationListBean> subjectList = durationRoot.getSubject_duration();
        int finishPointTime =0;
        int subjectFinishTime =0;
        for(int i = 0;i<finishList.size();i++){
            StudyProgressModel.DurationBean.DurationListBean listBean = finishList.get(i);
            if(listBean.getSubject()== bean.getSubject_id()){
                finishPointTime = listBean.getDuration();
                break;
            }
        }
        for(int i = 0;i<subjectList.size();i++){
            StudyProgressModel.DurationBean.DurationListBean listBean = subjectList.get(i);
            if(listBean.getSubject()== bean.getSubject_id()){
                subjectFinishTime = listBean.getDuration();
                break;
            }
        }
        if(finishPointTime>=subjectFinishTime) {
            if(  projectBean.size()-1 > position ){
                projectPager.setCurrentItem(position + 1);
                isJumpToNextProject(projectBean,progress,projectPager.getCurrentItem());
            }
        }else {
            if(position>0){
              showJumpDialog();
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReturnAddress(MessageEvent event) {
        if (event!=null) {
            String action = event.action;
            String reslut = event.result;
            // This handler and onMoonEvent(MessageEvent) both receive every MessageEvent, and each
            // filters for its own case; MessageEvent(int) carries no action.
            if ("user.changeAddress".equals(action)) {
                // result is read as "city&...". The first segment is the city; it is shown trimmed
                // and stored as received.
                String cityName = reslut.split("&")[0];
                if (!TextUtils.isEmpty(cityName)) {
                    tv_address.setText(cityName.trim());
                    PreferenceUtils.setPrefString(mContext, PrefereStringUtil.AddressCity, cityName);
                }
                // Runs the same ad checks again. The once-per-day date check still caps it at one
                // showing per day.
                isShowExamVipDialog();
            }
        }
    }
    private void showJumpDialog(){
                new SYDialog.Builder(getActivity())
                .setTitle("温馨提示")
                .setContent("所有科目全部学完才可送审约考，您已学完当前科目，是否继续学习下一个科目？")
                .setPositiveButton(new IDialog.OnClickListener() {
                    @Override
                    public void onClick(IDialog dialog) {
                        dialog.dismiss();
                        // The pager has already advanced; confirming only broadcasts a JumpEvent.
                        EventBus.getDefault().post(new JumpEvent(true));
                    }
                }).setNegativeButton(new IDialog.OnClickListener() {
                @Override
                public void onClick(IDialog dialog) {
                    dialog.dismiss();
                }
            })
                .show();
    }

    @Override
    public void onGetBannerSuccess(final List<StudyBannerModel> list) {
        // With a null or empty list the banner is left unconfigured.
        if (list != null && list.size() >= 1) {
            List<String> images = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                images.add(list.get(i).getUrl());
            }
            exam_image.setBannerStyle(1);
            //设置图片加载器
            exam_image.setImageLoader(new ImageLoader() {
                @Override
                public void displayImage(Context context, Object path, ImageView imageView) {
                    GlideUtil.loadBanner(mContext, path.toString(), imageView);
                }
            });
            // ViewOutlineProvider and clipToOutline exist from API 21 on; older devices get square
            // corners.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                exam_image.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        // Corner radius is 15 px, not dp.
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 15);
                    }
                });
                exam_image.setClipToOutline(true);
            }
            exam_image.setBannerAnimation(Transformer.ZoomOutSlide);
            exam_image.isAutoPlay(true);
            exam_image.setDelayTime(5000);
            exam_image.setIndicatorGravity(6);
            //设置图片集合
            exam_image.setImages(images).setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    StudyBannerModel resultBean = list.get(position);
                    // Client 2 opens jump_url as a web page when it is non-empty. Otherwise
                    // jump_url holds a code, and codes other than "1", "4" and "5" do nothing.
                    if (resultBean.getClient() == 2) { //跳转网页
                        if (!MyTextUtils.isEmpty(resultBean.getJump_url())) {
                            MobclickAgent.onEvent(mContext, "BannerClick", "" + resultBean.getJump_url());
                            WebActivity.startSelf(getActivity(), "活动详情", resultBean.getJump_url());
                        }
                    } else {
                        String jump_url = resultBean.getJump_url();
                        if ("1".equals(jump_url)) {
                            QuestionUtils.vipOnclick(getActivity(), 1, 1);
                        } else if ("4".equals(jump_url)) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putInt("type_id", 223);
                            intent.setClass(getActivity(), KeMuErPayActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else if ("5".equals(jump_url)) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putInt("subject_id",1);
                            intent.setClass(getActivity(), BannrDetailActivity.class);//需要跳转到的界面
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                }
            }).start();
        }
    }

    @Override
    public void getAreaListSuss(List<AreaModel> result) {
        // An empty result caches nothing and does not open the address page.
        if (result != null && result.size() > 0) {
            String item = new Gson().toJson(result);
            PreferenceUtils.setPrefString(mContext, PrefereStringUtil.AreaContentFive, item);
            UIManager.turnToAct(mContext, AdressActivity_.class);
        }
    }

    @Override
    public void reLoadUserSuccess(ReloasUserModel response) {
        ToastUtils.showToast("已更新到最新状态");
        // The toast shows on every response, but state changes only when the refreshed is_pay is 2
        // or more. Page 0 is selected before the list swap to the paid pages.
        if(response.getIs_pay()>=2){
            userBean.setIs_pay(response.getIs_pay());
            UserModel.updateUserModel(mContext,userBean);
            TiKuSdkInitUtil.initSDK(mContext);
            if(pager_adapter!=null) {
                projectPager.setCurrentItem(0);
                pager_adapter.updateList(fragments_login);
            }
            icon_to_myCourse.setVisibility(View.VISIBLE);
            icon_reload_user.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the login flag before starting the main screen, then finishes every open activity.
     */
    private void startToMainAct(){
        PreferenceUtils.setPrefBoolean(mContext, PrefereStringUtil.isLogin, true);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromLogin",false);
        bundle.putInt("startType",1);
        UIManager.turnToAct(mContext, MainActivity_.class,bundle);
        AppManager.getAppManager().finishAllActivity();
    }
    /**
     * Hides the ad when the countdown ends; individual ticks are ignored.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish() {
            rl_ad_vip.setVisibility(View.GONE);
        }
        @Override
        public void onTick(long millisUntilFinished) {
        }

    }

}
