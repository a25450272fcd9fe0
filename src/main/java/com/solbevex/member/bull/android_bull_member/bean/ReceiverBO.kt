package com.solbevex.member.bull.android_bull_member.bean

import com.google.gson.annotations.SerializedName

/**
 * The extra of a JPush custom message (msgType 99999 = forced logout); message is set from the
 * push's MESSAGE text after parsing.
 */
class ReceiverBO {
    @SerializedName("msgType")
    var msgType: Int? = null

    @SerializedName("message")
    var message: String = ""
}
