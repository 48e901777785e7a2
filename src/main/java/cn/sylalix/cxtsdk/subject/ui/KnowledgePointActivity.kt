/*
 * Lists the chapters of the configured subject as knowledge points. Each row opens a chapter
 * practice session. initData asks QuestionViewModel for the chapters, and the chapters LiveData
 * pushes each new list into one lazily built adapter. initViews attaches that same adapter to the
 * RecyclerView, so the data and the view always share one adapter instance.
 */
package cn.sylalix.cxtsdk.subject.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.sylalix.cxtsdk.R
import cn.sylalix.cxtsdk.bean.Chapter
import cn.sylalix.cxtsdk.question.PracticeType
import cn.sylalix.cxtsdk.question.QuestionConfig
import cn.sylalix.cxtsdk.subject.vm.QuestionViewModel
import cn.sylalix.fly.ktx.clickWithTrigger
import cn.sylalix.fly.ui.BaseRecyclerAdapter
import cn.sylalix.fly.ui.BaseVMTitleActivity
import cn.sylalix.fly.ui.BaseViewHolder

class KnowledgePointActivity: BaseVMTitleActivity<QuestionViewModel>() {

    /**
     * Being lazy, the adapter is created on first use, whether that is the RecyclerView setup or
     * the first chapters update. Both then get the same object.
     */
    private val adapter by lazy {
        KnowledgePointAdapter()
    }

    override fun initData() {
        super.initData()
        // The chapters arrive through the chapters LiveData observed in observeHttpError.
        viewModel.listChapter(QuestionConfig.getSubject())
    }

    override fun getViewModelClass(): Class<QuestionViewModel> = QuestionViewModel::class.java

    override fun observeHttpError() {
        super.observeHttpError()
        viewModel.chapters.observe(this){
            adapter.setData(it)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fly__a_recycler_view_with_title
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        // The shared layout's list header is hidden here because the screen title already names
        // the list.
        findViewById<TextView>(R.id.recyclerTitle).visibility = View.GONE

        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@KnowledgePointActivity)
            this.adapter = this@KnowledgePointActivity.adapter
        }


    }

    override fun getTitleText(): CharSequence = "知识点细分练习"

    inner class KnowledgePointAdapter: BaseRecyclerAdapter<Chapter>(){
        override fun createItemView(parent: ViewGroup, viewType: Int): View =
            inflateLayout(R.layout.fly__item_view_knowledge_point, parent)


        override fun bindItem(holder: BaseViewHolder, position: Int, item: Chapter) {
            // The order and count are numbers, so they are converted to strings first. A chapter
            // with order 3 and 40 questions shows "3" and "40".
            holder.setText2(R.id.index, item.order.toString())
            holder.setText2(R.id.title, item.chapterName)
            holder.setText2(R.id.questionCount, item.count.toString())
            // clickWithTrigger is used in place of a plain click listener. Each tap opens
            // PracticeRoomActivity in CHAPTER mode for this row's chapterId.
            holder.getView<View>(R.id.root).clickWithTrigger {
                PracticeRoomActivity.startByChapter(this@KnowledgePointActivity, PracticeType.CHAPTER, item.chapterId)
            }
        }
    }

    companion object Launcher {
        fun start(context: Context?) {
            // Behaves like FeedbackActivity's Launcher: a null context does nothing, and a
            // non-Activity context gets a new task. No extras are passed, because the screen loads
            // its subject from QuestionConfig.
            context?.let {
                val intent = Intent(it, KnowledgePointActivity::class.java)
                if (it !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }

                it.startActivity(intent)
            }
        }
    }

}
