// Stands in for the output of the kotlin-android-extensions compiler plugin (kotlinx.android.synthetic):
// the view accessors of the layout this package names, read with findViewById.
package kotlinx.android.synthetic.main.fly__f_credit_entrance

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import cn.sylalix.cxtsdk.R
import cn.sylalix.cxtsdk.vip.VipItemView

val Fragment.vipEntranceGroup: View get() = requireView().findViewById(R.id.vipEntranceGroup)
val Fragment.hour: TextView get() = requireView().findViewById(R.id.hour)
val Fragment.minute: TextView get() = requireView().findViewById(R.id.minute)
val Fragment.second: TextView get() = requireView().findViewById(R.id.second)
val Fragment.btnAction: TextView get() = requireView().findViewById(R.id.btnAction)
val Fragment.speedUp: VipItemView get() = requireView().findViewById(R.id.speedUp)
val Fragment.skill: VipItemView get() = requireView().findViewById(R.id.skill)
val Fragment.guessQuestion: VipItemView get() = requireView().findViewById(R.id.guessQuestion)
val Fragment.noAd: VipItemView get() = requireView().findViewById(R.id.noAd)
