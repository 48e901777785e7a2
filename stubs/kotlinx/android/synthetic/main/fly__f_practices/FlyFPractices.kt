// Stands in for the output of the kotlin-android-extensions compiler plugin (kotlinx.android.synthetic):
// the view accessors of the layout this package names, read with findViewById.
package kotlinx.android.synthetic.main.fly__f_practices

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import cn.sylalix.cxtsdk.R
import cn.sylalix.cxtsdk.subject.view.AnswerView
import cn.sylalix.cxtsdk.subject.view.QuestionView

val Fragment.questionView: QuestionView get() = requireView().findViewById(R.id.questionView)
val Fragment.answerView: AnswerView get() = requireView().findViewById(R.id.answerView)
val Fragment.answerSkill: TextView get() = requireView().findViewById(R.id.answerSkill)
val Fragment.placeholder: View get() = requireView().findViewById(R.id.placeholder)
