/*
 * A progress dialog that cannot be cancelled by back or outside touch; its only exit is the cancel
 * button, which dismisses the dialog and then runs onCancel. Callers push byte counts and a bar
 * value into it while a download runs.
 */
package cn.sylalix.cxtsdk.subject.dialog

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar
import android.widget.TextView
import cn.sylalix.cxtsdk.R
import cn.sylalix.fly.ktx.toMB

/**
 * 题库下载进度，可以取消
 */
class ProgressDialog(context: Context, themeResId: Int, onCancel: () -> Unit) : Dialog(context, themeResId) {
    init {
        setContentView(R.layout.fly__dialog_progress)
        setCancelable(false)
        findViewById<TextView>(R.id.dialogCancel).setOnClickListener {
            dismiss()
            onCancel()
        }
    }

    fun setProgressSize(downloaded: Long, total: Long) {
        // Each update looks up its view again; both byte counts are shown through toMB as
        // downloaded/total.
        findViewById<TextView>(R.id.progressSize).text = "${downloaded.toMB()}/${total.toMB()}"
    }

    fun setProgress(progress: Int) {
        findViewById<ProgressBar>(R.id.progressBar).progress = progress
    }
}
