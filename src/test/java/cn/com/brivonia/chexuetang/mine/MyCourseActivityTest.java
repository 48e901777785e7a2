/*
 * Logs a user in on the shared test server, gives them an extra course there, then drives the
 * course screen. Its list has one row per group, and each group row holds its own nested ListView
 * of courses, so the test builds group rows from the adapter and searches their nested rows for
 * licence_id 3. Saving after picking another course waits for the stored user model to change and
 * expects the main screen to start. Saving with no new pick finishes the screen at once, shows the
 * same toast, starts nothing and leaves the stored course alone.
 */
package cn.com.brivonia.chexuetang.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.main.activity.MainActivity_;
import cn.com.brivonia.chexuetang.mine.activity.MyCourseActivity_;
import cn.com.brivonia.chexuetang.mine.bean.MyCourseChidren;
import cn.com.brivonia.chexuetang.mine.bean.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * My courses: the user's courses by group; picking another one and saving makes it the current
 * course and reopens the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCourseActivityTest {

    @Test
    public void pickingAnotherCourseAndSavingSwitchesToIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An account other than the shared PHONE one keeps the course added below off the account
        // the other tests log in with, because the server lives for the whole test JVM.
        UserModel user = MineTestSupport.logIn(app, "13800000002", "Drive#2024");
        // Adds licence 3, titled A2, to this account using the token from log-in; it is the course
        // the loop below finds and picks.
        MineTestSupport.call("POST", "v3/user/licence", user.getToken(), MineTestSupport.body("licence_id", "3", "licence_title", "A2", "term", "1"));
        MyCourseActivity_ activity = Robolectric.buildActivity(MyCourseActivity_.class).setup().get();
        ListView groups = activity.findViewById(R.id.list_my_course);
        // The adapter is set only after the server's answer is handled on the main looper, which
        // waitFor keeps idling.
        MineTestSupport.waitFor(() -> groups.getAdapter() != null);
        assertEquals("我的课程", ((TextView) activity.findViewById(R.id.title_bar_name)).getText().toString());

        boolean found = false;
        // getView with a null convertView builds a fresh row, so each nested ListView comes with
        // its own adapter; both loops stop once the course is found.
        for (int g = 0; g < groups.getAdapter().getCount() && !found; g++) {
            ListView courses = groups.getAdapter().getView(g, null, groups).findViewById(R.id.item_mycourse_list);
            ListAdapter rows = courses.getAdapter();
            for (int i = 0; i < rows.getCount() && !found; i++) {
                if (((MyCourseChidren) rows.getItem(i)).getLicence_id() == 3) {
                    TextView name = rows.getView(i, null, courses).findViewById(R.id.itv_course_name);
                    // The row shows the course's name from the server data, not the licence_title
                    // sent above.
                    assertEquals("货车", name.getText().toString());
                    // nothing studied of its 2 hours (7200 s): 学时 of 45 minutes
                    TextView period = rows.getView(i, null, courses).findViewById(R.id.itv_course_current);
                    // Worked out: 7200 s divided by 2700 s per hour of study is 2.67, shown to one
                    // decimal as 2.7, with 0 studied.
                    assertEquals("学时：0/2.7学时", period.getText().toString());
                    // The view argument is null; the pick is made by position i in the nested
                    // list.
                    courses.performItemClick(null, i, i);
                    found = true;
                }
            }
        }
        // Fails if no group held licence 3.
        assertTrue(found);
        activity.findViewById(R.id.btn_ok).performClick();
        // The save goes through the server, so the test waits until the stored user model reports
        // licence 3.
        MineTestSupport.waitFor(() -> UserModel.getUserModel(app).getLicence_id() == 3);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity pops the most recently started intent from the shadow.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void savingWithoutPickingAnotherCourseJustCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserModel user = MineTestSupport.logIn(app, MineTestSupport.PHONE, MineTestSupport.PASSWORD);
        MyCourseActivity_ activity = Robolectric.buildActivity(MyCourseActivity_.class).setup().get();
        ListView groups = activity.findViewById(R.id.list_my_course);
        MineTestSupport.waitFor(() -> groups.getAdapter() != null);
        activity.findViewById(R.id.btn_ok).performClick();
        // Checked without waiting: with the course unchanged, the click finishes the screen at
        // once.
        assertTrue(activity.isFinishing());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // No main screen is started when nothing changed.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The stored course is still the one the log-in returned.
        assertEquals(user.getLicence_id(), UserModel.getUserModel(app).getLicence_id());
    }
}
