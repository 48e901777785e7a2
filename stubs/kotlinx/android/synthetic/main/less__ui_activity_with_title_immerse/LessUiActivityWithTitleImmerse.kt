// Stands in for the output of the kotlin-android-extensions compiler plugin (kotlinx.android.synthetic):
// the view accessors of the layout this package names, read with findViewById.
package kotlinx.android.synthetic.main.less__ui_activity_with_title_immerse

import android.app.Activity
import android.widget.FrameLayout
import android.widget.RelativeLayout
import cn.sylalix.cxtsdk.R

val Activity.titleBar: RelativeLayout get() = findViewById(R.id.titleBar)
val Activity.root: FrameLayout get() = findViewById(R.id.root)
