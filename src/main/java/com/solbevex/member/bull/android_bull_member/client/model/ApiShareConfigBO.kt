/*
 * Holds what sharing the app sends, as Gson reads it.
 */
package com.solbevex.member.bull.android_bull_member.client.model

import com.google.gson.annotations.SerializedName

/**
 * What sharing the app sends.
 */
open class ApiShareConfigBO {
    /**
     * The three share texts default to empty strings when the reply omits them, while couponName
     * stays null.
     */
    @SerializedName("shareUrl")
    var shareUrl: String = ""

    @SerializedName("shareTitle")
    var shareTitle: String = ""

    @SerializedName("shareContent")
    var shareContent: String = ""

    @SerializedName("couponName")
    var couponName: String? = null
}
