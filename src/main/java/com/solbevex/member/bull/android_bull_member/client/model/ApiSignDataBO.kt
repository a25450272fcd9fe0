package com.solbevex.member.bull.android_bull_member.client.model

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * One day of the sign-in calendar: its date, whether it is today, whether the member signed in.
 */
class ApiSignDataBO {
    @SerializedName("date")
    var date: Date? = null

    @SerializedName("isToday")
    var isToday: Boolean = false

    @SerializedName("isSign")
    var isSign: Boolean = false
}
