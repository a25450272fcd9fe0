/*
 * Logs out and handles electronic coupon exchange, transfer and paged log queries, each as a GET
 * returning a Single. transferUsingGET writes its BigDecimal value with toString, so the value
 * keeps its scale in the query.
 */
package com.solbevex.member.bull.android_bull_member.client.api;

import com.solbevex.member.bull.android_bull_member.bean.ElectronicRecordBO;
import com.solbevex.member.bull.android_bull_member.client.ApiResponse;
import com.solbevex.member.bull.android_bull_member.client.PageApiResponse;

import io.reactivex.Single;

import java.math.BigDecimal;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UserApi {
	/**
	 * The public modifier is implicit for interface methods, and the reply has no typed payload.
	 */
	@GET("api/logout")
	public Single<ApiResponse> logout();


	/**
	 * 朴点兑换次数
	 *
	 */
	@GET("api/electronic/coupon/exchange")
	Single<ApiResponse<BigDecimal>> exchangeUsingGET(@Query("code") String code);


	/**
	 * 睿点转让
	 *
	 */
	@GET("api/electronic/coupon/transfer")
	Single<ApiResponse> transferUsingGET(
		@Query("mobile") String mobile,
		@Query("value") BigDecimal value);


	/**
	 * 朴睿点记录
	 *
	 */
	@GET("api/member/electronicCouponLog")
	Single<PageApiResponse<ElectronicRecordBO>> electronicCouponLogUsingGET(@Query("ltTime") Long ltTime, @Query("type") Integer type);
}
