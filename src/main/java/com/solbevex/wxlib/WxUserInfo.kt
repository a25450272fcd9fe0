package com.solbevex.wxlib

/**
 * 用户信息
 */
data class WxUserInfo(
    var openid: String? = null,
    var nickname: String? = null,
    var sex: Int? = null,
    var language: String? = null,
    var city: String? = null,
    var province: String? = null,
    var country: String? = null,
    var headimgurl: String? = null,
    var privilege: java.util.ArrayList<*>? = null,
    var unionid: String? = null,
    var accessToken: String? = null,
)
