package com.solbevex.member.bull.android_bull_member.client.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One advert: its image URL and the page a tap opens.
 */
class InitImgBO : Serializable {
    @SerializedName("initImg")
    var initImg: String? = null

    @SerializedName("linkUrl")
    var linkUrl: String? = null
}
