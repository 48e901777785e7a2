/*
 * Shows a credit page that picks one of two fragments by comparing the practice seconds
 * accumulated so far with the required class-hour seconds. The companion Launcher builds the
 * starting Intent and puts the config, practice info and log subject in it as extras.
 * initListeners reads the two parcelables back into lateinit fields, and showResultPage then uses
 * those fields to choose and install a fragment. When a new Intent arrives, the activity swaps it
 * in and reruns the same steps.
 */
package cn.sylalix.cxtsdk.vip.ui.credit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import cn.sylalix.cxtsdk.CreditConfig
import cn.sylalix.cxtsdk.PracticesInfo
import cn.sylalix.cxtsdk.utils.EduLogHelper
import cn.sylalix.cxtsdk.vip.vm.VipViewModel
import cn.sylalix.fly.ui.BaseVMTitleActivity

class CreditEntranceActivity : BaseVMTitleActivity<VipViewModel>() {

    /**
     * Assigned from the Intent in initListeners; showResultPage reads it, so that assignment has
     * to happen first.
     */
    private lateinit var creditConfig: CreditConfig
    private lateinit var practicesInfo: PracticesInfo

    private fun showResultPage() {
        // Reaching the threshold counts as finished. With totalClassHourSecond 3600, a totalSecond
        // of 3600 shows CreditFinishFragment and 3599 shows CreditFragment, and each branch logs
        // its own event after the replace.
        val totalSecond = practicesInfo.totalSecond
        //学时已修满时展示修满页，否则展示做题计学时页
        if (totalSecond >= creditConfig.totalClassHourSecond) {
            replaceFragment(
                CreditFinishFragment.factory.newInstance(
                    intent.getParcelableExtra<CreditConfig>("ex|credit_config"),
                    intent.getParcelableExtra<PracticesInfo>("ex|practices_info")
                )
            )
            EduLogHelper.logWithSubject("学时修满页-展示")
        } else {
            replaceFragment(
                CreditFragment.newInstance(
                    intent.getParcelableExtra<CreditConfig>("ex|credit_config"),
                    intent.getParcelableExtra<PracticesInfo>("ex|practices_info")
                )
            )
            EduLogHelper.logWithSubject("做题计学时-展示")
        }
    }

    override fun initViews(bundle: Bundle?) {
        super.initViews(bundle)
        showResultPage()
    }

    override fun initListeners() {
        super.initListeners()
        // Both extras are required: if either is absent, !! throws NullPointerException here.
        creditConfig = intent.getParcelableExtra<CreditConfig>("ex|credit_config")!!
        practicesInfo = intent.getParcelableExtra<PracticesInfo>("ex|practices_info")!!
    }

    override fun getViewModelClass() = VipViewModel::class.java
    override fun getTitleText(): CharSequence = "做题计学时"

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Keeps the new extras and rebuilds the page from them.
        setIntent(intent)
        // setIntent has to run before these calls, because initListeners and showResultPage read
        // their extras from intent, and the fields must be refreshed before the page is rebuilt.
        initListeners()
        initData()
        showResultPage()
    }

    companion object {
        val launcher = Launcher()
    }

    class Launcher {

        fun start(
            context: Context?,
            creditConfig: CreditConfig?,
            practicesInfo: PracticesInfo?,
            logSubject: String?
        ) {
            context?.run {
                startActivity(
                    Intent(context, CreditEntranceActivity::class.java).apply {
                        // Lets the start work from a context that is not an Activity; a null
                        // context means nothing is started.
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        // The cast selects the Parcelable overload of putExtra; null arguments are
                        // simply left out of the Intent.
                        creditConfig?.let { putExtra("ex|credit_config", it as Parcelable) }
                        practicesInfo?.let { putExtra("ex|practices_info", it as Parcelable) }
                        logSubject?.let { putExtra("ex|vip_source", it) }
                    }
                )
            }
        }

        /**
         * Adds only the log subject; it puts no credit config or practice info extras in the
         * Intent.
         */
        fun start(context: Context?, logSubject: String?) {
            context?.run {
                startActivity(
                    Intent(context, CreditEntranceActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        logSubject?.let { putExtra("ex|vip_source", it) }
                    }
                )
            }
        }
    }
}
