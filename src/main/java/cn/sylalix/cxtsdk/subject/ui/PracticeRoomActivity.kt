/*
 * Runs a practice screen around one PracticeRoomFragment. The companion start functions put a
 * practice type, plus an optional question list, chapter id, tag id or removal flag, into intent
 * extras, and onCreate reads the same keys back to build the fragment. A two-segment title tab
 * switches the fragment between answer and recite modes, and a feedback view on the right opens
 * FeedbackActivity for the fragment's current question. The fragment field is assigned in
 * onCreate, and the tab, back and new-intent callbacks all depend on it.
 */
package cn.sylalix.cxtsdk.subject.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.sylalix.cxtsdk.R
import cn.sylalix.cxtsdk.bean.Question
import cn.sylalix.cxtsdk.question.PracticeType
import cn.sylalix.cxtsdk.utils.EduLogHelper
import cn.sylalix.fly.ktx.clickWithTrigger
import cn.sylalix.fly.ktx.dpToPx
import cn.sylalix.fly.ui.BaseTitleActivity
import cn.sylalix.fly.ui.widget.tablayout.SegmentTabLayout
import cn.sylalix.fly.ui.widget.tablayout.listener.OnTabSelectListener
import java.io.Serializable

class PracticeRoomActivity : BaseTitleActivity() {

    companion object {
        /**
         * No chapter id or tag id is sent here, so onCreate reads them as 0 and null.
         */
        fun start(context: Context?, type: PracticeType? = PracticeType.OTHER, canRemove: Boolean = false) {
            launch(context, "ex|practice_type" to type, "ex|can_remove" to canRemove)
        }

        fun startByChapter(context: Context?, type: PracticeType?, chapterId: Int) {
            launch(context, "ex|practice_type" to type, "ex|chapter_id" to chapterId)
        }

        fun startByTag(context: Context?, type: PracticeType?, tagId: String?) {
            launch(context, "ex|practice_type" to type, "ex|tag_id" to tagId)
        }

        fun startWithQuestions(context: Context?, type: PracticeType?, canRemove: Boolean, questions: List<Question>?) {
            launch(
                context,
                "ex|practice_type" to type,
                "ex|can_remove" to canRemove,
                "ex|question_list" to questions
            )
        }

        // Puts each extra by its runtime type and opens the practice room in a new task.
        private fun launch(context: Context?, vararg extras: Pair<String, Any?>) {
            // With no context, nothing is started.
            if (context == null) return
            val intent = Intent(context, PracticeRoomActivity::class.java)
            // Starting an activity from a context that is not an Activity requires this flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            for ((name, value) in extras) {
                // The first matching branch wins, so the order matters: a String is also a
                // CharSequence and Serializable, but it takes the String overload. A value that
                // matches no branch, null included, is left out of the intent.
                when (value) {
                    is Int -> intent.putExtra(name, value)
                    is Byte -> intent.putExtra(name, value)
                    is Char -> intent.putExtra(name, value)
                    is Short -> intent.putExtra(name, value)
                    is Boolean -> intent.putExtra(name, value)
                    is Long -> intent.putExtra(name, value)
                    is Float -> intent.putExtra(name, value)
                    is Double -> intent.putExtra(name, value)
                    is String -> intent.putExtra(name, value)
                    is CharSequence -> intent.putExtra(name, value)
                    is Parcelable -> intent.putExtra(name, value)
                    is Array<*> -> intent.putExtra(name, value as Serializable)
                    is ArrayList<*> -> intent.putExtra(name, value)
                    is Serializable -> intent.putExtra(name, value)
                    is BooleanArray -> intent.putExtra(name, value)
                    is ByteArray -> intent.putExtra(name, value)
                    is ShortArray -> intent.putExtra(name, value)
                    is CharArray -> intent.putExtra(name, value)
                    is IntArray -> intent.putExtra(name, value)
                    is LongArray -> intent.putExtra(name, value)
                    is FloatArray -> intent.putExtra(name, value)
                    is DoubleArray -> intent.putExtra(name, value)
                    is Bundle -> intent.putExtra(name, value)
                    is Intent -> intent.putExtra(name, value as Parcelable)
                }
            }
            context.startActivity(intent)
        }
    }

    /**
     * This is lateinit and set in onCreate, so any callback that reads it before then throws.
     */
    private lateinit var fragment: PracticeRoomFragment

    private fun createTitleTab(): View {
        val tabLayout = View.inflate(this, R.layout.fly__view_practice_title_tab, null) as SegmentTabLayout
        tabLayout.setTabData(arrayOf("答题模式", "背题模式"))
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Positions follow the setTabData array: 0 is answer mode and 1 is recite mode.
                if (position == 1) {
                    fragment.enterReciteMode()
                    EduLogHelper.logWithSubjectAndPage("做题页", "点击背题模式")
                } else {
                    fragment.enterAnswerMode()
                    EduLogHelper.logWithSubjectAndPage("做题页", "点击答题模式")
                }
            }

            // Tapping the tab that is already selected changes nothing, so the mode only switches
            // when the other segment is picked.
            override fun onTabReselect(position: Int) {

            }

        })
        return tabLayout
    }

    override fun onBackPressed() {
        // While the panel is expanded, back calls collapsePanel instead of leaving the screen.
        if (fragment.isPanelExpanded) {
            fragment.collapsePanel()
        } else
            super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing extras fall back to defaults: chapter id 0, can_remove false, and a null list
        // and tag id. The practice type is cast without a null check, so every launch has to
        // supply it.
        fragment = PracticeRoomFragment.newInstance(
            intent.getSerializableExtra("ex|practice_type") as PracticeType,
            intent.getParcelableArrayListExtra<Question>("ex|question_list"),
            intent.getIntExtra("ex|chapter_id", 0),
            intent.getStringExtra("ex|tag_id"),
            intent.getBooleanExtra("ex|can_remove", false)
        )
        replaceFragment(fragment)
        // The 28 dp height is converted to pixels for the current screen density before it is
        // passed along with the tab view.
        replaceTitleView(createTitleTab(), 28.dpToPx())
        addRightView(TextView(this).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            text = "反馈"
            clickWithTrigger {
                // currentQuestionId is read when the view is tapped, not when it is built, so the
                // feedback goes to the question on screen at that moment.
                FeedbackActivity.start(this@PracticeRoomActivity, fragment.currentQuestionId)
            }
        })
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Only the VIP state is refreshed here. The extras on the new intent are not read, so the
        // fragment keeps its current practice set.
        fragment.refreshVip()
    }

}
