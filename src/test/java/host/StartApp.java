package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (not a test: its name keeps it out of the normal test run).
 *
 * <pre>
 * mvn -B test -Dtest=StartApp [-Dstart.taps=btn_ok,text:确定] [-Dstart.activity=.main.activity.MainActivity_]
 *     [-Dstart.extras=startType:int=2,isFromLogin:boolean=false,title=abc] [-Dstart.data=chexuetang://start?ac=..&amp;ap=..]
 *     [-Dstart.out=target/start]
 * </pre>
 *
 * Starts the stand-in backend on localhost and points the app at it, launches the launcher activity
 * (or start.activity with start.extras and start.data), prints the texts on screen and saves a PNG,
 * then does the same after each step of start.taps (view id names, text:label, wait:seconds, ...).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void run() throws Exception {
        String url = AppHost.startServer();
        System.out.println("[host] backend at " + url);
        AppHost host = new AppHost();
        File out = new File(System.getProperty("start.out", "target/start"));

        Intent intent;
        String activity = System.getProperty("start.activity", "").trim();
        if (activity.isEmpty()) {
            intent = host.launcherIntent();
        } else {
            String pkg = RuntimeEnvironment.getApplication().getPackageName();
            String cls = activity.startsWith(".") ? pkg + activity : activity;
            intent = new Intent().setComponent(new ComponentName(pkg, cls));
        }
        String data = System.getProperty("start.data", "").trim();
        if (!data.isEmpty()) {
            intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(data));
        }
        putExtras(intent, System.getProperty("start.extras", ""));

        host.launch(intent);
        steps(host, out);
    }

    /**
     * Prints and saves the screen, then does the same after each step of start.taps (an id name,
     * text:label, swipe:pager, scroll:id, wait:seconds or back).
     */
    static void steps(AppHost host, File out) throws Exception {
        int step = 0;
        host.print("screen " + step);
        host.savePng(new File(out, "screen-" + step + ".png"));
        for (String tap : System.getProperty("start.taps", "").split(",")) {
            if (tap.trim().isEmpty()) {
                continue;
            }
            step++;
            if ("back".equals(tap.trim())) {
                host.back();
            } else if (tap.trim().startsWith("swipe:")) {
                host.swipe(tap.trim().substring(6));
            } else if (tap.trim().startsWith("scroll:")) {
                host.scroll(tap.trim().substring(7));
            } else if (tap.trim().startsWith("wait:")) {
                // the app's clock (Robolectric's, still while the looper is paused) and the real
                // one (the SDK's study timer) both move on by that many seconds
                System.out.println("[host] " + tap.trim());
                for (long ms = Long.parseLong(tap.trim().substring(5)) * 1000; ms > 0; ms -= 100) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    Thread.sleep(100);
                }
                host.settle(1000);
            } else {
                host.tap(tap.trim());
            }
            host.print("screen " + step + " after " + tap.trim());
            host.savePng(new File(out, "screen-" + step + ".png"));
        }
    }

    /** "key=text", "key:int=1", "key:long=1", "key:boolean=true", comma separated. */
    static void putExtras(Intent intent, String spec) {
        for (String item : spec.split(",")) {
            int eq = item.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String key = item.substring(0, eq).trim();
            String value = item.substring(eq + 1);
            String type = "string";
            int colon = key.indexOf(':');
            if (colon > 0) {
                type = key.substring(colon + 1);
                key = key.substring(0, colon);
            }
            switch (type) {
                case "int":
                    intent.putExtra(key, Integer.parseInt(value.trim()));
                    break;
                case "long":
                    intent.putExtra(key, Long.parseLong(value.trim()));
                    break;
                case "boolean":
                    intent.putExtra(key, Boolean.parseBoolean(value.trim()));
                    break;
                default:
                    intent.putExtra(key, value);
            }
        }
    }
}
