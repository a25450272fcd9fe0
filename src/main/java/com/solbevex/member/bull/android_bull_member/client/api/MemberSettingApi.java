/*
 * Reads paged feedback records and guide entries, posts new feedback as a JSON body, and fetches
 * one ApiAboutUsBO, each as a Single that runs on subscription.
 */
package com.solbevex.member.bull.android_bull_member.client.api;

import com.solbevex.member.bull.android_bull_member.client.ApiResponse;
import com.solbevex.member.bull.android_bull_member.client.PageApiResponse;
import com.solbevex.member.bull.android_bull_member.client.model.ApiAboutUsBO;
import com.solbevex.member.bull.android_bull_member.client.model.ApiMemberFeedbackBO;
import com.solbevex.member.bull.android_bull_member.client.model.ApiMemberFeedbackSaveVO;
import com.solbevex.member.bull.android_bull_member.client.model.ApiUserGuideBO;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 会员设置相关api
 */
public interface MemberSettingApi {

	@GET("api/memberSetting/listFeedback")
	Single<PageApiResponse<ApiMemberFeedbackBO>> getFeedbackRecordList(@Query("ltTime") Long lt, @Query("type") Integer type);

	/**
	 * The converter writes the ApiMemberFeedbackSaveVO into the request body instead of spreading
	 * it into query parameters.
	 */
	@Headers("Content-Type:application/json")
	@POST("api/memberSetting/saveFeedback")
	Single<ApiResponse> sendFeedback(@Body ApiMemberFeedbackSaveVO condition);

	/**
	 * Only a sort value is passed here, while getFeedbackRecordList pages by ltTime.
	 */
	@GET("api/memberSetting/instructions")
	Single<PageApiResponse<ApiUserGuideBO>> getGuideList(@Query("sort") Integer sort);

	@GET("api/memberSetting/selectAbout")
	Single<ApiResponse<ApiAboutUsBO>> getAboutUs();

}
