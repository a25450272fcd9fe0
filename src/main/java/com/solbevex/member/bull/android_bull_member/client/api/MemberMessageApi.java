/*
 * Fetches paged member messages and news-type items by POST; each call sends its arguments in the
 * query string and parses the reply as a PageApiResponse.
 */
package com.solbevex.member.bull.android_bull_member.client.api;

import com.solbevex.member.bull.android_bull_member.client.PageApiResponse;
import com.solbevex.member.bull.android_bull_member.client.model.ApiMemberImageSMSBO;
import com.solbevex.member.bull.android_bull_member.client.model.ApiMemberMessageBO;

import io.reactivex.Single;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 会员消息相关api
 *
 */
public interface MemberMessageApi {

	@Headers("Content-Type:application/json")
	@POST("api/memberMessage/list")
	Single<PageApiResponse<ApiMemberMessageBO>> getMemberMessageList(@Query("ltTime") Long lt);

	/**
	 * Takes a type filter as well as ltTime; a null type is left out of the request.
	 */
	@Headers("Content-Type:application/json")
	@POST("api/memberMessage/listNews")
	Single<PageApiResponse<ApiMemberImageSMSBO>> getMemberActivityList(@Query("ltTime") Long lt, @Query("type") Integer type);

}
