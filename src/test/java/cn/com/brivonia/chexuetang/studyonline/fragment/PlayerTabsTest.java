/*
 * Tests three fragments shown under the course player, each added to a bare FragmentActivity
 * through show while a learner is logged in. The rules tab's text is checked directly. The rating
 * form posts a score that is then read back from the video detail on the backend. The course list
 * answers video-status events on EventBus by posting the next video or a verify event, and Moves
 * records what it posts, in order. The list test sets the static IntentMoreData.videoCourseJson
 * and registers a subscriber, and clears both in finally.
 */
package cn.com.brivonia.chexuetang.studyonline.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.event.VerifyEvent;
import cn.com.brivonia.chexuetang.event.VideoStatusEvent;
import cn.com.brivonia.chexuetang.studyonline.StudyServerEnv;
import cn.com.brivonia.chexuetang.studyonline.bean.ChangeVideoEvent;
import cn.com.brivonia.chexuetang.studyonline.bean.VideoCourseJson;
import cn.com.brivonia.chexuetang.studyonline.bean.VideoModel;
import cn.com.brivonia.chexuetang.util.IntentMoreData;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules and comment tabs under the course player, against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTabsTest {

    private final StudyServerEnv env = new StudyServerEnv();

    @Before
    public void setUp() throws Exception {
        env.start();
        // Every test here runs as a learner logged in with the first flag true.
        env.logIn(true, null);
    }

    @After
    public void tearDown() {
        env.stop();
    }

    /**
     * commitNow runs the transaction synchronously, so the fragment's view exists when getView is
     * called; a queued commit could leave it null.
     */
    private View show(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    @Test
    public void rulesTabShowsTheCourseRules() {
        View view = show(StudyRuleFragment.newInstance());
        String shown = ((TextView) view.findViewById(R.id.text_rule)).getText().toString();
        assertEquals("每日学习时长不超过4小时，学习中会随机进行人脸核验。", shown);
    }

    @Test
    public void ratingAVideoIsKeptAndTheFormCloses() throws Exception {
        JsonObject video = new JsonObject();
        video.addProperty("video_id", 5201);
        video.addProperty("course_name", "警告标志");
        video.addProperty("cc_id", "CC5201");
        // The VideoModel is built from JSON that sets only video_id, course_name and cc_id.
        final View view = show(StudyCommentFragment.newInstance(new Gson().fromJson(video, VideoModel.class)));
        // the form shows from the start; the video's detail (no rating yet) disables the button
        StudyServerEnv.waitFor(() -> view.findViewById(R.id.layout_no_comment).getVisibility() == View.VISIBLE
                && !view.findViewById(R.id.btn_comment).isClickable());

        // The fourth icon picks rating 4, which must appear as scoreid 4 in the detail at the end.
        view.findViewById(R.id.img_comment_icon4).performClick();
        ((EditText) view.findViewById(R.id.edit_comment)).setText("讲得清楚");
        view.findViewById(R.id.btn_comment).performClick();
        StudyServerEnv.waitFor(() -> view.findViewById(R.id.layout_has_comment).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view.findViewById(R.id.layout_no_comment).getVisibility());

        // The detail is read straight from the backend, so the check covers what was sent, not
        // only what the screen shows.
        JsonObject detail = env.call("GET", "v3/video/5201", null).getAsJsonObject("result");
        assertEquals(4, detail.get("scoreid").getAsInt());
    }

    public static class Moves {
        /**
         * Holds video ids from ChangeVideoEvent and "verify <type>" strings from VerifyEvent in
         * posting order, so both kinds can be checked from one list.
         */
        final ArrayList<Object> events = new ArrayList<>();

        @Subscribe
        public void onChange(ChangeVideoEvent event) {
            events.add(event.bean.getVideo_id());
        }

        @Subscribe
        public void onVerify(VerifyEvent event) {
            events.add("verify " + event.type);
        }
    }

    @Test
    public void afterTheLastVideoTheListGoesBackToAnUnfinishedOne() {
        // One chapter with three videos: videos 1 and 3 have is_finish 2 (unfinished), and video 2
        // has is_finish 1 (finished).
        IntentMoreData.videoCourseJson = new Gson().fromJson("{\"course_list\":[{\"children\":[{\"children\":["
                + "{\"video_id\":1,\"cc_id\":\"A\",\"is_finish\":2},{\"video_id\":2,\"cc_id\":\"B\",\"is_finish\":1},"
                + "{\"video_id\":3,\"cc_id\":\"C\",\"is_finish\":2}]}]}]}", VideoCourseJson.class);
        JsonObject playing = new JsonObject();
        playing.addProperty("video_id", 3);
        playing.addProperty("cc_id", "C");
        Moves moves = new Moves();
        EventBus.getDefault().register(moves);
        try {
            show(ProjectListFragment.newInstance(new Gson().fromJson(playing, VideoModel.class)));
            // started at the last video: finishing it plays the first one, still unfinished
            EventBus.getDefault().post(new VideoStatusEvent(1, true, 3, 100));
            assertEquals(1, moves.events.size());
            assertEquals(1, moves.events.get(0));
            // once every video is finished the course is over
            EventBus.getDefault().post(new VideoStatusEvent(1, true, 1, 100));
            assertEquals("verify 7", moves.events.get(1));
        } finally {
            // Unregistering the subscriber and clearing the static course data in finally keeps
            // both from reaching other tests, even when an assertion fails.
            EventBus.getDefault().unregister(moves);
            IntentMoreData.videoCourseJson = null;
        }
    }
}
