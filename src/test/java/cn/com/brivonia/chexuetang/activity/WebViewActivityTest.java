/*
 * Tests that the WebViewActivity_ class takes its title bar text from the "title" extra and loads
 * the "url" extra into its WebView, and that tapping the back image finishes it.
 */
package cn.com.brivonia.chexuetang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void showsTheTitleAndPageItIsGivenAndBackCloses() {
        // The intent targets WebViewActivity_, the same class the test builds below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity_.class);
        intent.putExtra("title", "隐私政策");
        intent.putExtra("url", "http://localhost/privacy.html");
        ActivityController<WebViewActivity_> controller = Robolectric.buildActivity(WebViewActivity_.class, intent).setup();
        WebViewActivity_ activity = controller.get();

        assertEquals("隐私政策", ((TextView) activity.findViewById(R.id.title_bar_name)).getText().toString());
        WebView web = activity.findViewById(R.id.web_bill);
        // The Robolectric shadow records the last URL passed to loadUrl without fetching it.
        assertEquals("http://localhost/privacy.html", Shadows.shadowOf(web).getLastLoadedUrl());

        activity.findViewById(R.id.title_img_back).performClick();
        // isFinishing is true once finish has been called.
        assertTrue(activity.isFinishing());
    }
}
