/*
 * Mutable Gson model with nullable fields; any key missing from the JSON leaves its field null.
 */
package com.solbevex.member.bull.android_bull_member.client.model

import com.google.gson.annotations.SerializedName

/**
 * The WeChat Pay request data of a payment (ApiPayResultBO.weiXinPaymet); package1 is the package.
 */
class WeiXinPaymetBO {
    @SerializedName("appId")
    var appId: String? = null

    @SerializedName("partnerId")
    var partnerId: String? = null

    @SerializedName("prepayId")
    var prepayId: String? = null

    /**
     * When reading, Gson accepts either package1 or package for this field; when writing, it uses
     * package1.
     */
    @SerializedName(value = "package1", alternate = ["package"])
    var package1: String? = null

    @SerializedName("nonceStr")
    var nonceStr: String? = null

    @SerializedName("timeStamp")
    var timeStamp: String? = null

    @SerializedName("sign")
    var sign: String? = null
}
