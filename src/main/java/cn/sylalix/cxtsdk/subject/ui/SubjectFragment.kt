/*
 * Serves as the home screen for one exam subject: it wires the entry buttons to the practice,
 * exam, report-card and VIP screens, shows the question total and hosts a banner ad. Nearly every
 * entry click first passes checkEntryAllowed, which needs a ready question database and a non-zero
 * count; the count arrives from the view model's questionCount LiveData after countQuestion runs.
 * A recount runs in initParams when the database is ready, whenever tikuVersion emits, and when
 * the host calls refreshQuestionCount. For the ZGZ_JXJY_JIAOLIAN car style, the exam button gets
 * its ExamConfig from SDKManager and checks it in handleExamConfig before opening the exam
 * entrance. The banner is loaded on the first resume, then stopped and restarted with pause and
 * resume.
 */
package cn.sylalix.cxtsdk.subject.ui

import android.util.DisplayMetrics
import android.view.View

import androidx.lifecycle.Observer

import cn.brametra.sdk.openadsdk.ad.AdConfig
import cn.brametra.sdk.openadsdk.ad.AdManager
import cn.brametra.sdk.openadsdk.ad.AdvertListener
import cn.sylalix.cxtsdk.ExamConfig
import cn.sylalix.cxtsdk.R
import cn.sylalix.cxtsdk.SDKManager
import cn.sylalix.cxtsdk.question.CarStyle
import cn.sylalix.cxtsdk.question.PracticeType
import cn.sylalix.cxtsdk.question.QuestionConfig
import cn.sylalix.cxtsdk.question.Subject
import cn.sylalix.cxtsdk.subject.ui.care_question.WrongAndLikeQuestionActivity
import cn.sylalix.cxtsdk.subject.ui.exam.ExamEntranceActivity
import cn.sylalix.cxtsdk.subject.ui.exam.ReportCardActivity
import cn.sylalix.cxtsdk.subject.vm.SubjectViewModel
import cn.sylalix.cxtsdk.utils.EduLogHelper
import cn.sylalix.cxtsdk.vip.VipEntrance
import cn.sylalix.cxtsdk.vip.VipManager
import cn.sylalix.cxtsdk.vip.ui.ExamPointActivity
import cn.sylalix.cxtsdk.vip.ui.VipEntranceActivity
import cn.sylalix.cxtsdk.vip.ui.VipProductActivity
import cn.sylalix.fly.http.NetworkHelper
import cn.sylalix.fly.ktx.clickWithTrigger
import cn.sylalix.fly.ktx.dpToPx
import cn.sylalix.fly.ktx.setTopDrawable
import cn.sylalix.fly.ktx.toast
import cn.sylalix.fly.ui.BaseVMFragment

import kotlinx.android.synthetic.main.fly__f_subject.*

class SubjectFragment: BaseVMFragment<SubjectViewModel>() {

    // Stays 0 until the questionCount observer fires, and while it is 0 every gated entry is
    // refused.
    private var questionCount = 0 //题库中题目总数
    // The first onResume loads the banner instead of restarting its refresh, and only the first
    // one does.
    private var firstResume = true
    // Defaults to ONE unless the arguments supply another value. It picks the query passed to
    // countQuestion and the ad space id.
    private var subject = Subject.ONE



    override fun getViewModelClass(): Class<SubjectViewModel> {
       return SubjectViewModel::class.java
    }

    // When the database is not ready yet, the count stays 0 until refreshQuestionCount or a
    // tikuVersion change triggers a recount.
    override fun initParams() {
        super.initParams()
        if (QuestionConfig.isDbReady())
            refreshQuestionCount()
    }

    override fun initViews() {
        super.initViews()
        // Without arguments the subject stays ONE. When arguments exist, they must hold a Subject
        // under this key, or the cast throws.
        arguments?.apply {
            subject = getSerializable("ex|subject") as Subject
        }
    }

    override fun initView() {
        super.initView()

        // The online-exam wording is set only once, when the views are built. A later change to
        // SDKManager.examConfig does not update these labels.
        if (QuestionConfig.carStyle() == CarStyle.ZGZ_JXJY_JIAOLIAN){
            val cfg = SDKManager.examConfig
            if (cfg != null && cfg.isOnlineExam){
                examDesc.visibility = View.GONE
                examTitle.text = "在线考试"
            }
        }

        // Most handlers log the click before the gate, so refused clicks are still logged.
        // vipSucheng and kaoQianYaTi log only after they navigate.
        practise.clickWithTrigger {
            EduLogHelper.logWithSubject("点击顺序练习")
            if (!checkEntryAllowed()) return@clickWithTrigger
            // For any question source other than "fly", this click does nothing after passing the
            // gate.
            if (QuestionConfig.questionSource() == "fly") {
                PracticeRoomActivity.start(context, PracticeType.ORDER)
            }
        }
        exam.clickWithTrigger {
            EduLogHelper.logWithSubject("点击模拟考试")
            if (!checkEntryAllowed()) return@clickWithTrigger
            if (QuestionConfig.carStyle().canExam().not()) {
                toast("敬请期待")
            } else {
                // A registered receiver takes precedence, and its result is stored in
                // SDKManager.examConfig for later reads. With no receiver and no cached config,
                // the click does nothing.
                if(QuestionConfig.carStyle() == CarStyle.ZGZ_JXJY_JIAOLIAN){
                    val receiver = SDKManager.examRuleReceiver
                    if (receiver != null){
                        receiver.onReceive {
                            SDKManager.examConfig = it
                            handleExamConfig(it)
                        }
                    }else{
                        val config = SDKManager.examConfig
                        if (config != null){
                            handleExamConfig(config)
                        }
                    }
                }else{
                    openExamEntrance()
                }
            }
        }
        cuoTiShouCang.clickWithTrigger {
            EduLogHelper.logWithSubject("点击错题收藏")
            if (!checkEntryAllowed()) return@clickWithTrigger
            WrongAndLikeQuestionActivity.start(context)
        }
        tiXingLianXi.clickWithTrigger {
            EduLogHelper.logWithSubject("点击题型练习")
            if (!checkEntryAllowed()) return@clickWithTrigger
            QuestionTypeChooseActivity.start(context)
        }
        zhuanXiangLianXi.clickWithTrigger {
            EduLogHelper.logWithSubject("点专项练习")
            if (!checkEntryAllowed()) return@clickWithTrigger
            if (QuestionConfig.carStyle() != CarStyle.XIAOCHE) toast("敬请期待")
            else
                SkillActivity.start(context)
        }
        chengJiDan.clickWithTrigger {
            EduLogHelper.logWithSubject("点击成绩单")
            if (!checkEntryAllowed()) return@clickWithTrigger
            if (QuestionConfig.carStyle().canExam().not()) toast("敬请期待")
            else
                ReportCardActivity.start(context, subject)
        }
        zhiShiDian.clickWithTrigger {
            EduLogHelper.logWithSubject("点击知识点练习")
            if (!checkEntryAllowed()) return@clickWithTrigger
            if (QuestionConfig.carStyle() == CarStyle.ZGZ_JXJY_WANGYUECHE){
                toast("敬请期待")
                return@clickWithTrigger
            }
            KnowledgePointActivity.start(context)
        }
        weiZuoTi.clickWithTrigger {
            EduLogHelper.logWithSubject("点击未做习题")
            if (!checkEntryAllowed()) return@clickWithTrigger
            // The answer comes back through the allDone observer, which either shows a toast or
            // opens UNDONE practice.
            viewModel.countUndoneQuestion(QuestionConfig.buildQuery(subject))
        }
        vipSucheng.clickWithTrigger {
            if (!checkEntryAllowed()) return@clickWithTrigger
            // Non-VIP users are sent to the 50-question practice instead of the VIP course.
            if (VipManager.isVip) {
                VipProductActivity.start(context, "首页VIP速成课程")
                EduLogHelper.logWithSubject("点击VIP理论速成")
            } else {
                PracticeRoomActivity.start(context, PracticeType.Q_50)
                EduLogHelper.logWithSubject("点击练习50题")
            }
        }
        kaoQianYaTi.clickWithTrigger {
            if (!checkEntryAllowed()) return@clickWithTrigger
            // The canExam check runs before the VIP split, so neither branch opens for styles that
            // cannot take an exam.
            if (QuestionConfig.carStyle().canExam().not()){
                toast("敬请期待");
                return@clickWithTrigger
            }
            if (VipManager.isVip) {
                ExamPointActivity.start(context, "首页考前押题")
                EduLogHelper.logWithSubject("点击考前押题")
            } else {
                PracticeRoomActivity.start(context, PracticeType.Q_AI)
                EduLogHelper.logWithSubject("点击智能答题")
            }
        }
        showVipEntrances()
    }
    // Example: the database is ready but the count is still 0, so this returns false and asks the
    // parent to show the download dialog.
    private fun checkEntryAllowed():Boolean{
        if(!QuestionConfig.isDbReady() || questionCount == 0) {
            refreshParentTab()
            return false
        }
        return true
    }

    private fun openExamEntrance(){
        if (QuestionConfig.questionSource() == "fly") {
            ExamEntranceActivity.start(context, subject)
        }
    }

    // Called from initView and refreshVipEntrance, and each call reassigns the same listeners.
    // Non-VIP users return early, so the group keeps its layout visibility.
    private fun showVipEntrances() {
        if (VipManager.isVip.not()) return
        // The four items share the screen width minus 70dp, using integer division. Example:
        // 1080px wide with 70dp at density 3 (210px) gives (1080-210)/4 = 217px each.
        val itemWidth = (resources.displayMetrics.widthPixels - 70.dpToPx()) / 4
        vipEntranceGroup.visibility = View.VISIBLE
        speedUp.setItemContent("速成500题", "少练快过", R.drawable.fly__vip_item_speed_up)
        skill.setItemContent("答题技巧", "顺口溜记题", R.drawable.fly__vip_item_skill)
        guessQuestion.setItemContent("考前押题", "考前抱佛脚", R.drawable.fly__vip_item_guess_exam_question)
        noAd.setItemContent("做题免广告", "专心无干扰", R.drawable.fly__vip_item_no_ad)
        speedUp.layoutParams.width = itemWidth
        skill.layoutParams.width = itemWidth
        guessQuestion.layoutParams.width = itemWidth
        noAd.layoutParams.width = itemWidth
        speedUp.setOnClickListener {
            VipEntranceActivity.start(context, VipEntrance.SPEED_UP, "首页底部速成500题")
            EduLogHelper.logWithSubject("点击底部速成500题")
        }
        skill.setOnClickListener {
            VipEntranceActivity.start(context, VipEntrance.SKILL, "首页底部答题技巧")
            EduLogHelper.logWithSubject("点击底部答题技巧")
        }
        guessQuestion.setOnClickListener {
            ExamPointActivity.start(context, "首页底部考前押题")
            EduLogHelper.logWithSubject("点击底部考前押题")
        }
        noAd.setOnClickListener {
            VipEntranceActivity.start(context, VipEntrance.ADVERT, "首页底部免广告")
            EduLogHelper.logWithSubject("点击底部做题免广告")
        }

    }

    // The count observers are registered here, alongside the error observation.
    override fun observeHttpError() {
        super.observeHttpError()
        // The count both updates the label and feeds the gate in checkEntryAllowed.
        viewModel.questionCount.observe(this, Observer<Int> { count->
            totalCount.text = "共" + count + "题"
            questionCount = count
        })
        // A question-bank version change triggers a recount, so the total follows the new bank.
        viewModel.tikuVersion.observe(this, Observer {
            viewModel.countQuestion(QuestionConfig.buildQuery(subject))
        })
        viewModel.allDone.observe(this, Observer {
            if (it){
                toast("没有未做练习题")
            }else{
                PracticeRoomActivity.start(context, PracticeType.UNDONE)
            }
        })

    }

    // Only acts when the parent is a SubjectTabFragment; in any other host, a refused click shows
    // nothing.
    private fun refreshParentTab(){
        if (parentFragment is SubjectTabFragment){
            (parentFragment as SubjectTabFragment).showDownloadDbDialog(false)
        }
    }

    // Public so the host can request a recount. The result reaches the screen through the
    // questionCount observer.
    fun refreshQuestionCount() {
        viewModel.countQuestion(QuestionConfig.buildQuery(subject))
    }

    override fun getLayoutId(): Int {
        return R.layout.fly__f_subject
    }

    // Switches the two top entries to their VIP icons and labels and shows the badge. Nothing here
    // switches them back.
    fun refreshVipEntrance() {
        vipSucheng.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.fly__ic_vip, 0, 0)
        kaoQianYaTi.setTopDrawable(this.resources.getDrawable(R.drawable.fly__ic_kqyt))
        vipSucheng.text = "VIP理论速成"
        kaoQianYaTi.text = "考前押题"
        badge.visibility = View.VISIBLE
        showVipEntrances()
    }

    // Pairs with onResume so the banner does not refresh while the fragment is paused.
    override fun onPause() {
        super.onPause()
        banner.stopRefresh()
    }

    override fun onResume() {
        super.onResume()
        if (firstResume){
            loadBannerAd2()
            firstResume = false
            return
        }
        banner.startRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // The expected width in dp is widthPixels / density, truncated. For example, 1080 / 3 gives
    // 360dp, and the height is fixed at 88dp.
    private fun loadBannerAd2(){
        val outMetrics = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(outMetrics)
        val adConfig = AdConfig.Builder().setSpaceId(if (subject==Subject.ONE)"YOUR_SUBJECT_ONE_AD_SPACE_ID" else "YOUR_OTHER_SUBJECT_AD_SPACE_ID")
            .setExpectWidthDp((outMetrics.widthPixels / outMetrics.density).toInt())
            .setExpectHeightDp(88)
            .build()
        AdManager.getInstance().loadBannerAd(adConfig,banner,object :AdvertListener.BannerAdListener{
            override fun onAdLoad() {}

            override fun onAdRenderSuccess() {
                // Callbacks can arrive after the fragment is removed. Views are touched only while
                // it is added and not detached, and through nullable access.
                if (this@SubjectFragment.isAdded&& !this@SubjectFragment.isDetached)
                    adPlaceHolder?.visibility = View.GONE
            }

            // On failure, both the banner and its placeholder are hidden, so no empty ad area is
            // left.
            override fun onError(code: Int, message: String?) {
                if (this@SubjectFragment.isAdded&& !this@SubjectFragment.isDetached) {
                    banner?.visibility = View.GONE
                    adPlaceHolder?.visibility = View.GONE
                }
            }

        })
    }

    // Lets the host pause or resume the banner refresh. Nullable access tolerates a missing view.
    fun setBannerRefreshing(stop:Boolean){
        if (stop){
            banner?.stopRefresh()
        }else{
            banner?.startRefresh()
        }
    }

    // Checks run in order: exam permission first, with the config's own tip, then network only for
    // online exams; an offline exam opens without a connection.
    private fun handleExamConfig(cfg:ExamConfig){
        if (!cfg.canExam){
            toast(cfg.tipsWhenCanNotExam)
            return
        }
        if (cfg.isOnlineExam && !NetworkHelper.isConnected()){
            toast("网络异常，请连接后进行考试")
            return
        }
        openExamEntrance()
    }
}
