package com.solbevex.member.bull.android_bull_member.client.model

import com.google.gson.annotations.SerializedName

/**
 * The result of binding a phone after a WeChat login: whether the phone had an account, and its login.
 */
open class ThirdPartyBoundMobileBO {
    @SerializedName("isExistModile")
    var isIsExistModile: Boolean = false

    @SerializedName("loginName")
    var loginName: String = ""

    @SerializedName("token")
    var token: String = ""
}
