/*
 * Opens the customer-service activity and checks its title, that its WebView loaded a page under
 * the expected chat address, and that the back icon finishes the activity.
 */
package cn.com.brivonia.chexuetang.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ICServiceActivityTest {

    @Test
    public void opensTheServiceChatPageAndBackCloses() {
        ICServiceActivity activity = Robolectric.buildActivity(ICServiceActivity.class).setup().get();

        assertEquals("智能客服", ((TextView) activity.findViewById(R.id.title_bar_name)).getText().toString());
        WebView web = activity.findViewById(R.id.web_service);
        // The shadow records the last URL the WebView was asked to load, so the check needs no
        // network.
        assertTrue(Shadows.shadowOf(web).getLastLoadedUrl().startsWith("https://www.sobot.com/chat/h5/index.html"));

        activity.findViewById(R.id.title_img_back).performClick();
        // isFinishing is true as soon as finish is called, so no wait is needed.
        assertTrue(activity.isFinishing());
    }
}
