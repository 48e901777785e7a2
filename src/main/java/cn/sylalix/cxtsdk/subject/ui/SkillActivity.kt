/*
 * Lists special-practice categories in a two-column grid, each with its number of questions. When
 * data loads, it sends the current subject code and a fixed list of name and tag id pairs to
 * QuestionViewModel.countSkillQuestion. The skills LiveData it observes passes the returned list
 * to SkillAdapter. Each cell shows a 1-based index on a rounded badge in one of six cycling
 * colors, plus the name and count. Tapping a cell opens PracticeRoomActivity in SKILL mode for
 * that cell's tag id.
 */
package cn.sylalix.cxtsdk.subject.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.sylalix.cxtsdk.R
import cn.sylalix.cxtsdk.bean.SkillBean
import cn.sylalix.cxtsdk.question.PracticeType
import cn.sylalix.cxtsdk.question.QuestionConfig
import cn.sylalix.cxtsdk.question.Subject
import cn.sylalix.cxtsdk.subject.vm.QuestionViewModel
import cn.sylalix.fly.ktx.dpToPx
import cn.sylalix.fly.ui.BaseRecyclerAdapter
import cn.sylalix.fly.ui.BaseVMTitleActivity
import cn.sylalix.fly.ui.BaseViewHolder
import cn.sylalix.fly.ui.widget.GridItemDecoration
import com.noober.background.drawable.DrawableCreator

/**
 * 专项细分
 */
class SkillActivity : BaseVMTitleActivity<QuestionViewModel>() {
    override fun getViewModelClass(): Class<QuestionViewModel> {
        return QuestionViewModel::class.java
    }

    override fun initData() {
        super.initData()
        // Subject ONE gets its own tag list, and every other subject uses SUBJECT_FOUR_SKILLS. The
        // chosen list is sent with the subject code and comes back through skills with counts
        // filled in.
        viewModel.countSkillQuestion(
            QuestionConfig.store.subjectCode(QuestionConfig.store.subject()),
            if (QuestionConfig.store.subject() == Subject.ONE) SUBJECT_ONE_SKILLS else SUBJECT_FOUR_SKILLS
        )
    }

    /**
     * Built lazily on first use. The observer and initViews share this single instance, so data
     * set by the observer reaches the grid's adapter whichever of them runs first.
     */
    private val adapter: SkillAdapter by lazy { SkillAdapter() }
    override fun observeHttpError() {
        super.observeHttpError()
        viewModel.skills.observe(this) {
            adapter.setData(it)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fly__a_recycler_view_with_title
    }

    override fun getTitleText(): CharSequence = "专项练习"

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        findViewById<TextView>(R.id.recyclerTitle).text = "专项细分练习"
        findViewById<RecyclerView>(
                R.id.recyclerView
        ).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.recyclerView)
            .addItemDecoration(
                GridItemDecoration(
                    1,
                    false,
                    ContextCompat.getColor(this, R.color.fly__color_divider)
                )
            )
        findViewById<RecyclerView>(R.id.recyclerView)
            .adapter = adapter
    }

    companion object {
        fun start(context: Context?) {
            if (context == null) return
            Intent(context, SkillActivity::class.java).run {
                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK.
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(this)
            }
        }

        /**
         * Tag ids are strings and not contiguous, with 9, 10, 12, 14 and 18 absent. The name is
         * the label shown in a cell, and tagId is the value a tap passes to startByTag.
         */
        private val SUBJECT_ONE_SKILLS = arrayListOf(
            SkillBean("标志题", "1"),
            SkillBean("标线题", "2"),
            SkillBean("信号灯题", "3"),
            SkillBean("灯光题", "4"),
            SkillBean("时间题", "5"),
            SkillBean("手势题", "6"),
            SkillBean("仪表题", "7"),
            SkillBean("装置题", "8"),
            SkillBean("记分题", "11"),
            SkillBean("速度题", "13"),
            SkillBean("驾驶行为题", "15"),
            SkillBean("交通事故题", "16"),
            SkillBean("通行规则题", "17"),
            SkillBean("禁止行为题", "19"),
            SkillBean("驾驶证题", "20"),
            SkillBean("机动车登记题", "21"),
            SkillBean("科目考试题", "22"),
            SkillBean("处罚题", "23"),
            SkillBean("刑事责任题", "24")
        )
        /**
         * Its ids run from 39 to 73 and also skip values, so they never overlap with the subject
         * ONE ids, which run from 1 to 24.
         */
        private val SUBJECT_FOUR_SKILLS = arrayListOf(
            SkillBean("标志题", "39"),
            SkillBean("标线题", "40"),
            SkillBean("信号灯题", "41"),
            SkillBean("灯光题", "42"),
            SkillBean("手势题", "44"),
            SkillBean("距离题", "50"),
            SkillBean("驾驶行为题", "53"),
            SkillBean("安全驾驶题", "63"),
            SkillBean("恶劣气象题", "64"),
            SkillBean("复杂道路题", "65"),
            SkillBean("高速公路题", "66"),
            SkillBean("危化品题", "67"),
            SkillBean("文明礼让题", "68"),
            SkillBean("险情预测题", "69"),
            SkillBean("夜间驾驶题", "70"),
            SkillBean("应急处置题", "71"),
            SkillBean("案例分析题", "72"),
            SkillBean("危险源辨识题", "73")
        )
    }

    inner class SkillAdapter : BaseRecyclerAdapter<SkillBean>() {
        /**
         * Every bind parses these with Color.parseColor, so each entry must stay a valid color
         * string. Adding or removing a color changes both the cycle length and the offset step,
         * since both use colors.size.
         */
        private val colors = arrayListOf(
            "#0095F7",
            "#33C500",
            "#9683F9",
            "#FF5F28",
            "#00D4E4",
            "#FFB847"
        )

        /**
         * Set on every bind from the bound position before the color is picked.
         */
        private var colorOffset = -1

        override fun createItemView(parent: ViewGroup, viewType: Int): View {
            return inflateLayout(R.layout.fly__item_view_skill, parent)
        }

        override fun bindItem(holder: BaseViewHolder, position: Int, t: SkillBean) {
            // The index comes from the adapter position, so it follows list order, not tagId.
            holder.setText2(R.id.index, (position + 1).toString())
            holder.setText2(R.id.title, t.name)

            // The offset goes up by one every 6 positions, at positions 0, 6, 12 and so on.
            // It depends only on the position, so rebinding gives the same color. Positions 0–5
            // get colors 0–5. Position 6 gets (6+1)%6 = color 1, and
            // position 12 gets (12+2)%6 = color 2.
            colorOffset = position / colors.size

            // A new drawable with 10 dp corners is built on each bind, so a recycled badge never
            // keeps the previous cell's color.
            val drawable =
                DrawableCreator.Builder()
                    .setCornersRadius(10.dpToPx().toFloat())
                    .setSolidColor(
                        Color.parseColor(colors[(position + colorOffset) % colors.size])
                    ).build()
            (holder.getView<TextView>(R.id.index)).background = drawable
            // A count of zero is still shown, and its cell still opens the practice room on tap.
            holder.setText2(R.id.questionCount, t.count.toString())

            // The listener is replaced on each bind and captures this bind's t, so a recycled view
            // opens the tag it currently shows. this@SkillActivity is needed because a plain this
            // here would be the adapter.
            holder.getView<View>(R.id.root).setOnClickListener {
                PracticeRoomActivity.startByTag(
                    this@SkillActivity, PracticeType.SKILL, t.tagId
                )
            }
        }
    }
}
