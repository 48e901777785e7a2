/*
 * Counts how long the user practises here on a background Timer and pauses to ask for face
 * verification each time the count grows by SDKManager.verifyIntervalSecond. startTimer schedules
 * a one-second task that bumps practiceSeconds and secondsSinceVerify, calls onTimingTick and then
 * checkVerifyInterval. That check cancels the timer and posts the verify dialog to the UI thread.
 * The dialogs resume timing through startTimer, or report secondsSinceVerify through
 * SDKManager.signOutEvent when confirmed.
 */
package cn.sylalix.cxtsdk.subject.ui

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import cn.sylalix.cxtsdk.SDKManager
import cn.sylalix.cxtsdk.subject.dialog.ConfirmDialog
import cn.sylalix.fly.utils.ThreadUtils
import cn.sylalix.fly.ktx.toMinute
import cn.sylalix.fly.ktx.toast
import cn.sylalix.fly.ui.BaseTitleActivity
import java.util.Timer
import java.util.TimerTask

/**
 * 学时计时
 */
open class TimerActivity : BaseTitleActivity() {

    /**
     * A new Timer is made on each startTimer call because a cancelled java.util.Timer cannot be
     * scheduled again.
     */
    private var timer: Timer? = null

    //是否正在显示对话框
    private var dialogShowing = false

    //是否需要计时
    private var needTimer = false

    //本次刷题总时长 秒
    private var practiceSeconds = 0

    //已经进行过验证的 秒 节流
    private var lastVerifySecond = 0

    //秒  距上次验证的做题时间，签退时上报
    private var secondsSinceVerify = 0

    //弹窗对话框
    private var dialog: Dialog? = null

    /**
     * 检测是否应该弹框
     */
    private fun checkVerifyInterval() {
        // With no interval set, no prompt is shown. With an interval of 600 and a last check at 0,
        // the prompt comes at practiceSeconds 600.
        val timeSlot = SDKManager.verifyIntervalSecond ?: return
        if (practiceSeconds - lastVerifySecond < timeSlot)
            return
        // This runs on the Timer thread. Cancelling here stops counting while the dialog is up.
        onTimingPaused()
        ThreadUtils.runOnUi {
            showVerifyDialog()
        }
        // Moving the mark forward means the next prompt needs another full interval of practice.
        lastVerifySecond = practiceSeconds
    }

    /**
     * 退出
     */
    fun showExitDialog() {
        onTimingPaused()
        dialogShowing = true
        // At or above the minimum, confirming reports a SIGN_OUT and finishes once the callback
        // returns, whatever isSuccess is. Below it, exiting finishes without reporting.
        if (isPracticeSufficient()) {
            dialog = ConfirmDialog(
                this,
                "请确认签退以保存学时",
                "本次练习时间${practiceSeconds.toMinute()}分钟",
                "继续答题",
                "保存签退",
                false,
                cancelEvent = {
                    startTimer()
                    it.dismiss()
                    setDialogShowing(false)
                },
                confirmEvent = {
                    val listener = SDKManager.signOutEvent
                    if (listener != null)
                        listener.onSignOut(
                            secondsSinceVerify,
                            SDKManager.Event.SIGN_OUT
                        ) { isSuccess, msg ->
                            Log.d("Timer", "isSuccess=$isSuccess")
                            it.dismiss()
                            toast(msg)
                            finish()
                        }
                }
            )
            dialog?.setCancelable(false)
            dialog?.show()
        } else {
            dialog = ConfirmDialog(
                this,
                "确定退出练习?",
                "本次练习不足${SDKManager.minPracticesSecond.toMinute()}分钟将不计入学时",
                "继续答题",
                "退出",
                false,
                cancelEvent = {
                    startTimer()
                    it.dismiss()
                    setDialogShowing(false)
                },
                confirmEvent = {
                    it.dismiss()
                    finish()
                }
            )
            dialog?.setCancelable(false)
            dialog?.show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If this extra is false, startTimer returns at once, so no seconds are counted and no
        // verify prompt appears.
        needTimer = intent.getBooleanExtra("ex|need_timer", false)
    }

    open fun showVerifyDialog() {
        dialogShowing = true
        dialog = ConfirmDialog(
            this,
            "",
            "为确保您的学时真实有效\n请进行人脸验证",
            "进行验证",
            confirmEvent = {
                val listener = SDKManager.signOutEvent
                if (listener != null)
                    listener.onSignOut(secondsSinceVerify, SDKManager.Event.MIDDLE) { isSuccess, msg ->
                        Log.d("Timer", "isSuccess=$isSuccess")
                        // On success the per-interval count is reset before timing resumes, so the
                        // next report covers only later seconds. On failure the activity closes.
                        if (isSuccess) {
                            toast(msg)
                            secondsSinceVerify = 0
                            startTimer()
                            it.dismiss()
                            setDialogShowing(false)
                        } else {
                            toast(msg)
                            it.dismiss()
                            finish()
                        }
                    }
            },
            canCancel = true
        )
        dialog?.setCancelable(false)
        dialog?.show()
    }

    /**
     * 开始计时
     * */
    fun startTimer() {
        // A zero or negative interval blocks timing. A null interval still lets it run, only
        // without prompts.
        if (!needTimer || SDKManager.verifyIntervalSecond?.let { it <= 0 } == true
        )
            return
        // This first call lets subclasses show the current count before the first tick, which
        // comes one second later.
        onTimingTick()
        timer?.cancel()
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                // Ticks run off the main thread.
                if (isFinishing) return
                ++practiceSeconds
                ++secondsSinceVerify
                onTimingTick()
                checkVerifyInterval()
            }
        }, 1000, 1000)
    }

    open fun onTimingTick() {

    }

    protected fun setDialogShowing(value: Boolean) {
        dialogShowing = value
    }

    /**
     * Overrides that skip super leave the timer running.
     */
    open fun onTimingPaused() {
        timer?.cancel()
    }

    /**练习时间充足**/
    protected fun isPracticeSufficient(): Boolean {
        // With a minimum of 300, 299 seconds is not enough and 300 is.
        return practiceSeconds >= SDKManager.minPracticesSecond
    }

    protected fun isDialogShowing() = dialogShowing

    protected fun getSecondsSinceVerify() = secondsSinceVerify

    protected fun setSecondsSinceVerify(seconds: Int) {
        this.secondsSinceVerify = seconds
    }

    protected fun getDialog() = dialog

    protected fun getTimer() = timer

    fun getPracticeSeconds() = practiceSeconds

    fun setPracticeSeconds(seconds: Int) {
        this.practiceSeconds = seconds
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the background thread from counting after the activity is destroyed.
        timer?.cancel()
    }
}
