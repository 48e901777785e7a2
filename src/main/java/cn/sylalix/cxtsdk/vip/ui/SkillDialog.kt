/*
 * Reuses the guide layout to show one question's skill text. bt picks the confirm label; confirm
 * dismisses and then calls onGo, while cancel only dismisses.
 */
package cn.sylalix.cxtsdk.vip.ui

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import cn.sylalix.cxtsdk.R

/**
 * 答题技巧试看：显示本题技巧，按钮去开通技巧VIP
 */
class SkillDialog(context: Context, skill: String?, bt: Boolean, onGo: () -> Unit) :
    Dialog(context, R.style.Comm_Dialog) {
    init {
        setContentView(R.layout.fly__dialog_vip_guide)
        findViewById<TextView>(R.id.dialogTitle).text = "答题技巧"
        // A null skill shows an empty message rather than failing.
        findViewById<TextView>(R.id.dialogMessage).text = skill.orEmpty()
        findViewById<TextView>(R.id.dialogConfirm).apply {
            text = if (bt) "解锁全部技巧" else "查看完整技巧"
            setOnClickListener {
                dismiss()
                onGo()
            }
        }
        findViewById<TextView>(R.id.dialogCancel).setOnClickListener { dismiss() }
    }
}
