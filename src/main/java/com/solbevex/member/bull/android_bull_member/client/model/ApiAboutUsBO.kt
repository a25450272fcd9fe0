package com.solbevex.member.bull.android_bull_member.client.model

import com.google.gson.annotations.SerializedName

/**
 * The about-us settings: the customer-service phone.
 */
open class ApiAboutUsBO {
    @SerializedName("phone")
    var phone: String? = null
}
