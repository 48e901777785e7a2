/*
 * Shows six practice question types, and a tap on any of them opens PracticeRoomActivity with that
 * entry's PracticeType. When data loads, it asks QuestionViewModel for per-type question counts
 * for the current subject's code. The questionCounts observer then writes each count into the
 * QuestionTypeItemView whose PracticeType.type matches. Multi-choice and animation entries are
 * made visible only when their count is above zero, while the other four entries take whatever
 * count arrives, zero included.
 */
package cn.sylalix.cxtsdk.subject.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import cn.sylalix.cxtsdk.R
import cn.sylalix.cxtsdk.question.PracticeType
import cn.sylalix.cxtsdk.question.QuestionConfig
import cn.sylalix.cxtsdk.subject.view.QuestionTypeItemView
import cn.sylalix.cxtsdk.subject.vm.QuestionViewModel
import cn.sylalix.fly.ktx.clickWithTrigger
import cn.sylalix.fly.ui.BaseVMTitleActivity

/**
 * 题型选择
 */
class QuestionTypeChooseActivity : BaseVMTitleActivity<QuestionViewModel>() {
    override fun getViewModelClass(): Class<QuestionViewModel> {
        return QuestionViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.fly__a_shoose_question_type
    }
    override fun getTitleText(): CharSequence ="题型选择"

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        // The six handlers differ only in the PracticeType passed, so a new entry needs both a
        // layout id here and a branch in the counts observer.
        findViewById<QuestionTypeItemView>(R.id.singleChoice)
                .clickWithTrigger {
                    PracticeRoomActivity.start(
                            this, PracticeType.SINGLE
                    )
                }

        findViewById<QuestionTypeItemView>(R.id.multiChoice)
            .clickWithTrigger {
                PracticeRoomActivity.start(
                    this, PracticeType.MULTI
                )
            }
        findViewById<QuestionTypeItemView>(R.id.judge)
            .clickWithTrigger {
                PracticeRoomActivity.start(
                    this, PracticeType.JUDGE
                )
            }
        findViewById<QuestionTypeItemView>(R.id.textQ)
            .clickWithTrigger {
                PracticeRoomActivity.start(
                    this, PracticeType.WEN_ZI
                )
            }
        findViewById<QuestionTypeItemView>(R.id.imgTextQ)
            .clickWithTrigger {
                PracticeRoomActivity.start(
                    this, PracticeType.TU_WEN
                )
            }
        findViewById<QuestionTypeItemView>(R.id.animQ)
            .clickWithTrigger {
                PracticeRoomActivity.start(
                    this, PracticeType.DONG_HUA
                )
            }
    }

    override fun initData() {
        super.initData()
        // The result is not returned here; it arrives through viewModel.questionCounts, which
        // observeHttpError observes.
        viewModel.listImageTypeQuestionCount(
            QuestionConfig.store.subjectCode(QuestionConfig.store.subject())
        )
    }

    override fun observeHttpError() {
        super.observeHttpError()
        // Items are matched by their type code. If a type appears twice in the list, the last
        // count wins, and a type with no matching view falls to the empty else branch.
        viewModel.questionCounts.observe(this) { list ->
            list.forEach {
                when (it.type) {
                    PracticeType.SINGLE.type -> {
                        findViewById<QuestionTypeItemView>(R.id.singleChoice)
                            .setQuestionCount(it.c)
                    }
                    PracticeType.MULTI.type -> {
                        // A count of zero or less skips the whole block, so the entry's visibility
                        // stays as the layout set it. For example, c = 0 changes nothing, while c
                        // = 12 makes the entry visible with 12.
                        if (it.c > 0) {
                            findViewById<QuestionTypeItemView>(R.id.multiChoice)
                                .visibility = View.VISIBLE
                            findViewById<QuestionTypeItemView>(R.id.multiChoice)
                                .setQuestionCount(it.c)
                        }
                    }
                    PracticeType.JUDGE.type -> {
                        findViewById<QuestionTypeItemView>(R.id.judge)
                            .setQuestionCount(it.c)
                    }
                    PracticeType.WEN_ZI.type -> {
                        findViewById<QuestionTypeItemView>(R.id.textQ)
                            .setQuestionCount(it.c)
                    }
                    PracticeType.TU_WEN.type -> {
                        findViewById<QuestionTypeItemView>(R.id.imgTextQ).setQuestionCount(it.c)
                    }
                    PracticeType.DONG_HUA.type -> {
                        // Same rule as multi-choice: animation questions appear only once a
                        // positive count arrives.
                        if (it.c > 0) {
                            findViewById<QuestionTypeItemView>(R.id.animQ)
                                .visibility = View.VISIBLE
                            findViewById<QuestionTypeItemView>(R.id.animQ)
                                .setQuestionCount(it.c)
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    companion object {
        fun start(context: Context?) {
            // A null context is ignored silently instead of throwing.
            if (context == null) return
            Intent(context, QuestionTypeChooseActivity::class.java).run {
                // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
                // context such as the application context; an Activity keeps the new screen in its
                // own task.
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(this)
            }
        }
    }
}
