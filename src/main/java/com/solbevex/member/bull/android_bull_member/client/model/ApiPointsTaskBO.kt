/*
 * Holds a points task as Gson reads it: its name, the points it gives and whether the member has
 * done it.
 */
package com.solbevex.member.bull.android_bull_member.client.model

import com.google.gson.annotations.SerializedName

/**
 * A points task and whether it is done.
 */
open class ApiPointsTaskBO {
    @SerializedName("taskName")
    var taskName: String? = null

    @SerializedName("points")
    var points: Int = 0

    /**
     * False until the reply says otherwise, just as points stays 0.
     */
    @SerializedName("isComplete")
    var isComplete: Boolean = false

    @SerializedName("taskType")
    var taskType: String? = null
}
