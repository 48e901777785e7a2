/*
 * Shows a feedback form for one question and sends what the user types through FeedbackViewModel.
 * The Launcher passes the question id as an intent extra, and initListeners reads it back into
 * questionId. On submit, the text is prefixed with that id and the licence id from QuestionConfig,
 * and the loading dialog is shown. The observer set up in observeHttpError closes the dialog when
 * the submit result arrives. A true result thanks the user and closes the screen.
 */
package cn.sylalix.cxtsdk.subject.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import cn.sylalix.cxtsdk.R
import cn.sylalix.cxtsdk.question.QuestionConfig
import cn.sylalix.cxtsdk.subject.vm.FeedbackViewModel
import cn.sylalix.fly.listener.TextWatcherAdapter
import cn.sylalix.fly.utils.ThreadUtils
import cn.sylalix.fly.ui.BaseVMTitleActivity
import com.noober.background.view.BLTextView

class FeedbackActivity: BaseVMTitleActivity<FeedbackViewModel>() {
    /**
     * Stays 0 when the activity is started without the "ex|question_id" extra, so the sent text
     * then carries 0 as the question id.
     */
    private var questionId: Long = 0L

    override fun initListeners() {
        super.initListeners()
        questionId = intent.getLongExtra("ex|question_id",0L)
    }


    override fun getViewModelClass(): Class<FeedbackViewModel> = FeedbackViewModel::class.java

    override fun observeHttpError() {
        super.observeHttpError()
        // The dialog is dismissed for every result, but only true finishes the screen, so after a
        // false result the form stays open for another try.
        viewModel.getSubmitResult().observe(this){ result ->
            this.loadingDialog.dismiss()
            if(result) {
                ThreadUtils.showToast("感谢您的反馈")
                finish()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fly__a_feedback
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)


        findViewById<EditText>(R.id.feedback).addTextChangedListener(object: TextWatcherAdapter(){
            override fun afterTextChanged(s: Editable?) {
                val wordsCount = findViewById<TextView>(R.id.wordsCount)
                // After 12 characters are typed this shows "12/500". A null Editable shows
                // "0/500".
                wordsCount.text = "${s?.length ?: 0}/500"
            }
        })

        val submit = findViewById<BLTextView>(R.id.submit)
        submit.setOnClickListener {
            val feedback = findViewById<EditText>(R.id.feedback)
            // An empty feedback box stops the submit with a toast, so no request is sent and the
            // dialog is never shown. The contact field is not checked.
            if (TextUtils.isEmpty(feedback.text)) {
                ThreadUtils.showToast("请至少填写一项")
                return@setOnClickListener
            }
            loadingDialog.show()
            // The first argument joins the question id, the licence id and the feedback text into
            // one string, and the contact text goes as the second argument.
            viewModel.submitFeedback("题目ID："+questionId+",题库ID："+ QuestionConfig.getConfig().licenceId +"," + findViewById<EditText>(R.id.feedback).text,findViewById<EditText>(R.id.contact).text.toString())
        }

    }

    override fun getTitleText(): CharSequence = "意见反馈"



    companion object Launcher {
        fun start(context: Context?, questionId: Long) {
            // A null context starts nothing.
            context?.let {
                val intent = Intent(it, FeedbackActivity::class.java)
                // Starting an activity from a non-Activity context such as an application context
                // needs FLAG_ACTIVITY_NEW_TASK.
                if (it !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                intent.putExtra("ex|question_id", questionId)
                it.startActivity(intent)
            }
        }
    }

}
