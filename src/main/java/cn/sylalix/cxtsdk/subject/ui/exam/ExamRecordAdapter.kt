/*
 * Binds each ExamRecord into the report-card row layout, showing its score, duration, date and a
 * level title derived from the score. DateFormatter formats the duration and the date, and
 * toColorful styles the score text.
 */
package cn.sylalix.cxtsdk.subject.ui.exam

import android.view.View
import android.view.ViewGroup
import cn.sylalix.cxtsdk.R
import cn.sylalix.cxtsdk.bean.ExamRecord
import cn.sylalix.fly.util.DateFormatter
import cn.sylalix.fly.ktx.toColorful
import cn.sylalix.fly.ui.BaseRecyclerAdapter
import cn.sylalix.fly.ui.BaseViewHolder

class ExamRecordAdapter : BaseRecyclerAdapter<ExamRecord>() {
    override fun createItemView(parent: ViewGroup, viewType: Int): View {
        return inflateLayout(R.layout.fly__item_view_report_cart, parent)
    }

    override fun bindItem(holder: BaseViewHolder, position: Int, entity: ExamRecord) {
        holder.setText2(
            R.id.examScore,
            (entity.score.toString() + "分").toColorful("分", "", 14)
        )
        holder.setText2(R.id.examDuration, DateFormatter.formatDuration(entity.duration))
        holder.setText2(R.id.date, DateFormatter.formatDate(entity.examTime))
        holder.setText2(R.id.name,  getLevelForScore(entity.score))
    }

    /**
     * Branches are tested top to bottom and the first match wins, so each shared bound goes to the
     * lower tier: 60 gives 马路杀手, 90 gives 新手上路 and 93 gives 小试牛刀, while 100 falls through to 一代车神.
     */
    private fun getLevelForScore(score: Int): String {
        var level: String
        if (score in 0..60) {
            level = "马路杀手"
        } else if (60 <= score && score <= 90) {
            level = "新手上路"
        } else if (90 <= score && score <= 93) {
            level = "小试牛刀"
        } else if (93 <= score && score <= 99) {
            level = "学堂高手"
        } else {
            level = "一代车神"
        }
        return level
    }
}
