/*
 * Formats a millisecond count as clock time, as Chinese hour, minute and second text, or as a
 * yyyy-MM-dd date. Each duration helper first truncates the count to whole seconds.
 */
package com.solbevex.member.bull.android_bull_member.extension

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 3725000 ms gives 3725 s and "01:02:05". Hours are padded but not capped, so 100 hours prints as
 * "100".
 */
fun Long.prettyDuration(): String? {
    val second = this / 1000
    return (second / 3600).toString().padStart(2, '0') + ":" +
        (second % 3600 / 60).toString().padStart(2, '0') + ":" +
        (second % 3600 % 60).toString().padStart(2, '0')
}

/**
 * JvmName is needed because this static wrapper has the same JVM signature as the extension below.
 */
@JvmName("prettyDurationChineseOf")
fun prettyDurationChinese(duration: Long) = duration.prettyDurationChinese()

/**
 * Seconds are dropped: 3725000 ms gives "1小时2分钟", and anything under a minute gives "0分钟".
 */
fun Long.prettyDurationChinese(): String? {
    val second = this / 1000
    val hour = second / 3600
    val minute = (second % 3600 / 60)

    return if(hour > 0){
        "${hour}小时${minute}分钟"
    }else{
        "${minute}分钟"
    }
}


fun Long.prettyDateOnlyFormat(): String {
    val df = SimpleDateFormat("yyyy-MM-dd",Locale.CHINA)
    return df.format(this).toString()
}

/**
 * Only leading zero parts are left out: 3605000 ms gives "1小时0分钟5秒".
 */
fun Long.prettyFullDurationChinese(): String {
    val second = this / 1000
    val hour = second / 3600
    val minute = (second % 3600 / 60)
    val sec = second % 3600 % 60

    return if(hour > 0){
        "${hour}小时${minute}分钟${sec}秒"
    }else if(minute > 0){
        "${minute}分钟${sec}秒"
    }else{
        "${sec}秒"
    }
}
