/*
 * Builds two e-logs for subject 1 on the backend: one studied and ended, one left open. It loads
 * them from the API and passes them to LogListActivity. The tests check the title, the counts
 * under each state filter, and clicking the open log. That click either posts a SignOutEvent, when
 * the rule's duration limit is 0, or shows a too-short dialog. A SignOuts subscriber registered in
 * setUp and unregistered in tearDown records the events.
 */
package cn.com.brivonia.chexuetang.studyonline.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.studyonline.StudyServerEnv;
import cn.com.brivonia.chexuetang.studyonline.bean.SignOutEvent;
import cn.com.brivonia.chexuetang.studyonline.bean.StartStudyModel;
import cn.com.brivonia.chexuetang.studyonline.bean.StudyLogModel;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The e-log list the subject panel's "more" opens: logs by state, and sign-out of an open one.
 */
@RunWith(RobolectricTestRunner.class)
public class LogListActivityTest {

    /**
     * A fresh server environment and event collector exist for each test instance.
     */
    private final StudyServerEnv env = new StudyServerEnv();
    private final SignOuts signOuts = new SignOuts();
    /**
     * Set by twoLogs and compared with the filtered row and the posted event.
     */
    private String openUuid;

    public static class SignOuts {
        final ArrayList<SignOutEvent> events = new ArrayList<>();

        @Subscribe
        public void onSignOut(SignOutEvent event) {
            events.add(event);
        }
    }

    @Before
    public void setUp() throws Exception {
        env.start();
        EventBus.getDefault().register(signOuts);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(signOuts);
        env.stop();
    }

    /** One log studied and signed out (valid), then one opened and still open. */
    private ArrayList<StudyLogModel> twoLogs() throws Exception {
        StartStudyModel done = env.openLog(1);
        // Seconds since the epoch; the record below spans the last 10 s with a timer_duration of
        // 3.
        long now = System.currentTimeMillis() / 1000;
        JsonObject record = new JsonObject();
        record.addProperty("uuid", done.getUuid());
        record.addProperty("video_id", 5201);
        record.addProperty("subject_id", 1);
        record.addProperty("timer_duration", 3);
        record.addProperty("s_time", now - 10);
        record.addProperty("e_time", now);
        // A study record is posted for the first log before it is ended, so the log closes with
        // study time on it.
        env.call("POST", "v3/course/ciRecoder", record);
        JsonObject end = new JsonObject();
        end.addProperty("step", "end");
        end.addProperty("verify_type", "4");
        end.addProperty("image", "ZmFjZQ==");
        end.addProperty("uuid", done.getUuid());
        end.addProperty("subject_id", 1);
        // step "end" closes the first log. The second openLog then leaves one log open, giving one
        // ended and one open log.
        env.call("POST", "v3/daily/handler", end);
        openUuid = env.openLog(1).getUuid();
        // The list is fetched from the server and converted to the model list the screen receives
        // as its extra.
        JsonArray logs = env.call("GET", "v3/daily/list?subject_id=1&term=1", null).getAsJsonArray("result");
        return new Gson().fromJson(logs, new TypeToken<ArrayList<StudyLogModel>>() { }.getType());
    }

    /**
     * The title is built from the "name" extra; 科目一 shows as 科目一电子日志.
     */
    private LogListActivity_ open(ArrayList<StudyLogModel> logs) {
        Intent intent = new Intent(env.context, LogListActivity_.class);
        intent.putExtra("name", "科目一");
        intent.putExtra("list", logs);
        intent.putExtra("subject_id", 1);
        return Robolectric.buildActivity(LogListActivity_.class, intent).setup().get();
    }

    @Test
    public void logsAreSortedByStateAndAnOpenOneSignsOut() throws Exception {
        JsonObject rule = new JsonObject();
        // A limit of 0 lets the seconds-old open log sign out. The second test keeps the server's
        // rule to show the refusal.
        rule.addProperty("log_duration_limit", 0);
        env.logIn(true, rule);
        LogListActivity_ activity = open(twoLogs());
        assertEquals("科目一电子日志", ((TextView) activity.findViewById(R.id.title_bar_name)).getText().toString());
        ListView list = activity.findViewById(R.id.lv_log_list);
        // With no filter chosen, both logs are listed.
        assertEquals(2, list.getAdapter().getCount());

        // Each state filter narrows the list to one log; the second one holds the open log.
        activity.findViewById(R.id.rb_log_yx).performClick();
        assertEquals(1, list.getAdapter().getCount());
        activity.findViewById(R.id.rb_log_dsh).performClick();
        assertEquals(1, list.getAdapter().getCount());
        StudyLogModel open = (StudyLogModel) list.getAdapter().getItem(0);
        assertEquals(openUuid, open.getUuid());

        // A null view and id are enough to fire the item-click listener for row 0.
        list.performItemClick(null, 0, 0);
        assertEquals(1, signOuts.events.size());
        assertEquals(openUuid, signOuts.events.get(0).getModel().getUuid());
        assertEquals(1, signOuts.events.get(0).getSubject_id());
    }

    @Test
    public void anOpenLogShorterThanTheShortestValidTimeCannotSignOut() throws Exception {
        // null leaves the server's rule unchanged, and under it a log only seconds old is too
        // short to sign out.
        env.logIn(true, null);
        LogListActivity_ activity = open(twoLogs());
        activity.findViewById(R.id.rb_log_dsh).performClick();
        ListView list = activity.findViewById(R.id.lv_log_list);
        list.performItemClick(null, 0, 0);

        assertTrue(signOuts.events.isEmpty());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        StringBuilder text = new StringBuilder();
        // All dialog texts are gathered so the check does not depend on which view holds the
        // message; the failure message prints them.
        StudyServerEnv.collectText(dialog.getWindow().getDecorView(), text);
        assertTrue(text.toString(), text.toString().contains("未达到最短有效时间，不能签退"));
    }
}
