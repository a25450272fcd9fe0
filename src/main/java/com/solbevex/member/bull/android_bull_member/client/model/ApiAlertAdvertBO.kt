package com.solbevex.member.bull.android_bull_member.client.model

import com.google.gson.annotations.SerializedName

/**
 * The advert that pops up on the home screen.
 */
open class ApiAlertAdvertBO {
    @SerializedName("id")
    var id: String? = null

    @SerializedName("imageUrl")
    var imageUrl: String? = null

    @SerializedName("linkUrl")
    var linkUrl: String? = null
}
