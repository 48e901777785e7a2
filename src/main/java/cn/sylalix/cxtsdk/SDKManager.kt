/*
 * Acts as the entry point through which the host app configures and drives the SDK. init must run
 * first because later calls read AppContext.getApplication(). The host sets car style and city
 * into QuestionConfig, which decides the subject ids and database that later queries use; changing
 * either resets the VIP session. Listeners and receivers live in nullable fields that the host
 * registers or clears and SDK code reads internally. Question counts and exam records are read
 * from QuestionDatabase synchronously on the caller's thread.
 */
package cn.sylalix.cxtsdk

import android.app.Application

import androidx.fragment.app.Fragment

import cn.brametra.sdk.openadsdk.ad.AdManager
import cn.sylalix.cxtsdk.bean.ExamRecord
import cn.sylalix.cxtsdk.db.QuestionDatabase
import cn.sylalix.cxtsdk.question.CarStyle
import cn.sylalix.cxtsdk.question.PracticeType
import cn.sylalix.cxtsdk.question.QuestionConfig
import cn.sylalix.cxtsdk.question.Subject
import cn.sylalix.cxtsdk.subject.ui.PracticeRoomActivity
import cn.sylalix.cxtsdk.subject.ui.SubjectTabFragment
import cn.sylalix.cxtsdk.subject.ui.exam.ExamRepository
import cn.sylalix.cxtsdk.vip.VipManager
import cn.sylalix.cxtsdk.vip.ui.credit.CreditEntranceActivity
import cn.sylalix.fly.AppContext
import cn.sylalix.fly.config.DebugConfig
import cn.sylalix.fly.http.storage.SpStorage
import cn.sylalix.fly.location.LocationTracker

import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger

/**
 *提供和宿主应用协同的方法
 */
object SDKManager {

    /**
     * Set only by launchCreditEntrance and stays 0 until that call.
     */
    internal var minPracticesSecond = 0//宿主传入的最少学习时长
    /**
     * Null means launchCreditEntrance has not run yet, which keeps an unset interval apart from a
     * zero interval.
     */
    internal var verifyIntervalSecond: Int? = null//宿主传入的验证间隔（秒）
    internal var examConfig: ExamConfig? = null//宿主返回的考试相关配置


    internal var signOutEvent: SignOutListener? = null//退出的监听回调
        private set
    /**
     * Has only an internal setter, unlike the host-facing listeners. While it is null,
     * setPracticesInfo drops incoming data.
     */
    private var practicesInfoReceiver: PracticesInfoReceiver? = null//实时学车时长的接收器
    internal var examRuleReceiver: ExamConfigReceiver? = null//考试相关配置的接收器
        private set
    internal var examResultListener: ExamResultListener? = null//考试结束之后的通知
        private set

    /**
     * 构建SubjectTabFragment作为入口，在宿主应用中使用
     */
    fun entranceFragment(): Fragment = SubjectTabFragment.newInstance()


    /**
     * 设置用户选择的车型
     */
    fun setCarStyle(carStyle: CarStyle) {
        // The style is stored before the open database is closed, so the next access reopens it
        // with the new style. The session and cached exam rule are cleared on every call, even if
        // the style is unchanged.
        QuestionConfig.carStyle = carStyle
        //在接收到设置车型的时候，清理之前的数据库
        QuestionDatabase.close2()
        VipManager.SessionManager.clear()
        ExamRepository.examRule = null
    }

    fun getCarStyle() = QuestionConfig.carStyle

    /**
     * 设置用户的所在省市
     */
    fun setUserCity(provinceId: String, cityId: String) {
        // Compares against the stored ids before overwriting them. A new city in the same province
        // still counts as a change, and clearDatabaseForCarStyle only acts for ZGZ_WANGYUECHE.
        if (QuestionConfig.provinceId != provinceId || QuestionConfig.cityId != cityId) {
            //省市变化时清空数据
            clearDatabaseForCarStyle()
        }
        QuestionConfig.provinceId = provinceId
        QuestionConfig.cityId = cityId
        // Uses the same userPlaceId key that init fills from QuestionConfig.userPlaceId.
        SpStorage.put("userPlaceId", cityId)
        // Runs on every call, even when province and city are unchanged.
        VipManager.SessionManager.clear()
    }

    /**
     * 获取用户所在省的id
     */
    fun getProvinceId(): String? = QuestionConfig.provinceId

    /**
     * 获取用户所在城市的id
     */
    fun getCityId(): String? = QuestionConfig.cityId

    fun setSignOutListener(listener: SignOutListener?) {
        signOutEvent = listener
    }

    /**
     * 将实时学习时长传给接收器
     */
    fun setPracticesInfo(info: PracticesInfo) {
        // Without a registered receiver the info is discarded; nothing is buffered for a later
        // receiver.
        practicesInfoReceiver?.onReceive(info)
    }

    internal fun setPracticesInfoReceiver(receiver: PracticesInfoReceiver?) {
        practicesInfoReceiver = receiver
    }

    /**
     * 设置接收考试相关配置的接收器
     */
    fun setExamConfigReceiver(receiver: ExamConfigReceiver?) {
        examRuleReceiver = receiver
    }

    fun setExamResultListener(listener: ExamResultListener?) {
        examResultListener = listener
    }

    /**
     * 设置考试相关的配置
     */
    fun setExamConfig(config: ExamConfig?) {
        examConfig = config
    }


    /**
     *同步获取科目一题目信息，耗时操作，请在线程中执行！
     */
    fun getSubjectOneQuestionInfoSync(): QuestionInfo {
        // The total comes from the question DAO and the done count from the subject DAO. Both use
        // the subject id that QuestionConfig resolves, and each call to getQuestionDatabase goes
        // through QuestionDatabase.getDatabase.
        return QuestionInfo(
            getQuestionDatabase().getQuestionDao().countTotal(QuestionConfig.getSubjectId(Subject.ONE)),
            getQuestionDatabase().getSubjectDao().countDone(QuestionConfig.getSubjectId(Subject.ONE))
        )
    }

    /**
     * 同步获取科目四题目信息，耗时操作，请在线程中执行！
     */
    fun getSubjectFourQuestionInfoSync(): QuestionInfo {
        return QuestionInfo(
            getQuestionDatabase().getQuestionDao().countTotal(QuestionConfig.getSubjectId(Subject.FOUR)),
            getQuestionDatabase().getSubjectDao().countDone(QuestionConfig.getSubjectId(Subject.FOUR))
        )
    }

    /**
     * 同步获取科目一考试成绩列表，耗时操作，请在线程中执行！
     */
    fun listSubjectOneExamRecordSync(): List<ExamRecord> {
        return queryExamRecords(Subject.ONE)
    }


    /**
     * 同步获取科目四考试成绩列表，耗时操作，请在线程中执行！
     */
    fun listSubjectFourExamRecordSync(): List<ExamRecord> {
        return queryExamRecords(Subject.FOUR)
    }

    /**
     * 初始化方法,最先执行。
     */
    fun init(application: Application) {
        // Must run once before the other methods. launchCreditEntrance and the database accessors
        // read AppContext.getApplication().
        Logger.addLogAdapter(AndroidLogAdapter())
        DebugConfig.instance.init(application)
        AppContext.init(application)
        LocationTracker.start()//获取并记录经纬度
        // A null place id or user tag is skipped, so any value already stored under that key is
        // left in place.
        getUserPlaceId()?.let { SpStorage.put("userPlaceId", it) }
        getUserTag()?.let { SpStorage.put("ut", it) }
        AdManager.getInstance().doInit(application)
    }

    /**
     * 清空某车型的数据库，目前只处理ZGZ_WANGYUECHE车型
     */
    private fun clearDatabaseForCarStyle() {
        // Every other car style keeps its database when the city changes.
        when (getCarStyle()) {
            CarStyle.ZGZ_WANGYUECHE -> {
                QuestionDatabase.close2()
                // The in-memory database is cleared first. Then deleting the file is handed to
                // AppContext.execute.
                AppContext.execute(DatabaseCleaner)
            }
            else -> {}
        }
    }

    private fun getUserTag(): String? = VipManager.SessionManager.getUserTag()

    private fun getUserPlaceId(): String? = QuestionConfig.userPlaceId

    /**
     * 启动学时入口
     * @param creditConfig 验证间隔、最少练习时长、学时总时长（秒）等配置
     * @param  practicesInfo 练习时长信息
     */
    fun launchCreditEntrance(
        creditConfig: CreditConfig,
        practicesInfo: PracticesInfo
    ) {
        // Both values are kept on SDKManager so that SDK code can read them after launch. The
        // total-hour fields reach the activity only inside creditConfig.
        verifyIntervalSecond = creditConfig.verifyIntervalSecond
        minPracticesSecond = creditConfig.minPracticesSecond

        // Started from the application context, not from an Activity.
        CreditEntranceActivity.launcher.start(
            AppContext.getApplication(),
            creditConfig,
            practicesInfo,
            ""
        )

    }


    /**
     * 启动顺序练习模式，科目四没有题目时不启动并返回false
     */
    fun launcherPraceicesRoom( ): Boolean {
        // Runs a synchronous database count on the calling thread, so this call also belongs off
        // the main thread. For example, totalCount 0 returns false and opens nothing.
        val info = getSubjectFourQuestionInfoSync()
        return if (info.totalCount > 0) {
            PracticeRoomActivity.start(AppContext.getApplication(), PracticeType.ORDER)
            true
        } else {
            false
        }
    }

    private fun queryExamRecords(subject: Subject): List<ExamRecord> {
        return getQuestionDatabase().getQuestionStatusDao()
            .listExamRecords(QuestionConfig.getSubjectId(subject))
    }

    /**
     * Every query helper here reaches the database through this call with the application context.
     */
    private fun getQuestionDatabase(): QuestionDatabase {
        return QuestionDatabase.getDatabase(AppContext.getApplication())
    }


    //监听用户退出的回调，处理完成后通过callback返回结果
    interface SignOutListener {
        fun onSignOut(durationSecond: Int, event: Event, callback: (Boolean, String?) -> Unit)
    }

    interface ExamConfigReceiver {
        /**
         * The host replies, possibly later, by passing an ExamConfig into callback.
         */
        fun onReceive(callback: (ExamConfig) -> Unit)
    }

    interface ExamResultListener {
        fun onExamFinish(
            subjectId: Int,
            score: Int,
            pass: Boolean,
            startTime: Long,
            entTime: Long
        )
    }

    interface PracticesInfoReceiver {
        fun onReceive(practicesInfo: PracticesInfo)
    }

    /**
     * START 开始，MIDDLE 中间，SIGN_OUT 退出
     */
    enum class Event() {
        START, MIDDLE, SIGN_OUT;
    }

    //清理数据库的任务
    private object DatabaseCleaner : Runnable {
        override fun run() {
            // Reads carStyle when the task runs, not when it was queued. Only the file named qdb_
            // plus the style's lowerName is touched.
            AppContext.getApplication().databaseList().forEach { name ->
                if (name == "qdb_${QuestionConfig.carStyle.lowerName()}") {
                    //删除数据库文件,并设置标记以便于重新加载
                    AppContext.getApplication().getDatabasePath(name)
                        .let { file ->
                            if (file.exists()) {
                                file.delete()
                                // The flag is reset only when a file actually existed. A missing
                                // file leaves dbInitialized as it was.
                                QuestionConfig.dbInitialized = false
                            }
                        }
                }
            }
        }
    }


}
