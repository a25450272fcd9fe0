/*
 * Price helpers round to two decimals with HALF_UP, so 12.345 becomes 12.35 and 2.5 prints as
 * "2.50". The Of wrappers carry JvmNames so they don't clash with the matching extensions on the
 * JVM.
 */
package com.solbevex.member.bull.android_bull_member.extension

import java.math.BigDecimal
import java.math.RoundingMode

fun BigDecimal.prettyPrice(): BigDecimal{
    return this.setScale(2, RoundingMode.HALF_UP)
}

fun BigDecimal.prettyPriceWithCurrencySign():String{
    // Zero and null both print as "¥0.00".
    return if(this.isZero()){
        "¥0.00"
    }else{
        "¥${this.setScale(2, RoundingMode.HALF_UP)}"
    }
}

fun BigDecimal.prettyPriceFormat():String{
    return this.setScale(2, RoundingMode.HALF_UP).toString()
}

@JvmName("prettyPriceWithCurrencySignOf")
fun prettyPriceWithCurrencySign(price: BigDecimal) = price.prettyPriceWithCurrencySign()

@JvmName("prettyPriceFormatOf")
fun prettyPriceFormat(price: BigDecimal) = price.prettyPriceFormat()

@JvmName("isZeroOf")
fun isZero(price: BigDecimal?) = price.isZero()

fun BigDecimal?.isZero(): Boolean {
    // A null price counts as zero, and comparing the double ignores scale, so 0.00 is zero too.
    if(this == null) return true
    return this.toDouble() == 0.0
}
