/*
 * Tests the advert banner's automatic paging under Robolectric. Plain views are added as adverts,
 * and time is moved forward on the paused main looper. The tests cover the default interval with
 * wrap-around, an interval set in seconds where zero is ignored, a single advert that stays put,
 * and clear destroying the SDK ads and stopping the old loop.
 */
package cn.brametra.sdk.openadsdk.looperview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import cn.brametra.sdk.openadsdk.R;
import cn.brametra.sdk.openadsdk.bean.AdvertSpace;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BannerViewPagerTest {
    private Activity activity;
    private BannerViewPager banner;
    private MyPageIndicatorView indicator;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        banner = new BannerViewPager(activity);
        // Sets the banner as the content view so it is attached to a window before adverts are
        // added.
        activity.setContentView(banner);
        // Robolectric keeps the window GONE, so the framework's "now on screen" call is made here.
        banner.onVisibilityAggregated(true);
        // The indicator is found inside the banner's own layout.
        indicator = banner.findViewById(R.id.advert__indicator);
    }

    /**
     * Each advert is an empty bean shown as a blank view. A null nativeAd means the advert has no
     * SDK ad behind it.
     */
    private AdvertSpace.AdvertBean addAdvert(Object nativeAd) {
        AdvertSpace.AdvertBean advert = new AdvertSpace.AdvertBean();
        banner.addAdvert(new View(activity), advert, nativeAd);
        return advert;
    }

    private void idle(long millis) {
        // Runs every task on the main looper that falls due within the given time, moving its
        // clock forward by that amount.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void loopMovesOnePageEachIntervalAndWrapsAroundTheAdverts() {
        AdvertSpace.AdvertBean first = addAdvert(null);
        AdvertSpace.AdvertBean second = addAdvert(null);
        assertEquals(2, indicator.getCount());
        assertSame(first, banner.getCurrentAd());

        // One page per 3000 ms is the default interval this test expects, and the indicator
        // follows the page.
        idle(3000);
        assertSame(second, banner.getCurrentAd());
        assertEquals(1, indicator.getSelection());

        idle(3000);
        // With two adverts, the next step wraps from the last back to the first.
        assertSame(first, banner.getCurrentAd());
        assertEquals(0, indicator.getSelection());
    }

    @Test
    public void loopTimeIsSetInSecondsAndIgnoresZero() {
        banner.setLoopTime(5);
        // The 5 seconds stays in force after the 0, so at 4000 ms the page has not moved and at
        // 5000 ms it has.
        banner.setLoopTime(0);
        AdvertSpace.AdvertBean first = addAdvert(null);
        AdvertSpace.AdvertBean second = addAdvert(null);

        idle(4000);
        assertSame(first, banner.getCurrentAd());
        idle(1000);
        assertSame(second, banner.getCurrentAd());
    }

    @Test
    public void singleAdvertStaysPut() {
        AdvertSpace.AdvertBean only = addAdvert(null);
        idle(10000);
        assertSame(only, banner.getCurrentAd());
    }

    @Test
    public void clearDestroysTheAdsStopsTheLoopAndStartsAfresh() {
        int[] destroyed = {0};
        // The lambda implements the ad type's one abstract method and counts the calls. After
        // clear, the test expects one call for each of the two adverts.
        TTNativeExpressAd ad = () -> destroyed[0]++;
        addAdvert(ad);
        addAdvert(ad);
        // Lets the loop run once, so clear has to stop a loop that is already going.
        idle(3000);

        banner.clear();
        assertEquals(2, destroyed[0]);

        AdvertSpace.AdvertBean fresh = addAdvert(null);
        // The new single advert stays on screen for 10 s, so nothing from the old loop moves it.
        idle(10000);
        assertSame(fresh, banner.getCurrentAd());
    }
}
