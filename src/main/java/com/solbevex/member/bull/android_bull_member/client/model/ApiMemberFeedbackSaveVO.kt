/*
 * Holds a feedback or order appeal to send. content can be set fluently or directly; the other
 * fields are set directly.
 */
package com.solbevex.member.bull.android_bull_member.client.model

import com.google.gson.annotations.SerializedName

/**
 * A feedback or an order appeal to send.
 */
open class ApiMemberFeedbackSaveVO {
    @SerializedName("content")
    var content: String? = null

    /**
     * apply sets content and returns this same object, so the call can chain into further setup.
     */
    fun content(content: String?) = apply { this.content = content }

    @SerializedName("pictureList")
    var pictureList: List<String> = ArrayList()

    @SerializedName("type")
    var type: Int = 0

    /**
     * type and sourceType are plain Ints and are 0 until set.
     */
    @SerializedName("sourceType")
    var sourceType: Int = 0

    @SerializedName("orderCode")
    var orderCode: String? = null
}
