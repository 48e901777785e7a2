/*
 * Sends feedback text and contact through VipRepository inside launchIO and exposes the returned
 * Boolean through the LiveData that getSubmitResult returns.
 */
package cn.sylalix.cxtsdk.subject.vm

import androidx.lifecycle.MutableLiveData
import cn.sylalix.cxtsdk.vip.VipRepository
import cn.sylalix.fly.vm.BaseViewModel

class FeedbackViewModel : BaseViewModel() {

    private val submitResult = MutableLiveData<Boolean>()

    fun submitFeedback(content: String, contact: String) {
        launchTryBlock({
            submitResult.value = launchIO {
                // A new VipRepository is created on every submission.
                VipRepository().feedback(content, contact)
            }
        })
    }

    fun getSubmitResult(): MutableLiveData<Boolean> {
        return submitResult
    }
}
