/*
 * Shows the mock-exam entry screen for the current car style and sends the user on to the exam,
 * the report card or ExamPointActivity. The launcher passes an optional Subject extra, which
 * initListeners reads into the subject field. initViews fills the question count, duration and
 * score texts from QuestionConfig.carStyle. When the car style has its own exam rule, initData
 * asks ExamEntranceViewModel for it. The examRuleData observer registered in observeHttpError then
 * overwrites those three texts through showExamRule. Logged-in users also get the 考前押题 button,
 * whose click depends on their VIP authority.
 */
package cn.sylalix.cxtsdk.subject.ui.exam

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cn.sylalix.cxtsdk.ExamConfig
import cn.sylalix.cxtsdk.R
import cn.sylalix.cxtsdk.SDKManager
import cn.sylalix.cxtsdk.bean.ExamRuleBean
import cn.sylalix.cxtsdk.question.CarStyle
import cn.sylalix.cxtsdk.question.QuestionConfig
import cn.sylalix.cxtsdk.question.Subject
import cn.sylalix.cxtsdk.subject.vm.ExamEntranceViewModel
import cn.sylalix.cxtsdk.utils.EduLogHelper
import cn.sylalix.cxtsdk.vip.VipEntrance
import cn.sylalix.cxtsdk.vip.VipManager
import cn.sylalix.cxtsdk.vip.ui.ExamPointActivity
import cn.sylalix.fly.ktx.clickWithTrigger
import cn.sylalix.fly.ui.BaseVMTitleActivity
import com.noober.background.view.BLTextView

class ExamEntranceActivity : BaseVMTitleActivity<ExamEntranceViewModel>() {
    companion object Launcher {
        fun start(context: Context?, subject: Subject?) {
            if (context == null) return
            val intent = Intent(context, ExamEntranceActivity::class.java)
            // NEW_TASK lets start be called with a non-Activity context such as the application
            // context; a null context turns the whole call into a no-op.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (subject != null) {
                // Only a non-null subject is stored; initListeners keeps the default subject when
                // this extra is absent.
                intent.putExtra("ex|subject", subject)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Defaults to Subject.ONE and is replaced in initListeners only when the launch intent carries
     * a Subject under the "ex|subject" key.
     */
    private var subject: Subject = Subject.ONE

    /**
     * Only logged-in users see the avatar and the 考前押题 button, and for them examRequirement is
     * hidden; for other users the layout's own visibility is left untouched.
     */
    private fun setupVipView() {
        if (VipManager.isLoggedIn()) {
            findViewById<ImageView>(R.id.avatar).visibility = View.VISIBLE
            findViewById<BLTextView>(R.id.kaoQianYaTi).visibility = View.VISIBLE
            findViewById<TextView>(R.id.examRequirement).visibility = View.GONE
            // The click checks the GUESS_QUESTION authority. With it the exam starts through
            // setLightStatusBar's true branch; without it ExamPointActivity opens. The click is
            // logged in both cases.
            findViewById<BLTextView>(R.id.kaoQianYaTi).setOnClickListener { view: View? ->
                setLightStatusBar(
                    VipManager.hasAuthority(
                        VipEntrance.GUESS_QUESTION.authority
                    )
                )
                EduLogHelper.logWithSubjectAndPage("模拟考试", "点击考前押题按钮")
            }
        }
    }


    override fun initData() {
        super.initData()
        // The rule is requested only for car styles with their own exam rule; otherwise the
        // carStyle values set in initViews stay on screen.
        if (QuestionConfig.carStyle.hasOtherExamRule()) {
            viewModel.getExamRuleByCarStyle(QuestionConfig.carStyle)
        }
    }

    override fun initListeners() {
        super.initListeners()
        // A missing extra, or one of another type, yields null through as?, so the current value
        // is kept.
        subject=intent.getSerializableExtra("ex|subject") as? Subject ?: subject
    }

    override fun getViewModelClass(): Class<ExamEntranceViewModel> {
        return ExamEntranceViewModel::class.java
    }

    override fun observeHttpError() {
        super.observeHttpError()
        // Null emissions are ignored, so the carStyle-based texts are replaced only once a rule
        // bean arrives.
        viewModel.examRuleData.observe(this) { examRuleBean: ExamRuleBean? ->
            if (examRuleBean != null) {
                showExamRule(examRuleBean)
            }
        }
    }

    override fun getContentLayoutId(): Int = R.layout.fly__a_exam_entrance

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        if (QuestionConfig.carStyle.justSubjectOne()) {
            title = "模拟考试"
        } else {
            // The title is built from the subject field, so it shows the launched subject only if
            // initListeners has already run.
            title = subject.longName + "模拟考试"
        }
        val textView = TextView(this)
        textView.setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        textView.setText("成绩单")
        // The report card opens for QuestionConfig.getSubject(), not for the subject field read
        // from the intent.
        textView.clickWithTrigger {
            ReportCardActivity.start(this@ExamEntranceActivity,QuestionConfig.getSubject())
        }
        addRightView(textView)
        setupVipView()
        val carStyle = QuestionConfig.carStyle
        findViewById<TextView>(R.id.carType).text = carStyle.licenceType
        // For ZGZ_WANGYUECHE none of the count, duration or score texts are set here, so the
        // layout defaults remain unless showExamRule sets them later.
        if (QuestionConfig.carStyle !== CarStyle.ZGZ_WANGYUECHE
        ) {
            if (!QuestionConfig.carStyle
                    .justSubjectOne()
            ) {
                // Styles that cover more than subject one use a fixed count instead of
                // carStyle.questionCount: 100题 when QuestionConfig's subject is ONE and 50题 for
                // any other subject.
                findViewById<TextView>(R.id.questionCount).setText(
                    if (QuestionConfig
                            .getSubject() === Subject.ONE
                    ) "100题" else "50题"
                )
            } else {
                findViewById<TextView>(R.id.questionCount).setText(carStyle.questionCount.toString() + "题"
                )
            }
            findViewById<TextView>(R.id.examDuration).setText(carStyle.duration
                    .toString() + "分钟")
            findViewById<TextView>(R.id.aql).text =
                "满分" + carStyle.totalScore + "，" + carStyle.passScore + "分及格"
        }

        // This check runs after the earlier title assignment, so for ZGZ_JXJY_JIAOLIAN with an
        // online ExamConfig it overrides that title and also relabels the start button.
        if (QuestionConfig.carStyle === CarStyle.ZGZ_JXJY_JIAOLIAN
        ) {
            val examConfig: ExamConfig? = SDKManager.examConfig
            if (examConfig != null && examConfig.isOnlineExam) {
                title = "在线考试"
                findViewById<TextView>(R.id.startExam).text = "在线考试"
            }
        }
        // The start button calls launchGuessBeforeExam with only the activity, whereas the 考前押题
        // path passes true as a second argument.
        findViewById<TextView>(R.id.startExam).clickWithTrigger {
            ExamActivity.launchGuessBeforeExam(this@ExamEntranceActivity)
            EduLogHelper.logWithSubjectAndPage("模拟考试", "点击全真模拟考试按钮")
        }
    }

    /**
     * A true flag launches the exam with the extra true argument; a false flag opens
     * ExamPointActivity with the 考前押题 button's source label.
     */
    private fun setLightStatusBar(flag: Boolean) {
        if (flag) {
            ExamActivity.launchGuessBeforeExam(this, true)
        } else {
            ExamPointActivity.start(this, "模拟考试页考前押题按钮")
        }
    }

    private fun showExamRule(examRuleBean: ExamRuleBean) {
        findViewById<TextView>(R.id.questionCount).setText(
            examRuleBean.totalQuestionCount().toString() + "题"
        )
        // examDuration is divided by 60 with integer division, so both 2700 and 2730 display as
        // 45分钟.
        findViewById<TextView>(R.id.examDuration).setText((examRuleBean.examDuration / 60).toString() + "分钟")
        findViewById<TextView>(R.id.aql).text =
            "满分" + examRuleBean.totalScore + "，" + examRuleBean.passScore + "分及格"
    }
}
