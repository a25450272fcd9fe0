/*
 * Holds a notice message as Gson reads it.
 */
package com.solbevex.member.bull.android_bull_member.client.model

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * A notice message.
 */
open class ApiMemberMessageBO {
    /**
     * Looked up in Constants.MESSAGE_TYPE for its display text. A code missing from that map has
     * no entry there.
     */
    @SerializedName("bizType")
    var bizType: Int? = null

    @SerializedName("content")
    var content: String? = null

    @SerializedName("sendTime")
    var sendTime: Date = Date()
}
