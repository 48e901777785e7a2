package cn.sylalix.fly.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 时间格式化
 */
object DateFormatter {
    /** 日期 yyyy-MM-dd */
    fun format(time: Long): String = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(time))

    /** 日期时间 yyyy-MM-dd HH:mm */
    fun formatDate(time: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date(time))

    /** 时长(秒) mm:ss */
    fun formatDuration(seconds: Long): String = String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60)
}
