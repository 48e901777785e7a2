package cn.sylalix.cxtsdk.subject.vm

import androidx.lifecycle.MutableLiveData
import cn.sylalix.cxtsdk.bean.ExamRecord

class ExamViewModel : BaseQuestionViewModel() {

    /**
     * 所有考试记录
     */
    private val examRecords = MutableLiveData<List<ExamRecord>>()

    /**
     * 考试相关的两项计数
     */
    private var examCounts = MutableLiveData<Array<Int>>()

    fun listAllExamRecord(subject: Int) {
        launchTryBlock({
            // Each call replaces the whole list.
            examRecords.value = launchIO { bookmarkDao.listExamRecords(subject) }
        })
    }

    fun listCount(subject: Int) {
        launchTryBlock({
            // Index 0 holds the exam record count from bookmarkDao and index 1 the record count
            // from recordDao, so observers must read them by position.
            examCounts.value = launchIO { arrayOf(bookmarkDao.countExamRecords(subject), recordDao.countRecords(subject)) }
        })
    }

    fun getExamCounts(): MutableLiveData<Array<Int>> {
        return examCounts
    }

    fun getExamRecords(): MutableLiveData<List<ExamRecord>> {
        return examRecords
    }
}
