// Stands in for the output of the kotlin-android-extensions compiler plugin (kotlinx.android.synthetic):
// the view accessors of the layout this package names, read with findViewById.
package kotlinx.android.synthetic.main.less__ui_f_async_load

import androidx.fragment.app.Fragment
import cn.sylalix.cxtsdk.R
import cn.sylalix.fly.ui.page_state.PageStatusLayout

val Fragment.statusLayout: PageStatusLayout get() = requireView().findViewById(R.id.statusLayout)
