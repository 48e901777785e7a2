/*
 * Hosts a PracticeRoomFragment with a running timer in the title bar and a feedback button on the
 * right. Launcher.launch starts it with practice type CREDIT_ORDER and need_timer true. onCreate
 * reads those and other extras, builds the fragment, installs the title and feedback views, and
 * then starts the TimerActivity timer. The timer is cancelled in onPause and restarted in onResume
 * unless the dialog from getDialog is showing, and each tick rewrites the title text. Back
 * collapses the fragment's panel first and otherwise shows the exit dialog.
 */
package cn.sylalix.cxtsdk.subject.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.sylalix.cxtsdk.R
import cn.sylalix.cxtsdk.bean.Question
import cn.sylalix.cxtsdk.question.PracticeType
import cn.sylalix.fly.utils.ThreadUtils
import cn.sylalix.fly.ktx.clickWithTrigger
import cn.sylalix.fly.ktx.dpToPx
import cn.sylalix.fly.ktx.toHourZeroize
import cn.sylalix.fly.ktx.toMinuteZeroize
import cn.sylalix.fly.ktx.toSecondZeroize

class CreditPracticeRoomActivity : TimerActivity() {

    /**
     * Rebuilt on each read; getPracticeSeconds is called once for each of the hour, minute and
     * second fields.
     */
    private val practiceTimeText: String
        get() {
            return "${getPracticeSeconds().toHourZeroize()}:${
                getPracticeSeconds().toMinuteZeroize()
            }:${getPracticeSeconds().toSecondZeroize()}"
        }

    /**
     * onTimingTick writes here, so this must be assigned by createTimerView before startTimer
     * runs, as the order in onCreate ensures.
     */
    private lateinit var timerView: TextView

    private fun createTimerView(): View {
        val title = View.inflate(this, R.layout.fly__view_exam_title, null) as TextView
        timerView = title
        return title
    }

    override fun onBackPressed() {
        // While the panel is expanded, back calls collapsePanel instead of showing the exit
        // dialog.
        if (fragment.isPanelExpanded) {
            fragment.collapsePanel()
        } else {
            showExitDialog()
        }
    }

    /**
     * Assigned in onCreate before any handler reads it.
     */
    private lateinit var fragment: PracticeRoomFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast requires the practice_type extra. Extras that launch does not set get defaults:
        // chapter id 0, can_remove false, and null for the list and tag id.
        val practiceType = intent.getSerializableExtra("ex|practice_type") as PracticeType
        val questionList = intent.getParcelableArrayListExtra<Question>("ex|question_list")
        val chapterId = intent.getIntExtra("ex|chapter_id", 0)
        val tagId = intent.getStringExtra("ex|tag_id")
        val canRemove = intent.getBooleanExtra("ex|can_remove", false)
        val needTimer = intent.getBooleanExtra("ex|need_timer", false)
        fragment = PracticeRoomFragment.newInstance(
            practiceType,
            questionList,
            chapterId,
            tagId,
            canRemove,
            needTimer
        )
        replaceFragment(fragment)
        replaceTitleView(createTimerView(), 28.dpToPx())
        TextView(this).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            text = "反馈"
            // Opens FeedbackActivity for the question the fragment currently shows.
            clickWithTrigger {
                FeedbackActivity.start(this@CreditPracticeRoomActivity, fragment.currentQuestionId)
            }
        }.run(::addRightView)
        startTimer()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A repeated launch only refreshes VIP state; the new intent's extras are not read.
        fragment.refreshVip()
    }

    override fun onPause() {
        super.onPause()
        getTimer()?.cancel()
    }


    override fun onResume() {
        super.onResume()
        // The timer stays stopped while a dialog is open, so that time is not counted.
        if (getDialog()?.isShowing == true) {
            return
        }
        startTimer()
    }

    override fun onTimingTick() {
        // Posted through runOnUi so the TextView is always updated on the UI thread, whichever
        // thread the tick arrives on.
        ThreadUtils.runOnUi {
            timerView.text = practiceTimeText
        }
    }

    companion object Launcher {
        fun launch(fromContext: Context?) {
            // A null context starts nothing.
            if (fromContext == null) {
                return
            }
            val intent = Intent(fromContext, CreditPracticeRoomActivity::class.java).apply {
                // Starting an activity from a context that is not an Activity needs
                // FLAG_ACTIVITY_NEW_TASK.
                if (fromContext !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                putExtra(
                    "ex|practice_type",
                    PracticeType.CREDIT_ORDER
                )
                putExtra(
                    "ex|need_timer",
                    true
                )
            }
            fromContext.startActivity(intent)
        }
    }
}
