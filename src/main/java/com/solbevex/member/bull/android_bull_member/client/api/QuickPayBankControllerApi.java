/*
 * Declares the quick-pay bank card endpoints, all as GETs: checking a card number, saving and
 * binding a card, paying with a card, unbinding, listing cards and sending a verification code.
 * Card numbers, identity data and codes all travel in the URL query.
 */
package com.solbevex.member.bull.android_bull_member.client.api;

import com.solbevex.member.bull.android_bull_member.client.ApiResponse;
import com.solbevex.member.bull.android_bull_member.client.model.ApiBankCardBO;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface QuickPayBankControllerApi {

	@GET("api/quikPayBank/auth_card")
	Single<ApiResponse<ApiBankCardBO>> authCardUsingGET(
		@Query("cardNo") String cardNo);

	/**
	 * 快捷支付
	 *
	 */
	@GET("api/quikPayBank/quik_pay")
	Single<ApiResponse> bankCardPay(@Query("cardId") String id,
		@Query("sn") String sn,
		@Query("verifyCode") String verifyCode);

	/**
	 * 银行卡 绑定
	 *
	 */
	@GET("api/quikPayBank/bind_card")
	Single<ApiResponse> bindCard(@Query("id") String id, @Query("verifyCode") String verifyCode);

	/**
	 * Takes eight query parameters; validMonth and validYear are Integers, so a month of 3 goes
	 * out as 3, with no leading zero.
	 */
	@GET("api/quikPayBank/save_bank")
	Single<ApiResponse<String>> saveBankUsingGET(
		@Query("cardNo") String cardNo,
		@Query("idCard") String idCard,
		@Query("mobile") String mobile,
		@Query("name") String name,
		@Query("backCode") String backCode,
		@Query("validMonth") Integer validMonth,
		@Query("validYear") Integer validYear,
		@Query("verifycode") String verifycode);


	/**
	 * This call unbinds a card, and takes an Integer id, while the other calls
	 * here take String ids.
	 */
	@GET("api/quikPayBank/un_bind_card")
	Single<ApiResponse> unbindCardUsingGET(
		@Query("id") Integer id);




	@GET("api/quikPayBank/list_card")
	Single<ApiResponse<List<ApiBankCardBO>>> listCardUsingGET();

	/**
	 * Shares its name with MemberApi.sendVerifyCodeRx but uses a separate path under quikPayBank.
	 */
	@GET("api/quikPayBank/send_verify_code")
	Single<ApiResponse> sendVerifyCodeRx(@Query("phoneNumber") String phoneNumber);

}
