package cn.com.brivonia.chexuetang.studyonline.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.studyonline.bean.StartStudyModel;

import com.google.gson.JsonObject;

import cn.com.brivonia.chexuetang.studyonline.StudyServerEnv;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The periodic face check during study: the player hands over to the face screen, the backend
 * rejects the photo, and leaving the check ends the study session.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceCheckTest {

    private final StudyServerEnv env = new StudyServerEnv();
    private ActivityController<StudyPlayerActivity_> player;
    private ActivityController<FaceDetect2Activity_> face;

    @Before
    public void setUp() throws Exception {
        env.start();
    }

    @After
    public void tearDown() {
        if (face != null) {
            face.pause().stop().destroy();
        }
        if (player != null) {
            player.pause().stop().destroy();
        }
        env.stop();
    }

    @Test
    public void aRejectedFaceCheckEndsTheStudySession() throws Exception {
        // a face photo is taken every 2 counted seconds
        JsonObject rule = new JsonObject();
        rule.addProperty("playing", 1);
        rule.addProperty("check_interval", 2);
        rule.addProperty("photo_num", 0);
        env.logIn(true, rule);
        StartStudyModel startBean = env.openLog(1);
        Intent intent = new Intent(env.context, StudyPlayerActivity_.class);
        intent.putExtra("subject_id", 1);
        intent.putExtra("startBean", startBean);
        player = Robolectric.buildActivity(StudyPlayerActivity_.class, intent).setup();
        final StudyPlayerActivity_ playerActivity = player.get();
        StudyServerEnv.waitFor(() -> playerActivity.player_bottom_pager.getAdapter() != null);

        Intent check = null;
        for (int i = 0; i < 8 && check == null; i++) {
            StudyServerEnv.playSeconds(1);
            check = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertTrue("the player asks for a face check", check != null);
        assertEquals(FaceDetect2Activity_.class.getName(), check.getComponent().getClassName());
        assertEquals(1, check.getIntExtra("type", 0));
        assertEquals(2, check.getIntExtra("where", 0));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        face = Robolectric.buildActivity(FaceDetect2Activity_.class, check).setup();
        final FaceDetect2Activity_ faceActivity = face.get();
        StudyServerEnv.waitFor(() -> true);
        faceActivity.findViewById(R.id.take_photo).performClick();
        StudyServerEnv.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_right) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();

        // the learner has collected no photo to compare with: the check fails
        StudyServerEnv.waitFor(() -> faceActivity.findViewById(R.id.layout_result).getVisibility() == View.VISIBLE);
        assertEquals(env.context.getString(R.string.string_face_failure), faceActivity.text_face_result.getText().toString());
        assertEquals(View.VISIBLE, faceActivity.findViewById(R.id.btn_take_again).getVisibility());

        faceActivity.findViewById(R.id.btn_small_exit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        StudyPlayerActivityTest.clickButtonWithText(confirm.getWindow().getDecorView(), "确定");
        StudyServerEnv.waitFor(playerActivity::isFinishing);
        assertTrue(faceActivity.isFinishing());
    }
}
