package com.solbevex.member.bull.android_bull_member.utils

import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.solbevex.member.bull.android_bull_member.client.model.ApiUserInfoBO

/**
 * Login state and the saved member: a member is logged in while a token is stored under
 * RADISHSAAS_IS_BIND; the member's info is kept as JSON under KEY_USER_INFO.
 */
object ProUtils {

    @JvmStatic
    fun isLogin(): Boolean = SPUtils.getInstance().getString("RADISHSAAS_IS_BIND").isNotEmpty()

    @JvmStatic
    fun getUserInfo(): ApiUserInfoBO? =
        SPUtils.getInstance().getString("KEY_USER_INFO").takeIf { it.isNotEmpty() }
            ?.let { Gson().fromJson(it, ApiUserInfoBO::class.java) }

    @JvmStatic
    fun saveUserInfo(userInfo: ApiUserInfoBO?) {
        SPUtils.getInstance().put("KEY_USER_INFO", userInfo?.let { Gson().toJson(it) } ?: "")
    }
}
