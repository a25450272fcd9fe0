/*
 * Small standalone helpers with no shared state: a runner that swallows any Throwable, dp-to-pixel
 * conversion, countdown and date formatting, date-to-epoch conversion, and rounding of BigDecimal
 * or String values to two decimals.
 */
package com.mirovo.basemvvm.utils

import android.content.Context
import android.util.TypedValue

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale

/**
 * 吃掉错误。可以处理错误
 */
inline fun tryError(
    noinline handlerError: ((Throwable) -> Unit)? = null,
    noinline function: (() -> Unit)? = null,
    code: () -> Unit
) {
    // handlerError runs only when code throws, while function runs in finally every time, even
    // when handlerError itself throws.
    try {
        code()
    } catch (e: Throwable) {
        e.printStackTrace()
        handlerError?.invoke(e)
    } finally {
        function?.invoke()
    }
}

// dp转px
fun Context.dp2Px(dp: Float): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp, resources.displayMetrics
    )
}

// 格式化时间
fun getCountTimeByLong(finishTime: Long, isNeedHour: Boolean): String {
    // Milliseconds are truncated by integer division; e.g. 3725000 ms gives 3725 s, then 1 h, 2
    // min, 5 s, printed as "01:02:05" or, when isNeedHour is false, "02:05", because the hour is
    // dropped rather than added to the minutes.
    var totalTime = (finishTime / 1000).toInt()//秒
    var hour = 0
    if (3600 <= totalTime) {
        hour = totalTime / 3600
        totalTime -= 3600 * hour
    }
    var minute = 0
    if (60 <= totalTime) {
        minute = totalTime / 60
        totalTime -= 60 * minute
    }
    var second = totalTime
    // A negative finishTime skips both divisions, so hour and minute stay 0 and the result is
    // "00:00" or "00:00:00".
    if (second < 0) {
        second = 0
    }
    val timeStr = StringBuilder()
    if (isNeedHour) {
        if (hour < 10) {
            timeStr.append("0").append(hour).append(":")
        } else {
            timeStr.append(hour).append(":")
        }
    }
    if (minute < 10) {
        timeStr.append("0").append(minute).append(":")
    } else {
        timeStr.append(minute).append(":")
    }
    if (second < 10) {
        timeStr.append("0").append(second)
    } else {
        timeStr.append(second)
    }
    return timeStr.toString()
}

// 格式化时间戳转字符串。默认格式：yyyy-MM-dd HH:mm
fun longTimeToStr(time: Long?, pattern: String = "yyyy-MM-dd HH:mm"): String =
    time?.let { SimpleDateFormat(pattern, Locale.getDefault()).format(it).toString() } ?: ""

// 得到时间戳。年月日、时间为00:00或者23:59
fun ymdToLongTime(year: Int, month: Int, day: Int, isFirst: Boolean): Long {
    // Calendar months are zero-based, hence month - 1; seconds and milliseconds are set explicitly
    // so the bounds do not depend on the current time.
    return GregorianCalendar().apply {
        if (isFirst) {
            set(year, month - 1, day, 0, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        } else {
            set(year, month - 1, day, 23, 59)
            set(Calendar.SECOND, 59)
            set(Calendar.MILLISECOND, 999)
        }
    }.timeInMillis
}

// 得到时间戳。年月日、时分
fun ymdHmToLongTime(year: Int, month: Int, day: Int, hourOfDay: Int, minute: Int): Long {
    // Only fields down to the minute are set, so seconds and milliseconds keep the values of the
    // current moment; month is 1-based here.
    return GregorianCalendar().apply {
        set(year, month - 1, day, hourOfDay, minute)
    }.timeInMillis
}

/**
 * A null receiver or any exception yields "0.00"; with HALF_EVEN, 1.005 becomes "1.00" and 1.015
 * becomes "1.02".
 */
fun BigDecimal?.keepTwoPoint(
    roundingMode: RoundingMode = RoundingMode.HALF_EVEN
): String {
    return kotlin.runCatching {
        this?.setScale(2, roundingMode)?.toString() ?: "0.00"
    }.getOrDefault("0.00")
}

// 保留两位小数，String转为bigDecimal。转换失败返回0.00
fun String?.keepTwoPoint(
    roundingMode: RoundingMode = RoundingMode.HALF_EVEN
): String {
    val str = "0.00"
    return kotlin.runCatching {
        // A non-numeric string makes the BigDecimal constructor throw, which runCatching turns
        // into "0.00"; "3.456" becomes "3.46".
        this?.let {
            BigDecimal(this).setScale(2, roundingMode)?.toString() ?: this
        } ?: str
    }.getOrDefault(str)
}
