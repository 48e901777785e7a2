/*
 * Robolectric tests of the gate on a question's video explanation, driven by the stored trial
 * count, the VIP flag and the static Configuration.videoExplainIds list. One test launches the
 * player twice with the same intent and checks the counter. The other two open the practice screen
 * through practice(), tap the video button on its first page with tapVideo(), and check whether
 * the player was started. Because videoExplainIds is static, setUp replaces it before each test so
 * ids added in one test cannot open the player in another.
 */
package com.evrirel.questionbank.txplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evrirel.questionbank.R;
import com.evrirel.questionbank.TestDb;
import com.evrirel.questionbank.db.Configuration;
import com.evrirel.questionbank.db.DbManager;
import com.evrirel.questionbank.db.SharedPreferencesDB;
import com.evrirel.questionbank.ui.AnswerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/** The video explanation of a question: VIP, or three free trials. */
@RunWith(RobolectricTestRunner.class)
public class VideoExplanationTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestDb.fresh();
        app = RuntimeEnvironment.getApplication();
        // A static field keeps its value between tests in the same JVM. Without a new list here,
        // the id added in afterThreeTrialsOnlyTheWatchedQuestionsPlay could let a later tap start
        // the player.
        Configuration.videoExplainIds = new ArrayList<>();
    }

    @Test
    public void aTrialIsCountedOncePerQuestion() {
        Bundle extras = new Bundle();
        extras.putInt("appid", 1);
        extras.putString("fileid", "F1");
        extras.putString("pSign", "sign");
        extras.putInt("subject_id", 1);
        extras.putInt("question_id", 7);
        // One intent carrying question_id 7 is built once and used for both launches. The count of
        // 1 after the second launch shows that opening the same question again does not use
        // another trial.
        Intent intent = new Intent(app, TXVideoPlayerActivity2.class).putExtras(extras);

        TXVideoPlayerActivity2 first = Robolectric.buildActivity(TXVideoPlayerActivity2.class, intent).setup().get();
        // The trial label is read after the first launch only, before the second launch runs.
        assertEquals("可试看 3个，开通VIP免费观看", ((TextView) first.findViewById(R.id.vip_power_small_text)).getText().toString());
        Robolectric.buildActivity(TXVideoPlayerActivity2.class, intent).setup();
        assertEquals(1, SharedPreferencesDB.getInstance(app).getVideoExplainCount());
    }

    /**
     * Loads the licence 2, subject 1 questions ordered by question_id into questionListOne and
     * opens AnswerActivity as type 100. Idling the main looper runs posted work so the pager has
     * its first page before tapVideo looks it up.
     */
    private AnswerActivity practice() {
        Cursor cursor = DbManager.getIntance(app).getReadableDatabase()
                .rawQuery("select * from cxt_question where subject_id=1 and licence_id=2 order by question_id", null);
        Configuration.questionListOne = DbManager.getData(app, cursor);
        Intent intent = new Intent(app, AnswerActivity.class).putExtra("subjectType", 1).putExtra("type", 100);
        AnswerActivity activity = Robolectric.buildActivity(AnswerActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void tapVideo(AnswerActivity activity) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Child 0 of the pager is taken as the first question's page; the tests then read
        // questionList.get(0) as the question behind that button.
        pager.getChildAt(0).findViewById(R.id.video_state_btn).performClick();
    }

    @Test
    public void afterThreeTrialsOnlyTheWatchedQuestionsPlay() {
        // A count of 3 means every free trial is already used.
        SharedPreferencesDB.getInstance(app).setVideoExplainCount(3);
        AnswerActivity activity = practice();
        tapVideo(activity);
        // A null next activity means the tap started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Questionlist is the list AnswerActivity works from, not the questionListOne filled by
        // practice(). Adding its first id marks that question as watched, so the same tap now
        // starts the player with that question_id.
        Configuration.videoExplainIds.add(Configuration.questionList.get(0).question_id);
        tapVideo(activity);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TXVideoPlayerActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals((int) Configuration.questionList.get(0).question_id, next.getIntExtra("question_id", 0));
    }

    @Test
    public void aVipPlaysEveryExplanation() {
        SharedPreferencesDB.getInstance(app).setVideoExplainCount(3);
        // VIP for subject 1 with the trials used up: the tap must still start the player.
        SharedPreferencesDB.getInstance(app).setNewIsExamVip(1, true);
        AnswerActivity activity = practice();
        tapVideo(activity);
        assertTrue(shadowOf(activity).getNextStartedActivity() != null);
    }
}
