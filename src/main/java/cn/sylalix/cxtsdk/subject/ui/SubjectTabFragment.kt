/*
 * Hosts a home screen with one or two subject tabs, each a SubjectFragment, and keeps the question
 * bank behind them current. On start, initParams either copies a bundled database for XIAOCHE,
 * asks the view model for the latest bank version, or offers a download. The observers set up in
 * observeHttpError handle the results: they store the new version, refresh child tabs, retry
 * failed ZGZ_WANGYUECHE downloads or offer an update. Download progress goes from the
 * DownloadManager singleton's listener to progressDialog on the UI thread, and shared settings
 * live in QuestionConfig.ConfigHolder.
 */
package cn.sylalix.cxtsdk.subject.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import cn.sylalix.cxtsdk.R
import cn.sylalix.cxtsdk.net.DownloadManager
import cn.sylalix.cxtsdk.bean.api.TiKuVersion
import cn.sylalix.cxtsdk.db.QuestionDatabase
import cn.sylalix.cxtsdk.question.CarStyle
import cn.sylalix.cxtsdk.question.QuestionConfig
import cn.sylalix.cxtsdk.question.Subject
import cn.sylalix.cxtsdk.subject.dialog.ConfirmDialog
import cn.sylalix.cxtsdk.subject.dialog.ProgressDialog
import cn.sylalix.cxtsdk.subject.ui.exam.ExamRepository
import cn.sylalix.cxtsdk.subject.vm.SubjectViewModel
import cn.sylalix.cxtsdk.utils.EduLogHelper
import cn.sylalix.cxtsdk.vip.VipManager
import cn.sylalix.fly.utils.ThreadUtils
import cn.sylalix.fly.http.HttpProgress
import cn.sylalix.fly.ktx.toast
import cn.sylalix.fly.ui.TabFragment
import cn.sylalix.fly.ui.TabItem
import cn.sylalix.fly.ui.widget.tablayout.SlidingTabLayout
import cn.sylalix.fly.ui.widget.tablayout.listener.OnTabSelectListener
import com.baidu.mobstat.StatService

class SubjectTabFragment : TabFragment<SubjectViewModel>() {

    override fun getViewModelClass(): Class<SubjectViewModel> =
        SubjectViewModel::class.java

    companion object {

        fun newInstance() = SubjectTabFragment()

    }

    override fun getLayoutId(): Int = R.layout.fly__f_tab_two

    /**
     * Null until showProgressDialog runs, so the dismiss calls through ?. do nothing before a
     * download has been started; each call to showProgressDialog replaces it with a new dialog.
     */
    private var progressDialog: ProgressDialog? = null

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Position 0 sets the global subject to Subject.ONE and any other position to Subject.FOUR,
     * matching the tab order built in getTabs.
     */
    class SubjectTabSelectListener : OnTabSelectListener {

        override fun onTabSelect(position: Int) {
            if (position == 0) {
                QuestionConfig.ConfigHolder.setSubject(Subject.ONE)
            } else {
                QuestionConfig.ConfigHolder.setSubject(Subject.FOUR)
            }
        }

        override fun onTabReselect(position: Int) {
        }

    }

    override fun observeHttpError() {
        super.observeHttpError()
        // Any open loading or progress dialog is closed first, whether the download succeeded or
        // failed.
        viewModel.tikuVersion.observe(this, Observer {

            if (loadingDialog.isShowing) {
                loadingDialog.dismiss()
            }
            progressDialog?.dismiss()
            if (it.downloadSuccess) {
                QuestionConfig.ConfigHolder.setDbDownloaded(true)
                QuestionConfig.ConfigHolder.setTikuVersion(it.version)
                showUpdateDone()
                // After a successful download, every SubjectFragment child recounts its questions
                // against the new database.
                for (f in childFragmentManager.fragments) {
                    if (f is SubjectFragment) {
                        f.refreshQuestionCount()
                    }
                }
            } else {
                // 下载失败时重试
                if (QuestionConfig.ConfigHolder.getCarStyle() == CarStyle.ZGZ_WANGYUECHE) {
                    // If both stored version codes are already "0", the user sees a failure toast;
                    // otherwise the download is started again with "0" for both codes and the same
                    // local and target bank versions.
                    if (QuestionConfig.ConfigHolder.getPrimaryVersionCode() == "0" && QuestionConfig.ConfigHolder.getSecondaryVersionCode() == "0") {
                        progressDialog?.dismiss()
                        toast("更新失败")
                    } else {
                        viewModel.startDownload(
                            QuestionConfig.ConfigHolder.getCarStyle(),
                            "0",
                            "0",
                            QuestionConfig.ConfigHolder.getTikuVersion(),
                            it.version
                        )
                    }
                } else {
                    // For car styles other than ZGZ_WANGYUECHE, a failure only shows the message
                    // carried by the result.
                    progressDialog?.dismiss()
                    toast(it.message)
                }
            }
        })
        // The entrance is stored in VipManager before it is checked, and child tabs are refreshed
        // only when an entrance exists.
        viewModel.vipEntrance.observe(this, Observer {
            VipManager.setVipEntrance(it)
            if (VipManager.hasVipEntrance()) {
                refreshChildSubjects()
                // 获得权限列表
                if (VipManager.needAuthorityList()) {
                    viewModel.listAuthority()
                }
            }
        })
        viewModel.latestTikuVersion.observe(
            this,
            Observer<TiKuVersion> {
                if (it != null) {
                    // Only a strictly newer server version prompts. For example, local 3 and
                    // server 4 opens the dialog with isUpdate true and version 4, while server 3
                    // does nothing.
                    if (it.version > QuestionConfig.ConfigHolder.getTikuVersion()) {
                        showDownloadDbDialog(true, it.version)
                    }
                }
            })
    }

    private fun showUpdateDone() {
        // For XIAOCHE the completion dialog is skipped.
        if (QuestionConfig.ConfigHolder.getCarStyle() == CarStyle.XIAOCHE) {
            return // 小车不需要提示更新完成
        }
        ConfirmDialog(
            context!!, "更新完成", "祝您学车愉快，轻松拿本", true
        ).show()
    }

    private fun registerDownloadProgress() {
        // A listener already held by the singleton is kept. onDestroy sets it to null, so the next
        // instance of this fragment registers its own.
        if (DownloadManager.instance.getListener() == null) {
            DownloadManager.instance.registerProgressListener(object : HttpProgress.ProgressListener() {
                override fun onProgress(
                    url: String, downloadLength: Long, totalLength: Long, done: Boolean
                ) {
                    ThreadUtils.runOnUi {
                        progressDialog?.setProgressSize(downloadLength, totalLength)

                        // The percentage is truncated toward zero, so 512 of 2048 bytes gives 25.
                        progressDialog?.setProgress((downloadLength / totalLength.toDouble() * 100).toInt())
                    }
                }
            })
        }
    }

    private fun showProgressDialog() {
        // The dialog's cancel callback asks the view model to stop the update.
        progressDialog = ProgressDialog(context!!, R.style.Theme_AppCompat_Dialog) {
            viewModel.cancelUpdate()
        }
        progressDialog?.show()
    }

    /**
     * 显示下载题库对话框
     */
    fun showDownloadDbDialog(isUpdate: Boolean = false, serverTiKuVersion: Int = 0) {
        // The listener is registered before the user confirms, so progress reaches the dialog as
        // soon as the download starts.
        registerDownloadProgress()

        ConfirmDialog(context!!,
            "题库有更新",
            "需要下载新题库才能使用",
            "取消",
            "立即下载",
            {
                // do nothing
            },
            { _ ->
                showProgressDialog()
                // The defaults (isUpdate false, server version 0) are what initParams passes when
                // no bank has been downloaded yet.
                viewModel.startDownload(
                    QuestionConfig.ConfigHolder.getCarStyle(),
                    QuestionConfig.ConfigHolder.getPrimaryVersionCode(),
                    QuestionConfig.ConfigHolder.getSecondaryVersionCode(),
                    QuestionConfig.ConfigHolder.getTikuVersion(),
                    serverTiKuVersion,
                    isUpdate
                )
            }).show()
    }

    private fun refreshQuestionBank() {
        // Copying the bundled database applies only to XIAOCHE when a copy is needed, and the
        // local bank version is reset to 0 afterwards. Every other case asks the server for the
        // latest version, and the latestTikuVersion observer handles the answer.
        if (QuestionConfig.ConfigHolder.needCopyDefaultDb() && QuestionConfig.ConfigHolder.getCarStyle() == CarStyle.XIAOCHE) {
            loadingDialog.show()
            viewModel.copyDefaultDatabase(true)
            QuestionConfig.ConfigHolder.setTikuVersion(0)
        } else {
            viewModel.getLatestTikuVersion(
                QuestionConfig.ConfigHolder.getCarStyle().licenceId, QuestionConfig.ConfigHolder.getTikuVersion()
            )
        }
    }

    override fun initParams() {
        // Without a downloaded bank, XIAOCHE copies the bundled database, while other styles must
        // download one through the dialog.
        if (QuestionConfig.ConfigHolder.isDbDownloaded()) {
            refreshQuestionBank()
        } else {
            if (QuestionConfig.ConfigHolder.getCarStyle() == CarStyle.XIAOCHE) {
                loadingDialog.show()
                viewModel.copyDefaultDatabase()
                QuestionConfig.ConfigHolder.setTikuVersion(0)
            } else {
                showDownloadDbDialog()
            }

        }
        // Exam rules are requested for ZGZ_WANGYUECHE whatever state the bank is in.
        if (QuestionConfig.ConfigHolder.getCarStyle() == CarStyle.ZGZ_WANGYUECHE) {
            // 获得考试规则
            viewModel.getWanyuecheExamRule()
        }
        viewModel.fetchFlyConfig()
    }

    override fun initData() {
        super.initData()
        StatService.start(context)
        // The subject is reset to ONE so that it matches the first tab, which is shown first.
        QuestionConfig.ConfigHolder.setSubject(Subject.ONE)
        requireView().findViewById<TextView>(R.id.title).text = QuestionConfig.ConfigHolder.getCarStyle().desc
        // Car styles with a single subject hide the tab bar and divider, so no selection listener
        // is attached to them.
        if (QuestionConfig.ConfigHolder.getCarStyle().justSubjectOne()) {
            // 只有科目一，没有科目四
            requireView().findViewById<SlidingTabLayout>(R.id.tabLayout).visibility = View.GONE
            requireView().findViewById<View>(R.id.divider).visibility = View.GONE
        } else {
            requireView().findViewById<SlidingTabLayout>(R.id.tabLayout).setOnTabSelectListener(SubjectTabSelectListener())
        }
    }

    /**
     * Each tab is a SubjectFragment that receives its Subject under the key "ex|subject".
     * Single-subject car styles get only the Subject.ONE tab.
     */
    override fun getTabs(): List<TabItem> {
        return if (QuestionConfig.ConfigHolder.getCarStyle().justSubjectOne()) {
            listOf(TabItem(Subject.ONE.longName, SubjectFragment::class.java, Bundle().apply {
                putSerializable("ex|subject", Subject.ONE)
            }))
        } else {
            listOf(TabItem(Subject.ONE.longName, SubjectFragment::class.java, Bundle().apply {
                    putSerializable("ex|subject", Subject.ONE)
                }), TabItem(Subject.FOUR.longName, SubjectFragment::class.java, Bundle().apply {
                    putSerializable("ex|subject", Subject.FOUR)
                }))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EduLogHelper.log("首页-${QuestionConfig.ConfigHolder.getCarStyle().desc}-展示")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the listener lets a later instance register its own in
        // registerDownloadProgress. The database, VIP state and exam repository singletons are
        // released together with this screen.
        DownloadManager.instance.registerProgressListener(null)
        QuestionDatabase.close2()
        VipManager.clear()
        ExamRepository.instance = null
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The hidden flag is passed to the current child's banner refreshing.
        if (currentFragment is SubjectFragment) {
            (currentFragment as SubjectFragment).setBannerRefreshing(hidden)
        }
    }

    override fun onTabSelected(position: Int) {
        super.onTabSelected(position)
        // The log text uses the subject currently stored in ConfigHolder.
        EduLogHelper.log("首页-点击${QuestionConfig.ConfigHolder.getSubject().longName}")
    }

    /**
     * 刷新子fragment的入口
     */
    private fun refreshChildSubjects() {
        // Every SubjectFragment child reloads its VIP entrance. This is called from the
        // vipEntrance observer once an entrance exists.
        for (f in childFragmentManager.fragments) {
            if (f is SubjectFragment) {
                f.refreshVipEntrance()
            }
        }
    }

}
