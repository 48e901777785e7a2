/*
 * Lets a screen observe a phone-binding flow: sendCode asks the repository to send a code and
 * stores its Boolean result in codeSent, and bind stores the AuthUser it returns in bindResult.
 */
package cn.sylalix.cxtsdk.vip.vm

import androidx.lifecycle.MutableLiveData
import cn.sylalix.cxtsdk.bean.api.AuthUser
import cn.sylalix.cxtsdk.vip.UserRepository
import cn.sylalix.fly.vm.BaseViewModel

class BindPhoneViewModel : BaseViewModel() {
    /**
     * Built on first use, so no repository exists until sendCode or bind runs.
     */
    private val repository by lazy { UserRepository() }
    private val codeSent = MutableLiveData<Boolean>()
    private val bindResult = MutableLiveData<AuthUser>()

    fun getCodeSent(): MutableLiveData<Boolean> = codeSent
    fun getBindResult(): MutableLiveData<AuthUser> = bindResult

    fun sendCode(phoneNumber: String) {
        launchTryBlock {
            codeSent.value = launchIO {
                repository.sendCode(phoneNumber)
            }
        }
    }

    fun bind(phoneNumber: String, code: String) {
        launchTryBlock {
            bindResult.value = launchIO {
                repository.bind(phoneNumber, code)
            }
        }
    }
}
