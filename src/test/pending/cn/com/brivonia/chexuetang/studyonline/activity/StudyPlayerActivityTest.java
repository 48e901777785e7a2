package cn.com.brivonia.chexuetang.studyonline.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.studyonline.bean.StartStudyModel;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import cn.com.brivonia.chexuetang.studyonline.StudyServerEnv;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The course player as the subject panel opens it, against the stand-in backend; the stand-in CC
 * player plays by the looper's clock.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyPlayerActivityTest {

    private final StudyServerEnv env = new StudyServerEnv();
    private ActivityController<StudyPlayerActivity_> controller;

    @Before
    public void setUp() throws Exception {
        env.start();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        env.stop();
    }

    private StudyPlayerActivity_ open(StartStudyModel startBean) throws InterruptedException {
        Intent intent = new Intent(env.context, StudyPlayerActivity_.class);
        intent.putExtra("type", 1);
        intent.putExtra("subject_id", 1);
        if (startBean != null) {
            intent.putExtra("startBean", startBean);
        }
        controller = Robolectric.buildActivity(StudyPlayerActivity_.class, intent).setup();
        final StudyPlayerActivity_ activity = controller.get();
        // the course frame arrives, the first video is prepared and starts
        StudyServerEnv.waitFor(() -> activity.videoIdText.getText().length() > 0
                && activity.player_bottom_pager.getAdapter() != null);
        return activity;
    }

    private static String latestDialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog is shown", dialog);
        assertTrue(dialog.isShowing());
        StringBuilder text = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collect(android.view.View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    private JsonObject todaysLog(String uuid) throws Exception {
        JsonArray logs = env.call("GET", "v3/daily/list?subject_id=1&term=1", null).getAsJsonArray("result");
        for (JsonElement e : logs) {
            if (uuid.equals(e.getAsJsonObject().get("uuid").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no log " + uuid);
    }

    @Test
    public void playingCountsStudyTimeAndLeavingRecordsIt() throws Exception {
        env.logIn(true, null);
        StartStudyModel startBean = env.openLog(1);
        StudyPlayerActivity_ activity = open(startBean);
        assertEquals("警告标志", activity.videoIdText.getText().toString());
        assertEquals(3, activity.player_bottom_pager.getAdapter().getCount());

        StudyServerEnv.playSeconds(4);
        String shown = activity.tv_timer_duration.getText().toString();
        int counted = Integer.parseInt(shown.substring(shown.lastIndexOf(':') + 1));
        assertTrue("study time counts while playing: " + shown, counted >= 2);

        // leaving before the shortest valid time: "退出" sends the record and closes the player
        activity.findViewById(R.id.btn_signOut).performClick();
        assertTrue(latestDialogText().contains("未达到最短有效时间"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        clickButtonWithText(dialog.getWindow().getDecorView(), "退出");
        StudyServerEnv.waitFor(activity::isFinishing);

        // what the player showed is what the e-log holds
        assertEquals(counted, todaysLog(startBean.getUuid()).get("duration").getAsInt());
    }

    @Test
    public void guestTrialStopsAtTheTrialShare() throws Exception {
        StudyPlayerActivity_ activity = open(null);
        assertEquals("a guest gets only the catalogue", 1, activity.player_bottom_pager.getAdapter().getCount());
        StudyServerEnv.playSeconds(2);
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

        // the stand-in's videos last 600 s and a guest may watch 1 % of them
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        StudyServerEnv.playSeconds(2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        String position = activity.playDuration.getText().toString();
        StudyServerEnv.playSeconds(2);
        assertEquals("playback stopped", position, activity.playDuration.getText().toString());
    }

    @Test
    public void dailyLimitStopsPlaybackAndOffersSignOut() throws Exception {
        env.logIn(true, null);
        StartStudyModel open = env.openLog(1);
        JsonObject left = new JsonObject();
        left.addProperty("uuid", open.getUuid());
        left.addProperty("duration", 3000);
        left.addProperty("remain_duration", 1);
        StartStudyModel startBean = new com.google.gson.Gson().fromJson(left, StartStudyModel.class);
        StudyPlayerActivity_ activity = open(startBean);

        StudyServerEnv.playSeconds(5);
        assertTrue(latestDialogText().contains("您今日学时已达上限"));
        String position = activity.playDuration.getText().toString();
        StudyServerEnv.playSeconds(2);
        assertEquals("playback stopped at the limit", position, activity.playDuration.getText().toString());
    }

    @Test
    public void resumesAnUnfinishedVideoFromItsPoint() throws Exception {
        env.logIn(true, null);
        StartStudyModel startBean = env.openLog(1);
        long now = System.currentTimeMillis() / 1000;
        JsonObject record = new JsonObject();
        record.addProperty("uuid", startBean.getUuid());
        record.addProperty("term", 1);
        record.addProperty("video_id", 5201);
        record.addProperty("subject_id", 1);
        record.addProperty("point", 120);
        record.addProperty("is_finish", 2);
        record.addProperty("timer_duration", 1);
        record.addProperty("s_time", now - 5);
        record.addProperty("e_time", now);
        env.call("POST", "v3/course/ciRecoder", record);

        StudyPlayerActivity_ activity = open(startBean);
        StudyServerEnv.playSeconds(2);
        assertTrue("resumed at 2 min: " + activity.playDuration.getText(),
                activity.playDuration.getText().toString().startsWith("02:0"));

        controller.pause().stop().destroy();
        controller = null;
        String saved = cn.com.brivonia.chexuetang.util.PreferenceUtils.getPrefString(env.context,
                cn.com.brivonia.chexuetang.util.PrefereStringUtil.watchTempProgress + 1, null);
        assertNotNull(saved);
        assertTrue(saved, com.google.gson.JsonParser.parseString(saved).getAsJsonObject().get("point").getAsInt() >= 121);
    }

    static void clickButtonWithText(android.view.View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isClickable()) {
            view.performClick();
            return;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                clickButtonWithText(group.getChildAt(i), text);
            }
        }
    }
}
