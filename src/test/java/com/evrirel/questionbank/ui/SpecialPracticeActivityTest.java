/*
 * Checks the special-practice screen against a local backend. Each test starts from a fresh
 * database and a newly started server, opens the activity for subject type 1, waits until the
 * first tag's name view is filled, and then reads the texts on screen. One test swaps the served
 * tag list for one that leads with two regional tags. It checks that the first ordinary tag still
 * heads the screen and that the regional box shows a regional name. The other test checks the
 * question count shown for the first tag.
 */
package com.evrirel.questionbank.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.evrirel.questionbank.R;
import com.evrirel.questionbank.TestDb;
import com.evrirel.questionbank.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileReader;
import java.io.Reader;

import server.BackendServer;

/** Special practice: the server's tags, each counted over the subject's tagged questions. */
@RunWith(RobolectricTestRunner.class)
public class SpecialPracticeActivityTest {
    /**
     * serveRegionalTagsFirst can replace this server, so tearDown stops whichever server is
     * current.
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

    /**
     * setup() takes the activity through create, start and resume, so its request to the server
     * begins. It returns before the answer arrives, which is why every test awaits a text
     * afterwards.
     */
    private SpecialPracticeActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecialPracticeActivity.class).putExtra("subjectType", 1);
        return Robolectric.buildActivity(SpecialPracticeActivity.class, intent).setup().get();
    }

    /** Serves the subject's tags with regional tags put before them. */
    private void serveRegionalTagsFirst(boolean keepOthers) throws Exception {
        JsonObject data;
        // Starts from the stub data on disk, so everything except question_tags is served
        // unchanged.
        try (Reader in = new FileReader("stubs/server/data.json")) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        JsonArray tags = new JsonArray();
        // Both regional entries share tag_id 9, is_area 1, licence_id 2 and subject_id 1, and
        // differ only in tag_name.
        for (String name : new String[]{"广东地区", "深圳地区"}) {
            JsonObject area = JsonParser.parseString("{\"tag_id\": 9, \"is_area\": 1, \"licence_id\": 2, \"subject_id\": 1}").getAsJsonObject();
            area.addProperty("tag_name", name);
            tags.add(area);
        }
        // With keepOthers the stub's own tags follow the two regional ones, so regional entries
        // come first in the list; without it only the two regional tags are served.
        if (keepOthers) {
            tags.addAll(data.getAsJsonArray("question_tags"));
        }
        data.add("question_tags", tags);
        // The old server stops and a new one starts on a free port (start(0)). Its address is
        // written under key_server_url, so this must happen before open() for the activity to
        // reach it.
        server.stop();
        server = new BackendServer(data);
        server.start(0);
        SPUtils.getInstance().put("key_server_url", server.baseUrl());
    }

    @Test
    public void regionalTagsDoNotTakeTheFirstTagsPlace() throws Exception {
        serveRegionalTagsFirst(true);
        SpecialPracticeActivity activity = open();
        TextView name = activity.findViewById(R.id.new_questions_text1);
        TestServer.await(() -> name.getText().length() > 0);
        assertEquals("交通信号", name.getText().toString());
        // Of the two regional names, the box shows the second one served.
        assertEquals("深圳地区", ((TextView) activity.findViewById(R.id.tv_dq_name)).getText().toString());

        // regional tags alone still show the regional box
        serveRegionalTagsFirst(false);
        TextView regional = open().findViewById(R.id.tv_dq_name);
        TestServer.await(() -> regional.getText().length() > 0);
        assertEquals("深圳地区", regional.getText().toString());
    }

    @Test
    public void theFirstTagIsCountedOverTheSubjectsQuestions() throws Exception {
        SpecialPracticeActivity activity = open();
        TextView name = activity.findViewById(R.id.new_questions_text1);
        TestServer.await(() -> name.getText().length() > 0);
        assertEquals("交通信号", name.getText().toString());
        // the four questions of the traffic-signal chapter carry tag 1
        assertEquals("共 4 道题", ((TextView) activity.findViewById(R.id.new_questions_text)).getText().toString());
    }
}
