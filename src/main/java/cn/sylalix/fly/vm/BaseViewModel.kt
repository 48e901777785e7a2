/*
 * ViewModel base with its own main-thread scope, cancelled in onCleared. launchTryBlock reports
 * any failure except cancellation as HttpError(-1) on errorLiveData. launchOnUITryCatch takes
 * caller-supplied catch and finally blocks. launchIO moves work to the IO dispatcher inside them.
 */
package cn.sylalix.fly.vm

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.sylalix.fly.http.HttpError
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * ViewModel基类：主线程协程，错误转为HttpError
 */
open class BaseViewModel : ViewModel(), LifecycleObserver {

    val errorLiveData = MutableLiveData<HttpError>()

    /**
     * SupervisorJob keeps one failed child from cancelling the other launched jobs.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    fun launchTryBlock(block: suspend CoroutineScope.() -> Unit): Job = scope.launch {
        try {
            block()
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the job ends as cancelled rather than being posted as an
            // error.
            throw e
        } catch (e: Throwable) {
            // The value is set directly because this scope runs on Main; a null message falls back
            // to the exception's toString.
            errorLiveData.value = HttpError(-1, e.message ?: e.toString())
        }
    }

    suspend fun <T> launchIO(block: suspend CoroutineScope.() -> T): T = withContext(Dispatchers.IO, block)

    fun launchOnUITryCatch(
        tryBlock: suspend CoroutineScope.() -> Unit,
        catchBlock: suspend CoroutineScope.(Throwable) -> Unit,
        finallyBlock: suspend CoroutineScope.() -> Unit,
        handleCancellationExceptionManually: Boolean
    ): Job = scope.launch {
        try {
            tryBlock()
        } catch (e: Throwable) {
            // Cancellation reaches catchBlock only when the flag is true; finallyBlock runs in
            // every case.
            if (e !is CancellationException || handleCancellationExceptionManually) catchBlock(e) else throw e
        } finally {
            finallyBlock()
        }
    }

    override fun onCleared() {
        // Cancelling the scope stops every job started by the launch helpers.
        scope.cancel()
        super.onCleared()
    }
}
