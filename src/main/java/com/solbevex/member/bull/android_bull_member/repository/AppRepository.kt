/*
 * Exposes advert lookups from AppApi as Singles, each raw response passed through
 * ApiMapper.createSingle(); getAdvertUsingGET selects the advert by the integer type it forwards.
 */
package com.solbevex.member.bull.android_bull_member.repository

import com.solbevex.member.bull.android_bull_member.api.ApiFactory
import com.solbevex.member.bull.android_bull_member.client.api.AppApi
import com.solbevex.member.bull.android_bull_member.client.model.ImgBo
import com.solbevex.member.bull.android_bull_member.client.model.InitImgBO
import com.solbevex.member.bull.android_bull_member.common.ApiMapper
import com.solbevex.member.bull.android_bull_member.common.BaseRepository
import io.reactivex.Single

class AppRepository : BaseRepository() {
    companion object {
        const val AD_TYPE_ORDER = 5
        const val AD_TYPE_CHARGE = 6
    }

    /**
     * Built without a token, so both calls work whether or not login has stored one.
     */
    private val appApi = ApiFactory.createApiWithoutToken(AppApi::class.java)

    fun getLaunchAdvert(): Single<ImgBo> {
        return appApi.launchAdvert.map(ApiMapper.createSingle())
    }

    fun getAdvertUsingGET(type: Int): Single<InitImgBO> {
        return appApi.getAdvertUsingGET(type).map(ApiMapper.createSingle())
    }
}
