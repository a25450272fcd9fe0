/*
 * Creates service interfaces from two shared ApiClient instances, one built with "oauth2-password"
 * and one without auth. The token path reloads the access token from SPUtils preferences before
 * each service is created, so a value passed to setAccessToken lasts only until the next
 * token-path call.
 */
package com.solbevex.member.bull.android_bull_member.api

import com.blankj.utilcode.util.SPUtils
import com.solbevex.member.bull.android_bull_member.client.ApiClient
import com.solbevex.member.bull.android_bull_member.client.api.InvoiceApi

object ApiFactory {
    var mOauth2ApiClient: ApiClient
    var mApiClientWithoutToken: ApiClient
    /**
     * Each read builds a new InvoiceController around a freshly created service, so callers
     * wanting one instance should keep the result.
     */
    val invoiceHaveToken: InvoiceController
        get() = InvoiceController(
                oauthApiClient.createService(InvoiceApi::class.java)
        )

    fun <A> createApiWithToken(api: Class<A>): A {
        return oauthApiClient.createService(api)
    }

    fun <A> createApiWithoutToken(api: Class<A>): A {
        return mApiClientWithoutToken.createService<A>(api)
    }

    // Refreshes the token from local storage on every access
    private val oauthApiClient: ApiClient
        get() {
            mOauth2ApiClient.accessToken = SPUtils.getInstance().getString("RADISHSAAS_IS_BIND")
            return mOauth2ApiClient
        }

    fun setAccessToken(accessToken: String) {
        mOauth2ApiClient.accessToken = accessToken
    }

    init {
        mOauth2ApiClient = ApiClient("oauth2-password")
        mApiClientWithoutToken = ApiClient()
    }
}
