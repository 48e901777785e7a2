package cn.sylalix.fly.ui

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * 一个标签页：标题、Fragment类型与参数
 */
class TabItem(val title: String, val fragmentClass: Class<out Fragment>, val arguments: Bundle?)
