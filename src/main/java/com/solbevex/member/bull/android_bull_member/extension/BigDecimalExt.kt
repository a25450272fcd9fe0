package com.solbevex.member.bull.android_bull_member.extension

import java.math.BigDecimal

fun BigDecimal.prettyPrice(): BigDecimal{
    // setScale without a rounding mode throws ArithmeticException when more than two nonzero
    // decimals would be lost.
    return this.setScale(2)
}

fun BigDecimal.prettyPriceWithCurrencySign():String{
    return if(this.isZero()){
        "¥0.00"
    }else{
        "¥${this.setScale(2)}"
    }
}

fun BigDecimal.prettyPriceFormat():String{
    return this.setScale(2).toString()
}

@JvmName("prettyPriceWithCurrencySignOf")
fun prettyPriceWithCurrencySign(price: BigDecimal) = price.prettyPriceWithCurrencySign()

@JvmName("prettyPriceFormatOf")
fun prettyPriceFormat(price: BigDecimal) = price.prettyPriceFormat()

@JvmName("isZeroOf")
fun isZero(price: BigDecimal?) = price.isZero()

fun BigDecimal?.isZero(): Boolean {
    if(this == null) return true
    // Compared as a double so that 0, 0.0 and 0.00 all match. BigDecimal equals would treat their
    // scales as different. Null counts as zero.
    return this.toDouble() == 0.0
}
