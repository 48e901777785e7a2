/*
 * Base activity that styles the status bar before setting the content view from getLayoutId.
 * onCreate passes isLightStatusBar() to setLightStatusBar. On API 23 and later, that method
 * toggles the light-status-bar flag. On API 21 and 22, where that flag does not exist, a light
 * request instead sets a fixed status bar color. Subclasses may call setFullscreen to draw under
 * the status bar and read statusBarHeight to offset their own views.
 */
package cn.sylalix.fly.ui

import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity

/**
 * @Description:    顶级基类
 *
 * @property isLightStatusBar 当控件颜色是浅色时，状态栏的字体颜色为黑色。反之，则为白色
 * @property getLayoutId 返回当前activity所包含布局的id
 */
abstract class BaseActivity : AppCompatActivity() {
    @LayoutRes
    abstract fun getLayoutId(): Int

    /**
     * 当控件颜色是浅色时，状态栏的字体颜色为黑色。反之，则为白色
     *
     * @return true-浅色状态栏，false-深色状态栏
     */
    open fun isLightStatusBar(): Boolean {
        return true
    }

    /**
     * 设置是否是浅色状态栏
     */
    private fun setLightStatusBar(isLightStatusBar: Boolean) {
        val decorView = window.decorView
        // The existing flags are kept and LAYOUT_STABLE is always added, so flags set elsewhere
        // survive this call.
        var uiFlags = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        val SDK_INT = Build.VERSION.SDK_INT
        if (SDK_INT >= Build.VERSION_CODES.M) {
            uiFlags = if (isLightStatusBar) {
                uiFlags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                // Clears only the light-status-bar bit and leaves every other flag as it was.
                uiFlags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        } else if (SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (isLightStatusBar) {
                // The window must draw system bar backgrounds for statusBarColor to take effect.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = Color.parseColor("#44000000")
            }
        }
        decorView.systemUiVisibility = uiFlags
    }

    /**
     * 系统状态栏的高度
     */
    protected val statusBarHeight: Int
        get() {
            val res = Resources.getSystem()
            val resourceId = res.getIdentifier("status_bar_height", "dimen", "android")
            // The platform dimension is looked up by name and returned in pixels for the current
            // display.
            return res.getDimensionPixelSize(resourceId)
        }

    /**
     * 布局延伸到状态栏下方，并将状态栏设为透明
     */
    protected fun setFullscreen() {
        val decorView = window.decorView
        val visibility = decorView.systemUiVisibility
        // LAYOUT_FULLSCREEN lets the content extend under the status bar; the transparent color is
        // applied only from API 21.
        decorView.systemUiVisibility = visibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = Color.TRANSPARENT
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLightStatusBar(isLightStatusBar())
        setContentView(getLayoutId())
    }
}
