package com.solbevex.member.bull.android_bull_member.client.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A bank card bound for quick pay; Serializable because a chosen card comes back in an Intent.
 */
class ApiBankCardBO : Serializable {
    @SerializedName("id")
    var id: Long = 0

    @SerializedName("bankName")
    var bankName: String? = null

    @SerializedName("type")
    var type: String? = null

    @SerializedName("cardNo")
    lateinit var cardNo: String
}
