/*
 * Checks the ad wrapper classes in two tests. A banner loaded under Robolectric reports no-ad to
 * its listener with the SDK's code and message. The listener's clean-up then empties the
 * container. A native express wrapper, given the SDK's callbacks directly, wraps each loaded view
 * as a JzNativeAd in the same order and forwards an error code and message unchanged.
 */
package com.jz.myad.jzadlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JzAdWrappersTest {

    /** The exam screens add the banner view to their container, load, and drop it on "no ad". */
    @Test
    public void bannerWithNoAdReachesTheListenerAndLeavesTheContainerEmpty() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final FrameLayout container = new FrameLayout(activity);
        // One-element arrays let the anonymous listener hand results back to the test method.
        final JzError[] error = new JzError[1];
        // The listener must destroy the very banner being built, so it reaches it through this
        // array, which is filled once the constructor returns.
        final JzBannerAD[] banner = new JzBannerAD[1];
        banner[0] = new JzBannerAD(activity, "app", "pos", new JzBannerADListener() {
            public void onADClicked() { }
            public void onADCloseOverlay() { }
            public void onADClosed() { }
            public void onADExposure() { }
            public void onADLeftApplication() { }
            public void onADOpenOverlay() { }
            public void onADReceive() { }
            public void onNoAD(JzError e) {
                error[0] = e;
                container.removeAllViews();
                banner[0].destroy();
            }
        });
        banner[0].setRefresh(30);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width and the banner's own height.
        container.addView(banner[0].getBv(), new FrameLayout.LayoutParams(-1, -2));
        banner[0].loadAD();

        // Runs the main looper's posted work, so the no-ad callback has reached the listener
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(error[0]);
        assertEquals(AdError.NO_AD, error[0].getErrorCode());
        assertEquals(AdError.NO_AD_MSG, error[0].getErrorMsg());
        // Zero children shows the listener's removeAllViews ran.
        assertEquals(0, container.getChildCount());
    }

    /** StudyPlayerActivity adds the first loaded ad's view to its container. */
    @Test
    public void nativeExpressWrapsEveryLoadedViewInOrderAndPassesErrorsOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<JzNativeAd> loaded = new ArrayList<>();
        final JzError[] error = new JzError[1];
        JzNativeExpressAD ad = new JzNativeExpressAD(activity, new JzADSize(-1, 220), "app", "pos", new JzNativeADListener() {
            public void onADClicked(JzNativeAd nativeAd) { }
            public void onADCloseOverlay(JzNativeAd nativeAd) { }
            public void onADClosed(JzNativeAd nativeAd) { }
            public void onADExposure(JzNativeAd nativeAd) { }
            public void onADLeftApplication(JzNativeAd nativeAd) { }
            public void onADLoaded(List<JzNativeAd> list) { loaded.addAll(list); }
            public void onADOpenOverlay(JzNativeAd nativeAd) { }
            public void onNoAD(JzError e) { error[0] = e; }
            public void onRenderFail(JzNativeAd nativeAd) { }
            public void onRenderSuccess(JzNativeAd nativeAd) { }
        });

        NativeExpressADView first = new NativeExpressADView(activity);
        NativeExpressADView second = new NativeExpressADView(activity);
        // No load is made: the wrapper's SDK callback is fed two views directly. The asserts check
        // that the first and second views land at indexes 0 and 1 as the same objects.
        ad.onADLoaded(Arrays.asList(first, second));
        assertEquals(2, loaded.size());
        assertSame(first, loaded.get(0).adView);
        assertSame(second, loaded.get(1).adView);

        // Code 4001 and its message are passed in and must come out of the JzError unchanged.
        ad.onNoAD(new AdError(4001, "bad position"));
        assertEquals(4001, error[0].getErrorCode());
        assertEquals("bad position", error[0].getErrorMsg());
    }
}
