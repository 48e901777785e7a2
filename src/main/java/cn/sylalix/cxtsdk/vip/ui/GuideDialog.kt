/*
 * Fixed title and message; bt picks the confirm label. Confirm dismisses and then calls onGo,
 * while cancel only dismisses.
 */
package cn.sylalix.cxtsdk.vip.ui

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import cn.sylalix.cxtsdk.R

/**
 * 解锁答题技巧的引导
 */
class GuideDialog(context: Context, bt: Boolean, onGo: () -> Unit) : Dialog(context, R.style.Comm_Dialog) {
    init {
        setContentView(R.layout.fly__dialog_vip_guide)
        findViewById<TextView>(R.id.dialogTitle).text = "解锁答题技巧"
        findViewById<TextView>(R.id.dialogMessage).text = "顺口溜记题，做题更轻松"
        findViewById<TextView>(R.id.dialogConfirm).apply {
            text = if (bt) "去看看" else "立即解锁"
            setOnClickListener {
                // Dismissed before onGo runs, so the dialog is already closing when the action
                // starts.
                dismiss()
                onGo()
            }
        }
        findViewById<TextView>(R.id.dialogCancel).setOnClickListener { dismiss() }
    }
}
