/*
 * A confirm dialog built from the fly__dialog_confirm layout, which hides an empty title and hides
 * the cancel button when its text is null or empty. The primary constructor does all of the wiring
 * in init, and the secondary constructors only fill in defaults. Each button handler receives the
 * dialog and must dismiss it itself; the default handlers only dismiss.
 */
package cn.sylalix.cxtsdk.subject.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import cn.sylalix.cxtsdk.R

/**
 * 确认对话框：标题、内容、取消与确认按钮。没有取消文字时只显示确认按钮。
 */
class ConfirmDialog(
    context: Context,
    title: String,
    message: String,
    cancelText: String?,
    confirmText: String,
    canCancel: Boolean,
    cancelEvent: (Dialog) -> Unit = { it.dismiss() },
    confirmEvent: (Dialog) -> Unit = { it.dismiss() }
) : Dialog(context, R.style.Comm_Dialog) {

    init {
        setContentView(R.layout.fly__dialog_confirm)
        // canCancel governs both the back key and outside touches; PracticeRoomFragment passes
        // false, so its dialogs close only through a button.
        setCancelable(canCancel)
        setCanceledOnTouchOutside(canCancel)
        findViewById<TextView>(R.id.dialogTitle).apply {
            text = title
            // The constructor that takes just a message always passes an empty title, so this view
            // is hidden there.
            visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
        }
        findViewById<TextView>(R.id.dialogMessage).text = message
        findViewById<TextView>(R.id.dialogCancel).apply {
            text = cancelText
            visibility = if (cancelText.isNullOrEmpty()) View.GONE else View.VISIBLE
            // The listener is set even on a hidden button; it just never fires then.
            setOnClickListener { cancelEvent(this@ConfirmDialog) }
        }
        findViewById<TextView>(R.id.dialogConfirm).apply {
            text = confirmText
            setOnClickListener { confirmEvent(this@ConfirmDialog) }
        }
    }

    /** 只有"确定"的提示 */
    constructor(context: Context, title: String, message: String, canCancel: Boolean) :
            this(context, title, message, null, "确定", canCancel)

    // Always cancelable, with both texts and both handlers supplied by the caller.
    constructor(
        context: Context, title: String, message: String, cancelText: String, confirmText: String,
        cancelEvent: (Dialog) -> Unit, confirmEvent: (Dialog) -> Unit
    ) : this(context, title, message, cancelText, confirmText, true, cancelEvent, confirmEvent)

    /** 单按钮 */
    constructor(
        context: Context, title: String, message: String, confirmText: String,
        confirmEvent: (Dialog) -> Unit, canCancel: Boolean
    ) : this(context, title, message, null, confirmText, canCancel, { it.dismiss() }, confirmEvent)

    /** 确认/取消 */
    constructor(context: Context, message: String, ok: () -> Unit, cancel: () -> Unit) :
            this(context, "", message, "取消", "确定", true, { cancel(); it.dismiss() }, { ok(); it.dismiss() })
}
