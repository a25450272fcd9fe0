/*
 * Holds one user-guide entry as Gson reads it; title may be null.
 */
package com.solbevex.member.bull.android_bull_member.client.model

import com.google.gson.annotations.SerializedName

/**
 * A user-guide entry.
 */
open class ApiUserGuideBO {
    @SerializedName("title")
    var title: String? = null
}
