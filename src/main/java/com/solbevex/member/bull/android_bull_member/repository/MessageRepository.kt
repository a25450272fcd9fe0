/*
 * Exposes the member-message endpoints of MemberMessageApi as RxJava Singles of lists, one for
 * plain messages and one for activity messages. Both results go through
 * ApiMapper.createPageSingle. The ltTime value is passed through as given, and a Date overload
 * converts to it.
 */
package com.solbevex.member.bull.android_bull_member.repository

import com.solbevex.member.bull.android_bull_member.api.ApiFactory
import com.solbevex.member.bull.android_bull_member.client.api.MemberMessageApi
import com.solbevex.member.bull.android_bull_member.client.model.ApiMemberImageSMSBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiMemberMessageBO
import com.solbevex.member.bull.android_bull_member.common.ApiMapper
import com.solbevex.member.bull.android_bull_member.common.BaseRepository

import io.reactivex.Single

import java.util.Date

/**
 * 消息数据仓库
 */
class MessageRepository : BaseRepository() {

    private val messageApi: MemberMessageApi = ApiFactory.createApiWithToken(MemberMessageApi::class.java)

    /**
     * Turns the Date into epoch milliseconds with Date.time and delegates to the Long overload, so
     * Date(1000) is sent as ltTime 1000L.
     */
    fun getMessageList(ltTime: Date): Single<List<ApiMemberMessageBO>> {
        return getMessageList(ltTime.time)
    }

    /**
     * With the default null, no time value is sent to getMemberMessageList.
     */
    fun getMessageList(ltTime: Long? = null): Single<List<ApiMemberMessageBO>> {
        return messageApi.getMemberMessageList(ltTime).map(ApiMapper.createPageSingle())
    }

    /**
     * The repository takes type before ltTime, but the API call receives them as ltTime then type,
     * so keep that order when changing either signature.
     */
    fun getActivityMessageList(type: Int, ltTime: Long? = null): Single<List<ApiMemberImageSMSBO>> {
        return messageApi.getMemberActivityList(ltTime, type).map(ApiMapper.createPageSingle())
    }

}
