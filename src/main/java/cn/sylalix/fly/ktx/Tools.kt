/*
 * Extension helpers for an Android app: toasts, click handling, time and size formatting, string
 * joining, compound drawables and starting activities. Click throttling keeps its state in two
 * view tags: clickWithTrigger writes the delay, and clickEnable reads it along with the last
 * accepted click time and then updates that time. As a result, clickWithTrigger and
 * OnLazyClickListener share the same per-view record. The time helpers chain: a millisecond Long
 * is cut to whole seconds, then split into zero-padded hours, minutes and seconds.
 */
package cn.sylalix.fly.ktx

import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import cn.sylalix.cxtsdk.R
import cn.sylalix.fly.AppContext

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import java.io.Serializable

import java.io.Closeable
import java.io.IOException
import java.text.DateFormat
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 文本Toast
 */
fun Context.toast(message: CharSequence?) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

/**
 * 文本Toast
 */
fun Fragment.toast(message: CharSequence?) {
    // Uses the fragment's current context for the toast.
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

/**
 * 防重复点击：两次点击间隔不足delayMs时忽略
 */
fun <T : View> T.clickWithTrigger(delayMs: Long = 600, block: (T) -> Unit) {
    // The delay is stored on the view so that clickEnable, called on each click, can read it.
    setTag(R.id.fly__click_delay, delayMs)
    setOnClickListener {
        if (clickEnable()) {
            @Suppress("UNCHECKED_CAST")
            block(it as T)
        }
    }
}

/**
 * 设置点击
 */
fun <T : View> T.click(block: (T) -> Unit) {
    setOnClickListener {
        @Suppress("UNCHECKED_CAST")
        block(it as T)
    }
}

/**
 * 距上次可用点击超过间隔时返回true并记录本次时间
 */
fun View.clickEnable(): Boolean {
    val now = System.currentTimeMillis()
    // With no recorded time, last is 0, so the first click always passes.
    val last = getTag(R.id.fly__click_time) as? Long ?: 0L
    // A view without a Long delay tag falls back to 600 ms.
    val delay = getTag(R.id.fly__click_delay) as? Long ?: 600L
    // Example: delay 600, last accepted click at 1000, click at 1400 gives 400 < 600, so it is
    // rejected; the time is not updated, and the window still counts from 1000.
    if (now - last < delay) {
        return false
    }
    setTag(R.id.fly__click_time, now)
    return true
}

/**
 * 不带异常的关闭
 */
fun Closeable.closeSafety() {
    // Only IOException is swallowed; other exceptions from close still propagate.
    try {
        close()
    } catch (_: IOException) {
    }
}

/**
 * dp转像素
 */
fun Int.dpToPx(): Int {
    val r = AppContext.getApplication().resources
    // Converts using the application's display density and truncates the result; e.g. at density
    // 1.5, 3 dp gives 4.5, which becomes 4.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), r.displayMetrics).toInt()
}

/**
 * Map的扩展函数可以通过键获取值，如果不存在则使用默认值。
 */
fun <K : Any, V : Any> Map<K, V?>.getOrDefault(key: K, default: V): V {
    // A key that maps to null also returns the default, not only a missing key.
    return this[key] ?: default
}

/**
 * 格式化的日期
 * @param pattern 格式
 */
fun DateFormat.formatNow(pattern: String): String {
    // The receiver is not used; a new SimpleDateFormat in Locale.CHINA formats the current time.
    return SimpleDateFormat(pattern, Locale.CHINA).format(Date())
}

/**
 * 时间转化 单位秒进化为 时:分:秒
 * @return 时:分:秒
 */
fun Int.formatTime(): String {
    // Example: 3725 seconds gives "01:02:05"; hours are not wrapped, so 360000 seconds gives
    // "100:00:00".
    return "${this.toHourZeroize()}:${this.toMinuteZeroize()}:${this.toSecondZeroize()}"
}

/**
 * 将数字酌情补0
 */
fun Int.zeroize(): String {
    // Values below 10 get a leading 0, so 7 becomes "07".
    return if (this > 9) this.toString() else "0$this"
}

/**
 * 获取时并以00:00补0格式 输出
 * @return 补0字符串
 */
fun Int.toHourZeroize(): String {
    return (this / 60 / 60).zeroize()
}

/**
 * 获取分（0~59）并以00:00补0格式 输出
 * @return 补0字符串
 */
fun Int.toMinuteZeroize(): String {
    return (this / 60 % 60).zeroize()
}

/**
 * 获取秒（0~59）并以00:00补0格式 输出
 * @return 补0字符串
 */
fun Int.toSecondZeroize(): String {
    return (this % 60).zeroize()
}

/**
 * 获取时 输出
 * @return 小时数字符串
 */
fun Int.toHour(): String {
    return (this / 60 / 60).toString()
}

/**
 * 获取总分钟数 输出
 * @return 分钟数字符串
 */
fun Int.toMinute(): String {
    // Returns total minutes without wrapping, so 3725 gives "62".
    return (this / 60).toString()
}

/**
 * 毫秒获取时并以00:00补0格式 输出
 * @return 补0字符串
 */
fun Long.toHourZeroize(): String {
    // Milliseconds are truncated to whole seconds before being split.
    return this.toSecond().toInt().toHourZeroize()
}

/**
 * 毫秒获取分（0~59）并以00:00补0格式 输出
 * @return 补0字符串
 */
fun Long.toMinuteZeroize(): String {
    return this.toSecond().toInt().toMinuteZeroize()
}

/**
 * 毫秒获取秒（0~59）并以00:00补0格式 输出
 * @return 补0字符串
 */
fun Long.toSecondZeroize(): String {
    return this.toSecond().toInt().toSecondZeroize()
}

/**
 * 毫秒转秒
 */
fun Long.toSecond(): Long {
    return this / 1000
}

/**
 *  将byte字节换算成KB、MB、GB
 *
 *  B:Byte
 *  K:Kilobyte(K,KB): 2^10 = 1024Bytes
 *  M:Megabyte(M,MB): 2^20 = 1024 * 1024Bytes
 *  G:Gigabyte(G,GB): 2^30 = 1024 * 1024 * 1024Bytes
 *  T:Trillionbyte(T,TB): 2^40 = 1024 * 1024 * 1024 * 1024Bytes
 *  P:Petabyte(P,PB): 2^50 = 1024 * 1024 * 1024 * 1024 * 1024Bytes
 */
fun Long.toDiskSize(): String {
    val df = DecimalFormat("0.00")
    return when {
        // The thresholds use integer division, so the largest unit whose size is at most the value
        // is chosen; e.g. 1536 gives "1.50 KB" followed by three spaces.
        this / (1024 * 1024 * 1024) >= 1 -> {
            df.format(this.toDouble() / (1024 * 1024 * 1024)) + " GB   "
        }
        this / (1024 * 1024) >= 1 -> {
            df.format(this.toDouble() / (1024 * 1024)) + " MB   "
        }
        this / 1024 >= 1 -> {
            df.format(this.toDouble() / 1024) + " KB   "
        }
        else -> {
            "$this B   "
        }
    }
}

/**
 * 将byte字节换算成MB
 */
fun Long.toMB(): String {
    // Always expressed in MB with two decimals, even for small values.
    return DecimalFormat("0.00").format(this.toDouble() / (1024 * 1024)) + "MB"
}

/**
 * 一组字符串的拼接，结尾将删除with
 * @param with String
 */
fun List<String>.linkWith(with: String): String {
    var code = ""
    if (isEmpty()) {
        return code
    }
    if (size == 1) {
        return get(0)
    }
    // A separator is appended after every element and the last one is cut off; e.g. ["a","b"] with
    // "," gives "a,b," and then "a,b".
    forEach {
        code += it
        code += with
    }
    return code.substring(0, code.length - with.length)
}

/**
 * 一组字符串的拼接，结尾将删除with
 * @param with String
 */
fun Array<String>.linkWith(with: String): String {
    var code = ""
    if (isEmpty()) {
        return code
    }
    if (size == 1) {
        return this[0]
    }
    indices.forEach {
        code += this[it]
        code += with
    }
    return code.substring(0, code.length - with.length)
}

/**
 * 一组数字的拼接，结尾将删除with
 * @param with String
 */
fun Array<Long>.linkWith(with: String): String {
    var code = ""
    if (isEmpty()) {
        return code
    }
    if (size == 1) {
        return get(0).toString()
    }
    indices.forEach {
        code += get(it).toString()
        code += with
    }
    return code.substring(0, code.length - with.length)
}

/**
 * 给TextView设置右面的 Drawable
 * @param drawable Drawable?
 */
fun TextView.setRightDrawable(drawable: Drawable?) {
    // Clears the other three compound drawables, because all four positions are set.
    setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
}

/**
 * 给TextView设置底部的 Drawable
 * @param drawable Drawable?
 */
fun TextView.setBottomDrawable(drawable: Drawable?) {
    setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable)
}

/**
 * 给TextView设置顶部的 Drawable
 * @param drawable Drawable?
 */
fun TextView.setTopDrawable(drawable: Drawable?) {
    setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
}

/**
 * 启动Activity，按值的类型放入extras；非Activity的context在新任务中启动
 */
inline fun <reified A : Activity> Context.start(vararg extras: Pair<String, Any?>) {
    val intent = Intent(this, A::class.java)
    // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
    if (this !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    for ((name, value) in extras) {
        // Values of other types, including null, are skipped. Parcelable is checked before
        // Serializable, so an object that is both is sent as a Parcelable.
        when (value) {
            is Int -> intent.putExtra(name, value)
            is Long -> intent.putExtra(name, value)
            is Boolean -> intent.putExtra(name, value)
            is String -> intent.putExtra(name, value)
            is Parcelable -> intent.putExtra(name, value)
            is Serializable -> intent.putExtra(name, value)
        }
    }
    startActivity(intent)
}
