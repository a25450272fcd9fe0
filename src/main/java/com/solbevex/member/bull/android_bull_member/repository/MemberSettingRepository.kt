/*
 * Wraps the member-settings endpoints of MemberSettingApi in RxJava types for user guides, the
 * about-us entry, feedback history and feedback submission. The API client is built once per
 * repository instance through ApiFactory.createApiWithToken and kept in memberSettingApi, and
 * every member reads that same client. List calls pass the raw response through
 * ApiMapper.createPageSingle, which yields a plain List of the element type. The single-object
 * call uses ApiMapper.createSingle instead. Submitting feedback produces only a completion signal.
 */
package com.solbevex.member.bull.android_bull_member.repository

import com.solbevex.member.bull.android_bull_member.api.ApiFactory
import com.solbevex.member.bull.android_bull_member.client.api.MemberSettingApi
import com.solbevex.member.bull.android_bull_member.client.model.ApiAboutUsBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiMemberFeedbackBO
import com.solbevex.member.bull.android_bull_member.client.model.ApiMemberFeedbackSaveVO
import com.solbevex.member.bull.android_bull_member.client.model.ApiUserGuideBO
import com.solbevex.member.bull.android_bull_member.common.ApiMapper
import com.solbevex.member.bull.android_bull_member.common.BaseRepository

import io.reactivex.Completable
import io.reactivex.Single

/**
 * 设置资料库
 */
class MemberSettingRepository : BaseRepository() {
    /**
     * Created when the repository is constructed and shared by every call below, so each call
     * reuses one client.
     */
    private val memberSettingApi : MemberSettingApi = ApiFactory.createApiWithToken(MemberSettingApi::class.java)

    /**
     * 获取指导列表
     */
    fun getGuideList() : Single<List<ApiUserGuideBO>> = memberSettingApi.getGuideList(null).map(ApiMapper.createPageSingle<ApiUserGuideBO>())

    /**
     * 获取关于我们
     */
    val aboutUs: Single<ApiAboutUsBO>
        get() = memberSettingApi.getAboutUs().map(ApiMapper.createSingle<ApiAboutUsBO>())

    /**
     * 获取反馈列表
     * @param ltTime 时间戳
     * @param type 类型
     */
    fun getFeedbackRecordList(ltTime : Long?, type : Int) : Single<List<ApiMemberFeedbackBO>> = memberSettingApi.getFeedbackRecordList(ltTime, type).map(ApiMapper.createPageSingle<ApiMemberFeedbackBO>())

    /**
     * 发送反馈
     * @param feedback 反馈信息
     */
    fun sendFeedback(feedback : ApiMemberFeedbackSaveVO) : Completable = memberSettingApi.sendFeedback(feedback).flatMapCompletable(ApiMapper.createCompletable())
}
