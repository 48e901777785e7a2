/*
 * Extension functions that build Spanned text by styling the first occurrence of a substring with
 * size, color, bold, strikethrough or a caller-supplied FixSpan, plus lenient number parsing and
 * HTML tag stripping. Each styling function finds its range with indexOf, then stacks several
 * spans over that one range on a fresh SpannableString. Empty input returns early. Sizes are in
 * dip, and colors go through Color.parseColor, so they must be strings it accepts.
 */
package cn.sylalix.fly.ktx

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan

import cn.sylalix.fly.ui.fixspan.FixSpan

/**
 * 将字符串中的粗体
 * @param boldPart 需要加粗的部分
 * @param boldColor 需要加粗部分字体的颜色（可不用）
 * @param boldFontSize 需要加粗部分字体的大小（可不用）
 * @return Spanned 返回包含粗体字符串的Spanned
 */
fun String.toBold(boldPart: String, boldColor: String, boldFontSize: Int): Spanned {
    // An empty receiver returns an empty SpannableString before any span range is computed.
    if (isEmpty()) {
        return SpannableString("")
    }
    if (TextUtils.isEmpty(boldPart)) {
        return SpannableString(this)
    }
    // Only the first occurrence is styled, and boldPart must occur in the string, since a missing
    // part gives boldStart -1, a range setSpan rejects; e.g. "price 100" with "100" gives the
    // range 6 to 9.
    val boldStart = indexOf(boldPart)
    val boldEnd = boldStart + boldPart.length
    val spannableStr = SpannableString(this)
    // A zero or negative size skips the size span; a positive size is in dip because of the true
    // flag.
    if (boldFontSize > 0) {
        spannableStr.setSpan(
            AbsoluteSizeSpan(boldFontSize, true), boldStart, boldEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    // Color.parseColor throws IllegalArgumentException for a string it cannot parse;
    // EXCLUSIVE_INCLUSIVE lets text inserted right after the part take the same color.
    if (!TextUtils.isEmpty(boldColor)) {
        spannableStr.setSpan(
            ForegroundColorSpan(Color.parseColor(boldColor)),
            boldStart,
            boldEnd,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
    }
    // Bold is always applied, on top of the optional size and color spans.
    spannableStr.setSpan(StyleSpan(Typeface.BOLD), boldStart, boldEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    return spannableStr
}

/**
 * 将字符串中的多个部分设为彩色
 * @param colorfulParts String[] 需要多个个彩色的部分
 * @param color String
 * @param fontSize Int
 * @param fixSpans Array<FixSpan>?
 * @return Spanned
 */
fun String.toColorful(colorfulParts: Array<String>, color: String?, fontSize: Int, fixSpans: Array<FixSpan>?): Spanned {
    if (isEmpty()) {
        return SpannableString("")
    }
    val spannableStr = SpannableString(this)
    // Each part is searched from the start of the string, so two identical parts both land on the
    // first occurrence, and every part must be present.
    for (i in colorfulParts.indices) {
        val boldStart = indexOf(colorfulParts[i])
        val boldEnd = boldStart + colorfulParts[i].length
        if (fontSize > 0) {
            spannableStr.setSpan(
                AbsoluteSizeSpan(fontSize, true),
                boldStart, boldEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        if (!color.isNullOrEmpty()) {
            spannableStr.setSpan(
                ForegroundColorSpan(Color.parseColor(color)),
                boldStart,
                boldEnd,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }
        // fixSpans is indexed in step with colorfulParts, so it needs at least as many entries as
        // there are parts.
        if (fixSpans != null) {
            spannableStr.setSpan(fixSpans[i], boldStart, boldEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
    return spannableStr
}

/**
 * 将字符串中的彩色
 * @param colorfulPart String 需要彩色的部分
 * @param color String 彩色部分字体的颜色（可不用）
 * @param fontSize Int 彩色部分字体的大小（可不用）
 * @param fixSpan FixSpan?
 * @return Spanned
 */
fun String.toColorful(colorfulPart: String, color: String?, fontSize: Int, fixSpan: FixSpan?): Spanned {
    if (isEmpty()) {
        return SpannableString("")
    }
    if (TextUtils.isEmpty(colorfulPart)) {
        return SpannableString(this)
    }
    // As in toBold, only the first occurrence is used and the part must be present in the string.
    val boldStart = indexOf(colorfulPart)
    val boldEnd = boldStart + colorfulPart.length
    val spannableStr = SpannableString(this)
    if (fontSize > 0) {
        spannableStr.setSpan(
            AbsoluteSizeSpan(fontSize, true), boldStart, boldEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    if (!color.isNullOrEmpty()) {
        spannableStr.setSpan(
            ForegroundColorSpan(Color.parseColor(color)),
            boldStart,
            boldEnd,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
    }
    // The caller's FixSpan covers the same range as the size and color spans.
    if (fixSpan != null) {
        spannableStr.setSpan(fixSpan, boldStart, boldEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return spannableStr
}

/**
 * 将字符串中的彩色
 * @param colorfulPart String 需要彩色的部分
 * @param color String 彩色部分字体的颜色（可不用）
 * @param fontSize Int 彩色部分字体的大小（可不用）
 * @return Spanned
 */
fun String.toColorful(colorfulPart: String, color: String?, fontSize: Int): Spanned {
    // Delegates to the four-argument overload with no FixSpan.
    return toColorful(colorfulPart, color, fontSize, null)
}

/**
 * 划掉，在文本中添加横线
 */
fun String.toStrikethrough(strikethroughPart: String, strikethroughColor: String?, strikethroughFontSize: Int): Spanned {
    if (isEmpty()) {
        return SpannableString("")
    }
    if (TextUtils.isEmpty(strikethroughPart)) {
        return SpannableString(this)
    }
    val boldStart = indexOf(strikethroughPart)
    val boldEnd = boldStart + strikethroughPart.length
    val spannableStr = SpannableString(this)
    if (strikethroughFontSize > 0) {
        spannableStr.setSpan(
            AbsoluteSizeSpan(strikethroughFontSize, true), boldStart, boldEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    if (!strikethroughColor.isNullOrEmpty()) {
        spannableStr.setSpan(
            ForegroundColorSpan(Color.parseColor(strikethroughColor)),
            boldStart,
            boldEnd,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
    }
    // The strike line is always added; size and color are added only when given.
    spannableStr.setSpan(StrikethroughSpan(), boldStart, boldEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    return spannableStr
}

/**
 * 强制转化为int
 * @param defaultValue 默认值
 * @return 如果为null 转化异常则使用默认值
 */
fun String?.toIntSafety(defaultValue: Int = 0): Int {
    // Null, or text that toInt cannot parse such as "12a" or a number outside the Int range,
    // leaves the default; e.g. "42" gives 42, null gives 0.
    var tempDate = defaultValue
    if (this != null) {
        try {
            tempDate = this.toInt()
        } catch (ignored: NumberFormatException) {
        }
    }
    return tempDate
}

/**
 * 强制转化为double
 * @param defaultValue 默认值
 * @return 如果为null 转化异常则使用默认值
 */
fun String?.toDoubleSafety(defaultValue: Double = 0.0): Double {
    // Null or unparsable text returns defaultValue instead of throwing.
    var tempData = defaultValue
    if (this != null) {
        try {
            tempData = this.toDouble()
        } catch (ignored: java.lang.NumberFormatException) {
        }
    }
    return tempData
}

/**
 * 移除文本中的html标签和特殊字符
 */
fun String?.removeHtmlLabels(): String {
    // Null yields an empty string rather than null.
    this ?: return ""
    return if (isNotEmpty()) {
        // The non-greedy match removes each tag separately and drops named entities rather than
        // decoding them: "<b>a</b>&amp;b" becomes "ab". Numeric entities like &#39; are not
        // matched.
        val regexHtml = "(<.*?>)|(&[0-9a-zA-Z]+;)"
        val regex = Regex(regexHtml)
        replace(regex, "")
    } else ""
}
