package com.solbevex.wxlib

/**
 * 用户信息
 */
data class WxUserInfo(
    var openid: String?,
    var nickname: String?,
    var sex: Int?,
    var language: String?,
    var city: String?,
    var province: String?,
    var country: String?,
    var headimgurl: String?,
    var privilege: java.util.ArrayList<*>?,
    var unionid: String?,
    var accessToken: String?,
)
