/*
 * Holds process-wide Android state in a singleton that must be set up by init with the Application
 * before any member that reads the application is used. init records the app, starts a five-thread
 * pool, reads the debug flag from a string resource and registers activity lifecycle callbacks.
 * The callbacks count live activities, bump a stored launch counter whenever that count rises from
 * zero, and keep a weak reference to the last resumed activity. The launch counter and
 * first-launch time live in a private preferences file that is opened lazily on first use.
 */
package cn.sylalix.fly

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.util.DisplayMetrics
import androidx.core.content.edit
import cn.sylalix.cxtsdk.R
import cn.sylalix.fly.lifecycle.ActivityCallbacks
import cn.sylalix.fly.config.DebugConfig
import cn.sylalix.fly.ktx.formatNow
import java.io.InputStream
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.locks.ReentrantLock

/**
 * App全局上下文
 */
@SuppressLint("StaticFieldLeak")
object AppContext {
    private var initialized: Boolean = false
    private var debugMode: Boolean = true
    private var activityRef: WeakReference<Activity>? = null
    private lateinit var application: Application
    private val lock = ReentrantLock()
    private var executor: ExecutorService? = null
    private var activityCount: Int = 0

    /**
     * Opened on first access only; reading it before init touches the unset lateinit application
     * and throws UninitializedPropertyAccessException.
     */
    private val prefsLazy = lazy {
        getSharedPreferences("__sp_app_context")
    }

    private val prefs get() = prefsLazy.value


    /**
     *  初始化
     *
     * @param app Application
     */
    fun init(app: Application) {
        // A caller that cannot take the lock at once returns without initializing.
        if (!lock.tryLock()) {
            return
        }
        try {
            if (initialized) {
                return
            }
        } finally {
            lock.unlock()
        }
        initialized = true
        application = app
        executor = Executors.newFixedThreadPool(5)
        debugMode = checkDebugBuild(app)
        registerLifecycle(app)
        if (DebugConfig.isEnabled()) {
            getFirstLaunchTime()
        }
    }

    /**
     * 获得Application
     * @return Application
     */
    fun getApplication(): Application = application

    /**
     * 启动次数加一并返回
     * @return int
     */
    private fun incrementLaunchCount(): Int {
        // A missing "lc" entry counts as 0, so the first launch stores and returns 1.
        val count = prefs.getInt("lc", 0) + 1
        prefs.edit {
            putInt("lc", count)
        }
        return count
    }

    /**
     * 当前Activity弱引用，防止内存泄漏
     * @return Activity 获得当前栈顶Activity
     */
    fun getCurrentActivity(): Activity? = activityRef?.get()

    /**
     * 获得APP的第一次启动时间
     * @return 第一次启动时间
     */
    fun getFirstLaunchTime(): String? {
        var firstTime = prefs.getString("ft", "")
        // The time is written under "ft" only when no non-empty value is stored, so later calls
        // return the first saved string unchanged.
        if (firstTime.isNullOrEmpty()) {
            firstTime = SimpleDateFormat.getDateInstance().formatNow("yyyy-MM-dd HH:mm:ss")
            prefs.edit {
                putString("ft", firstTime)
            }
        }
        return firstTime
    }

    /**
     * 获得APP包名称
     */
    fun getPackageName(): String? = application.packageName

    /**
     * 是否是debug包 (根据strings中build_type是否为debug确定)
     * @return Boolean
     */
    fun isDebugBuild(): Boolean = debugMode

    private fun registerLifecycle(application: Application) {
        application.registerActivityLifecycleCallbacks(object : ActivityCallbacks() {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // Example: A is created (0→1, launch counted), then B is created (1→2, not
                // counted). After both are destroyed the count is back to 0, so the next created
                // activity counts as a new launch.
                if (activityCount == 0) {
                    incrementLaunchCount()
                }
                activityCount++
            }

            override fun onActivityResumed(activity: Activity) {
                // The resumed activity becomes current; the weak reference lets it be collected,
                // after which getCurrentActivity returns null.
                setCurrentActivity(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                activityCount--
            }
        })
    }

    /**
     * 打开assets中的资源文件
     * @param fileName String
     * @return InputStream
     */
    fun openAsset(fileName: String): InputStream {
        return application.assets.open(fileName)
    }

    /**
     * 获得DisplayMetrics
     * @return DisplayMetrics
     */
    fun getDisplayMetrics(): DisplayMetrics = application.resources.displayMetrics

    /**
     * 包装getSharedPreferences，使用MODE_PRIVATE
     * @param appName String
     * @return SharedPreferences
     */
    fun getSharedPreferences(appName: String): SharedPreferences =
        application.getSharedPreferences(appName, Context.MODE_PRIVATE)

    private fun setCurrentActivity(item: Activity) {
        activityRef = WeakReference(item)
    }

    private fun checkDebugBuild(context: Context) =
        context.resources.getString(R.string.build_type) == "debug"

    /**
     * 提交异步任务(默认线程池为5个线程)
     * @param action Runnable
     */
    fun execute(action: Runnable) {
        // Before init the executor is null, so the action is not run.
        executor?.execute(action)
    }

}
