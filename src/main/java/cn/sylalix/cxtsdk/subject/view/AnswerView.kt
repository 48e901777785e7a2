/*
 * Shows a question's formatted answer, its analysis with HTML stripped, a difficulty rating and an
 * optional skill section, all from one inflated layout. setQuestion must run first: it stores the
 * question that showSkill checks, and it hides the analysis or skill parts when their text is
 * empty. showSkill later expands the skill text in full.
 */
package cn.sylalix.cxtsdk.subject.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import cn.sylalix.cxtsdk.R
import cn.sylalix.cxtsdk.bean.Question
import cn.sylalix.cxtsdk.question.QuestionFormatter
import cn.sylalix.cxtsdk.widget.FiveStarView
import cn.sylalix.fly.ktx.removeHtmlLabels

class AnswerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var question: Question? = null

    init {
        inflate(context, R.layout.fly__view_anwser, this)
    }

    /**
     * False when no question has been set yet or its skill is null or empty, so showSkill then
     * does nothing.
     */
    private fun hasSkill(): Boolean {
        if (question == null) {
            return false
        }
        return !question!!.skill.isNullOrEmpty()
    }

    fun showSkill() {
        if (!hasSkill()) {
            return
        }
        // showVipGroup makes answerSkill visible, so it has to run before the next line hides it
        // again; swapping them would leave answerSkill showing.
        showVipGroup()
        findViewById<TextView>(R.id.answerSkill).visibility = View.INVISIBLE
        findViewById<View>(R.id.maskView).visibility = View.INVISIBLE
        // Lets the skill text wrap over several lines instead of staying on one.
        findViewById<TextView>(R.id.skillContent).setSingleLine(false)
        findViewById<ImageView>(R.id.vipLabel).visibility = View.VISIBLE
    }

    fun showVipGroup() {
        findViewById<Group>(R.id.vip).visibility = View.VISIBLE
        findViewById<TextView>(R.id.answerSkill).visibility = View.VISIBLE
    }

    fun setQuestion(question: Question) {
        this.question = question
        findViewById<TextView>(R.id.answer).text = QuestionFormatter.formatAnswer(question.answer, question.questionType)

        // Tags are removed before the empty check, so an analysis holding only markup counts as
        // empty and hides the whole group.
        val analysis = question.analysis.removeHtmlLabels()
        if (analysis.isEmpty()) {
            findViewById<Group>(R.id.analysisGroup).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.analysis).text = analysis
        }
        if (question.skill.isNullOrEmpty()) {
            findViewById<Group>(R.id.vip).visibility = View.GONE
            findViewById<TextView>(R.id.answerSkill).visibility = View.INVISIBLE
            findViewById<View>(R.id.maskView).visibility = View.INVISIBLE
        } else {
            findViewById<TextView>(R.id.skillContent).text = question.skill
        }
        findViewById<FiveStarView>(R.id.startView).setRating(question.difficulty.toFloat())
    }
}
