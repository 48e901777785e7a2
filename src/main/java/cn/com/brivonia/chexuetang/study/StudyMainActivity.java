/*
 * Shows one subject's chapters as a side list and a swipeable pager of chapter fragments, built
 * from a three-level DivBean tree (chapter, section, video) fetched from the course frame
 * endpoint. VideoStatusEvent messages mark videos finished or in progress and roll completion up
 * through section and chapter. The tree and the last position are then saved to preferences, and
 * the pager and list are rebuilt; a finished video also starts a search for the next unfinished
 * one, which is posted as an AutoPlayerEvent. Pending study-time rows (RemberSubMitClass) are
 * counted on a badge and uploaded as one JSON batch; on success they are deleted and replayed
 * through changeStatus. The shared field position selects the chapter that the list, pager, status
 * updates and next-video search all work on.
 */
package cn.com.brivonia.chexuetang.study;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.adapter.StudyChapterAdapter;
import cn.com.brivonia.chexuetang.base.BaseActivity;
import cn.com.brivonia.chexuetang.callback.MyCallBack;
import cn.com.brivonia.chexuetang.event.AutoPlayerEvent;
import cn.com.brivonia.chexuetang.event.MessageEvent;
import cn.com.brivonia.chexuetang.event.VideoStatusEvent;
import cn.com.brivonia.chexuetang.study.bean.DivBean;
import cn.com.brivonia.chexuetang.study.bean.RemberSubMitClass;
import cn.com.brivonia.chexuetang.study.fragment.ProjectChapterFragment;
import cn.com.brivonia.chexuetang.user.bean.UserBean;
import cn.com.brivonia.chexuetang.util.DbHepler;
import cn.com.brivonia.chexuetang.util.FullScreenDialog;
import cn.com.brivonia.chexuetang.util.GetMapParams;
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
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StudyMainActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener {
    private Context mContext = this;
    private ArrayList<Fragment> fragments;
    private ViewPager pager;
    private TextView title_bar_name;
    private String text;
    private ImageView study_back;
    private ListView list_chapter;
    private Gson gson = new Gson();
    /**
     * Index of the selected top-level chapter in kList. It is the pager page, the list highlight,
     * and the only chapter that changeStatus and getNextVideo search.
     */
    private int position;
    /**
     * Section index restored from preferences. It is passed only to the fragment at position;
     * every other fragment gets -1.
     */
    private int groupPosition = -1;
    private UserBean userBean;
    private StudyChapterAdapter chapterAdapter;
    private int licence_id;
    /**
     * Parsed course tree, replaced by jsonToList. changeStatus mutates it in place and persists
     * it.
     */
    private ArrayList<DivBean> kList;
    /**
     * A saved chapter and section position is restored only when this equals 2.
     */
    private int isPay;
    private int projectId;
    private DbUtils dbUtils;
    /**
     * Last result of reading the pending rows. update_UI relies on it still holding the rows that
     * were uploaded, since the database copy is deleted before update_UI runs.
     */
    List<RemberSubMitClass> list;
    private ImageView submit_class;
    private TextView red_hint_point;
    private int netSta;
    private AdView bannerContainer;
    /**
     * Flat list of every video, in chapter then section order, rebuilt by initAllVideo. It is
     * static so isAlowToPlay can be called without an activity instance.
     */
    public static List<DivBean> allScro;

    /**
     * Reads subjectId and text from the intent extras, so the launching intent must carry extras.
     * The offscreen limit set here is replaced once initViewPager runs.
     */
    @Override
    protected void initViews() {
        setContentView(R.layout.study_main);
        kList = new ArrayList<>();
        setStatusBarBg(R.color.exam_blue);
        userBean = UserBean.getUserBean(mContext);
        licence_id = UserBean.getLicenceId(mContext);
        isPay = UserBean.getUserBean(mContext).is_pay;
        Bundle bundle = getIntent().getExtras();
        projectId = bundle
                .getInt("subjectId");
        text = bundle.getString("text");
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        pager = (ViewPager) findViewById(R.id.pager);
        title_bar_name = (TextView) findViewById(R.id.title_bar_name);
        study_back = (ImageView) findViewById(R.id.title_img_back);
        list_chapter = (ListView) findViewById(R.id.list_chapter);
        bannerContainer = (AdView) findViewById(R.id.bannerContainer);
        submit_class = (ImageView) findViewById(R.id.submit_class);
        red_hint_point = (TextView) findViewById(R.id.red_hint_point);
        submit_class.setOnClickListener(this);
        // The banner is requested unless licence_id is 7.
        if (licence_id != 7) {
            getBanner();
        }
        title_bar_name.setText(text);
        pager.setOffscreenPageLimit(2);
        study_back.setOnClickListener(this);
        // isHasSubClass and putRemberClass both use this database handle.
        dbUtils = DbHepler.getDbUtils(mContext);
    }

    /**
     * Runs on the main thread because every branch ends by touching views. Type 1 updates status
     * and then looks for the next video, type 2 only re-reads pending rows, and type 3 only
     * updates status.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventMessage(VideoStatusEvent event) {
        if (event != null) {
            int type = event.type;
            if (type == 1) {
                boolean isFinish = event.isFinish;
                String id = event.id;
                changeStatus(isFinish, id, event.duation);
                getNextVideo(id);
            } else if (type == 2) {
                isHasSubClass();
            } else if (type == 3) {
                changeStatus(event.isFinish, event.id, event.duation);
            }
        }
    }

    /**
     * Asks for a banner as wide as the screen in dp, for example 1080 px at density 3.0 gives 360
     * dp, with a fixed height of 60 dp. The container is hidden if loading fails.
     */
    private void getBanner() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        AdConfig config = new AdConfig.Builder()
                .setSpaceId("YOUR_AD_SPACE_ID").
                        setExpectWidthDp((int) (dm.widthPixels/dm.density))
                        .setExpectHeightDp(60).build();
        AdManager.getInstance().loadBannerAd(config, bannerContainer, new SimpleAdListener() { @Override
        public void onError(int code, String message) {
            bannerContainer.setVisibility(View.GONE);
        }
        });
    }

    @Override
    protected void setListener() {
        list_chapter.setOnItemClickListener(this);
    }

    /**
     * Logged-in users also get the pending-row check and badge; other users only get the course
     * frame.
     */
    @Override
    protected void loadData() {
        boolean islogin = PreferenceUtils.getPrefBoolean(mContext,
                PrefereStringUtil.isLogin
                , false);
        if (islogin) {
            String courseJson = PreferenceUtils.getPrefString(mContext, PrefereStringUtil.CourseJson + projectId, null);
            getCourseFrame(projectId + "", true);
            isHasSubClass();
        } else {
            getCourseFrame(projectId + "", false);
        }
    }


    /**
     * If findAll throws, list keeps its previous value. Any pending rows show the full-screen hint
     * image and put their count on the red badge.
     */
    private void isHasSubClass() {
        try {
            list = dbUtils.findAll(RemberSubMitClass.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (list != null && list.size() > 0) {
            showFullScreenDialog();

            red_hint_point.setVisibility(View.VISIBLE);
            red_hint_point.setText(list.size() + "");
        } else {
            red_hint_point.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Rebuilds allScro first, then creates one fragment per chapter that has sections. Chapters
     * with null or empty children are skipped and get no page. The offscreen limit equals the page
     * count, so every page stays alive. This runs again after each status change and installs a
     * new adapter each time.
     */
    private void initViewPager(ArrayList<DivBean> subjectBeans) {

        initAllVideo(subjectBeans);
        fragments = new ArrayList<Fragment>();
        for (int i = 0; i < subjectBeans.size(); i++) {
            DivBean b = subjectBeans.get(i);
            if (b != null) {
                ArrayList<DivBean> list = b.children;
                if (list != null && list.size() > 0) {
                    if (i == position) {
                        fragments.add(ProjectChapterFragment.instance(list, groupPosition));
                    } else {
                        fragments.add(ProjectChapterFragment.instance(list, -1));
                    }
                }
            }
        }
        MyFragmentPagerAdapter m = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(m);
        pager.setOffscreenPageLimit(fragments.size());
        pager.setCurrentItem(position + 0);
        pager.setOnPageChangeListener(this);
    }

    /**
     * Returning POSITION_NONE makes ViewPager treat every page as changed, so fragments are
     * recreated instead of reused.
     */
    private class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {
        private ArrayList<Fragment> fragments;

        public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

    }


    /**
     * The clicked row index is used directly as both the pager page and the chapter index.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        pager.setCurrentItem(position + 0);
        this.position = position;
        initList();
    }


    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    public void onPageSelected(int i) {
        // The chapter list highlights the page that was swiped to.
        this.position = i;
        initList();
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_class:
                putRemberClass();
                break;
            case R.id.title_img_back:
                finish();
                break;
        }
    }

    /**
     * Reads every pending row and uploads them together as one JSON array. If there are none, a
     * toast is shown instead.
     */
    private void putRemberClass() {
        try {
            list = dbUtils.findAll(RemberSubMitClass.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (list != null && list.size() > 0) {
            String listJson = new Gson().toJson(list);
            subVideo(listJson);

        } else {
            showToast(StudyMainActivity.this, "学时已全部提交");
        }
    }

    /**
     * Sends the batch as the content parameter. On success all pending rows are deleted, the badge
     * is hidden, and the in-memory copy is replayed. On failure a dialog offers a retry.
     */
    private void subVideo(String strJson) {
        Map<String, String> maps = GetMapParams.getMap();
        maps.put("content", strJson);
        MyHttpUtil.post("v1/course/batCiDuration", maps, new MyCallBack(mContext) {

            @Override
            protected void accessNetworkSuccess(String str) {
                try {
                    showToast(StudyMainActivity.this, "提交成功");
                    dbUtils.deleteAll(RemberSubMitClass.class);
                    red_hint_point.setVisibility(View.GONE);
                    update_UI();
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                showSubmitFielDialog();
            }
        });
    }

    /**
     * Both fields are parsed as doubles, and empty strings count as 0. A row is treated as
     * finished when fewer than 5 units of course_duration remain after e_point. For example, 300
     * and 297 leave 3, so the video is marked finished; 300 and 200 leave 100, so it is marked in
     * progress at 200. Rows with a zero or empty duration are skipped. Non-numeric text would
     * throw NumberFormatException.
     */
    private void update_UI() {
        for (int i = 0; i < list.size(); i++) {
            RemberSubMitClass listClass = list.get(i);
            String e_point = listClass.e_point;
            String course_duration = listClass.course_duration;
            double eDu = 0;

            if (!MyTextUtils.isEmpty(e_point)) {
                eDu = Double.parseDouble(e_point);
            }
            double cDu = 0;
            if (!MyTextUtils.isEmpty(course_duration)) {
                cDu = Double.parseDouble(course_duration);
            }
            if (cDu != 0) {
                if ((cDu - eDu) < 5) {
                    changeStatus(true, listClass.course_id, eDu);
                } else {
                    changeStatus(false, listClass.course_id, eDu);
                }
            }

        }
    }

    /**
     * Location, school and user ids come from the user bean loaded in initViews. An empty response
     * is ignored.
     */
    private void getCourseFrame(String subjectId, final boolean isSave) {
        String cityId = userBean.city_id + "";
        String proId = userBean.province_id + "";
        String jiaId = userBean.jiaxiao_id + "";
        String userId = userBean.user_id;

        Map<String, String> maps = GetMapParams.getMap();
        maps.put("province_id", proId);
        maps.put("city_id", cityId);
        maps.put("jiaxiao_id", jiaId);
        maps.put("licence_id", licence_id + "");
        maps.put("subject_id", subjectId);
        maps.put("uid", userId);
        MyHttpUtil.post("v2/course/frame", maps, new MyCallBack(mContext) {

            @Override
            protected void accessNetworkSuccess(String str) {
                if (!MyTextUtils.isEmpty(str)) {
                    jsonToList(str);
                }
            }
        });
    }

    /**
     * The saved value has the form chapter,section. For example, "2,1" restores position 2 and
     * groupPosition 1; a value without a comma is ignored. initList runs before initViewPager, so
     * the list shows the restored chapter. A null or empty tree only shows a toast.
     */
    private void jsonToList(String strJson) {
        Type type = new TypeToken<ArrayList<DivBean>>() {
        }.getType();
        kList = gson.fromJson(strJson, type);
        if (kList != null && kList.size() > 0) {
            if (isPay == 2) {
                String key = PrefereStringUtil.StuMainActPosition + projectId;
                String prefString = PreferenceUtils.getPrefString(mContext, key, null);
                if (prefString != null) {
                    String[] split = prefString.split(",");
                    if (split.length > 1) {
                        position = Integer.parseInt(split[0]);
                        groupPosition = Integer.parseInt(split[1]);
                    }

                }
            }
            initList();
            initViewPager(kList);
        } else {
            ToastUtils.showToast("该章节暂无视频");
        }

    }

    /**
     * The first call creates the adapter around kList. Later calls only move the highlight and
     * scroll to position.
     */
    private void initList() {
        if (chapterAdapter == null) {
            chapterAdapter = new StudyChapterAdapter(mContext, kList, position);
            list_chapter.setAdapter(chapterAdapter);
        } else {
            chapterAdapter.changeTag(position);
            list_chapter.setSelection(position);
        }
    }

    /**
     * Works only on the chapter at position. Sections already finished count toward temp.
     * Otherwise their finished videos are counted. The unfinished video whose course_id matches
     * gets its point and a state of 1 (finished) or 2 (in progress), marks its section and chapter
     * as 2, and saves "position,section" for jsonToList. A section whose videos are all finished
     * becomes 1; for example, 2 of 3 done plus this one gives fCount 3. A section with no videos
     * also matches, since 0 equals 0. A chapter whose sections are all finished becomes 1. Finally
     * the whole tree is saved as JSON and the views are rebuilt.
     */
    private void changeStatus(boolean isFinish, String id, double duation) {
        if (position >= kList.size()) {
            return;
        }
        DivBean beanParent = kList.get(position);
        List<DivBean> list = beanParent.children;
        int temp = 0;
        for (int i = 0; i < list.size(); i++) {

            DivBean bean = list.get(i);
            if (bean.is_finish == 1) {
                temp++;
            } else {
                List<DivBean> tempBean = bean.children != null ? bean.children : new ArrayList<DivBean>();
                int fCount = 0;
                for (int a = 0; a < tempBean.size(); a++) {
                    DivBean divB = tempBean.get(a);
                    if (divB.is_finish == 1) {
                        fCount++;
                    } else {
                        if (divB.course_id.equals(id)) {
                            String key = PrefereStringUtil.StuMainActPosition + projectId;
                            String value = position + "," + i;
                            PreferenceUtils.setPrefString(mContext, key, value);
                            divB.point = duation;
                            if (isFinish) {
                                fCount++;
                                divB.is_finish = 1;
                            } else {
                                divB.is_finish = 2;
                            }
                            bean.is_finish = 2;
                            beanParent.is_finish = 2;
                        }
                    }
                }
                if (fCount == tempBean.size()) {
                    bean.is_finish = 1;
                    temp++;
                }
            }
        }
        if (temp == list.size()) {
            beanParent.is_finish = 1;
        }

        String listJson = new Gson().toJson(kList);
        PreferenceUtils.setPrefString(mContext, PrefereStringUtil.CourseJson + projectId, listJson);
        initViewPager(kList);
        initList();
    }

    /**
     * Message 2 shows the toast saying the subject's videos are all watched.
     */
    Handler tostHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {
                showToast(StudyMainActivity.this, "本科目视频已全部看完");
            }
        }
    };

    /**
     * Finds id in the chapter at position. The candidate next video is the following video in the
     * same section, else the first video of the next section, else the first video of the next
     * chapter's first section. In that last case position advances so later steps search the new
     * chapter. A null candidate posts AutoPlayerEvent(null), and an unfinished one is posted to be
     * played. A finished candidate repeats the search from its own id, skipping over watched
     * videos.
     */
    private void getNextVideo(String id) {
        if (position >= kList.size()) {
            tostHandler.sendEmptyMessage(2);
            return;
        }
        DivBean beanParent = kList.get(position);
        List<DivBean> list = beanParent.children;
        for (int i = 0; i < list.size(); i++) {
            DivBean bean = list.get(i);
            List<DivBean> tempBean = bean.children != null ? bean.children : new ArrayList<DivBean>();
            for (int a = 0; a < tempBean.size(); a++) {
                DivBean divB = tempBean.get(a);
                if (divB.course_id.equals(id)) {
                    DivBean mBean = null;
                    if (a < tempBean.size() - 1) {
                        mBean = tempBean.get(a + 1);
                    } else {
                        if (i < list.size() - 1) {
                            DivBean b = list.get(i + 1);
                            List<DivBean> children = b.children;
                            if (children != null && children.size() > 0) {
                                mBean = children.get(0);
                            } else {
                                tostHandler.sendEmptyMessage(2);
                            }
                        } else {
                            if (position < kList.size() - 1) {
                                DivBean dBean = kList.get(position + 1);
                                List<DivBean> children = dBean.children;
                                if (children != null && children.size() > 0) {
                                    List<DivBean> children1 = children.get(0).children;
                                    if (children1 != null && children1.size() > 0) {
                                        mBean = children1.get(0);
                                        // Advancing here matters: the recursive call below looks
                                        // for the new video inside the chapter at position, so
                                        // without this step it would not find it.
                                        this.position += 1;
                                    } else {
                                        tostHandler.sendEmptyMessage(2);
                                    }
                                } else {
                                    tostHandler.sendEmptyMessage(2);
                                }
                            } else {
                                tostHandler.sendEmptyMessage(2);
                            }
                        }

                    }
                    if (mBean == null) {
                        EventBus.getDefault().post(new AutoPlayerEvent(null));
                        return;
                    }
                    if (mBean.is_finish != 1) {
                        EventBus.getDefault().post(new AutoPlayerEvent(mBean));
                        return;
                    } else {
                        getNextVideo(mBean.course_id);
                    }
                }
            }
        }
    }


    /**
     * Posts MessageEvent 5 after the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().post(new MessageEvent(5));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    /**
     * Tapping the image is the only way the dialog closes.
     */
    private void showFullScreenDialog() {
        final FullScreenDialog dialog = new FullScreenDialog(this);
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundResource(R.drawable.submit_class_hit_image);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(imageView);
        dialog.show();
    }

    /**
     * The button both closes the dialog and retries the upload, re-reading the pending rows from
     * the database.
     */
    private void showSubmitFielDialog() {
        final Dialog dialog = new Dialog(this, R.style.transcutestyle);
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_sub_filed, null);
        rootView.findViewById(R.id.dialog_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                putRemberClass();
            }
        });
        dialog.setContentView(rootView);
        dialog.show();
    }

    /**
     * Clears or creates the static list, then appends each section's videos in tree order.
     * Chapters or sections with null or empty children add nothing.
     */
    public void initAllVideo(ArrayList<DivBean> subjectBeans) {
        if (allScro != null) {
            allScro.clear();
        } else {
            allScro = new ArrayList<DivBean>();
        }
        if (subjectBeans != null && subjectBeans.size() > 0) {
            for (int i = 0; i < subjectBeans.size(); i++) {
                DivBean b = subjectBeans.get(i);
                ArrayList<DivBean> list = b.children;
                if (list != null && list.size() > 0) {
                    for (int a = 0; a < list.size(); a++) {
                        DivBean b2 = list.get(a);
                        List<DivBean> list2 = b2.children;
                        if (list2 != null && list2.size() > 0) {
                            allScro.addAll(list2);
                        }
                    }
                }
            }

        }
    }

    /**
     * Uses the first video whose video_ccid matches. The first video overall is always allowed;
     * any other needs the video just before it in allScro to have is_finish 1, even across section
     * or chapter boundaries. For example, the first video of section two depends on the last video
     * of section one. An unknown ccid returns false.
     */
    public static boolean isAlowToPlay(String video_ccid) {
        for (int i = 0; i < allScro.size(); i++) {
            DivBean bean = allScro.get(i);
            if (video_ccid.equals(bean.video_ccid)) {
                if (i == 0) {
                    return true;
                } else {
                    DivBean b2 = allScro.get(i - 1);
                    if (b2.is_finish == 1) {
                        return true;
                    }else{
                        return false;
                    }
                }

            }
        }
        return false;
    }
}
