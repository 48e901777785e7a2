package host;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import cn.sylalix.cxtsdk.CreditConfig;
import cn.sylalix.cxtsdk.PracticesInfo;
import cn.sylalix.cxtsdk.SDKManager;
import cn.sylalix.cxtsdk.question.CarStyle;

/**
 * The README's SDK example, run as the start command runs the app (not a test: its name keeps it
 * out of the normal test run).
 *
 * <pre>
 * mvn -B test -Dtest=SdkExample [-Dsdk.start=home|credit] [-Dstart.taps=practise,text:正确,back]
 *     [-Dstart.out=target/start]
 * </pre>
 *
 * Does the host's part: MyApplication has already called SDKManager.init; this sets the car style
 * and a sign-out listener that prints each event with its seconds and agrees, then shows the SDK
 * home (entranceFragment() in a plain activity) and, with sdk.start=credit, launchCreditEntrance
 * over it.
 * Then it takes start.taps as the start command does, printing and saving each screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SdkExample {

    /** The host's plain screen that shows the SDK home. */
    public static class HomeActivity extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction()
                        .add(android.R.id.content, SDKManager.INSTANCE.entranceFragment()).commit();
            }
        }
    }

    /** Seconds of credit study the host has counted (the SDK reports them; the host keeps them). */
    private int studiedSecond = 0;

    @Test
    public void run() throws Exception {
        System.out.println("[host] backend at " + AppHost.startServer());
        AppHost host = new AppHost();
        File out = new File(System.getProperty("start.out", "target/start"));

        SDKManager.INSTANCE.setCarStyle(CarStyle.XIAOCHE);
        SDKManager.INSTANCE.setSignOutListener((seconds, event, callback) -> {
            // START before practice/exam, MIDDLE for each face check, SIGN_OUT with the seconds studied
            System.out.println("[sdk] " + event + " " + seconds + " s");
            studiedSecond += seconds;
            SDKManager.INSTANCE.setPracticesInfo(new PracticesInfo(studiedSecond));
            callback.invoke(true, "ok");
        });

        // the host's screen with the SDK home, where the SDK puts its question bank in place
        host.launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        if ("credit".equals(System.getProperty("sdk.start", "home").trim())) {
            // at least 1 minute a practice, a face check each minute, 1 hour in all
            SDKManager.INSTANCE.launchCreditEntrance(new CreditConfig(60, 60, 3600, 3600),
                    new PracticesInfo(studiedSecond));
            host.settle(3000);
        }
        StartApp.steps(host, out);
    }
}
