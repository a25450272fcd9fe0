/*
 * Looks up a road order by plate and parking code, lists the orders for a plate and pays one order
 * by code. getOrderListByNumberPlate returns an Observable instead of a Single; with Retrofit's Rx
 * adapter it emits one response and then completes.
 */
package com.solbevex.member.bull.android_bull_member.client.api;

import com.solbevex.member.bull.android_bull_member.client.ApiResponse;
import com.solbevex.member.bull.android_bull_member.client.model.ApiPayResultBO;
import com.solbevex.member.bull.android_bull_member.client.model.ApiRoadOrderBO;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 无人值守扫码相关接口
 *
 */
public interface ScanApi {

	/**
	 * Retrofit url-encodes both values, so any character outside ASCII in a plate is sent
	 * percent-encoded.
	 */
	@GET("api/scan/get_parking_order")
	Single<ApiResponse<ApiRoadOrderBO>> getOrderDetail(@Query("numberPlate") String numberPlate, @Query("parkingCode") String parkingCode);

	/**
	 * 根据车牌号获取未缴费订单
	 *
	 */
	@GET("api/scan/list_parking_order")
	Observable<ApiResponse<List<ApiRoadOrderBO>>> getOrderListByNumberPlate(
		@Query("numberPlate") String numberPlate);

	/**
	 * 无人值守缴费
	 *
	 */
	@Headers("Content-Type:application/json")
	@POST("api/scan/paymet")
	Single<ApiResponse<ApiPayResultBO>> payOrder(@Query("orderCode") String orderCode, @Query("paymentMark") String paymentMark);
}
