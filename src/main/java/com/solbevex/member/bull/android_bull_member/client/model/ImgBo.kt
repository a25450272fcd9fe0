/*
 * Gson reads the launch-advert response into imgList, which stays null when the key is absent.
 */
package com.solbevex.member.bull.android_bull_member.client.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The launch adverts.
 */
class ImgBo : Serializable {
    @SerializedName("imgList")
    var imgList: List<InitImgBO>? = null
}
