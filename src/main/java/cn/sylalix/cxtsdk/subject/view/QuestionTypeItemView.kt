/*
 * Shows a labelled icon tile with a question count, taking the label and image from XML attributes
 * and writing them into the inflated layout once inflation finishes.
 */
package cn.sylalix.cxtsdk.subject.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.sylalix.cxtsdk.R

class QuestionTypeItemView : ConstraintLayout {
    /**
     * Set only in onFinishInflate, which runs when the view comes from XML, so setQuestionCount on
     * a view built in code fails with an uninitialized property error.
     */
    private lateinit var questionCountView: TextView
    private var itemName: String? = null
    private var itemImage: Drawable? = null

    init {
        inflate(context, R.layout.fly__item_view_question_type, this)
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val typedArray = context.obtainStyledAttributes(
            attrs, R.styleable.QuestionTypeItemView
        )

        // These values are read only here; the other constructors leave them null, giving an empty
        // label and no image.
        itemName = typedArray.getString(R.styleable.QuestionTypeItemView_fly__item_name)
        itemImage = typedArray.getDrawable(R.styleable.QuestionTypeItemView_fly__item_image)
        typedArray.recycle()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onFinishInflate() {
        super.onFinishInflate()
        findViewById<TextView>(R.id.label).text = itemName
        findViewById<ImageView>(R.id.image).setImageDrawable(itemImage)
        questionCountView = findViewById(R.id.questionCount)
    }

    fun setQuestionCount(count: Int) {
        questionCountView.text = count.toString()
    }
}
