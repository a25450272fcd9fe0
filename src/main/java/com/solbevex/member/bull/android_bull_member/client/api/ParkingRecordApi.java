/*
 * Lists and reads parking records, pays overdue orders and submits an order rating; each call is a
 * GET whose arguments travel in the query string.
 */
package com.solbevex.member.bull.android_bull_member.client.api;

import com.solbevex.member.bull.android_bull_member.client.ApiResponse;
import com.solbevex.member.bull.android_bull_member.client.model.ApiParkingRecordBO;
import com.solbevex.member.bull.android_bull_member.client.model.ApiPayResultBO;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ParkingRecordApi {

	@GET("api/parkingRecord/record_list")
	Single<ApiResponse<List<ApiParkingRecordBO>>> getParkingRecordList(@Query("status") Integer status, @Query("ltTime") Long ltTime, @Query("parkingType") Integer parkingType);

	@GET("api/parkingRecord/record_detail")
	Single<ApiResponse<ApiParkingRecordBO>> getParkingRecordDetail(@Query("orderCode") String orderCode);

	/**
	 * orderCodes goes out as one query value. cardId is a Long here, while MoneyApi.recharge takes
	 * its cardId as a String.
	 */
	@GET("api/parkingRecord/over_pay")
	Single<ApiResponse<ApiPayResultBO>> payOverdueOrders(@Query("orderCodes") String orderCodes,
			@Query("cardId") Long cardId, @Query("paymentMark") String paymentMark);

	/**
	 * 订单评价
	 */
	@GET("api/parkingRecord/evaluate_order")
	Single<ApiResponse<Object>> ratingOrder(@Query("evaluateLevel") Integer evaluateLevel,
			@Query("id") Long id);
}
