/*
 * An OkHttp interceptor that sends each request down the chain unchanged, logs the HTTP status
 * code of the response, and returns that response as it was received.
 */
package com.solbevex.member.bull.android_bull_member.client

import android.util.Log

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalResponse = chain.proceed(chain.request())
        var code = originalResponse.code()
        Log.i("AuthInterceptor", "code:" + code)
        if (code != 401){
            return originalResponse
        } else {
            return originalResponse
        }
    }

}
