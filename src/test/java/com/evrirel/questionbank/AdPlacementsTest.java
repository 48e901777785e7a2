/*
 * Each test starts from a fresh answer.db and fresh preferences through TestDb, and from a local
 * BackendServer whose address TestServer stores in settings. The test switches both ad keys on,
 * hosts a QuestionFragment for subject 1 in a bare FragmentActivity, then opens TextScoreActivity
 * with a score. Both ad containers must stay empty while the question count, the score and the
 * screen itself still show.
 */
package com.evrirel.questionbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evrirel.questionbank.db.SharedPreferencesDB;
import com.evrirel.questionbank.fragment.QuestionFragment;
import com.evrirel.questionbank.helper.QuestionBankHelper;
import com.evrirel.questionbank.ui.TextScoreActivity;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/** The question bank's banner and feed ads, turned on by the ad rule, when the ad layer has no ad. */
@RunWith(RobolectricTestRunner.class)
public class AdPlacementsTest {
    /**
     * Stopped in tearDown so that each test's server is shut down before the next test starts
     * another.
     */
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

    @Test
    public void bannerAndFeedWithNoAdLeaveTheirSlotsEmptyAndTheScreensShow() throws Exception {
        // The ad rule is stored before either screen is built, so both screens are created with
        // the banner and result-ad keys already set.
        SharedPreferencesDB.getInstance(RuntimeEnvironment.getApplication())
                .setAdJsonString("{\"kaoshi_banner\":1,\"kaoshi_result_ad\":1}");
        // Starts the static chapter list empty rather than with whatever an earlier test left in
        // it.
        QuestionBankHelper.chapterModelList = new ArrayList<>();
        QuestionBankHelper.preLoad(RuntimeEnvironment.getApplication());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        QuestionFragment fragment = new QuestionFragment();
        Bundle args = new Bundle();
        args.putInt("subjectType", 1);
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Nothing signals when this screen is done loading, so the main looper simply runs for
        // about 5 s.
        TestServer.settle();
        // No child view in the ad slot means nothing was attached for the missing ad.
        assertEquals(0, ((ViewGroup) host.findViewById(R.id.fragment_ad)).getChildCount());
        assertEquals("共" + QuestionBankHelper.size + "题", ((TextView) host.findViewById(R.id.count_text)).getText().toString());

        // The score goes in as a double; it must show as "95分", without the decimal part.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextScoreActivity.class).putExtra("score", 95.0);
        TextScoreActivity score = Robolectric.buildActivity(TextScoreActivity.class, intent).setup().get();
        TestServer.settle();
        assertEquals(0, ((ViewGroup) score.findViewById(R.id.ad_relative)).getChildCount());
        assertEquals("95分", ((TextView) score.findViewById(R.id.tv_progress)).getText().toString());
        // The result screen stays open even though no ad was shown.
        assertFalse(score.isFinishing());
    }
}
