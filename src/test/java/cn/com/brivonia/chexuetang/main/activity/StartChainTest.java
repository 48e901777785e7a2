/*
 * Runs the app from launcher or deep-link intents through AppHost, whose launch, tap by view-id
 * name, top, settle and settleUntil calls move through real screens against the server
 * AppHost.startServer brings up. setUp starts that server and a fresh AppHost before each test.
 * returningUser stores consent, welcome-pages version 3 and isFirst false, so a launch skips those
 * steps and goes straight to the main screen. screen joins every text AppHost reports for contains
 * checks and failure messages, and shownFragments lists the fragments that are added, not hidden
 * and have a view, which is how a test tells which main tab is open.
 */
package cn.com.brivonia.chexuetang.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.com.brivonia.chexuetang.adapter.MyPageAdapter;
import cn.com.brivonia.chexuetang.event.MessageEvent;
import cn.com.brivonia.chexuetang.mine.activity.LoginActivity;
import cn.com.brivonia.chexuetang.mine.bean.UserModel;
import cn.com.brivonia.chexuetang.util.PrefereStringUtil;
import cn.com.brivonia.chexuetang.util.PreferenceUtils;
import host.AppHost;

/** The start chain from the launcher, one job each, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    /**
     * An account the server accepts for log-in, used both by AppHost.login and inside the deep
     * link.
     */
    private static final String PHONE = "13800000001";
    private static final String PASSWORD = "Study@2024";

    private AppHost host;
    private Context context;

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        host = new AppHost();
        context = RuntimeEnvironment.getApplication();
    }

    private String screen() {
        // Joined with newlines, so one string serves for contains checks and also prints the whole
        // screen when an assertion fails.
        return String.join("\n", host.texts());
    }

    private List<String> shownFragments(Activity a) {
        List<String> names = new ArrayList<>();
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            // fragments with no view (Glide's request manager) are no tabs
            if (f.isAdded() && !f.isHidden() && f.getView() != null) {
                names.add(f.getClass().getSimpleName());
            }
        }
        return names;
    }

    /**
     * With these three values set, the launcher intent leads straight to MainActivity, as the
     * returning-user tests assert.
     */
    private void returningUser() {
        PreferenceUtils.setPrefBoolean(context, PrefereStringUtil.hasAgreePri, true);
        PreferenceUtils.setPrefInt(context, PrefereStringUtil.SPLASH_VERSION_CODE, 3);
        PreferenceUtils.setPrefBoolean(context, PrefereStringUtil.isFirst, false);
    }

    @Test
    public void firstRunGoesFromConsentThroughWelcomePagesAndLicencePickToTheFourTabs() {
        host.launch(host.launcherIntent());
        assertTrue(host.top() instanceof LoadingActivity);
        // A fresh launch with nothing stored opens LoadingActivity with its consent dialog.
        assertTrue(screen(), screen().contains("同意并继续"));

        // Agreeing leads to the welcome pages, because no SPLASH_VERSION_CODE has been stored yet.
        host.tap("btn_ok");
        assertTrue(String.valueOf(host.top()), host.top() instanceof SplashActivity);
        ViewPager pager = host.top().findViewById(cn.com.brivonia.chexuetang.R.id.pager_welcome);
        assertEquals(3, pager.getAdapter().getCount());
        // Passing false turns off the smooth scroll, so the pager is on the last page at once.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        // the pager's children are not in page order: the adapter adds each page at index 0
        View last = ((MyPageAdapter) pager.getAdapter()).listViews.get(2);
        // Clicking the last welcome page moves on to the licence picker; settle then runs 3000 ms
        // of looper time.
        last.performClick();
        host.settle(3000);

        assertTrue(String.valueOf(host.top()), host.top() instanceof UserCheckLicenceActivity);
        // The licence list comes from the server, so the test waits up to 20 s for it before
        // tapping course_type_btn.
        host.settleUntil(() -> screen().contains("小车"), 20000);
        assertTrue(screen(), screen().contains("小车"));
        host.tap("course_type_btn");
        host.settleUntil(() -> host.top() instanceof MainActivity, 20000);

        assertTrue(String.valueOf(host.top()), host.top() instanceof MainActivity);
        String s = screen();
        for (String tab : new String[]{"学习", "题库", "发现", "我的"}) {
            assertTrue(s, s.contains(tab));
        }
        // A default of true makes the check fail if isFirst was never written; it must read back
        // false after the licence pick.
        assertEquals(false, PreferenceUtils.getPrefBoolean(context, PrefereStringUtil.isFirst, true));

        // on the study tab the guest gets the floating button that logs in
        host.tap("ll_tab1");
        // Only a guest sees float_login visible with its log-in text, since nothing logged in
        // during this chain.
        TextView login = host.top().findViewById(cn.com.brivonia.chexuetang.R.id.float_login);
        assertEquals(View.VISIBLE, login.getVisibility());
        assertEquals("登录", login.getText().toString());
        host.tap("float_login");
        assertTrue(String.valueOf(host.top()), host.top() instanceof LoginActivity);
        // back on the main screen, which stays on the event bus for the next test
        host.back();
    }

    @Test
    public void decliningConsentOpensTheMineTabOnly() {
        host.launch(host.launcherIntent());
        // Declining consent skips the welcome pages and the licence pick and lands on
        // MainActivity.
        host.tap("btn_no_agree");
        Activity main = host.top();
        assertTrue(String.valueOf(main), main instanceof MainActivity);
        assertEquals(2, main.getIntent().getIntExtra("startType", 0));
        // startType 2 leaves only MineFragment shown among the fragments with views.
        assertEquals(List.of("MineFragment"), shownFragments(main));
    }

    @Test
    public void returningLoggedInUserGetsTheTabTheRuleAndStartPageChoose() throws Exception {
        returningUser();
        // The server's account JSON becomes the stored user, and isLogin is set, before the
        // launch.
        UserModel user = new Gson().fromJson(AppHost.login(PHONE, PASSWORD), UserModel.class);
        UserModel.updateUserModel(context, user);
        PreferenceUtils.setPrefBoolean(context, PrefereStringUtil.isLogin, true);

        Activity main = host.launch(host.launcherIntent());
        assertTrue(String.valueOf(main), main instanceof MainActivity);
        // not paying: the rule answers and start page "0" picks the study tab
        host.settleUntil(() -> PreferenceUtils.getPrefString(context, PrefereStringUtil.RuleJsonFive, null) != null
                && List.of("StudyMainFragment").equals(shownFragments(main)), 20000);
        // RuleJsonFive being set shows the rule request was answered and saved.
        assertNotNull(PreferenceUtils.getPrefString(context, PrefereStringUtil.RuleJsonFive, null));
        assertEquals(List.of("StudyMainFragment"), shownFragments(main));
    }

    @Test
    public void deepLinkLogsInAndOpensTheStartPageItNames() {
        returningUser();
        // The link carries ac, ap and page 2: the app logs in with them and opens start page 2,
        // which the assertions find as QuestionBankFragment.
        host.launch(new Intent(Intent.ACTION_VIEW,
                Uri.parse("chexuetang://start?ac=" + PHONE + "&ap=" + PASSWORD + "&page=2")));
        host.settleUntil(() -> host.top() instanceof MainActivity
                && List.of("QuestionBankFragment").equals(shownFragments(host.top())), 20000);
        assertTrue(PreferenceUtils.getPrefBoolean(context, PrefereStringUtil.isLogin, false));
        // The stored user is the one the deep link named.
        assertEquals(PHONE, UserModel.getUserModel(context).getPhone());
        assertTrue(String.valueOf(host.top()), host.top() instanceof MainActivity);
        assertEquals(List.of("QuestionBankFragment"), shownFragments(host.top()));
    }

    @Test
    public void pushDeepLinkIsRoutedByItsType() throws Exception {
        returningUser();
        // The push link's query is the URL-encoded JSON itself with no key: type 11 routes to
        // KeErPushActivity, and subjectId becomes the subject_id extra.
        String json = "{\"type\":11,\"subjectId\":2}";
        host.launch(new Intent(Intent.ACTION_VIEW,
                Uri.parse("chexuetang://push?" + URLEncoder.encode(json, "UTF-8"))));
        assertTrue(String.valueOf(host.top()), host.top() instanceof KeErPushActivity);
        assertEquals(2, host.top().getIntent().getIntExtra("subject_id", 0));
    }

    @Test
    public void pushLinkWhoseQueryIsNotJsonStartsTheAppAsUsual() {
        returningUser();
        // Here the query is plain key=value pairs, not JSON, so no push routing happens and the
        // normal start chain reaches MainActivity.
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("chexuetang://push?type=11&subjectId=2")));
        host.settleUntil(() -> host.top() instanceof MainActivity, 20000);
        assertTrue(String.valueOf(host.top()), host.top() instanceof MainActivity);
    }

    // MyApplication reads System.currentTimeMillis: instrumented, it follows the looper's clock
    @Test
    @Config(instrumentedPackages = "cn.com.brivonia.chexuetang.manager")
    public void fullScreenAdOpensAfterThreeMinutesAwayAndClosesWithNoAd() {
        returningUser();
        Activity main = host.launch(host.launcherIntent());
        assertTrue(String.valueOf(main), main instanceof MainActivity);
        // Stopping the screen and running 181 s of looper time puts the app in the background for
        // just over three minutes.
        host.controllerOf(main).pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
        host.controllerOf(main).restart().resume();
        // peek reads the recorded start without removing it from the application's list.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertNotNull(started);
        assertEquals(FullAdActivity_.class.getName(), started.getComponent().getClassName());
        host.settle(2000);
        // After settling, the ad screen has closed because the server has no ad, leaving main on
        // top again.
        assertTrue(String.valueOf(host.top()), host.top() == main);
    }

    @Test
    public void updateCheckOffersTheNewVersion() {
        returningUser();
        // Changing this object changes what the server answers, so current_v 99 makes the update
        // check offer a newer version; finally puts 0 back so later tests are not offered an
        // update.
        JsonObject version = AppHost.serverData().getAsJsonObject("version");
        version.addProperty("current_v", 99);
        try {
            host.launch(host.launcherIntent());
            host.settleUntil(() -> screen().contains("新版本上线了，是否下载更新？"), 20000);
            assertTrue(screen(), screen().contains("新版本上线了，是否下载更新？"));
        } finally {
            version.addProperty("current_v", 0);
        }
    }

    @Test
    public void logOutOnTheMainScreenOffersToLogInAgain() {
        returningUser();
        host.launch(host.launcherIntent());
        assertTrue(String.valueOf(host.top()), host.top() instanceof MainActivity);
        // Posts EXIT_LOGIN on the default EventBus, which the main screen is registered on; after
        // settling it shows the expired-login dialog.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.EXIT_LOGIN, true));
        host.settle(1000);
        assertTrue(screen(), screen().contains("本次登录已过期"));
    }
}
