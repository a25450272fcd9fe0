/*
 * String and Double helpers that mask and check phone numbers, check passwords against
 * REGEX_PASSWORD, format distances given in metres, split plate text and highlight a keyword as
 * HTML.
 */
package com.solbevex.member.bull.android_bull_member.extension

import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import com.blankj.utilcode.util.RegexUtils
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Six to twenty ASCII letters or digits, and the whole string must match.
 */
const val REGEX_PASSWORD = "[a-zA-Z0-9]{6,20}"

/**
 * Only an 11-digit string is masked, keeping its first and last three digits: "13812345678"
 * becomes "138****678". Any other string is returned unchanged.
 */
fun String.maskPhone(): String {
    return if (!TextUtils.isDigitsOnly(this)) {
        this
    } else if (this.length != 11) {
        this
    } else {
        val first = this.substring(0, 3)
        val last = this.substring(this.length - 3, this.length)
        "${first}****$last"
    }
}

/**
 * Checks length only, not that the characters are digits.
 */
fun String.isValidPhone(): Boolean {
    return this.length == 11
}

fun String.isValidPassword(): Boolean {
    return RegexUtils.isMatch(REGEX_PASSWORD, this)
}


/**
 * Values below 1000 are truncated to whole metres. Larger values are cut to one decimal in
 * kilometres, not rounded: "1234.5" gives "1.2km". Text that cannot be parsed gives "-".
 */
fun String.formattedDistance():String{
    try{
        val f = this.toDouble()
        if(f < 1000){
            return "${f.toInt()}m"
        }else{
            val km =  f / 1000.0
            return BigDecimal.valueOf(km).setScale(1, RoundingMode.DOWN).toString() + "km";
        }
    }catch (e:NumberFormatException){
        return "-"
    }
}

fun Double.formattedDistance():String{
    try{
        if(this < 1000){
            return "${this.toInt()}m"
        }else{
            val km =  this / 1000.0
            return BigDecimal.valueOf(km).setScale(1, RoundingMode.DOWN).toString() + "km";
        }
    }catch (e:NumberFormatException){
        return "-"
    }
}

/**
 * Expects at least two characters: "AB123" becomes "AB-123". Shorter input throws
 * StringIndexOutOfBoundsException.
 */
fun String.prettyPlate():String{
    val letter = this.substring(0,2)
    val num = this.substring(2,this.length)
    return "$letter-$num"
}

/**
 * Every case-sensitive occurrence of keyword is wrapped in a font tag, and Html.fromHtml then
 * parses the result.
 */
fun String.highlight(keyword:String):Spanned{
    val pretty = this.replace(keyword,"<font color='#FF4200'>$keyword</font>",false)
    return Html.fromHtml(pretty)
}
