package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import server.BackendServer;
import cn.com.brivonia.chexuetang.api.ApiRetrofit;

/**
 * The host's part of running the app under Robolectric: it starts the stand-in backend on
 * localhost and points the app at it (blankj SPUtils key "key_server_url"), launches an activity
 * as Android would, starts each activity the app asks for, closes the ones that finish, runs the
 * services it starts or binds, and reads the screen (texts and a PNG of the top activity with its
 * dialogs). Taps are given by view id name.
 */
public class AppHost {

    private static BackendServer server;
    private static JsonObject serverData;

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private final Map<ComponentName, Service> services = new HashMap<>();
    private int startId;

    /**
     * Android creates a service when the app starts or binds it and hands its onBind binder to the
     * connection; Robolectric only records the calls and hands a connection the binder it was given
     * beforehand. So the host creates each service the manifest declares and gives Robolectric its
     * binder; settle then runs onStartCommand for each start.
     */
    @SuppressWarnings("unchecked")
    public AppHost() {
        // A device has an ANDROID_ID, answered through Settings.Secure and (the moved key) through
        // Settings.System; Robolectric's device has none, so the host gives it one.
        String androidId = "5e1d7c0a9b3f2468";
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES);
            for (ServiceInfo si : info.services == null ? new ServiceInfo[0] : info.services) {
                ComponentName cn = new ComponentName(app.getPackageName(), si.name);
                Intent intent = new Intent().setComponent(cn);
                Service service = Robolectric.buildService((Class<? extends Service>) Class.forName(si.name), intent).create().get();
                services.put(cn, service);
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, cn, service.onBind(intent));
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the backend once per JVM and stores its address where the app reads it. */
    public static synchronized String startServer() throws IOException {
        if (server == null) {
            String file = System.getProperty("server.data", "stubs/server/data.json");
            serverData = JsonParser.parseString(
                    new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
            server = new BackendServer(serverData);
            server.start(0);
        }
        ApiRetrofit.setServerUrl(server.baseUrl());
        // A client made by an earlier test in this sandbox may point at another address.
        try {
            java.lang.reflect.Field instance = ApiRetrofit.class.getDeclaredField("apiRetrofit");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return server.baseUrl();
    }

    public static BackendServer server() {
        return server;
    }

    /** Logs a user in at the backend (as the app's log-in screen would) and returns the user. */
    public static JsonObject login(String loginname, String password) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "v3/user/login").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        JsonObject body = new JsonObject();
        body.addProperty("loginname", loginname);
        body.addProperty("password", password);
        body.addProperty("type", "1");
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            JsonObject answer = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            return answer.getAsJsonObject("data");
        }
    }

    /** The data the backend serves; a test may change a part of it and put it back. */
    public static JsonObject serverData() {
        return serverData;
    }

    /** The activity the manifest names for MAIN/LAUNCHER. */
    public Intent launcherIntent() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo ri = app.getPackageManager().resolveActivity(main, 0);
        if (ri == null || ri.activityInfo == null) {
            throw new IllegalStateException("no launcher activity in the manifest");
        }
        return main.setComponent(new ComponentName(app.getPackageName(), ri.activityInfo.name))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** Launches the activity the intent names and lets the app run until it is idle. */
    public Activity launch(Intent intent) {
        open(intent);
        settle(3000);
        return top();
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) {
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
            if (ri == null) {
                System.out.println("[host] nothing handles " + intent);
                return;
            }
            cn = new ComponentName(app.getPackageName(), ri.activityInfo.name);
            intent.setComponent(cn);
        }
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(cn.getClassName());
        } catch (ClassNotFoundException e) {
            System.out.println("[host] activity class not in the build: " + cn.getClassName());
            return;
        }
        Activity current = top();
        if (current != null) {
            controllerOf(current).pause();
        }
        System.out.println("[host] start " + cls.getSimpleName() + extrasText(intent));
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        stack.add(c);
        c.setup();
        if (current != null && !current.isFinishing()) {
            controllerOf(current).stop();
        }
    }

    private static String extrasText(Intent intent) {
        StringBuilder sb = new StringBuilder();
        if (intent.getData() != null) {
            sb.append(" data=").append(intent.getData());
        }
        if (intent.getExtras() != null) {
            for (String k : intent.getExtras().keySet()) {
                sb.append(' ').append(k).append('=').append(intent.getExtras().get(k));
            }
        }
        return sb.toString();
    }

    /**
     * Runs the main looper for up to maxMillis (network answers come from other threads), starts
     * the activities the app asked for and destroys the finished ones, until nothing is left to do.
     */
    public void settle(long maxMillis) {
        // Counted in real sleeps: the app's clock (System.currentTimeMillis) is Robolectric's, and
        // it is moved on by each sleep, as a device's clock runs (delayed posts come due).
        long rounds = Math.max(1, maxMillis / 50);
        int quiet = 0;
        for (long r = 0; r < rounds && quiet < 30; r++) {
            boolean changed = startServices();
            shadowOf(Looper.getMainLooper()).idle();
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                open(next);
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                Activity a = c.get();
                if (a.isFinishing() && !a.isDestroyed()) {
                    // top() skips finishing activities: the one right under a finished top comes back
                    boolean wasTop = i == stack.size() - 1;
                    stack.remove(i);
                    c.pause().stop().destroy();
                    if (wasTop && i > 0 && !stack.get(i - 1).get().isFinishing()) {
                        stack.get(i - 1).restart().resume();
                    }
                    changed = true;
                } else if (a.isDestroyed()) {
                    stack.remove(i);
                }
            }
            quiet = changed ? 0 : quiet + 1;
            if (!changed) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs onStartCommand of each service the app started. Robolectric records a bind as a start
     * as well, with the same intent: each intent starts once.
     */
    private boolean startServices() {
        List<Intent> seen = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Service service = services.get(intent.getComponent());
            if (seen.contains(intent) || service == null) {
                continue;
            }
            seen.add(intent);
            System.out.println("[host] start service " + service.getClass().getSimpleName() + extrasText(intent));
            service.onStartCommand(intent, 0, ++startId);
        }
        return !seen.isEmpty();
    }

    /**
     * Settles until the condition holds (a backend answer may take longer than settle's quiet
     * spell on a loaded machine); fails if it does not within maxMillis.
     */
    public void settleUntil(java.util.function.BooleanSupplier condition, long maxMillis) {
        for (long waited = 0; !condition.getAsBoolean(); waited += 200) {
            if (waited >= maxMillis) {
                throw new AssertionError("condition not reached in " + maxMillis + " ms");
            }
            settle(200);
        }
    }

    public Activity top() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                return a;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public ActivityController<? extends Activity> controllerOf(Activity a) {
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get() == a) {
                return c;
            }
        }
        throw new IllegalStateException("not hosted: " + a);
    }

    /** The windows on screen, bottom first: the top activity, then its dialogs. */
    public List<View> windows() {
        List<View> out = new ArrayList<>();
        Activity top = top();
        if (top == null) {
            return out;
        }
        out.add(top.getWindow().getDecorView());
        Object wmg = ReflectionHelpers.callStaticMethod(
                ReflectionHelpers.loadClass(getClass().getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance");
        List<View> views = ReflectionHelpers.getField(wmg, "mViews");
        for (View v : new ArrayList<>(views)) {
            if (v != top.getWindow().getDecorView() && activityOf(v.getContext()) == top
                    && v.isAttachedToWindow() && v.getVisibility() == View.VISIBLE) {
                out.add(v);
            }
        }
        return out;
    }

    private static Activity activityOf(Context c) {
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    /** The texts now on screen, one line each, as "[id] text"; dialogs follow their activity. */
    public List<String> texts() {
        List<String> lines = new ArrayList<>();
        for (View w : windows()) {
            collect(w, lines);
        }
        return lines;
    }

    private void collect(View v, List<String> lines) {
        if (v.getVisibility() != View.VISIBLE || offPage(v)) {
            return;
        }
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            CharSequence t = tv.getText();
            if ((t == null || t.length() == 0) && v instanceof EditText && tv.getHint() != null) {
                t = "(" + tv.getHint() + ")";
            }
            if (t != null && t.length() > 0) {
                lines.add("[" + idName(v) + "] " + t.toString().replace('\n', ' '));
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), lines);
            }
        }
    }

    /**
     * A pager shows one page: the pages it keeps beside it (ViewPager, or ViewPager2's list) lie
     * wholly left or right of it, off screen.
     */
    private static boolean offPage(View v) {
        if (!(v.getParent() instanceof View) || v.getWidth() == 0) {
            return false;
        }
        View p = (View) v.getParent();
        return p.getWidth() > 0 && (v.getRight() - p.getScrollX() <= 0 || v.getLeft() - p.getScrollX() >= p.getWidth());
    }

    private String idName(View v) {
        if (v.getId() == View.NO_ID) {
            return "";
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return "#" + v.getId();
        }
    }

    /** Prints the screen: the activity's name and the texts on it. */
    public void print(String label) {
        Activity top = top();
        System.out.println("===== " + label + ": " + (top == null ? "(no activity)" : top.getClass().getName()));
        for (String line : texts()) {
            System.out.println("  " + line);
        }
    }

    /** Draws the top activity and, over it, each of its dialogs (centred, behind a dim), as PNG. */
    public File savePng(File file) throws IOException {
        Activity top = top();
        if (top == null) {
            return null;
        }
        View decor = top.getWindow().getDecorView();
        int w = decor.getWidth() > 0 ? decor.getWidth() : app.getResources().getDisplayMetrics().widthPixels;
        int h = decor.getHeight() > 0 ? decor.getHeight() : app.getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        layoutIfNeeded(decor, w, h);
        showThroughTextures(decor);
        decor.draw(canvas);
        List<View> ws = windows();
        for (int i = 1; i < ws.size(); i++) {
            View d = ws.get(i);
            layoutIfNeeded(d, w, h);
            canvas.drawColor(0x80000000);
            canvas.save();
            canvas.translate((w - d.getWidth()) / 2f, (h - d.getHeight()) / 2f);
            d.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[host] screen saved to " + file.getPath());
        return file;
    }

    /**
     * A TextureView draws only on a hardware canvas; drawn on this software one it goes through an
     * opaque drawing cache that blanks all beneath it (a video page's background and captions).
     * Without a frame it shows nothing on a device, so here it is drawn see-through.
     */
    private static void showThroughTextures(View v) {
        if (v instanceof TextureView) {
            ((TextureView) v).setOpaque(false);
            v.destroyDrawingCache();
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                showThroughTextures(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    private static void layoutIfNeeded(View v, int w, int h) {
        if (v.getWidth() == 0 || v.getHeight() == 0) {
            v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        }
    }

    /**
     * Finds a shown view by id name (dialogs first) or, given "text:label", the shown view whose
     * text is label.
     */
    public View find(String target) {
        List<View> ws = windows();
        for (int i = ws.size() - 1; i >= 0; i--) {
            View found;
            if (target.startsWith("text:")) {
                found = findText(ws.get(i), target.substring(5));
            } else {
                int id = app.getResources().getIdentifier(target, "id", app.getPackageName());
                found = id == 0 ? null : findShownById(ws.get(i), id);
            }
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View findShownById(View v, int id) {
        if (v.getVisibility() != View.VISIBLE || offPage(v)) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findShownById(g.getChildAt(i), id);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static View findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE || offPage(v)) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findText(g.getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /**
     * Taps a view as a finger would: the view itself if it takes clicks, else the nearest
     * ancestor that does, or the list/grid row that holds it. Then lets the app run.
     */
    public boolean tap(String target) {
        View v = find(target);
        if (v == null) {
            System.out.println("[host] tap " + target + ": not on screen");
            return false;
        }
        System.out.println("[host] tap " + target);
        // a finger on the middle of the view hits the deepest view there that takes clicks
        View hit = hit(v, v.getWidth() / 2f, v.getHeight() / 2f);
        View cur = hit != null ? hit : v;
        while (true) {
            ViewParent p = cur.getParent();
            if (cur.isClickable() || cur.hasOnClickListeners()) {
                cur.performClick();
                break;
            }
            if (p instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p;
                int pos = list.getPositionForView(cur);
                list.performItemClick(cur, pos, list.getItemIdAtPosition(pos));
                break;
            }
            if (!(p instanceof View)) {
                v.performClick();
                break;
            }
            cur = (View) p;
        }
        settle(3000);
        return true;
    }

    private static View hit(View v, float x, float y) {
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View c = g.getChildAt(i);
                float cx = x + g.getScrollX() - c.getLeft();
                float cy = y + g.getScrollY() - c.getTop();
                if (c.getVisibility() == View.VISIBLE && cx >= 0 && cy >= 0 && cx < c.getWidth() && cy < c.getHeight()) {
                    View h = hit(c, cx, cy);
                    if (h != null) {
                        return h;
                    }
                }
            }
        }
        return v.isClickable() || v.hasOnClickListeners() ? v : null;
    }

    /** Swipes a ViewPager (by id name) one page on, as a finger would. */
    public boolean swipe(String target) {
        View v = find(target);
        if (!(v instanceof ViewPager)) {
            System.out.println("[host] swipe " + target + ": no pager on screen");
            return false;
        }
        System.out.println("[host] swipe " + target);
        ViewPager pager = (ViewPager) v;
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        settle(1000);
        return true;
    }

    /** Scrolls a view (by id name: a scroll view or a list) one screen down, as a finger would. */
    public boolean scroll(String target) {
        View v = find(target);
        if (v == null) {
            System.out.println("[host] scroll " + target + ": not on screen");
            return false;
        }
        System.out.println("[host] scroll " + target);
        if (v instanceof android.widget.AbsListView) {
            ((android.widget.AbsListView) v).scrollListBy(v.getHeight());
        } else {
            v.scrollBy(0, v.getHeight());
        }
        settle(1000);
        return true;
    }

    /** Presses back on the top activity. */
    public void back() {
        Activity top = top();
        if (top != null) {
            top.onBackPressed();
            settle(3000);
        }
    }
}
