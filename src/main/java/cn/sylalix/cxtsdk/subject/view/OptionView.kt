/*
 * Draws one answer option of a question as a tappable row with a marker and a description, and
 * reports taps to an OptionListener. bind must be called before the first tap, since it sets the
 * lateinit option and the question id and type that the click handler reads. For multiple choice a
 * tap toggles the row between the selected and normal looks and reports select or deselect. For
 * other types a tap reports the option as selected and as the new answer. setStatus lets callers
 * paint the result after answering, and taps are ignored once the question is answered or recite
 * mode is on.
 */
package cn.sylalix.cxtsdk.subject.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.sylalix.cxtsdk.R
import cn.sylalix.cxtsdk.bean.Option
import cn.sylalix.cxtsdk.question.QuestionFormatter
import cn.sylalix.cxtsdk.question.QuestionType
import cn.sylalix.cxtsdk.subject.ui.PracticeRoomFragment
import cn.sylalix.fly.ktx.dpToPx

class OptionView : LinearLayout {
    /**
     * Multiple choice uses only the select and deselect pair; other types get onOptionSelected
     * followed by onAnswerChanged.
     */
    interface OptionListener {
        fun onOptionDeselected(option: Option)
        fun onAnswerChanged(answer: String)
        fun onOptionSelected(option: Option)
    }

    private var questionId: Long = 0
    /**
     * Flipped on every accepted tap for every question type, and never reset by bind or setStatus.
     */
    var checked = false
        private set
    private lateinit var option: Option
    private var listener: OptionListener? = null
    /**
     * Marker text that setStatus(-1) restores; only the constructor taking attributes fills it
     * from the optionText attribute.
     */
    private var optionText: String = ""
    private var questionType = 1

    init {
        gravity = Gravity.CENTER_VERTICAL
        orientation = HORIZONTAL
        setPadding(16.dpToPx(), 10.dpToPx(), 16.dpToPx(), 10.dpToPx())
        inflate(context, R.layout.fly__view_question_option, this)
        setOnClickListener {
            if (isSelectionBlocked()) return@setOnClickListener
            if (QuestionType.fromType(questionType) === QuestionType.MULTI_CHOICE) {
                if (checked) {
                    listener?.onOptionDeselected(option)
                    setStatus(-1)
                } else {
                    setStatus(2)
                    listener?.onOptionSelected(option)
                }
            } else {
                listener?.onOptionSelected(option)
                // The reported answer is the option's sign turned into a string.
                listener?.onAnswerChanged(option.sign.toString() + "")
            }
            checked = !checked
        }
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // The init block has already inflated the layout at this point, so optionView can be found
        // and filled right away.
        val array = context.obtainStyledAttributes(attrs, R.styleable.OptionView, 0, 0)
        optionText = array.getString(R.styleable.OptionView_optionText) ?: ""
        array.recycle()
        findViewById<TextView>(R.id.optionView).text = optionText
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onFinishInflate() {
        super.onFinishInflate()
        findViewById<TextView>(R.id.optionView).text = optionText
    }

    /**
     * Status codes: -1 is normal, restoring the marker text and dark colours; 0 clears the marker
     * and uses the wrong background with a red description; 1 uses the right background with
     * green; 2 uses the selected background with blue; 3 clears the marker and uses the
     * right-and-selected background with green. Any value other than -1 first turns the marker
     * text white.
     */
    fun setStatus(status: Int) {
        val optionView = findViewById<TextView>(R.id.optionView)
        if (status != -1) {
            optionView.setTextColor(ContextCompat.getColor(optionView.context, R.color.fly__color_white))
        }
        when (status) {
            -1 -> {
                optionView.text = optionText
                optionView.setBackgroundResource(R.drawable.fly__ic_option_normal)
                optionView.setTextColor(ContextCompat.getColor(optionView.context, R.color.fly__text_color_333333))
                findViewById<TextView>(R.id.optionDesc)
                    .setTextColor(ContextCompat.getColor(optionView.context, R.color.fly__text_color_333333))
            }

            0 -> {
                optionView.text = ""
                optionView.setBackgroundResource(R.drawable.fly__ic_option_wrong)
                findViewById<TextView>(R.id.optionDesc)
                    .setTextColor(ContextCompat.getColor(optionView.context, R.color.fly__text_color_red))
            }

            1 -> {
                optionView.setBackgroundResource(R.drawable.fly__ic_option_right)
                findViewById<TextView>(R.id.optionDesc)
                    .setTextColor(ContextCompat.getColor(optionView.context, R.color.fly__text_color_green))
            }

            2 -> {
                optionView.setBackgroundResource(R.drawable.fly__ic_option_selected)
                findViewById<TextView>(R.id.optionDesc)
                    .setTextColor(ContextCompat.getColor(optionView.context, R.color.fly__text_color_blue))
            }

            3 -> {
                optionView.text = ""
                optionView.setBackgroundResource(R.drawable.fly__ic_option_right_selected)
                findViewById<TextView>(R.id.optionDesc)
                    .setTextColor(ContextCompat.getColor(optionView.context, R.color.fly__text_color_green))
            }
        }
    }

    // When true, clicks on the option are ignored
    private fun isSelectionBlocked(): Boolean {
        return QuestionFormatter.hasAnswered(questionId) || PracticeRoomFragment.isReciteMode
    }

    fun bind(questionId: Long, option: Option, questionType: Int, listener: OptionListener) {
        this.questionId = questionId
        this.option = option
        findViewById<TextView>(R.id.optionDesc).text = option.item_title
        this.questionType = questionType
        this.listener = listener
    }
}
