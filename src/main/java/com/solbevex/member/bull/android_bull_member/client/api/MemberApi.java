/*
 * Gathers the member account endpoints: third-party login and binding, profile reads and updates,
 * points log, avatar, phone and password changes, verification codes and share settings. Each
 * method returns a Single whose request runs on subscription. The POST methods marked as JSON
 * carry their arguments as query parameters, except updateUserInfo, which sends a body.
 */
package com.solbevex.member.bull.android_bull_member.client.api;

import com.solbevex.member.bull.android_bull_member.client.ApiResponse;
import com.solbevex.member.bull.android_bull_member.client.PageApiResponse;
import com.solbevex.member.bull.android_bull_member.client.model.ApiMemberUpdateVO;
import com.solbevex.member.bull.android_bull_member.client.model.ApiScoreBO;
import com.solbevex.member.bull.android_bull_member.client.model.ApiShareConfigBO;
import com.solbevex.member.bull.android_bull_member.client.model.ApiUserInfoBO;
import com.solbevex.member.bull.android_bull_member.client.model.ThirdPartyBoundMobileBO;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 会员相关 api
 */
public interface MemberApi {

	/**
	 * thirdPartyType is sent under the name third_party_type, and the String payload arrives
	 * wrapped in ApiResponse.
	 */
	@Headers("Content-Type:application/json")
	@POST("api/member/third_party_login")
	Single<ApiResponse<String>> loginByThirdParty(@Query("accessToken") String accessToken, @Query("openId") String openId, @Query("third_party_type") String thirdPartyType);

	@GET("api/member/getMyInfo")
	Single<ApiResponse<ApiUserInfoBO>> getUserInfo();

	@Headers("Content-Type:application/json")
	@POST("api/member/updateInfo")
	Single<ApiResponse> updateUserInfo(@Body ApiMemberUpdateVO condition);

	@GET("api/points/listLog")
	Single<PageApiResponse<ApiScoreBO>> getScoreList(@Query("ltTime") Long lt);

	/**
	 * The avatar changes through a GET, so the image url travels in the query string, url-encoded
	 * by Retrofit.
	 */
	@GET("api/member/modify_user_head")
	Single<ApiResponse> modifyAvatar(@Query("headImgUrl") String headImgUrl);

	/**
	 * QuickPayBankControllerApi declares a method of the same name that posts to a different path.
	 */
	@GET("api/member/sendModileVerifycode")
	Single<ApiResponse> sendVerifyCodeRx(@Query("phoneNumber") String phoneNumber);

	@Headers("Content-Type:application/json")
	@POST("api/member/unbundled_third_party")
	Single<ApiResponse> unbindThirdParty(@Query("third_party_type") String thirdPartyType);

	/**
	 * changePhone and bindPhone send the same mobile and verifycode pair, but to different paths.
	 */
	@Headers("Content-Type:application/json")
	@POST("api/member/update_mobile")
	Single<ApiResponse> changePhone(@Query("mobile") String mobile, @Query("verifycode") String verifycode);

	/**
	 * Unlike changePhone, this returns a ThirdPartyBoundMobileBO payload.
	 */
	@Headers("Content-Type:application/json")
	@POST("api/member/bound_mobile")
	Single<ApiResponse<ThirdPartyBoundMobileBO>> bindPhone(@Query("mobile") String mobile, @Query("verifycode") String verifycode);

	/**
	 * Takes the same three arguments as loginByThirdParty, but its response carries no typed
	 * payload.
	 */
	@Headers("Content-Type:application/json")
	@POST("api/member/bound_third_party")
	Single<ApiResponse> bindThirdParty(@Query("accessToken") String accessToken, @Query("openId") String openId, @Query("third_party_type") String thirdPartyType);

	/**
	 * The two modifyPassword overloads differ only by argument count: three strings reach
	 * update_password_by_mobile and one string reaches update_password_by_password.
	 */
	@Headers("Content-Type:application/json")
	@POST("api/member/update_password_by_mobile")
	Single<ApiResponse> modifyPassword(@Query("mobile") String mobile, @Query("password") String password, @Query("verifycode") String verifycode);

	@Headers("Content-Type:application/json")
	@POST("api/member/update_password_by_password")
	Single<ApiResponse> modifyPassword(@Query("password") String password);

	/**
	 * 分享设置获取接口
	 *
	 */
	@Headers("Content-Type:application/json")
	@GET("api/member/get_share_config")
	Single<ApiResponse<ApiShareConfigBO>> getShareConfig();

}
