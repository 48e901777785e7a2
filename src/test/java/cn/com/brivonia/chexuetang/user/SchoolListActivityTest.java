/*
 * Drives the school picker under Robolectric and checks what it posts on the default EventBus. The
 * activity gets a two-entry JSON list in its "content" extra. The wheel is turned to the second
 * entry and the choice is confirmed. The test class subscribes itself only around the click, so
 * the captured event can only come from that click.
 */
package cn.com.brivonia.chexuetang.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.event.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import widget.WheelView;

@RunWith(RobolectricTestRunner.class)
public class SchoolListActivityTest {

    /**
     * Set by onEvent when the activity posts; if nothing is posted it stays null and the asserts
     * below fail.
     */
    private MessageEvent posted;

    @Subscribe
    public void onEvent(MessageEvent event) {
        posted = event;
    }

    @Test
    public void picksTheSchoolTurnedToAndPostsItsNameAndId() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SchoolListActivity.class)
                .putExtra("content", "[{\"name\":\"东方驾校\",\"id\":\"11\"},{\"name\":\"平安驾校\",\"id\":\"12\"}]");
        SchoolListActivity activity = Robolectric.buildActivity(SchoolListActivity.class, intent).setup().get();
        WheelView wheel = activity.findViewById(R.id.id_province);
        assertEquals(2, wheel.getAdapter().getCount());

        EventBus.getDefault().register(this);
        try {
            // Index 1 is the second JSON entry, so the posted result is its name and id joined by
            // '&': "平安驾校&12".
            wheel.setCurrentItem(1);
            activity.findViewById(R.id.btn_confirm).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }

        assertEquals("user.bandSchool", posted.action);
        assertEquals("平安驾校&12", posted.result);
        // Confirming also closes the picker.
        assertTrue(activity.isFinishing());
    }
}
