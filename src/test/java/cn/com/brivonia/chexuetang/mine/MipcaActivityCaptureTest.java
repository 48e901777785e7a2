/*
 * Drives the scanner screen with bitmaps handed straight to the camera manager and watches the
 * default EventBus for the MessageEvent the screen posts. The test registers itself on the bus
 * before each test and unregisters after, so the event list holds only what one test's scanner
 * posted. The "start" extra given to the screen picks the event's action: 1 gives user.bandEwm and
 * 2 gives user.bandPower. Native graphics mode gives the bitmaps real pixels for decoding.
 */
package cn.com.brivonia.chexuetang.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import cn.com.brivonia.chexuetang.event.MessageEvent;
import cn.com.brivonia.chexuetang.mine.activity.MipcaActivityCapture_;
import cn.com.brivonia.chexuetang.util.QRCodeUtil;
import cn.com.brivonia.chexuetang.zxing.camera.CameraManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The profile's scanner: a frame holding a QR code is decoded and handed back to the profile as
 * the code to bind; a frame without one leaves the scanner open.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MipcaActivityCaptureTest {
    /**
     * Starts empty for each test, because JUnit makes a new test instance for each test method.
     */
    private final List<MessageEvent> events = new ArrayList<>();

    /**
     * The assertions read the list right after deliverFrame returns, with no waiting, so the test
     * relies on the post reaching this method before that call returns.
     */
    @Subscribe
    public void onEvent(MessageEvent event) {
        events.add(event);
    }

    @Before
    public void register() {
        // Registration comes before any activity is built. Unregistering after the test stops a
        // finished test instance from collecting events posted by a later test on the shared
        // default bus.
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * setup() takes the activity through create, start and resume, so the screen is live before
     * any frame arrives.
     */
    private MipcaActivityCapture_ scanner(int start) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MipcaActivityCapture_.class);
        intent.putExtra("start", start);
        return Robolectric.buildActivity(MipcaActivityCapture_.class, intent).setup().get();
    }

    @Test
    public void scannedTrainingCodeIsSentForBinding() {
        MipcaActivityCapture_ activity = scanner(1);
        // A plain white 200 by 200 frame holds no code, so nothing is posted.
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        CameraManager.get().deliverFrame(blank);
        assertTrue(events.isEmpty());

        // A 300 by 300 black-on-white code of the payload that must come back unchanged as the
        // event's result.
        Bitmap code = QRCodeUtil.createQRCodeBitmap("XT-2024-0001", 300, 300, "UTF-8", "H", "2", Color.BLACK, Color.WHITE, null, 0.2F, null);
        CameraManager.get().deliverFrame(code);

        // Exactly one event: the code frame posted once and the blank frame posted nothing.
        assertEquals(1, events.size());
        assertEquals("user.bandEwm", events.get(0).action);
        assertEquals("XT-2024-0001", events.get(0).result);
        // After a successful scan the screen finishes itself rather than waiting for another
        // frame.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void permissionScanBindsThePermission() {
        // A start value of 2 sets the permission action instead of the training one.
        scanner(2);
        CameraManager.get().deliverFrame(QRCodeUtil.createQRCodeBitmap("AUTH-77", 300, 300, "UTF-8", "H", "2", Color.BLACK, Color.WHITE, null, 0.2F, null));
        assertEquals("user.bandPower", events.get(0).action);
        assertEquals("AUTH-77", events.get(0).result);
    }
}
