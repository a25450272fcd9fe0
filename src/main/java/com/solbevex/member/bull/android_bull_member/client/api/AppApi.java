/*
 * Declares two Retrofit GET calls that return RxJava Singles wrapping ApiResponse; the request is
 * sent only when a caller subscribes.
 */
package com.solbevex.member.bull.android_bull_member.client.api;

import com.solbevex.member.bull.android_bull_member.client.ApiResponse;
import com.solbevex.member.bull.android_bull_member.client.model.ImgBo;
import com.solbevex.member.bull.android_bull_member.client.model.InitImgBO;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AppApi {


	/**
	 * A null type is left out of the query string.
	 */
	@GET("api/param/get_advert")
	Single<ApiResponse<InitImgBO>> getAdvertUsingGET(@Query("type") Integer type);


	@GET("api/param/query_app_img")
	Single<ApiResponse<ImgBo>> getLaunchAdvert();

}
