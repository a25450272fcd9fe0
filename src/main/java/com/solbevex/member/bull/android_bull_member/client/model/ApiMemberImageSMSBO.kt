package com.solbevex.member.bull.android_bull_member.client.model

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * An activity message; an image-text one has a cover and opens a page by imageTextId.
 */
class ApiMemberImageSMSBO {
    @SerializedName("title")
    var title: String? = null

    @SerializedName("content")
    var content: String? = null

    @SerializedName("cover")
    var cover: String? = null

    @SerializedName("isIsImageText")
    var isIsImageText: Boolean = false

    @SerializedName("sendTime")
    lateinit var sendTime: Date

    @SerializedName("imageTextId")
    var imageTextId: Long? = null
}
