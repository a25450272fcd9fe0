/*
 * Wraps the WeChat open SDK in one singleton for login, token storage and web-page sharing.
 * initWxObject must run first, because it fills the lateinit fields that every other member reads.
 * login() stores a random state and sends an auth request. A response whose transaction getType
 * maps to TYPE_LOGIN is meant for onRespByLogin, which checks that state and then calls
 * getUserInfo. getUserInfo exchanges the code for an access token on a worker thread, fetches the
 * profile and posts the callback to the main thread. The refresh-token helpers keep one token in
 * SharedPreferences and trade it for a new access token.
 */
package com.solbevex.wxlib

import android.app.Application
import android.content.Context.MODE_PRIVATE
import android.graphics.Bitmap
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.security.SecureRandom
import kotlin.concurrent.thread
import org.jetbrains.anko.runOnUiThread
import org.json.JSONObject

object WxObject {
    /**
     * These are the values getType returns, so callers can branch on the kind of response.
     */
    const val TYPE_SHARE = 0
    const val TYPE_LOGIN = 1
    const val TYPE_UNKNOWN = 2

    /**
     * buildTransaction puts these prefixes in front of a timestamp, and getType matches them with
     * startsWith, so neither may be a prefix of the other.
     */
    private const val TRANSACTION_TYPE_SHARE = "WECHAT_SHARE"
    private const val TRANSACTION_TYPE_LOGIN = "WECHAT_LOGIN"
    // 分享参数
    const val SHARE_TYPE_SESSION = 0 //会话窗口
    /**
     * share assigns both values unchanged to SendMessageToWX.Req.scene.
     */
    const val SHARE_TYPE_TIMELINE = 1 //朋友圈


    /**
     * Only initWxObject sets these, so reading them before it has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var application: Application
    lateinit var wxApi: IWXAPI
    private lateinit var appId: String
    private lateinit var appSecret: String
    /**
     * Holds the state of the one pending login; a second login() overwrites it, so only the newest
     * request's response can pass the check.
     */
    @Volatile
    private var loginState: String? = null
    private val secureRandom = SecureRandom()
    /** WeChat's API host; the system property "wx.apiUrl" points it elsewhere (e.g. at a stand-in). */
    private val apiUrl get() = System.getProperty("wx.apiUrl", "https://api.weixin.qq.com/")

    /**
     * application 上下文
     * appId 开放平台appId
     * appSecret 开放平台appSecret
     */
    fun initWxObject(application: Application, appId: String, appSecret: String) {
        this.application = application
        this.appId = appId
        this.appSecret = appSecret
        wxApi = WXAPIFactory.createWXAPI(application, appId, true)
        wxApi.registerApp(appId)
    }

    /**
     * Returns whatever sendReq returns; the state is "wx_login" plus 32 hex characters.
     */
    fun login(): Boolean {
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        val state = "wx_login" + newStateToken()
        loginState = state
        req.state = state
        req.transaction = buildTransaction(TRANSACTION_TYPE_LOGIN)
        return wxApi.sendReq(req)
    }

    fun onRespByLogin(baseResp: BaseResp, call: WxLoginCall) {
        when (baseResp.errCode) {
            BaseResp.ErrCode.ERR_USER_CANCEL -> call.onFail("用户取消登录")
            BaseResp.ErrCode.ERR_AUTH_DENIED -> call.onFail("用户拒绝登陆")
            BaseResp.ErrCode.ERR_OK -> {
                val expected = loginState
                // Clearing before the comparison makes each state single-use: a repeated ERR_OK
                // response finds expected null and fails.
                loginState = null
                // A response that is not a SendAuth.Resp yields a null state and so fails the
                // check.
                val state = (baseResp as? SendAuth.Resp)?.state
                if (expected == null || state != expected) {
                    call.onFail("登录状态校验失败")
                } else {
                    getUserInfo(baseResp, call)
                }
            }
            else -> {
                call.onFail("其他错误：${baseResp.errCode}")
            }
        }
    }

    /**
     * The new thread keeps both network calls off the caller's thread; the success path and the
     * two null-response branches post to the UI thread.
     */
    private fun getUserInfo(baseResp: BaseResp, call: WxLoginCall) {
        thread {
            //构造 access token 请求链接
            val url =
                "${apiUrl}sns/oauth2/access_token?appid=" +
                        "$appId&secret=$appSecret&code=${
                        (baseResp as SendAuth.Resp).code
                        }&grant_type=authorization_code"
            // httpGet returns null for a non-200 status or an IOException, and the trailing elvis
            // then reports failure.
            httpGet(url)?.run {

                var accessToken: String? = null //访问令牌
                var refreshToken: String? = null //刷新令牌
                var openid: String? = null //唯一id
                var scope: String? = null //权限作用域
                var unionid: String? = null //唯一id
                var expiresIn: Int? = null //过期时间（单位：秒）

                // JSONObject.opt gives null for an absent key, as in an error reply, so a missing
                // unionid reaches the caller as null. The "as?" casts turn a wrong value type into
                // null too, so expires_in becomes null unless it is an integer.
                JSONObject(this).run {

                    accessToken = opt("access_token") as? String

                    refreshToken = opt("refresh_token") as? String

                    openid = opt("openid") as? String

                    scope = opt("scope") as? String

                    unionid = opt("unionid") as? String

                    expiresIn = opt("expires_in") as? Int
                }
                //构造获取用户信息链接
                val userInfoUrl = "${apiUrl}sns/userinfo?access_token=" +
                        "${accessToken}&openid=${openid}"
                // The inner run ends in runOnUiThread, which yields Unit rather than null, so the
                // outer elvis fires only when the first request fails.
                httpGet(userInfoUrl)?.run {
                    JSONObject(this).run {
                        // 用户信息在主线程中读取并回调
                        application.runOnUiThread() {
                            // accessToken comes from the first response, because the userinfo
                            // reply itself is read without it.
                            WxUserInfo(
                                opt("openid") as? String,
                                opt("nickname") as? String, //用户昵称
                                opt("sex") as? Int, //性别
                                opt("language") as? String, //语言
                                opt("city") as? String, //城市
                                opt("province") as? String, //省
                                opt("country") as? String, //国家
                                opt("headimgurl") as? String, //头像地址
                                opt("privilege") as? java.util.ArrayList<*>,
                                opt("unionid") as? String,
                                accessToken
                            ).run {
                                call.onSuccess(this)
                            }
                        }
                    }
                } ?: application.runOnUiThread { call.onFail("请求用户信息失败") }

            } ?: application.runOnUiThread { call.onFail("请求用户信息失败") }
        }
    }


    /**
     * 网络请求的get方法
     */
    fun httpGet(urlStr: String): String? {
        // Stays null unless the status is exactly 200 and the body is read without an IOException.
        var result: String? = null
        try {
            val url = URL(urlStr)
            val con: HttpURLConnection = url.openConnection() as HttpURLConnection
            con.requestMethod = "GET"
            // The 10000 ms limit applies only to opening the connection.
            con.connectTimeout = 10000
            // Any status other than 200, or a network error, makes this return null, and callers
            // treat null as a failed request.
            if (con.responseCode == 200) {
                val inputStr = con.inputStream
                result = inputStr.bufferedReader().readText()
            }
        } catch (e: IOException) {
        }
        return result
    }


    /**
     * 刷新微信accessToken
     * refreshToken 刷新令牌
     * 返回新的 accessToken，失败时为 null；是网络请求，须在子线程调用
     */
    fun refreshToken(refreshToken: String): String? {
        // Runs synchronously through httpGet, so it blocks the calling thread.
        val accessUrl =
            "${apiUrl}sns/oauth2/refresh_token?appid=$appId" +
                    "&grant_type=refresh_token&refresh_token=$refreshToken"
        // A body that is not a JSON object makes the JSONObject constructor throw JSONException
        // out of this method; a missing access_token gives null.
        return httpGet(accessUrl)?.let { JSONObject(it).opt("access_token") as? String }
    }

    /**
     * The save and get methods both use this key in the "token" preferences file, so a saved token
     * can be read back.
     */
    private const val saveWxRefreshToken = "saveWxRefreshToken"

    /**
     * 保存微信 refresh token
     */
    fun saveRefreshTokenToSp(refreshToken: String?) {
        // A null token is ignored and leaves the stored value in place; apply writes in the
        // background.
        refreshToken?.run {
            val sharedPreferences = application.getSharedPreferences("token", MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            editor.putString(saveWxRefreshToken,refreshToken)
            editor.apply()
        }
    }

    fun getRefreshTokenFromSp():String?{
        val sharedPreferences = application.getSharedPreferences("token", MODE_PRIVATE)
        // Gives null if no token has ever been saved.
        return sharedPreferences.getString(saveWxRefreshToken,null)
    }

    /**
     * 分享
     * title 分享标题
     * desc 分享描述
     * url 分享链接
     * type SHARE_TYPE_SESSION（0）分享到会话,SHARE_TYPE_TIMELINE(1) 分享到朋友圈
     * bitmap 缩略图
     */
    fun share(title: String, desc: String, url: String, type: Int, bitmap: Bitmap) {
        val webpage = WXWebpageObject()
        webpage.webpageUrl = url
        val msg = WXMediaMessage(webpage)
        msg.title = title
        //设置缩略图
        msg.setThumbImage(bitmap)
        msg.description = desc

        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction(TRANSACTION_TYPE_SHARE)
        req.message = msg
        req.scene = type
        // The boolean result of sendReq is dropped, so callers cannot tell if the request went
        // out.
        wxApi.sendReq(req)
    }

    /**
     * Each of the 16 random bytes becomes two lowercase hex digits; a byte of -1 formats as "ff",
     * giving 32 characters in all.
     */
    private fun newStateToken(): String {
        val bytes = ByteArray(16)
        secureRandom.nextBytes(bytes)
        return bytes.joinToString("") { String.format("%02x", it) }
    }

    private fun buildTransaction(type: String?): String {
        // For TRANSACTION_TYPE_LOGIN the result is "WECHAT_LOGIN" followed by the current
        // milliseconds; a null type gives the digits alone, which getType maps to TYPE_UNKNOWN.
        return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
    }

    /**
     * 获取类型
     */
    @JvmStatic
    fun getType(resp: BaseResp): Int {
        // Share is tested before login, and anything matching neither prefix falls through to
        // TYPE_UNKNOWN.
        return when {
            resp.transaction.startsWith(TRANSACTION_TYPE_SHARE) -> TYPE_SHARE//分享
            resp.transaction.startsWith(TRANSACTION_TYPE_LOGIN) -> TYPE_LOGIN//登陆
            else -> TYPE_UNKNOWN//未知
        }
    }
}
