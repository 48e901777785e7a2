/*
 * Downloads or unpacks a question bank, loads it into QuestionDatabase, and reports results
 * through LiveData fields the UI observes. startDownload fetches the bank by a key built from
 * province and city, and copyDefaultDatabase reads a bundled asset; both hand the stream to
 * copyDatabase, which writes a temp file, unzips it and loads it. startDownload, cancelUpdate and
 * the failure handlers share the volatile cancelled flag and downloadCall, so a cancel posts one
 * cancelled result and suppresses later failure results. The other methods query counts,
 * authorities, exam rules and remote switches on their own.
 */
package cn.sylalix.cxtsdk.subject.vm

import androidx.lifecycle.MutableLiveData
import cn.sylalix.cxtsdk.SDKManager
import cn.sylalix.cxtsdk.net.DownloadManager
import cn.sylalix.cxtsdk.net.Http
import cn.sylalix.cxtsdk.bean.api.Authority
import cn.sylalix.cxtsdk.bean.api.TiKuVersion
import cn.sylalix.cxtsdk.db.QuestionDatabase
import cn.sylalix.cxtsdk.question.CarStyle
import cn.sylalix.cxtsdk.question.QuestionConfig
import cn.sylalix.cxtsdk.subject.ui.exam.ExamRepository
import cn.sylalix.cxtsdk.utils.FileUtils
import cn.sylalix.cxtsdk.vip.VipManager
import cn.sylalix.cxtsdk.vip.VipRepository
import cn.sylalix.fly.AppContext
import cn.sylalix.fly.vm.BaseViewModel
import com.orhanobut.logger.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Call
import org.json.JSONObject
import java.io.File
import java.io.InputStream

class SubjectViewModel : BaseViewModel(){
    /**
     * Carries each download or update outcome: the bank version, a success flag and a message,
     * which is empty on success.
     */
    val tikuVersion = MutableLiveData<TiKuVersion>()
    val questionCount = MutableLiveData<Int>()
    val allDone = MutableLiveData<Boolean>()
    val vipEntrance = MutableLiveData<Boolean>()
    val latestTikuVersion = MutableLiveData<TiKuVersion>()
    val authority = MutableLiveData<Authority>()

    private val cacheDir: File? get() = AppContext.getApplication().externalCacheDir
    fun getWanyuecheExamRule() {
        launchTryBlock {
            launchIO {
                // The rule comes with the host's exam config, as for ZGZ_JXJY_JIAOLIAN.
                ExamRepository.examRule = SDKManager.examConfig?.examRule
            }
        }
    }

    fun listAuthority() {
        launchTryBlock {
            launchIO {
                // If the response has null data, the !! throws inside the block, and the
                // authorities are not replaced.
                VipManager.setAuthorities(VipRepository().listAuthority().data!!.itemList)
            }
        }
    }

    fun countUndoneQuestion(subject: Int) {
        launchTryBlock {
            launchIO {
                val total = QuestionDatabase.getDatabase(AppContext.getApplication()).getSubjectDao().countTotal(subject)
                val done = QuestionDatabase.getDatabase(AppContext.getApplication()).getQuestionDao().countDone(subject)
                // Counts come from two different DAOs; for example, 1500 done of 1500 posts true,
                // and a subject with 0 of 0 also posts true.
                allDone.postValue(done == total)
            }
        }
    }

    // Reads the remote switches for the fly feature and the VIP entrance.
    fun fetchFlyConfig(){
        AppContext.execute{
            Http.get("http://exam-api.example/fly-api/jiakao/fly")?.body()?.let {
                try {
                    // Any parse or network error is swallowed; a field set before the failing
                    // read, such as weCanFly, keeps its new value.
                    val data = JSONObject(it.string()).getJSONObject("data")
                    QuestionConfig.ConfigHolder.weCanFly = data.getString("weCanFly")
                    VipManager.setShowVipEntrance(data.getBoolean("showVipEntrance"))
                    vipEntrance.postValue(VipManager.getVipEntrance())
                }catch (e: Exception){}
            }
        }
    }

    fun getLatestTikuVersion(tiku: Int,userTikuVersion:Int){
        launchTryBlock {
            // Assigned with value rather than postValue, so this relies on the block resuming on
            // the main thread.
            latestTikuVersion.value = launchIO {
                VipRepository().getTikuVersion(tiku,userTikuVersion)
            }
        }
    }

    /**
     * Volatile because it is written on the IO dispatcher and read by cancelUpdate from another
     * thread.
     */
    @Volatile
    private var downloadCall: Call? = null
    fun cancelUpdate(){
        // The flag is set before cancelling, so the error handlers triggered by the cancel see it
        // and post no failure.
        cancelled = true
        downloadCall?.cancel()
        tikuVersion.postValue(TiKuVersion(0, false, "更新取消"))
    }

    // Set by cancelUpdate so a cancelled download does not report a failure.
    @Volatile
    private var cancelled = false
    fun startDownload(
        carStyle: CarStyle,
        provinceId: String,
        cityId: String,
        userTikuVersion: Int,
        serverTiKuVersion: Int,
        isUpdate: Boolean = false
    ) {
        // Reset on each start so that an earlier cancel does not silence this run.
        cancelled = false
        launchOnUITryCatch({
            withContext(Dispatchers.IO) {
                // An update uses the version the caller already got from the server; a first
                // download asks the repository for it.
                val version = if (isUpdate){
                    serverTiKuVersion
                }else{
                    VipRepository().getTikuVersion(carStyle.licenceId,userTikuVersion).version
                }
                val key = QuestionConfig.ConfigHolder.getKey(provinceId, cityId)
                Logger.d(key)
                downloadCall = DownloadManager.download(key)
                // Covers a cancelUpdate that ran before downloadCall was assigned and so found
                // nothing to cancel; executing a cancelled OkHttp call throws, which lands in the
                // error handler.
                if (cancelled) downloadCall?.cancel()
                // A null call, response or body falls through to the run branch and posts a
                // failure that keeps the requested version.
                downloadCall?.execute()?.body()?.byteStream()?.let {
                    if (!cancelled) copyDatabase(it, carStyle, version, isUpdate)
                } ?: run {
                    if (!cancelled) {
                        tikuVersion.postValue(TiKuVersion(version, false, "更新失败"))
                    }
                }
            }
        }, {
            // Any thrown error, including the one from a cancelled call, posts version 0 as a
            // failure unless the user cancelled.
            if (!cancelled) {
                tikuVersion.postValue(TiKuVersion(0, false, "更新失败"))
            }
        }, {}, true)
    }

    fun checkAuthority(authority: String) {
        launchOnUITryCatch({
            this@SubjectViewModel.authority.value = launchIO {
                val check = VipRepository().checkAuthority(authority)
                check.data
            }
        }, {
            this@SubjectViewModel.authority.value = null
        }, {}, true)
    }

    @Synchronized
    private fun copyDatabase(
        inStream: InputStream,
        carStyle: CarStyle,
        version: Int,
        isUpdate: Boolean
    ) {
        launchOnUITryCatch({
            withContext(Dispatchers.IO) {
                // For a style whose lowerName() is x, the stream goes to x.qb in the external
                // cache, is unzipped into x_question under the extract directory, and the temp
                // file is then deleted.
                val dbPath = File(cacheDir, "${carStyle.lowerName()}.qb")
                FileUtils.copy(inStream, dbPath.outputStream())
                FileUtils.extractZipFile(dbPath, File(FileUtils.questionExtractDir(),"${carStyle.lowerName()}_question"))
                // An update refreshes the existing bank; otherwise the database is initialised
                // from the extracted files.
                if (isUpdate) {
                    QuestionDatabase.updateQuestionBank()
                } else {
                    QuestionDatabase.initFromAssets()
                }
                dbPath.delete()
            }
            // Posted only after the IO block finishes, so observers see success once the database
            // is loaded.
            tikuVersion.postValue(TiKuVersion(version, true, ""))
        }, {
            if (!cancelled) {
                tikuVersion.postValue(TiKuVersion(version, false, "更新失败"))
            }
        }, {}, true)
    }

    fun copyDefaultDatabase(update: Boolean = false) {
        // Uses the bundled XIAOCHE bank with version 0, so no network is involved.
        copyDatabase(
            AppContext.openAsset("${CarStyle.XIAOCHE.lowerName()}.qb"),
            CarStyle.XIAOCHE, 0, update
        )
    }

    fun countQuestion(subject: Int) {
        launchTryBlock {
            questionCount.value = launchIO {
                QuestionDatabase.getDatabase(AppContext.getApplication()).getQuestionDao().countTotal(subject)
            }
        }
    }
}
