/*
 * Pairs a mutable integer code with an optional payload of any type, and renders both in toString.
 */
package com.solbevex.member.bull.android_bull_member.bean

class EventMessageBO(var code: Int, var msg: Any? = null) {
    override fun toString(): String = "EventMessageBO{" +
            "code=" + code +
            ", msg='" + msg + '\''.toString() +
            '}'.toString()
}
