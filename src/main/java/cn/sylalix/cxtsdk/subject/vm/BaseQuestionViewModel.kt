/*
 * Gives question view models three DAOs for questions, exam records and question status, all taken
 * from the same QuestionDatabase with the application context when the view model is built.
 */
package cn.sylalix.cxtsdk.subject.vm

import cn.sylalix.cxtsdk.db.QuestionDatabase
import cn.sylalix.cxtsdk.db.dao.ExamRecordDao
import cn.sylalix.cxtsdk.db.dao.QuestionDao
import cn.sylalix.cxtsdk.db.dao.QuestionStatusDao
import cn.sylalix.fly.AppContext
import cn.sylalix.fly.vm.BaseViewModel

open class BaseQuestionViewModel : BaseViewModel() {
    protected val questionDao: QuestionDao = QuestionDatabase.getDatabase(AppContext.getApplication()).getQuestionDao()
    protected val recordDao: ExamRecordDao = QuestionDatabase.getDatabase(AppContext.getApplication()).getSubjectDao()
    protected val bookmarkDao: QuestionStatusDao = QuestionDatabase.getDatabase(AppContext.getApplication()).getQuestionStatusDao()
}
