/*
 * Builds the backend data for discover-tab tests, starts a BackendServer with it and points
 * ApiRetrofit at that server. load reads the shipped data file, lists three subjects under licence
 * 228, swaps in generated novice and inline video lists, and pads the subject-grid lists.
 * start(JsonObject) serves the object it is given, so a test that keeps that object sees what the
 * server adds to it. showDiscoverTab hosts DidiFragment in a bare activity, and waitFor runs the
 * main looper while answers arrive from other threads.
 */
package cn.com.brivonia.chexuetang.didi;

import android.os.Looper;

import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.FragmentActivity;

import cn.com.brivonia.chexuetang.api.ApiRetrofit;
import cn.com.brivonia.chexuetang.didi.fragment.DidiFragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import server.BackendServer;

/**
 * The stand-in backend with the discover licence (228) holding the three kinds of page the tab
 * builds: novice (203), inline list (186) and a subject grid with a banner (301).
 */
final class DiscoverServer {

    /**
     * Subject ids written both into the licence's subject_list and into the discover entries'
     * subject_id fields.
     */
    static final int NOVICE = 203;
    static final int WATCH = 186;
    static final int SELECTED = 301;

    private DiscoverServer() {
    }

    static BackendServer start() throws Exception {
        return start(load());
    }

    /** The shipped data with the discover subjects the tab tells apart. */
    static JsonObject load() throws IOException {
        JsonObject data;
        // The path is relative to the working directory, so tests must run from the directory that
        // holds stubs/server/data.json.
        try (Reader in = new FileReader("stubs/server/data.json")) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        JsonArray subjects = new JsonArray();
        subjects.add(subject(NOVICE, "新手驾到"));
        subjects.add(subject(WATCH, "看点"));
        subjects.add(subject(SELECTED, "新手上路"));
        // JsonObject.add replaces any existing subject_list, so licence 228 lists exactly these
        // three subjects in this order.
        data.getAsJsonObject("subjects").getAsJsonObject("228").add("subject_list", subjects);
        JsonArray discover = data.getAsJsonArray("discover");
        // the shipped novice and inline lists give way to longer ones (12 and 3 videos)
        for (int i = discover.size() - 1; i >= 0; i--) {
            int subject = discover.get(i).getAsJsonObject().get("subject_id").getAsInt();
            if (subject == NOVICE || subject == WATCH) {
                discover.remove(i);
            }
        }
        // Gives 12 novice videos with ids 7000 to 7011 and 3 inline videos with ids 7100 to 7102,
        // all with show_state 2.
        discover.add(course(NOVICE, "新手驾到", 7000, 12, 2));
        discover.add(course(WATCH, "看点", 7100, 3, 2));
        for (int i = 0; i < discover.size(); i++) {
            JsonObject course = discover.get(i).getAsJsonObject();
            // Subject-grid entries keep their shipped courses and get 11 more after them, with ids
            // 7200 to 7210, show_state 3 and names made only from the index.
            if (course.get("subject_id").getAsInt() == SELECTED) {
                JsonArray more = course(SELECTED, "", 7200, 11, 3).getAsJsonArray("course_list");
                course.getAsJsonArray("course_list").addAll(more);
            }
        }
        return data;
    }

    static BackendServer start(JsonObject data) throws Exception {
        BackendServer server = new BackendServer(data);
        server.start(0);
        ApiRetrofit.setServerUrl(server.baseUrl());
        // The API client is built once with the address stored at that time.
        Field instance = ApiRetrofit.class.getDeclaredField("apiRetrofit");
        instance.setAccessible(true);
        // Clearing the static field makes the next access build a new client with the URL just
        // set; otherwise a client from an earlier test would keep that test's server address.
        instance.set(null, null);
        return server;
    }

    private static JsonObject subject(int id, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("subject_id", id);
        o.addProperty("subject_name", name);
        return o;
    }

    /**
     * Builds one discover entry under licence 228 with count videos: video_id runs up from
     * firstId, and cc_id is "CC" plus that id, so firstId 7000 gives a third video with id 7002
     * and cc_id CC7002. Image URLs are left empty.
     */
    private static JsonObject course(int subject, String name, int firstId, int count, int showState) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < count; i++) {
            JsonObject v = new JsonObject();
            v.addProperty("video_id", firstId + i);
            v.addProperty("name", name + "视频" + (i + 1));
            v.addProperty("imgurl", "");
            v.addProperty("cover_url", "");
            v.addProperty("cc_id", "CC" + (firstId + i));
            v.addProperty("description", "第" + (i + 1) + "讲");
            v.addProperty("show_state", showState);
            v.addProperty("subject_id", subject);
            list.add(v);
        }
        JsonObject o = new JsonObject();
        o.addProperty("licence_id", 228);
        o.addProperty("subject_id", subject);
        o.addProperty("subject_name", name);
        o.add("course_list", list);
        return o;
    }

    /** Starts the discover tab in a host activity, as MainActivity shows it. */
    static FragmentActivity showDiscoverTab() {
        // The host activity is set up through resume, and commitNow adds the fragment
        // synchronously, so its view exists when this returns.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, DidiFragment.newInstance()).commitNow();
        return activity;
    }

    /** Runs the main looper until the condition holds (the answers come from the server's threads). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Allows up to 400 rounds of 25 ms, about ten seconds; each round first runs queued
        // main-looper work, so posted callbacks can change what the condition checks.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }
}
