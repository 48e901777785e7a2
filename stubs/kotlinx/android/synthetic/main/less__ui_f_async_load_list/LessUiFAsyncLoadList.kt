// Stands in for the output of the kotlin-android-extensions compiler plugin (kotlinx.android.synthetic):
// the view accessors of the layout this package names, read with findViewById.
package kotlinx.android.synthetic.main.less__ui_f_async_load_list

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cn.sylalix.cxtsdk.R

val Fragment.refreshLayout: SwipeRefreshLayout get() = requireView().findViewById(R.id.refreshLayout)
val Fragment.recyclerView: RecyclerView get() = requireView().findViewById(R.id.recyclerView)
