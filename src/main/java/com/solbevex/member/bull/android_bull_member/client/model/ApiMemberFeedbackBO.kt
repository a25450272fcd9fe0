/*
 * Holds a feedback the member sent, with its reply, as Gson reads it. reply stays null until the
 * reply carries one.
 */
package com.solbevex.member.bull.android_bull_member.client.model

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * A feedback the member sent, with its reply.
 */
open class ApiMemberFeedbackBO {
    @SerializedName("createTime")
    var createTime: Date = Date()

    @SerializedName("content")
    var content: String? = null

    @SerializedName("reply")
    var reply: String? = null

    /**
     * Mutable and empty by default, so pictures can be read or added without a null check.
     */
    @SerializedName("pictureList")
    var pictureList: MutableList<String> = ArrayList()
}
