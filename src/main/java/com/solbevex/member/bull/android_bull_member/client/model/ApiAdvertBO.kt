/*
 * Holds a home-screen advert as Gson reads it: an image address and a link, either of which may be
 * null.
 */
package com.solbevex.member.bull.android_bull_member.client.model

import com.google.gson.annotations.SerializedName

/**
 * A home-screen advert.
 */
open class ApiAdvertBO {
    @SerializedName("imageUrl")
    var imageUrl: String? = null

    @SerializedName("linkUrl")
    var linkUrl: String? = null
}
