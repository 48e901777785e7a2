package cn.sylalix.fly.ui.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.animation.AccelerateInterpolator
import android.view.animation.Interpolator
import android.widget.Scroller

import androidx.viewpager.widget.ViewPager

/**
 * 视觉差 ViewPager 支持覆盖效果
 */
class CoverViewPager : ViewPager {

    /** 缓存 Transformer 是否已应用（避免重复设置） */
    private var transformerApplied: Boolean = false

    /**
     * 构造方法 1：只接收 Context（用于代码动态创建 View）
     * @param context 上下文对象
     */
    constructor(context: Context) : super(context) {
        initScroller()
    }

    /**
     * 构造方法 2：接收 Context 和 AttributeSet（用于 XML 布局中静态引入 View）
     * @param context 上下文对象
     * @param attrs XML 布局中配置的属性集合
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initScroller()
    }

    /**
     * 初始化 Scroller：通过反射替换 ViewPager 的 mScroller
     */
    private fun initScroller() {
        // Replaces the private mScroller by reflection. If the field cannot be found or set, the
        // default scroller stays and only the page transformer is applied.
        try {
            // 1. 获取 ViewPager 的 mScroller 字段
            val mScrollerField = ViewPager::class.java.getDeclaredField("mScroller")
            mScrollerField.isAccessible = true // 突破访问权限

            // 2. 创建自定义减速插值器（缓出效果）
            val interpolator: Interpolator = EaseOutQuinticInterpolator(2.0f)

            // 3. 创建 Scroller 并赋值给 ViewPager
            val scroller = Scroller(context, interpolator)
            mScrollerField[this] = scroller
        } catch (e: Exception) {
            // 反射失败时静默忽略
        }

        // 应用自定义页面转换
        setPageTransformer(true, CoverPageTransformer.instance)
    }

    /**
     * 自定义插值器：缓出五次方曲线
     * - 滑动初期快，后期减速
     */
    private class EaseOutQuinticInterpolator(
        factor: Float
    ) : AccelerateInterpolator(factor) {

        /**
         * Ease-out quintic: 0 maps to 0, 1 maps to 1 and 0.5 maps to 0.96875, so most of the
         * movement happens early. The factor passed to AccelerateInterpolator plays no part in
         * this curve.
         */
        override fun getInterpolation(input: Float): Float {
            // 五次方缓出公式：f(x) = (x-1)^5 + 1
            val shifted = input - 1.0f
            return shifted * shifted * shifted * shifted * shifted + 1.0f
        }
    }

    /**
     * 重写 setPageTransformer：限制 SDK 版本 + 避免重复设置 Transformer
     * - SDK < 18 时直接返回
     * - 首次设置 Transformer 时应用，后续重复调用不执行
     */
    override fun setPageTransformer(reverseDrawingOrder: Boolean, transformer: ViewPager.PageTransformer?) {
        // 1. SDK 版本校验：低于 API 18 不处理
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Below API 18 no transformer is ever set.
            return
        }

        // 2. 避免重复设置 Transformer
        if (transformer != null && !transformerApplied) {
            // Only the first non-null transformer is applied. Later calls are ignored, including a
            // null meant to remove it.
            super.setPageTransformer(reverseDrawingOrder, transformer)
            transformerApplied = true // 标记已应用
        }
    }
}
