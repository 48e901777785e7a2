/*
 * Hosts the subject-two hub (ProjectTwoFragment for subject 1) and the licence-course list
 * (NaZhengFragment) in a bare FragmentActivity. It waits for their adapters, which are set once
 * the local server's video data arrives, then follows the 更多 button and the first course into
 * their screens. Each test starts with TestDb.fresh and its own server, which is stopped
 * afterwards.
 */
package com.evrirel.questionbank.projecttwo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evrirel.questionbank.R;
import com.evrirel.questionbank.TestDb;
import com.evrirel.questionbank.TestServer;
import com.evrirel.questionbank.txplayer.NaZhengPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

/** The subject-two hub and the licence-course list, with their videos from the server. */
@RunWith(RobolectricTestRunner.class)
public class CourseHubsTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        TestDb.fresh();
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Attaches the fragment with commitNow, so its views exist when this method returns.
     */
    private FragmentActivity host(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    @Test
    public void subjectTwoHubListsItsVideos() throws Exception {
        FragmentActivity host = host(ProjectTwoFragment.newInstance(1));
        // 更多 tapped before the videos arrive opens an empty list
        host.findViewById(R.id.tv_kaoshi_more).performClick();
        // The screen opened before the data arrives must still set up without failing; the built
        // activity is not used further.
        Robolectric.buildActivity(KaoKeErVideGridActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        GridView exam = host.findViewById(R.id.ke_er_kaoshi_grid);
        GridView skills = host.findViewById(R.id.ke_er_jiqiao_grid);
        // Waits until both grids have an adapter, which shows the server's answer has been handled
        // on the main looper.
        TestServer.await(() -> exam.getAdapter() != null && skills.getAdapter() != null);
        // The server data gives three exam videos and one skills video.
        assertEquals(3, exam.getAdapter().getCount());
        assertEquals(1, skills.getAdapter().getCount());

        // 更多 opens the exam videos (subject 200 of licence 223)
        host.findViewById(R.id.tv_kaoshi_more).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        KaoKeErVideGridActivity all = Robolectric.buildActivity(KaoKeErVideGridActivity.class, next).setup().get();
        // The screen opened after loading shows the exam-video title.
        assertEquals("科目二考试视频", ((TextView) all.findViewById(R.id.title_bar_name)).getText().toString());
    }

    @Test
    public void licenceCourseListOpensTheCoursePlayer() throws Exception {
        FragmentActivity host = host(new NaZhengFragment());
        ListView list = host.findViewById(R.id.course_list);
        // The list has no adapter until the course data arrives.
        TestServer.await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // Clicks the first row at position 0 with id 0, which starts the course player.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(NaZhengPlayerActivity.class.getName(), next.getComponent().getClassName());

        NaZhengPlayerActivity player = Robolectric.buildActivity(NaZhengPlayerActivity.class, next).setup().get();
        // The player has no answer to wait for, so the looper simply runs for about 5 s.
        TestServer.settle();
        // The first course's player shows the title "科目二技巧".
        assertEquals("科目二技巧", ((TextView) player.findViewById(R.id.title_bar_name)).getText().toString());
    }
}
