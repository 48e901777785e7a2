/*
 * Binds each question status to a numbered answer-card cell whose background and text color show
 * whether the question is answered, whether it was answered right, and whether it is the current
 * question. In exam mode a temporary answer counts as answered; otherwise only the user's answer
 * does. The current position is read from QuestionFormatter.shared on each bind, so a cell shows a
 * change of current question only after it is rebound. A click passes the cell's zero-based
 * position to itemClick.
 */
package cn.sylalix.cxtsdk.subject

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.sylalix.cxtsdk.R
import cn.sylalix.cxtsdk.bean.UserQuestionStatus
import cn.sylalix.cxtsdk.question.QuestionFormatter
import cn.sylalix.fly.ui.BaseRecyclerAdapter
import cn.sylalix.fly.ui.BaseViewHolder

class AnswerCardAdapter(
    private val isExam: Boolean,
    private val itemClick: (Int) -> Unit
) : BaseRecyclerAdapter<UserQuestionStatus>() {
    override fun createItemView(parent: ViewGroup, viewType: Int): View {
        return inflateLayout(R.layout.fly__item_view_answer_card, parent)
    }

    override fun bindItem(holder: BaseViewHolder, position: Int, data: UserQuestionStatus) {
        val tv_answerItem = holder.getView<TextView>(R.id.answerItem)
        if (if (isExam) data.hasTempAnswer() else data.hasUserAnswer()) {
            // isRight is read only for answered cells: they are green or red, with a selected
            // variant at the current index.
            if (data.isRight) {
                tv_answerItem.setBackgroundResource(
                    if (position == QuestionFormatter.shared.currentIndex()) {
                        R.drawable.fly__answer_card_item_bg_green_selected
                    } else {
                        R.drawable.fly__answer_card_item_bg_green
                    }
                )
                tv_answerItem.setTextColor(ContextCompat.getColor(tv_answerItem.context, R.color.fly__answer_card_text_color_green))
            } else {
                tv_answerItem.setBackgroundResource(
                    if (position == QuestionFormatter.shared.currentIndex()) {
                        R.drawable.fly__answer_card_item_bg_red_selected
                    } else {
                        R.drawable.fly__answer_card_item_bg_red
                    }
                )
                tv_answerItem.setTextColor(ContextCompat.getColor(tv_answerItem.context, R.color.fly__answer_card_text_color_red))
            }
        } else {
            // Unanswered cells are blue when current and default otherwise, and use the same grey
            // text in both cases.
            if (position == QuestionFormatter.shared.currentIndex()) {
                tv_answerItem.setBackgroundResource(R.drawable.fly__answer_card_item_bg_blue)
                tv_answerItem.setTextColor(ContextCompat.getColor(tv_answerItem.context, R.color.fly__text_color_999999))
            } else {
                tv_answerItem.setBackgroundResource(R.drawable.fly__answer_card_item_bg_default)
                tv_answerItem.setTextColor(ContextCompat.getColor(tv_answerItem.context, R.color.fly__text_color_999999))
            }
        }
        // The label is one-based, so position 0 shows "1".
        tv_answerItem.text = "${position + 1}"
        // The listener keeps the position this cell was bound with.
        tv_answerItem.setOnClickListener {
            itemClick(position)
        }
    }

}
