/*
 * Two tests of the QR-zone screen, one for each kind of course. Each sets the learner's course,
 * builds EWMActivity_, and waits for the list adapter that arrives after the videos load. It then
 * checks the row count, the first video's name and that the no-data layout is hidden. The first
 * test changes the course on the server and logs in again, while the second changes only the
 * stored user.
 */
package cn.com.brivonia.chexuetang.mine;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.mine.activity.EWMActivity_;
import cn.com.brivonia.chexuetang.mine.bean.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The QR zone: the videos of the learner's course (a video course or a study course), by name.
 */
@RunWith(RobolectricTestRunner.class)
public class EWMActivityTest {

    @Test
    public void theQrZoneListsTheVideosOfTheLearnersCourse() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A learner of the video course 223 (科目二技巧): its skills video, then its three exam videos.
        UserModel user = MineTestSupport.logIn(app, "13800000002", "Drive#2024");
        // Makes 223 the learner's active course on the server using the session token; the next
        // log-in brings the changed course into the stored user.
        MineTestSupport.call("PUT", "v3/user/active", user.getToken(), MineTestSupport.body("licence_id", "223", "licence_title", "", "term", "1"));
        MineTestSupport.logIn(app, "13800000002", "Drive#2024");

        EWMActivity_ activity = Robolectric.buildActivity(EWMActivity_.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_ewm_video);
        // The list gets its adapter after the videos load, so a non-null adapter marks the list as
        // ready.
        MineTestSupport.waitFor(() -> list.getAdapter() != null);
        assertEquals("二维码专区", ((TextView) activity.findViewById(R.id.title_bar_name)).getText().toString());
        assertEquals(4, list.getAdapter().getCount());
        // Calling getView with no recycled view inflates the first row, and the video name is read
        // from that row.
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_video_name);
        assertEquals("倒车入库", name.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_no_data).getVisibility());
    }

    @Test
    public void theQrZoneListsTheVideosOfAStudyCourseChapterByChapter() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A learner of the study course 7: its chapters' videos, not the chapter tree the study screens read.
        UserModel user = MineTestSupport.logIn(app, MineTestSupport.PHONE, MineTestSupport.PASSWORD);
        // This is set on the device only and nothing is sent to the server, so the screen takes
        // licence 7 from the stored user.
        user.setLicence_id(7);
        UserModel.updateUserModel(app, user);

        EWMActivity_ activity = Robolectric.buildActivity(EWMActivity_.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_ewm_video);
        MineTestSupport.waitFor(() -> list.getAdapter() != null);
        assertEquals(4, list.getAdapter().getCount());
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_video_name);
        assertEquals("安全法总则", name.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_no_data).getVisibility());
    }
}
