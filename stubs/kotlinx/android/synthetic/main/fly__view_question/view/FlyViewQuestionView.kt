// Stands in for the output of the kotlin-android-extensions compiler plugin (kotlinx.android.synthetic):
// the view accessors of the layout this package names, read with findViewById.
package kotlinx.android.synthetic.main.fly__view_question.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.sylalix.cxtsdk.R

val View.btnOk: TextView get() = findViewById(R.id.btnOk)
val View.questionImage: ImageView get() = findViewById(R.id.questionImage)
