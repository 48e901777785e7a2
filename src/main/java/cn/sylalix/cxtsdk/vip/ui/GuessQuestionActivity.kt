/*
 * Title screen for users who already own guess-question access. initTitleBar adds a right-side
 * button and places GuessQuestionPayFragment as the content, and the button's listener opens
 * VipProductActivity and then closes this screen.
 */
package cn.sylalix.cxtsdk.vip.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.sylalix.cxtsdk.R
import cn.sylalix.fly.ktx.dpToPx
import cn.sylalix.fly.ui.BaseTitleActivity

class GuessQuestionActivity : BaseTitleActivity() {

    companion object {

        /**
         * Same launch pattern as ExamPointActivity.start but with no extras; a null context is
         * ignored.
         */
        fun start(context: Context?) {
            if (context != null) {
                val intent = Intent(context, GuessQuestionActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }

    }

    override fun initTitleBar(savedInstanceState: Bundle?) {
        super.initTitleBar(savedInstanceState)
        val button = TextView(this)
        button.textSize = 14f
        button.setTextColor(ContextCompat.getColor(this, R.color.fly__color_primary))
        button.gravity = Gravity.CENTER
        button.setPadding(5.dpToPx(), 5.dpToPx(), 5.dpToPx(), 5.dpToPx())
        button.text = "我的VIP"
        button.setOnClickListener(VipButtonListener(button, this))
        addRightView(button)

        replaceFragment(GuessQuestionPayFragment.newInstance())
    }

    override fun getTitleText(): CharSequence = "考前押题"

    /**
     * The TextView only supplies the context for the launch, and the activity reference is kept so
     * it can be finished after VipProductActivity is started with an empty source string.
     */
    internal class VipButtonListener(private val textView: TextView, private val activity: GuessQuestionActivity) : View.OnClickListener {
        override fun onClick(v: View) {
            VipProductActivity.start(textView.context, "")
            activity.finish()
        }
    }

}
