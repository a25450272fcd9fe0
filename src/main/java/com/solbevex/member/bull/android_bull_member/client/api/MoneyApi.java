/*
 * Reads the top-up amount options and the member balance, and posts a balance payment, with
 * amounts as BigDecimal values.
 */
package com.solbevex.member.bull.android_bull_member.client.api;

import com.solbevex.member.bull.android_bull_member.client.ApiResponse;
import com.solbevex.member.bull.android_bull_member.client.model.ApiPayAmountBO;
import com.solbevex.member.bull.android_bull_member.client.model.ApiPayResultBO;

import io.reactivex.Single;

import java.math.BigDecimal;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 费用相关接口
 */
public interface MoneyApi {

	/**
	 * 获取充值金额列表
	 */
	@GET("api/money/pay_amount_list")
	Single<ApiResponse<List<ApiPayAmountBO>>> getPayAmountList(@Query("branchId") Long branchId);

	/**
	 * All six values travel as query parameters; payAmount is written with BigDecimal.toString, so
	 * 5.00 goes out as 5.00 and keeps its scale.
	 */
	@Headers("Content-Type:application/json")
	@POST("api/money/paymet_balance")
	Single<ApiResponse<ApiPayResultBO>> recharge(@Query("bizId") String bizId, @Query("bizType") Integer bizType, @Query("cardId") String cardId, @Query("branchId") Long branchId, @Query("payAmount") BigDecimal payAmount, @Query("paymentMark") String paymentMark);


	/**
	 * The balance arrives as a BigDecimal payload inside ApiResponse.
	 */
	@GET("api/money/getMyBalance")
	Single<ApiResponse<BigDecimal>> getBalance();
}
