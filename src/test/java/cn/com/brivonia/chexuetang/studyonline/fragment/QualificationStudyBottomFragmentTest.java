/*
 * Tests the paying learner's subject panel from a tap to the screen it starts. showPanel logs in
 * with a rule whose start is 4, grants camera and storage permissions and adds the panel to a bare
 * FragmentActivity. Each tap leads to the face screen, which passFaceCheck drives through the
 * photo, the confirm dialog and OK. nextStarted then pops the activities the app asked to start,
 * in order. onlyLog checks that the backend holds exactly one daily log and what kind it is. The
 * question bank is reset before the backend starts, and its class-hour listener is cleared through
 * QuestionBankHelper after each test.
 */
package cn.com.brivonia.chexuetang.studyonline.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import cn.com.brivonia.chexuetang.R;
import cn.com.brivonia.chexuetang.studyonline.StudyServerEnv;
import cn.com.brivonia.chexuetang.studyonline.activity.FaceDetect2Activity_;
import cn.com.brivonia.chexuetang.studyonline.activity.StudyPlayerActivity_;
import cn.com.brivonia.chexuetang.studyonline.bean.StartStudyModel;

import com.evrirel.questionbank.TestDb;
import com.evrirel.questionbank.helper.QuestionBankHelper;
import com.evrirel.questionbank.ui.AnswerActivity;
import com.evrirel.questionbank.ui.ClassHourActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A paying learner's subject panel: start study and exam hours each pass a face check that opens
 * an e-log (a face photo with no collected photo to compare: rule start 4).
 */
@RunWith(RobolectricTestRunner.class)
public class QualificationStudyBottomFragmentTest {

    private final StudyServerEnv env = new StudyServerEnv();

    @Before
    public void setUp() throws Exception {
        TestDb.fresh();
        env.start();
    }

    @After
    public void tearDown() {
        QuestionBankHelper.setClassHourListener(null);
        env.stop();
    }

    private static Intent nextStarted() {
        // Robolectric records started intents instead of launching them. Each call removes and
        // returns the oldest one, or returns null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private View showPanel() throws Exception {
        JsonObject rule = new JsonObject();
        rule.addProperty("start", 4);
        env.logIn(true, rule);
        // Granted before the panel is shown, so any permission check by the app finds them already
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Subject 1 with no third argument; the log queries use subject_id=1 to match it.
        QualificationStudyBottomFragment panel = QualificationStudyBottomFragment.newInstance(1, "科目一", null);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();
        return panel.getView();
    }

    /** Takes and sends the photo on the face screen the check opened, and confirms the result. */
    private static void passFaceCheck(Intent check) throws Exception {
        // The check must have started the face screen. That screen is then built from the same
        // intent, so it sees the intent's extras, such as isExamHandler.
        assertEquals(FaceDetect2Activity_.class.getName(), check.getComponent().getClassName());
        FaceDetect2Activity_ face = Robolectric.buildActivity(FaceDetect2Activity_.class, check).setup().get();
        StudyServerEnv.waitFor(() -> true);
        face.findViewById(R.id.take_photo).performClick();
        // The photo leads to a dialog with a right-hand button; clicking it sends the photo, and
        // the wait afterwards ends once btn_ok is visible.
        StudyServerEnv.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_right) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        StudyServerEnv.waitFor(() -> face.findViewById(R.id.btn_ok).getVisibility() == View.VISIBLE);
        face.findViewById(R.id.btn_ok).performClick();
    }

    private JsonObject onlyLog() throws Exception {
        JsonArray logs = env.call("GET", "v3/daily/list?subject_id=1&term=1", null).getAsJsonArray("result");
        // Exactly one log for subject 1, term 1, because each path here opens a single e-log
        // through its face check.
        assertEquals(1, logs.size());
        return logs.get(0).getAsJsonObject();
    }

    @Test
    public void startStudyOpensAnELogAfterAFaceCheckAndThenThePlayer() throws Exception {
        showPanel().findViewById(R.id.ll_start_study).performClick();
        passFaceCheck(nextStarted());

        Intent player = nextStarted();
        assertEquals(StudyPlayerActivity_.class.getName(), player.getComponent().getClassName());
        // The player receives the opened log as a serializable startBean extra, and its uuid must
        // match the backend's only log.
        StartStudyModel session = (StartStudyModel) player.getSerializableExtra("startBean");
        JsonObject log = onlyLog();
        assertEquals(log.get("uuid").getAsString(), session.getUuid());
        // is_exam_duration is 0 for study; the exam-hours test expects 1.
        assertEquals(0, log.get("is_exam_duration").getAsInt());
    }

    @Test
    public void examHoursOpenAnExamLogAfterAFaceCheckAndThenPractice() throws Exception {
        View panel = showPanel();
        panel.findViewById(R.id.ll_start_exam).performClick();
        Intent classHours = nextStarted();
        assertEquals(ClassHourActivity.class.getName(), classHours.getComponent().getClassName());
        // The default is true, so this assert fails both when finish is true and when the extra is
        // missing.
        assertFalse(classHours.getBooleanExtra("finish", true));
        ClassHourActivity bank = Robolectric.buildActivity(ClassHourActivity.class, classHours).setup().get();

        bank.findViewById(com.evrirel.questionbank.R.id.practice_btn).performClick();
        Intent check = nextStarted();
        // The default is false, so the extra must be present and true on the face check started
        // from the practice button.
        assertTrue(check.getBooleanExtra("isExamHandler", false));
        passFaceCheck(check);

        // the bank goes on to practice counted as study hours, in a log kept as exam hours
        Intent practice = nextStarted();
        assertEquals(AnswerActivity.class.getName(), practice.getComponent().getClassName());
        assertTrue(practice.getBooleanExtra("isClassHour", false));
        JsonObject log = onlyLog();
        assertEquals(1, log.get("is_exam_duration").getAsInt());
        // is_finished 0 shows the exam log is still open while practice is under way.
        assertEquals(0, log.get("is_finished").getAsInt());
    }
}
