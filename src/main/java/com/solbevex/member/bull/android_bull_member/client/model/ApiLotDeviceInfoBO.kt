package com.solbevex.member.bull.android_bull_member.client.model

import com.google.gson.annotations.SerializedName

/**
 * The device on a lot (deviceType 4 = Bluetooth lock) and its code.
 */
class ApiLotDeviceInfoBO {
    @SerializedName("deviceType")
    var deviceType: Int? = null

    @SerializedName("deviceCode")
    var deviceCode: String? = null
}
