/*
 * Callback reporting a login result: an error message or WxUserInfo.
 */
package com.solbevex.wxlib

interface WxLoginCall {
    fun onFail(errorMessage: String)

    fun onSuccess(wxUserInfo: WxUserInfo)
}
