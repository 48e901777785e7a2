/*
 * Reads stubs/server/data.json, changes it in memory so that video 6201 gets show_state 4, and
 * serves it from its own BackendServer. The test opens the subject-two hub, taps the first skills
 * video and starts ProjectTwoPlayerActivity. It then fires the surface callbacks and moves the
 * main looper clock 11 s so the preview gate shows the ad hint. Tapping the ad button without a
 * reward must give a toast, keep the gate visible, show the play icon and leave the screen open.
 */
package com.evrirel.questionbank.projecttwo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.SPUtils;
import com.evrirel.questionbank.R;
import com.evrirel.questionbank.TestDb;
import com.evrirel.questionbank.TestServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.Reader;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** The subject-two player's preview gate and its reward video. */
@RunWith(RobolectricTestRunner.class)
public class ProjectTwoPlayerActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        TestDb.fresh();
        JsonObject data;
        // The path is relative to the working directory. The reader is closed by
        // try-with-resources before the data is changed.
        try (Reader in = new FileReader("stubs/server/data.json")) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        // the subject-two skills video becomes a preview (show_state 4) for this test
        for (JsonElement e : data.getAsJsonArray("discover")) {
            for (JsonElement v : e.getAsJsonObject().getAsJsonArray("course_list")) {
                if (v.getAsJsonObject().get("video_id").getAsInt() == 6201) {
                    v.getAsJsonObject().addProperty("show_state", 4);
                }
            }
        }
        // Builds the server from the edited data and then repeats TestServer.start's steps,
        // because TestServer.start builds a server only from the default data.
        server = new BackendServer(data);
        server.start(0);
        SPUtils.getInstance().put("key_server_url", server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void rewardVideoClosedWithoutRewardKeepsThePreviewGateShut() throws Exception {
        FragmentActivity hub = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        hub.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ProjectTwoFragment.newInstance(1)).commitNow();
        GridView skills = hub.findViewById(R.id.ke_er_jiqiao_grid);
        TestServer.await(() -> skills.getAdapter() != null);
        // Taps the first skills video, which is the one whose preview state was edited above.
        skills.performItemClick(skills.getAdapter().getView(0, null, skills), 0, 0);
        Intent next = shadowOf(hub).getNextStartedActivity();
        ProjectTwoPlayerActivity player = Robolectric.buildActivity(ProjectTwoPlayerActivity.class, next).setup().get();

        // The surface comes up, the video plays past its 10 s preview and the gate offers the ad.
        SurfaceView surface = player.findViewById(R.id.playerSurfaceView);
        // Calls surfaceCreated on every callback registered with Robolectric's fake surface
        // holder, so the player proceeds as if its surface had come up.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // Moves the main looper's clock 11 s, one second past the preview.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        View adHint = player.findViewById(R.id.ll_ad_hint);
        TestServer.await(() -> adHint.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, adHint.getVisibility());

        // The ad closes without reward: no unlock, the video stays paused, the screen stays.
        player.findViewById(R.id.btn_play_ad_video).performClick();
        // The toast is awaited because the result of the ad closing arrives through the main
        // looper.
        TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("您还未获得奖励", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, adHint.getVisibility());
        ImageView play = player.findViewById(R.id.btnPlay);
        // The play button still shows iv_play, which marks the video as paused.
        assertEquals(R.mipmap.iv_play, shadowOf(play.getDrawable()).getCreatedFromResId());
        assertFalse(player.isFinishing());
    }
}
