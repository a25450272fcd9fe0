package com.solbevex.member.bull.android_bull_member.client.model

import com.google.gson.annotations.SerializedName

/**
 * A banner of the home screen.
 */
open class ApiBannerBO {
    @SerializedName("imageUrl")
    var imageUrl: String? = null

    @SerializedName("linkUrl")
    var linkUrl: String? = null
}
