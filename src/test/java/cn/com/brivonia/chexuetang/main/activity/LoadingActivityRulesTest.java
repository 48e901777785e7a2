/*
 * Checks which screen LoadingActivity_ opens next, based on saved preferences, and how it stores
 * the start page from a deep link. setUp starts AppHost's server and marks privacy consent as
 * given, so each run goes straight to routing. routeFrom builds the activity, runs pending
 * main-looper work and returns the first activity the application recorded as started. Each test
 * sets SPLASH_VERSION_CODE, and sometimes isFirst, before routing to choose the branch.
 */
package cn.com.brivonia.chexuetang.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import cn.com.brivonia.chexuetang.util.PrefereStringUtil;
import cn.com.brivonia.chexuetang.util.PreferenceUtils;
import host.AppHost;

/** LoadingActivity's routing (welcome pages, isFirst) and its deep-link parsing. */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityRulesTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        context = RuntimeEnvironment.getApplication();
        // Without hasAgreePri the activity shows its consent dialog first, as StartChainTest's
        // first-run test shows.
        PreferenceUtils.setPrefBoolean(context, PrefereStringUtil.hasAgreePri, true);
    }

    private Intent routeFrom(Intent intent) {
        Robolectric.buildActivity(LoadingActivity_.class, intent).setup();
        // Routing is posted to the main looper, so nothing is started until the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private Intent route() {
        return routeFrom(new Intent(context, LoadingActivity_.class));
    }

    @Test
    public void welcomePagesShowUntilTheirVersionIsSeen() {
        PreferenceUtils.setPrefInt(context, PrefereStringUtil.SPLASH_VERSION_CODE, 2);
        // A stored version of 2 opens the welcome pages and is raised to 3, which is why the other
        // tests set 3 to skip them.
        assertEquals(SplashActivity_.class.getName(), route().getComponent().getClassName());
        assertEquals(3, PreferenceUtils.getPrefInt(context, PrefereStringUtil.SPLASH_VERSION_CODE, 0));
    }

    @Test
    public void firstRunPicksALicenceAndLaterRunsOpenTheMainScreen() {
        PreferenceUtils.setPrefInt(context, PrefereStringUtil.SPLASH_VERSION_CODE, 3);
        Intent first = route();
        // isFirst was never written, so the licence picker opens with startType 0.
        assertEquals(UserCheckLicenceActivity_.class.getName(), first.getComponent().getClassName());
        assertEquals(0, first.getIntExtra("startType", -1));

        PreferenceUtils.setPrefBoolean(context, PrefereStringUtil.isFirst, false);
        Intent later = route();
        // With isFirst false the main screen opens with startType 1.
        assertEquals(MainActivity_.class.getName(), later.getComponent().getClassName());
        assertEquals(1, later.getIntExtra("startType", -1));
        // The default of true makes this check fail if the isFromLogin extra is missing, not only
        // if it is true.
        assertFalse(later.getBooleanExtra(PrefereStringUtil.isFromLogin, true));
    }

    @Test
    public void deepLinkNamesTheStartPageOnlyWithAccountAndPassword() {
        PreferenceUtils.setPrefInt(context, PrefereStringUtil.SPLASH_VERSION_CODE, 3);
        // an empty password: page 0 and no log-in
        routeFrom(new Intent(Intent.ACTION_VIEW, Uri.parse("chexuetang://start?ac=1&ap=")));
        // Page 0 is stored even though the link gives no page value.
        assertEquals("0", PreferenceUtils.getPrefString(context, PrefereStringUtil.CXT_START_PAGE, null));
        assertNull(PreferenceUtils.getPrefString(context, PrefereStringUtil.LoginName, null));
        // the third field is the page
        Robolectric.buildActivity(LoadingActivity_.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("chexuetang://start?ac=x&ap=y&page=12"))).setup();
        // Only the stored page is checked here, so the looper is not run: page 12 is kept exactly
        // as given.
        assertEquals("12", PreferenceUtils.getPrefString(context, PrefereStringUtil.CXT_START_PAGE, null));
        // a query without them: page 0, no log-in
        Intent other = routeFrom(new Intent(Intent.ACTION_VIEW, Uri.parse("chexuetang://start?page=2")));
        // Without ac and ap the page value 2 is ignored, and first-run routing still goes to the
        // licence picker because isFirst is unset.
        assertEquals("0", PreferenceUtils.getPrefString(context, PrefereStringUtil.CXT_START_PAGE, null));
        assertEquals(UserCheckLicenceActivity_.class.getName(), other.getComponent().getClassName());
    }

    @Test
    public void noSplashAdGoesOnAtOnceAndDropsTheEightSecondFallback() {
        PreferenceUtils.setPrefInt(context, PrefereStringUtil.SPLASH_VERSION_CODE, 3);
        PreferenceUtils.setPrefBoolean(context, PrefereStringUtil.isFirst, false);
        LoadingActivity_ loading = Robolectric.buildActivity(LoadingActivity_.class,
                new Intent(context, LoadingActivity_.class)).setup().get();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // the ad layer answers "no ad" on the next pass of the main loop, well before 8 s
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity_.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        // The loading screen finishes itself once it has moved on.
        assertTrue(loading.isFinishing());
        // Nine seconds of looper time would fire an eight-second fallback if it were still
        // scheduled; no second start shows it was removed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertNull(app.getNextStartedActivity());
    }
}
