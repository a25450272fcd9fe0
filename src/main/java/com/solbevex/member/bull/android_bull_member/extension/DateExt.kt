/*
 * Formats dates for display in Chinese-style layouts; the constants are durations in milliseconds.
 */
package com.solbevex.member.bull.android_bull_member.extension

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 24 × 60 × 60 × 1000 ms.
 */
const val ONE_DAY = 86400000L
const val TWO_DAY = 172800000L
const val ONE_WEEK = 604800000L
const val ONE_YEAR = 31536000000L

private fun Int.pad():String{
    return this.toString().padStart(2,'0')
}

/**
 * `yesterday` holds this date and `today2` holds now. Under 24 hours on the same day of month
 * gives "HH:mm". Otherwise under 48 hours gives "昨天", under a week the short weekday name, the
 * same year "MM-dd", and anything else "yyyy-MM-dd". Example: at 10:00, a date of 23:30 the
 * previous day is 10.5 hours back, but its day differs, so the result is "昨天". Future dates have a
 * negative period and take the first branch.
 */
fun Date.prettyFormat(): String {
    val today = Date()
    val today2 = Calendar.getInstance()
    val yesterday = Calendar.getInstance()

    yesterday.time = this
    today2.time = today

    val todayMills = today.time
    val yesterdayMills = this.time

    val year = yesterday.get(Calendar.YEAR)
    val month = (yesterday.get(Calendar.MONTH) + 1).pad()
    val day = (yesterday.get(Calendar.DAY_OF_MONTH)).pad()
    val hour = (yesterday.get(Calendar.HOUR_OF_DAY)).pad()
    val minute = (yesterday.get(Calendar.MINUTE)).pad()

    val todayYear = today2.get(Calendar.YEAR)
    val todayDay = (today2.get(Calendar.DAY_OF_MONTH)).pad()

    val period = todayMills - yesterdayMills
    return if (period < ONE_DAY) {
        if (day == todayDay) {
            "$hour:$minute"
        } else {
            "昨天"
        }
    } else if (period < TWO_DAY) {
        "昨天"
    } else if (period < ONE_WEEK) {
        yesterday.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.CHINA)
    } else if (year == todayYear) {
        "$month-$day"
    } else {
        "$year-$month-$day"
    }
}

@JvmName("prettyFullFormatOf")
fun prettyFullFormat(date: Date) = date.prettyFullFormat()

fun Date.prettyFullFormat():String{
    val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
    return format.format(this)
}

fun Date.prettyDateOnlyFormat():String{
    val format = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
    return format.format(this)
}

fun Date.prettyDateOnlyFormat(split:String):String{
    // The separator is placed unquoted into the pattern, so "/" gives year/month/day.
    val format = SimpleDateFormat("yyyy$split" + "MM$split" + "dd", Locale.CHINA)
    return format.format(this)
}

fun Date.prettyFormat(format:String):String{
    val format = SimpleDateFormat(format, Locale.CHINA)
    return format.format(this)
}
