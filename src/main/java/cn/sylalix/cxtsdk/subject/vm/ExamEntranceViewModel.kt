/*
 * Loads the exam rule for a car style into examRuleData so observers can read it.
 */
package cn.sylalix.cxtsdk.subject.vm

import androidx.lifecycle.MutableLiveData
import cn.sylalix.cxtsdk.SDKManager
import cn.sylalix.cxtsdk.bean.ExamRuleBean
import cn.sylalix.cxtsdk.question.CarStyle
import cn.sylalix.cxtsdk.subject.ui.exam.ExamRepository
import cn.sylalix.fly.vm.BaseViewModel

class ExamEntranceViewModel : BaseViewModel() {
    val examRuleData = MutableLiveData<ExamRuleBean>()

    /**
     * 加载考试规则
     */
    fun getExamRuleByCarStyle(carStyle: CarStyle) {
        launchTryBlock {
            val result = launchIO {
                // For these two styles, the repository rule is first replaced by the SDK config's
                // rule, which may be null. Other styles reuse whatever ExamRepository already
                // holds, and that value becomes the LiveData value.
                if (carStyle == CarStyle.ZGZ_WANGYUECHE || carStyle == CarStyle.ZGZ_JXJY_JIAOLIAN) {
                    ExamRepository.examRule = SDKManager.examConfig?.examRule
                }
                ExamRepository.examRule
            }
            examRuleData.value = result
        }
    }
}
