/*
 * Tests the study tab fragment for the kinds of user the backend is logged in as. showTab adds the
 * tab to a bare FragmentActivity and waits until the subject pager has an adapter and its first
 * page has a view. Each test then reads texts and visibility, clicks, and checks the next intent
 * the app started. tab and pager keep that view and pager for the page and text helpers. A paying
 * learner gets a subject panel per subject, while a guest or an unpaid learner gets a course page
 * with trial, buy or activate. The unpaid test also flips the backend user to paid and reloads.
 */
package cn.com.brivonia.chexuetang.studyonline.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.event.MessageEvent;
import cn.com.brivonia.chexuetang.main.activity.MainActivity_;
import cn.com.brivonia.chexuetang.mine.activity.AdressActivity_;
import cn.com.brivonia.chexuetang.mine.activity.MyCourseActivity_;
import cn.com.brivonia.chexuetang.mine.bean.UserModel;
import cn.com.brivonia.chexuetang.pay.activity.BuyCourseActivity_;
import cn.com.brivonia.chexuetang.studyonline.StudyServerEnv;
import cn.com.brivonia.chexuetang.studyonline.activity.StudyPlayerActivity_;

import com.evrirel.questionbank.ui.WebActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The study tab as MainActivity adds it: subject panels for a paying learner, the course page
 * with its trial, buy and activate for everyone else, against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyMainFragmentTest {

    private final StudyServerEnv env = new StudyServerEnv();
    /**
     * Both are set by showTab, so each test calls it before using them.
     */
    private View tab;
    private ViewPager pager;

    @Before
    public void setUp() throws Exception {
        env.start();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    /** Shows the tab and waits for its subject pages; returns the first page's fragment. */
    private Fragment showTab() throws InterruptedException {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StudyMainFragment fragment = new StudyMainFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        tab = fragment.getView();
        pager = tab.findViewById(R.id.projectPager);
        // The wait ends only when the adapter is set and the first page's view has been created,
        // so callers can read views right away.
        StudyServerEnv.waitFor(() -> pager.getAdapter() != null && page(0).getView() != null);
        return page(0);
    }

    private Fragment page(int position) {
        // The tests read getView on the fragment this returns, so it must be the page the pager
        // actually shows.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Intent nextStarted() {
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aPayingLearnerSeesASubjectPanelPerSubjectWithItsELog() throws Exception {
        // The first flag true gives the paying learner; the unpaid test passes false.
        env.logIn(true, null);
        Fragment first = showTab();
        TabLayout tabs = tab.findViewById(R.id.tb_project_title);
        assertEquals("科目一", tabs.getTabAt(0).getText().toString());
        assertEquals("科目四", tabs.getTabAt(1).getText().toString());
        // Name and number are separated by two spaces.
        assertEquals("李四  310101198505052342", text(tab, R.id.text_temp_name));
        tab.findViewById(R.id.icon_to_myCourse).performClick();
        assertEquals(MyCourseActivity_.class.getName(), nextStarted().getComponent().getClassName());

        assertTrue(first instanceof QualificationStudyBottomFragment);
        View panel = first.getView();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.ll_start_study).getVisibility());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.ll_start_exam).getVisibility());
        // the line shows from the start; its text comes with the server's review state
        StudyServerEnv.waitFor(() -> text(panel, R.id.tv_jsu_review).length() > 0);
        assertEquals("科目一学时未同步", text(panel, R.id.tv_jsu_review));
        // no e-log yet: no header
        StudyServerEnv.waitFor(() -> panel.findViewById(R.id.layout_list_title).getVisibility() == View.GONE);

        // a log opened, the app's refresh signal lists it under its header again
        env.openLog(1);
        EventBus.getDefault().post(new MessageEvent(5));
        ListView logs = panel.findViewById(R.id.list_study_record);
        // The reload is asynchronous, so the test waits on the list's count. The header and the
        // watch-more line must be visible once one log is listed.
        StudyServerEnv.waitFor(() -> logs.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, panel.findViewById(R.id.layout_list_title).getVisibility());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.tv_log_watch_more).getVisibility());
    }

    @Test
    public void aGuestSeesTheCourseToTryAndPicksACity() throws Exception {
        // No logIn, so the tab shows as for a guest.
        Fragment first = showTab();
        assertTrue(first instanceof YouKeStudyFragment);
        View course = first.getView();
        assertEquals("小车理论", text(course, R.id.text_study_title));
        assertEquals(1, ((ListView) course.findViewById(R.id.list_intr)).getAdapter().getCount());
        assertEquals(View.GONE, course.findViewById(R.id.btn_buy_course).getVisibility());
        // A guest gets neither the buy button nor the link to My Course.
        assertEquals(View.GONE, tab.findViewById(R.id.icon_to_myCourse).getVisibility());

        // the trial: the player opens without an e-log
        course.findViewById(R.id.btn_watch_course).performClick();
        Intent player = nextStarted();
        assertEquals(StudyPlayerActivity_.class.getName(), player.getComponent().getClassName());
        assertEquals(1, player.getIntExtra("subject_id", 0));
        // Without a startBean extra the player opens as a trial, the same way
        // StudyPlayerActivityTest opens a guest.
        assertTrue(!player.hasExtra("startBean"));

        // the banner's notice opens as a web page
        ViewGroup bannerPages = (ViewGroup) ((ViewGroup) tab.findViewById(R.id.exam_img)).getChildAt(0);
        StudyServerEnv.waitFor(() -> bannerPages.getChildCount() == 1);
        ImageView bannerImage = (ImageView) bannerPages.getChildAt(0);
        StudyServerEnv.waitFor(() -> bannerImage.getDrawable() instanceof BitmapDrawable);
        bannerPages.getChildAt(0).performClick();
        assertEquals(WebActivity.class.getName(), nextStarted().getComponent().getClassName());

        // the city picker opens once the region list is in
        assertEquals("全国", text(tab, R.id.tv_address));
        tab.findViewById(R.id.tv_address).performClick();
        // A one-slot array lets the lambda keep the intent it found, since a lambda can only
        // capture effectively final locals. nextStarted is polled until the picker's intent
        // appears.
        Intent[] picked = new Intent[1];
        StudyServerEnv.waitFor(() -> (picked[0] = nextStarted()) != null);
        assertEquals(AdressActivity_.class.getName(), picked[0].getComponent().getClassName());
    }

    @Test
    public void anUnpaidLearnerIsOfferedTheCourseAndGetsThePanelsOncePaid() throws Exception {
        env.logIn(false, null);
        View course = showTab().getView();
        // With no rule, an unpaid learner sees the buy label; the next test shows buybtn 2 turning
        // it into activation.
        assertEquals("购买课程", text(course, R.id.btn_buy_course));
        course.findViewById(R.id.btn_buy_course).performClick();
        assertEquals(BuyCourseActivity_.class.getName(), nextStarted().getComponent().getClassName());
        course.findViewById(R.id.tv_buy_tp).performClick();
        // The purchase-notes link starts a screen whose fileName extra is buyTp.txt.
        assertEquals("buyTp.txt", nextStarted().getStringExtra("fileName"));

        // paid elsewhere (the test's own purchase): reloading the pay state brings the panels
        env.server.findUser(StudyServerEnv.PHONE).addProperty("is_pay", 2);
        tab.findViewById(R.id.icon_reload_user).performClick();
        // After the reload, the pager's first page must become a subject panel with a view, which
        // is why the test waits on page(0) rather than the old fragment.
        StudyServerEnv.waitFor(() -> page(0) instanceof QualificationStudyBottomFragment && page(0).getView() != null);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.icon_to_myCourse).getVisibility());
        // Once paid, the reload icon is hidden and the My Course link shows.
        assertEquals(View.GONE, tab.findViewById(R.id.icon_reload_user).getVisibility());
    }

    @Test
    public void aLearnerWhoseSchoolSellsTheCourseActivatesTheAccount() throws Exception {
        JsonObject rule = new JsonObject();
        // buybtn 2 in the login rule turns the button into activation and hides the purchase-notes
        // link.
        rule.addProperty("buybtn", 2);
        env.logIn(false, rule);
        View course = showTab().getView();
        assertEquals("激活账号", text(course, R.id.btn_buy_course));
        assertEquals(View.GONE, course.findViewById(R.id.tv_buy_tp).getVisibility());

        course.findViewById(R.id.btn_buy_course).performClick();
        Intent[] main = new Intent[1];
        // Activation starts MainActivity_ only after a backend reply, so the intent is polled for.
        // The stored user model then has is_pay 2, the value the previous test uses for a paid
        // user.
        StudyServerEnv.waitFor(() -> (main[0] = nextStarted()) != null);
        assertEquals(MainActivity_.class.getName(), main[0].getComponent().getClassName());
        assertEquals(2, UserModel.getUserModel(env.context).getIs_pay());
    }
}
