package cn.com.brivonia.chexuetang.mine;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.com.brivonia.chexuetang.api.ApiRetrofit;
import cn.com.brivonia.chexuetang.mine.bean.UserModel;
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
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

/**
 * The account tests' common ground: one stand-in server for the test JVM's sandbox, the app
 * pointed at it through key_server_url, a user logged in the way the app stores one, and waiting
 * for the answers that come back on the main looper.
 */
public final class MineTestSupport {
    public static final String PHONE = "13800000001";
    public static final String IDCARD = "110101199001011237";
    public static final String PASSWORD = "Study@2024";

    private static BackendServer server;

    private MineTestSupport() {
    }

    public static synchronized BackendServer server() throws Exception {
        if (server == null) {
            server = new BackendServer();
            server.start(0);
        }
        pointAt(server);
        return server;
    }

    /** Points the app's API client at the given server (e.g. one started with other data). */
    public static void pointAt(BackendServer to) throws Exception {
        ApiRetrofit.setServerUrl(to.baseUrl());
        // A client made earlier in this sandbox may point at another address.
        Field f = ApiRetrofit.class.getDeclaredField("apiRetrofit");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Taps the button of the dialog on screen whose text is exactly the given one. */
    public static void tap(String text) {
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (text.equals(((TextView) v).getText().toString())) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    public static JsonObject call(String method, String path, String token, JsonObject body) throws IOException {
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
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            bos.write(buf, 0, n);
        }
        return JsonParser.parseString(bos.toString("UTF-8")).getAsJsonObject();
    }

    public static JsonObject body(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        return o;
    }

    /**
     * Logs the user in on the server and stores the answer as the log-in screen does.
     */
    public static UserModel logIn(Context context, String name, String password) throws Exception {
        server();
        JsonObject r = call("POST", "v3/user/login", null, body("loginname", name, "password", password, "type", "1"));
        UserModel user = new Gson().fromJson(r.get("result"), UserModel.class);
        PreferenceUtils.setPrefBoolean(context, PrefereStringUtil.isLogin, true);
        UserModel.updateUserModel(context, user);
        return user;
    }

    /**
     * Runs the main looper until the condition holds (the server answers on another thread).
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
