package com.solbevex.member.bull.android_bull_member.client.model

import com.google.gson.annotations.SerializedName

/**
 * A branch's parking settings: lot code length, minute step of the time wheels, pay-rule text.
 */
class ApiCompanySettingBO {
    @SerializedName("lotCodeLenth")
    var lotCodeLenth: Int? = null

    @SerializedName("minuteScale")
    var minuteScale: Int? = null

    @SerializedName("explain")
    var explain: String? = null
}
