/*
 * Reads points detail, paged exchange coupons and point logs, and task and sign-in date lists, and
 * calls the exchange and sign endpoints, all by GET.
 */
package com.solbevex.member.bull.android_bull_member.client.api;

import com.solbevex.member.bull.android_bull_member.client.ApiResponse;
import com.solbevex.member.bull.android_bull_member.client.PageApiResponse;
import com.solbevex.member.bull.android_bull_member.client.model.ApiCouponBO;
import com.solbevex.member.bull.android_bull_member.client.model.ApiPointsDetailBO;
import com.solbevex.member.bull.android_bull_member.client.model.ApiPointsTaskBO;
import com.solbevex.member.bull.android_bull_member.client.model.ApiScoreBO;
import com.solbevex.member.bull.android_bull_member.client.model.ApiSignDataBO;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 积分相关接口
 */

public interface PointsApi {
	@GET("api/points/getIntegralDetail")
	Single<ApiResponse<ApiPointsDetailBO>> getPointDetail();

	@GET("api/points/listPointsExchangeCoupon")
	Single<PageApiResponse<ApiCouponBO>> getExchangeCouponList(@Query("ltTime") Long lt);

	/**
	 * Returns ApiScoreBO pages like MemberApi.getScoreList, but from the listIntegral path.
	 */
	@GET("api/points/listIntegral")
	Single<PageApiResponse<ApiScoreBO>> getExchangeScoreList(@Query("ltTime") Long lt);

	/**
	 * The payload of the reply is parsed as a Long.
	 */
	@GET("api/points/exchange")
	Single<ApiResponse<Long>> exchange(@Query("id") Long id);

	@GET("api/points/getPointsTaskList")
	Single<ApiResponse<List<ApiPointsTaskBO>>> getPointTaskList();

	@GET("api/points/getSignDateList")
	Single<ApiResponse<List<ApiSignDataBO>>> getSignDate();

	/**
	 * Takes no arguments, and its payload is typed only as Object, so its shape is left to the
	 * converter.
	 */
	@GET("api/points/sign")
	Single<ApiResponse<Object>> clickSign();

}
