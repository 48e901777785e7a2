/*
 * Displays one quiz question: a title with a type icon, an optional image, and the OptionView
 * children bound to the question's options. setQuestion stores the QuestionAnswer and binds each
 * shown option view to the same OptionListener. Multi-choice questions also get an OK button that
 * reports the checked positions. After answering, showAnswerResult marks each option by comparing
 * the chosen answer string with the correct one, and resetOptions clears those marks. The option
 * views are gathered once in onFinishInflate, and optionCount, set while binding, limits every
 * later loop over them.
 */
package cn.sylalix.cxtsdk.subject.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import cn.sylalix.cxtsdk.R
import cn.sylalix.cxtsdk.bean.QuestionAnswer
import cn.sylalix.cxtsdk.db.cache.ImageCache
import cn.sylalix.cxtsdk.question.QuestionType
import cn.sylalix.cxtsdk.subject.dialog.WatchLargeImage
import cn.sylalix.fly.AppContext
import cn.sylalix.fly.ktx.linkWith
import cn.sylalix.fly.util.ImageLoader
import cn.sylalix.fly.util.ToastUtil
import kotlinx.android.synthetic.main.fly__view_question.view.*

class QuestionView : LinearLayout {

    // Each constructor sets vertical orientation and inflates the question layout straight into
    // this view, so the layout's views become direct children that collectOptionViews can find.
    constructor(context: Context?) : super(context) {
        orientation = VERTICAL
        inflate(context, R.layout.fly__view_question, this)
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        orientation = VERTICAL
        inflate(context, R.layout.fly__view_question, this)
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        orientation = VERTICAL
        inflate(context, R.layout.fly__view_question, this)
    }

    private var question: QuestionAnswer? = null
    // Filled in child order, so index i holds option i+1; that 1-based number is what answer
    // strings contain.
    private val optionViews = ArrayList<OptionView>(7) // 选项
    // Option count of the bound question, or 0 when it has no options; status updates and answer
    // building stop at this count.
    private var optionCount = 2

    override fun onFinishInflate() {
        super.onFinishInflate()
        collectOptionViews()
    }

    // Only direct OptionView children are taken. The range reaches childCount, where getChildAt
    // returns null, and null fails the type check.
    private fun collectOptionViews() {
        (0..childCount).filter {
            getChildAt(it) is OptionView
        }.forEach { optionViews.add(getChildAt(it) as OptionView) }
    }

    fun setQuestion(answer: QuestionAnswer, listener: OptionView.OptionListener) {
        this.question = answer
        bindOptions(listener)
    }

    private fun bindOptions(listener: OptionView.OptionListener) {
        question?.let { item ->
            findViewById<TextView>(R.id.questionStems).text = buildTitle(item.type, item.title)
            loadImage(item)
            // 选项
            item.options?.forEachIndexed { index, option ->
                if (index < optionViews.size) {
                    // Options past the last collected view are skipped, and views past the last
                    // option are not hidden here.
                    val view: OptionView = optionViews[index]
                    view.visibility = VISIBLE
                    view.bind(item.questionId, option, item.type, listener)
                }
            }
            optionCount = item.options?.size ?: 0
            // 如果是多选题,则加上确认按钮
            if (QuestionType.isMultiChoice(item.type)) {
                btnOk.visibility = VISIBLE
                // A selection of fewer than two options, including none, shows a toast and is not
                // reported. Otherwise the listener receives the joined positions.
                btnOk.setOnClickListener {
                    val checkedAnswer: String = buildCheckedAnswer()
                    if (isSingleAnswer(checkedAnswer)) {
                        ToastUtil.show("本题为多选题")
                        return@setOnClickListener
                    }
                    listener.onAnswerChanged(checkedAnswer)
                }
            }
        }
    }

    /**
     * 获取选择的答案
     */
    private fun buildCheckedAnswer(): String {
        // Records the 1-based position of each checked view among the first optionCount. With the
        // first and third checked it collects "1" and "3", which linkWith joins with a comma.
        val array = ArrayList<String>()
        (0 until optionCount).forEach {
            if (optionViews[it].checked)
                array.add((it + 1).toString())
        }
        return array.toTypedArray().linkWith(",")
    }

    /**
     * 显示submit button
     */
    fun showSubmitButton() {
        // Only multi-choice questions show OK. setQuestion must already have run, or the non-null
        // assertion throws.
        if (QuestionType.isMultiChoice(question!!.type)) {
            btnOk.visibility = VISIBLE
        }
    }

    /**
     * 答案是单答案?
     */
    private fun isSingleAnswer(answer: String): Boolean {
        try {
            // An empty string splits into one empty element, so an empty selection also counts as
            // single.
            return answer.split(",").size < 2
        } catch (e: Exception) {
        }
        return false
    }

    /**
     * 读取图片
     */
    private fun loadImage(answer: QuestionAnswer) {
        // No image name means no load and no click handler. Otherwise the network URL is loaded
        // with the ImageCache local path passed alongside it.
        if (answer.imageName.isNotEmpty()) {
            ImageLoader.load(
                questionImage,
                "http://images.example/${answer.imageName}",
                ImageCache.getLocalPath(answer.imageName)
            )
            questionImage.setOnClickListener {
                // The current activity is cast to FragmentActivity to get the fragment manager
                // that the large-image dialog needs.
                WatchLargeImage.show(
                    answer.imageName,
                    (AppContext.getCurrentActivity() as FragmentActivity).supportFragmentManager
                )
            }
        }
    }

    /**
     * 显示答案
     */
    fun showMultiAnswerStatus(orig: String, answer: String) {
        // A non-empty chosen answer hides OK. An empty one leaves OK as it is and resets every
        // bound option to -1.
        if (orig.isNotEmpty()) {
            btnOk.visibility = GONE
        }
        // With chosen "1,3" and correct "1,2": option 1 gets 3, option 2 gets 1, option 3 gets 0,
        // and option 4 gets -1.
        optionViews.forEachIndexed { index, optionView ->
            val item = (index + 1).toString()
            if (index < optionCount) {
                if (orig.isEmpty()) optionView.setStatus(-1)
                else if (orig.contains(item) && answer.contains(item)) optionView.setStatus(3) // 选对了
                else if (!orig.contains(item) && answer.contains(item)) optionView.setStatus(1) // 漏选
                else if (orig.contains(item) && !answer.contains(item)) optionView.setStatus(0) // 选错了
                else optionView.setStatus(-1)
            }
        }
    }

    /**
     * 重置选项
     */
    fun resetOptions() {
        optionViews.forEachIndexed { index, optionView ->
            if (index < optionCount) {
                optionView.setStatus(-1)
            }
        }
        btnOk.visibility = VISIBLE
    }


    /**
     * 显示答案
     */
    fun showSingleAnswerStatus(orig: String, answer: String) {
        // With chosen "2" and correct "3": option 2 gets 0, and option 3 gets 3 because something
        // was chosen. With nothing chosen, every option gets -1.
        optionViews.forEachIndexed { index, optionView ->
            val item = (index + 1).toString()
            if (index < optionCount) {
                if (orig.contains(item) && answer.contains(item) || (orig.isNotEmpty() && !orig.contains(
                        item
                    ) && answer.contains(item))
                )
                //有选择了答案正确 或
                    optionView.setStatus(3) // 选对了
                else if (orig.contains(item) && !answer.contains(item)) // 选错了
                    optionView.setStatus(0)
                else optionView.setStatus(-1)
            }
        }
    }

    /**
     * 显示单选多选题答案选项
     */
    fun showAnswerResult(origin: String, answer: String) {
        // Multi-choice questions go to showMultiAnswerStatus, all others to showSingleAnswerStatus.
        if (QuestionType.isMultiChoice(question!!.type)) {
            showMultiAnswerStatus(origin, answer)
        } else {
            showSingleAnswerStatus(origin, answer)
        }
    }

    /**
     * 标题使用Spannable，显示类型图片
     */
    private fun buildTitle(type: Int, title: String): Spannable {
        // The two leading spaces give the icon span a character to cover at index 0. Literal
        // backslash-n pairs in the title are removed.
        val spannableStringBuilder = SpannableStringBuilder("  ${title.replace("\\n", "")}")
        // Any other type maps to resource 0, which is still passed to IconSpan.
        val resource = when (type) {
            QuestionType.SINGLE_CHOICE.type -> R.drawable.fly__ic_single_choice
            QuestionType.MULTI_CHOICE.type -> R.drawable.fly__ic_multi_choice
            QuestionType.JUDGE.type -> R.drawable.fly__ic_judge
            else -> 0
        }
        spannableStringBuilder.setSpan(
            IconSpan(context, resource, 1),
            0,
            1,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return spannableStringBuilder
    }
}
