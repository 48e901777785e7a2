/*
 * Base fragment that inflates its view from getLayoutId without attaching it to the container,
 * which the fragment manager does later. findCachedView searches the current view on each call and
 * returns null once the view is gone.
 */
package cn.sylalix.fly.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {
    @LayoutRes
    abstract fun getLayoutId(): Int

    /**
     * 初始化布局
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(getLayoutId(), container, false)
        return view
    }

    /**
     * 在Fragment的视图中查找控件，视图不存在时为null
     */
    open fun findCachedView(@IdRes id: Int): View? = view?.findViewById(id)

    /**
     * 清除findCachedView的缓存(基类不缓存)
     */
    open fun clearViewCache() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
