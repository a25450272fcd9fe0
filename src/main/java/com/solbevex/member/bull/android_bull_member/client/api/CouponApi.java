package com.solbevex.member.bull.android_bull_member.client.api;

import com.solbevex.member.bull.android_bull_member.client.PageApiResponse;
import com.solbevex.member.bull.android_bull_member.client.model.ApiCouponBO;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 优惠券相关接口
 */

public interface CouponApi {

	/**
	 * 根据时间,类型 获取优惠券列表
	 */
	@GET("api/usercoupon/list")
	Single<PageApiResponse<ApiCouponBO>> getCouponList(@Query("ltTime") Long lt, @Query("type") Integer type);

}
