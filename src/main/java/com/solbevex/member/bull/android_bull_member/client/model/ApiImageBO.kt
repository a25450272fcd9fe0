package com.solbevex.member.bull.android_bull_member.client.model

import com.google.gson.annotations.SerializedName

/**
 * An uploaded image: the URL the server keeps it under.
 */
class ApiImageBO {
    @SerializedName("url")
    lateinit var url: String
}
