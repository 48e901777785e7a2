/*
 * Runs a timed mock exam screen that hosts a PracticeRoomFragment and shows a minute:second
 * countdown in a custom title view. onCreate reads the practice type, question list and timer flag
 * from intent extras set by the companion launchers, and may replace the default 45-minute length
 * with the exam rule's value. restartCountdown starts the countdown and the inherited timer
 * together, and cancelTimers stops both; onResume, onPause and onTimingPaused drive these calls.
 * examDuration is shared state: each tick overwrites it with the remaining time, so a restart
 * continues from the last remaining time rather than the full length.
 */
package cn.sylalix.cxtsdk.subject.ui.exam

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.TextView
import cn.sylalix.cxtsdk.R
import cn.sylalix.cxtsdk.SDKManager
import cn.sylalix.cxtsdk.bean.ExamRuleBean
import cn.sylalix.cxtsdk.bean.Question
import cn.sylalix.cxtsdk.question.CarStyle
import cn.sylalix.cxtsdk.question.PracticeType
import cn.sylalix.cxtsdk.question.QuestionConfig
import cn.sylalix.cxtsdk.subject.dialog.ConfirmDialog
import cn.sylalix.cxtsdk.subject.ui.PracticeRoomFragment
import cn.sylalix.cxtsdk.subject.ui.TimerActivity
import cn.sylalix.cxtsdk.utils.EduLogHelper
import cn.sylalix.fly.ktx.dpToPx
import cn.sylalix.fly.ktx.toMinute
import cn.sylalix.fly.ktx.toMinuteZeroize
import cn.sylalix.fly.ktx.toSecondZeroize
import cn.sylalix.fly.ktx.toast
import java.io.Serializable
import java.util.concurrent.TimeUnit

class ExamActivity : TimerActivity() {
    /**
     * Wall-clock time of the last onPause; onResume compares it with the current time to detect an
     * absence longer than one minute.
     */
    private var pauseTimeMillis = 0L
    private var paused = false
    private lateinit var fragment: PracticeRoomFragment
    private var countDownTimer: CountDownTimer? = null
    /**
     * Starts as the full exam length, then holds the remaining milliseconds, rewritten on every
     * tick.
     */
    private var examDuration = TimeUnit.MINUTES.toMillis(45)
    private lateinit var countdownView: TextView

    private fun createTitleView(): View {
        // 创建自定义标题视图
        return (View.inflate(this, R.layout.fly__view_exam_title, null) as TextView).apply {
            countdownView = this
        }
    }

    override fun onTimingPaused() {
        super.onTimingPaused()
        // Stops both timers, so examDuration keeps its last remaining value until restartCountdown
        // runs again.
        cancelTimers()
    }

    override fun onBackPressed() {
        // Back first collapses an expanded panel; only when the panel is already collapsed does it
        // ask the fragment for the result dialog.
        if (fragment.isPanelExpanded) {
            fragment.collapsePanel()
        } else {
            fragment.showExamResultDialog(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        fragment = PracticeRoomFragment.newInstance(
            practiceType = if (intent.getBooleanExtra(
                    "ex|guess_q_before_exam",
                    false
                )
            )
                PracticeType.GUESS_Q_BEFORE_EXAM else
                PracticeType.EXAM,
            questions = intent.getParcelableArrayListExtra("ex|question_list"),
            needTimer = intent.getBooleanExtra("ex|need_timer", false)
        )

        // 初始化时长
        if (QuestionConfig.carStyle === CarStyle.ZGZ_WANGYUECHE || (QuestionConfig.carStyle === CarStyle.ZGZ_JXJY_JIAOLIAN)) {
            val rule: ExamRuleBean? = ExamRepository.examRule
            if (rule != null) {
                // The rule value is treated as seconds, so 2700 becomes 2,700,000 ms (45 minutes);
                // a null rule keeps the default.
                examDuration = rule.examDuration * 1000
            }
        }
        replaceFragment(fragment)
        // countdownView is assigned here, before onResume can start the countdown that writes to
        // it.
        replaceTitleView(createTitleView(), 28.dpToPx())
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        fragment.refreshVip()
    }

    override fun onPause() {
        super.onPause()
        cancelTimers()
        // Recorded after the timers stop, so the absence measured in onResume starts when timing
        // halted.
        pauseTimeMillis = System.currentTimeMillis()
        paused = true
    }

    override fun onResume() {
        super.onResume()
        // While a dialog is flagged as showing, timing stays stopped.
        if (isDialogShowing()) {  //弹窗显示时不恢复计时

        } else if (paused && ((System.currentTimeMillis() - pauseTimeMillis) > TimeUnit.MINUTES.toMillis(
                1
            ))
        ) {
            // Away for more than a minute, for example paused at 10:00:00 and resumed at 10:01:05:
            // the timers stay stopped and the fragment receives the remaining time as text such as
            // "12分05秒".
            fragment.showWrongQuestionDialog(
                examDuration.toMinuteZeroize() + "分" +
                        examDuration.toSecondZeroize() + "秒"
            )
            EduLogHelper.logWithSubjectAndPage("模拟考试", "切出后返回应用弹窗展示")
        } else {
            restartCountdown()
        }
    }

    override
    /**
     * The dialog cannot be cancelled, and confirming reports the seconds since the last check with
     * the MIDDLE event. If signOutEvent is null, the safe call stops there and no result handler
     * runs.
     */
    fun showVerifyDialog() {
        setDialogShowing(true)
        val msg = "为确保您的学时真实有效\n请进行人脸验证"
        val dialog = ConfirmDialog(
            this@ExamActivity, "", msg, "进行验证",
            { dialog1 ->
                SDKManager.signOutEvent
                    ?.onSignOut(
                        getSecondsSinceVerify(),
                        SDKManager.Event.MIDDLE
                    ) { success, message ->
                        Log.d("ExamActivity", "sign out is success=" + success)
                        if (success) {
                            // A successful check resets the verify counter and clears the dialog
                            // flag, so a later onResume can restart timing; a failure closes the
                            // exam.
                            setSecondsSinceVerify(0)
                            ExamActivity@ toast(message)
                            dialog1.dismiss()
                            setDialogShowing(false)
                        } else {
                            ExamActivity@ toast(message)
                            dialog1.dismiss()
                            ExamActivity@ finish()
                        }
                    }
            }, true
        )
        dialog.setCancelable(false)
        dialog.show()
    }

    fun checkVerifyInterval(): Long {
        // Returns 45 minutes minus the remaining time. With the default length and 40 minutes
        // left, this gives 300,000 ms.
        return TimeUnit.MINUTES.toMillis(45) - examDuration

    }

    fun cancelTimers() {
        // Both references are null-checked, so calling this before either timer exists does
        // nothing.
        getTimer()?.cancel()
        countDownTimer?.cancel()
    }

    //签退
    fun showSignOutDialog() {
        var msg = ""
        // Timers stop before the dialog, so practice time no longer grows while the user decides.
        cancelTimers()
        // With enough practice, confirming reports SIGN_OUT and finishes after the callback
        // whatever its success flag. Otherwise the dialog only warns that the time will not count,
        // then exits without reporting.
        if (isPracticeSufficient()) {
            msg = "本次练习时间" + getPracticeSeconds().toMinute() + "分钟"
            val dialog = ConfirmDialog(this, "", msg, "保存签退", { dialog1 ->
                SDKManager.signOutEvent
                    ?.onSignOut(
                        getSecondsSinceVerify(),
                        SDKManager.Event.SIGN_OUT
                    ) { _, message ->
                        ExamActivity@ toast(message)
                        dialog1.dismiss()
                        ExamActivity@ finish()
                    }
            }, true)
            dialog.setCancelable(false)
            dialog.show()
        } else {
            msg = "本次练习不足" + SDKManager.minPracticesSecond.toMinute() + "分钟将不计入学时"
            val dialog = ConfirmDialog(this, "", msg, "退出", { dialog1 ->
                dialog1.dismiss()
                finish()
            }, true)
            dialog.setCancelable(false)
            dialog.show()
        }
    }

    /**
     * 重新开始倒计时
     */
    @Synchronized
    fun restartCountdown() {
        // Starts from the current examDuration, which after earlier ticks is the remaining time.
        startCountdown(examDuration)
        startTimer()
    }

    private fun startCountdown(duration: Long) {
        // Cancelling first keeps only one countdown running when restart is called repeatedly.
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(duration, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                countdownView.text =
                    "倒计时 ${millisUntilFinished.toMinuteZeroize()}:${millisUntilFinished.toSecondZeroize()}"
                // Writing back each second makes this the point a later restart resumes from.
                examDuration = millisUntilFinished
            }

            override fun onFinish() {
                // When time runs out, the fragment's time-over dialog takes over.
                fragment.showTimeOverDialog()
            }
        }.start()
    }

    companion object {
        fun launchWithTimer(context: Context?) {
            if (context != null) {
                context.startActivity(Intent(context, ExamActivity::class.java).apply {
                    // NEW_TASK lets these launchers start the screen from a non-activity context;
                    // a null context starts nothing.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    putExtra("ex|need_timer", true)
                })
            }
        }

        fun launchWithQuestions(context: Context?, questions: List<Question>) {
            if (context != null) {
                context.startActivity(Intent(context, ExamActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    // 只有可序列化的列表才会放入 Intent
                    (questions as? Serializable)?.let { putExtra("ex|question_list", it) }
                })
            }
        }

        fun launchGuessBeforeExam(context: Context?, guessBeforeExam: Boolean = false) {
            if (context != null) {
                context.startActivity(Intent(context, ExamActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    // False, the default, gives the plain EXAM type; true selects
                    // GUESS_Q_BEFORE_EXAM.
                    putExtra("ex|guess_q_before_exam", guessBeforeExam)
                })
            }
        }
    }
}
