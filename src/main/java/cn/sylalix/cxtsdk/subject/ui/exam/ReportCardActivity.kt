/*
 * Shows an exam report card for the current car type and for the subject passed in the launch
 * intent. The launcher writes the subject into the intent, and initListeners reads it back for the
 * header label and the progress caption. initData asks the ExamViewModel for the record list and
 * for the pass and answer counts. observeHttpError subscribes to both results, fills the list and
 * the counters, turns the counts into a predicted score and may reveal a membership prompt.
 */
package cn.sylalix.cxtsdk.subject.ui.exam

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.sylalix.cxtsdk.R
import cn.sylalix.cxtsdk.question.QuestionConfig
import cn.sylalix.cxtsdk.question.Subject
import cn.sylalix.cxtsdk.subject.vm.ExamViewModel
import cn.sylalix.cxtsdk.vip.VipManager
import cn.sylalix.cxtsdk.vip.ui.VipProductActivity
import cn.sylalix.cxtsdk.widget.ArcProgressBarView
import cn.sylalix.fly.ktx.dpToPx
import cn.sylalix.fly.ktx.toColorful
import cn.sylalix.fly.ui.BaseVMImmerseTitleActivity
import com.noober.background.view.BLLinearLayout
import com.noober.background.view.BLTextView
import kotlin.math.max

/**
 * @desc 功能作用：成绩单页
 *
 */
class ReportCardActivity : BaseVMImmerseTitleActivity<ExamViewModel>() {
    /**
     * Holds ONE until initListeners replaces it with the intent extra. carStyleText and the
     * progress caption use whatever value is set when they run.
     */
    private var subject: Subject = Subject.ONE
    private val examRecordAdapter by lazy {
        ExamRecordAdapter()
    }

    private fun showVipGuide(progress: Int) {
        // The prompt appears only when the guide is enabled and the predicted score is below the
        // car type's pass score. Otherwise the layout keeps its default height and the prompt
        // stays hidden.
        if (VipManager.shouldShowVipGuide() && progress < QuestionConfig.currentCarType().passScore) {
            // The background is enlarged so the revealed prompt fits inside it.
            val h = 364.dpToPx()
            findViewById<View>(R.id.bg).layoutParams.height = h
            findViewById<BLLinearLayout>(R.id.vipGuide).visibility = View.VISIBLE
            findViewById<BLLinearLayout>(R.id.vipGuide).setOnClickListener {
                VipProductActivity.start(
                    this,
                    "成绩单页引导购买"
                )
            }
        }
    }

    /**
     * A car type with only subject one shows its description alone. Other types append a separator
     * and the subject's long name.
     */
    private val carStyleText: String
        get() = if (QuestionConfig.currentCarType().justSubjectOne()) {
            QuestionConfig.currentCarType().desc
        } else {
            "${QuestionConfig.currentCarType().desc}·${subject.longName}"
        }

    override fun initData() {
        super.initData()
        // Both queries use the same key, built from the current type, so the list and the counts
        // come from the same records.
        viewModel
            .listAllExamRecord(QuestionConfig.examRecordKey(QuestionConfig.currentType()))
        viewModel
            .listCount(QuestionConfig.examRecordKey(QuestionConfig.currentType()))
    }

    override fun initListeners() {
        super.initListeners()
        // This key must match the one written in Launcher.start.
        subject = intent?.getSerializableExtra("ex|subject") as Subject
    }

    override fun getViewModelClass(): Class<ExamViewModel> = ExamViewModel::class.java

    override fun getTitleText() = "成绩单"

    override fun observeHttpError() {
        super.observeHttpError()
        viewModel.getExamRecords().observe(this) { list ->
            examRecordAdapter.setData(list)
            // 考试次数
            findViewById<TextView>(R.id.examTimes).text =
                "${list.size}次".toColorful("次", "", 14)
        }
        // The pair is destructured as pass count first, then total answers.
        viewModel.getExamCounts().observe(this) { (passTimes, totalAnswer) ->
            // 通过次数
            findViewById<TextView>(R.id.passTimes).text =
                "${passTimes}次".toColorful("次", "", 14)
            // 总答题数
            findViewById<TextView>(R.id.totalAnswer).text =
                "${totalAnswer}题".toColorful("题", "", 14)
            // The same score drives both the arc and the membership prompt decision.
            val process = progressOf(passTimes, totalAnswer)
            findViewById<ArcProgressBarView>(R.id.progressView).setProgress(process)
            showVipGuide(process)
        }
    }

    override fun getContentLayoutId() = R.layout.fly__a_report_card

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        findViewById<BLTextView>(R.id.carStyle).text = carStyleText
        findViewById<ArcProgressBarView>(R.id.progressView).setInfo(
            if (QuestionConfig.currentCarType().justSubjectOne()) "成绩预测" else subject.shortName + "预测 "
        )
        findViewById<RecyclerView>(R.id.recyclerView).adapter = examRecordAdapter
    }

    private fun progressOf(passTimes: Int, totalAnswer: Int): Int {
        // 以通过次数为基础的通过率
        val base = when (passTimes) {
            0 -> 0
            1 -> 31
            2 -> 42
            3 -> 65
            4 -> 75
            5 -> 92
            6 -> 95
            else -> 95 + (passTimes - 6)
        }
        // From 6 passes up the base is returned without the answer-count floor, still capped at
        // 99; 8 passes give 97.
        if (base >= 95) return base.coerceAtMost(99)
        // 根据总答题数给予最低保底提示（不影响已通过≥95的高分展示）
        val minByCount = when {
            totalAnswer == 0 -> 0
            totalAnswer <= 10 -> 10
            totalAnswer <= 100 -> 31
            totalAnswer <= 200 -> 42
            totalAnswer <= 500 -> 65
            totalAnswer <= 800 -> 75
            totalAnswer <= 1200 -> 92
            else -> 95
        }
        // The answer-count floor can only raise the base. For example, 2 passes with 300 answers
        // give max(42, 65) = 65, and 0 passes with 5 answers give 10.
        return max(base, minByCount).coerceAtMost(99)
    }

    companion object Launcher {
        fun start(context: Context?, subject: Subject) {
            // A null context starts nothing.
            context ?: return
            Intent(context, ReportCardActivity::class.java).apply {
                // Android needs NEW_TASK to start an activity from a context that is not an
                // Activity.
                if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra("ex|subject", subject)
                context.startActivity(this)
            }
        }
    }
}
