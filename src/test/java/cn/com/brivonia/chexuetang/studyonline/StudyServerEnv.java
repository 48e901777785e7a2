package cn.com.brivonia.chexuetang.studyonline;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import cn.com.brivonia.chexuetang.api.ApiRetrofit;
import cn.com.brivonia.chexuetang.main.bean.RuleModel;
import cn.com.brivonia.chexuetang.mine.bean.UserModel;
import cn.com.brivonia.chexuetang.studyonline.bean.StartStudyModel;
import cn.com.brivonia.chexuetang.util.PrefereStringUtil;
import cn.com.brivonia.chexuetang.util.PreferenceUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/**
 * The stand-in backend for the study screens' tests, and the state the app keeps after a log-in
 * (user, rules) as the app's own models store it.
 */
public final class StudyServerEnv {
    /** A learner of the small-car licence (2): subjects 1 and 4. */
    public static final String PHONE = "13800000002";
    public static final String PASSWORD = "Drive#2024";

    public final Context context = RuntimeEnvironment.getApplication();
    public BackendServer server;
    public String token;

    public void start() throws Exception {
        server = new BackendServer();
        server.start(0);
        ApiRetrofit.setServerUrl(server.baseUrl());
        // the API client is built once per process with the address of that moment
        Field instance = ApiRetrofit.class.getDeclaredField("apiRetrofit");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    public void stop() {
        server.stop();
    }

    /** Logs the learner in; paying = the test's own purchase (is_pay 2) on the server. */
    public UserModel logIn(boolean paying, JsonObject ruleChanges) throws IOException {
        if (paying) {
            server.findUser(PHONE).addProperty("is_pay", 2);
        }
        JsonObject body = new JsonObject();
        body.addProperty("loginname", PHONE);
        body.addProperty("password", PASSWORD);
        JsonObject user = call("POST", "v3/user/login", body).getAsJsonObject("result");
        token = user.get("token").getAsString();
        UserModel userModel = new Gson().fromJson(user, UserModel.class);
        UserModel.updateUserModel(context, userModel);
        PreferenceUtils.setPrefBoolean(context, PrefereStringUtil.isLogin, true);
        storeRule(ruleChanges);
        return userModel;
    }

    public void storeRule(JsonObject ruleChanges) throws IOException {
        JsonObject rule = call("GET", "v3/course/rule?licence_id=2", null).getAsJsonObject("result");
        if (ruleChanges != null) {
            for (String key : ruleChanges.keySet()) {
                rule.add(key, ruleChanges.get(key));
            }
        }
        RuleModel.updateRule(context, new Gson().fromJson(rule, RuleModel.class));
    }

    /** Opens an e-log for the subject as the start-study step does, and returns its session. */
    public StartStudyModel openLog(int subjectId) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("step", "start");
        body.addProperty("position", "daily-start");
        body.addProperty("verify_type", "4");
        body.addProperty("subject_id", subjectId);
        body.addProperty("image", "ZmFjZQ==");
        body.addProperty("term", 1);
        body.addProperty("uuid", "");
        body.addProperty("course_id", "0");
        JsonObject result = call("POST", "v3/daily/handler", body).getAsJsonObject("result");
        return new Gson().fromJson(result, StartStudyModel.class);
    }

    public JsonObject call(String method, String path, JsonObject body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("token", token);
        }
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream os = c.getOutputStream()) {
                os.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        in.transferTo(bos);
        return JsonParser.parseString(bos.toString(StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Runs the main looper until the condition holds (network answers come from other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached in 10 s");
    }

    /**
     * Lets the player's once-a-second timer tick (it runs on real time) while the player's clock
     * (the looper's) moves by the same second.
     */
    public static void playSeconds(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds; i++) {
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every text a view tree shows, one per line. */
    public static void collectText(android.view.View view, StringBuilder out) {
        if (view instanceof android.widget.TextView) {
            out.append(((android.widget.TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), out);
            }
        }
    }
}
