/*
 * Loading dialog with the Comm_Dialog style whose layout a touch outside cannot dismiss; the back
 * key still can.
 */
package cn.sylalix.cxtsdk.dialog

import android.app.Dialog
import android.content.Context
import cn.sylalix.cxtsdk.R

/**
 * 加载中
 */
class LoadingDialog(context: Context) : Dialog(context, R.style.Comm_Dialog) {
    init {
        setContentView(R.layout.fly__dialog_loading)
        setCanceledOnTouchOutside(false)
    }
}
