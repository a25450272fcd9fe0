package com.solbevex.member.bull.android_bull_member.client.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A park a parking package applies to.
 */
class ApiParkingPackageParkBO : Serializable {
    @SerializedName("carParkName")
    var carParkName: String? = null
}
