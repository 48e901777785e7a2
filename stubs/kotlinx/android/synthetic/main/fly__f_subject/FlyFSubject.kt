// Stands in for the output of the kotlin-android-extensions compiler plugin (kotlinx.android.synthetic):
// the view accessors of the layout this package names, read with findViewById.
package kotlinx.android.synthetic.main.fly__f_subject

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import cn.brametra.sdk.openadsdk.ad.AdView
import cn.sylalix.cxtsdk.R
import cn.sylalix.cxtsdk.vip.VipItemView

/**
 * Each accessor calls requireView() and finds the view anew on every read, so a read while the
 * fragment has no view throws IllegalStateException in this stub, where the plugin's cached
 * accessors give null.
 */
val Fragment.examDesc: TextView get() = requireView().findViewById(R.id.examDesc)
val Fragment.examTitle: TextView get() = requireView().findViewById(R.id.examTitle)
val Fragment.practise: TextView get() = requireView().findViewById(R.id.practise)
val Fragment.exam: TextView get() = requireView().findViewById(R.id.exam)
val Fragment.cuoTiShouCang: TextView get() = requireView().findViewById(R.id.cuoTiShouCang)
val Fragment.tiXingLianXi: TextView get() = requireView().findViewById(R.id.tiXingLianXi)
val Fragment.zhuanXiangLianXi: TextView get() = requireView().findViewById(R.id.zhuanXiangLianXi)
val Fragment.chengJiDan: TextView get() = requireView().findViewById(R.id.chengJiDan)
val Fragment.zhiShiDian: TextView get() = requireView().findViewById(R.id.zhiShiDian)
val Fragment.weiZuoTi: TextView get() = requireView().findViewById(R.id.weiZuoTi)
val Fragment.vipSucheng: TextView get() = requireView().findViewById(R.id.vipSucheng)
val Fragment.kaoQianYaTi: TextView get() = requireView().findViewById(R.id.kaoQianYaTi)
val Fragment.totalCount: TextView get() = requireView().findViewById(R.id.totalCount)
val Fragment.speedUp: VipItemView get() = requireView().findViewById(R.id.speedUp)
val Fragment.skill: VipItemView get() = requireView().findViewById(R.id.skill)
val Fragment.guessQuestion: VipItemView get() = requireView().findViewById(R.id.guessQuestion)
val Fragment.noAd: VipItemView get() = requireView().findViewById(R.id.noAd)
val Fragment.vipEntranceGroup: View get() = requireView().findViewById(R.id.vipEntranceGroup)
val Fragment.badge: View get() = requireView().findViewById(R.id.badge)
val Fragment.banner: AdView get() = requireView().findViewById(R.id.banner)
val Fragment.adPlaceHolder: FrameLayout get() = requireView().findViewById(R.id.adPlaceHolder)
