/*
 * Uploads one image as a multipart POST and returns an ApiResponse wrapping an ApiImageBO.
 */
package com.solbevex.member.bull.android_bull_member.client.api;

import com.solbevex.member.bull.android_bull_member.client.ApiResponse;
import com.solbevex.member.bull.android_bull_member.client.model.ApiImageBO;

import io.reactivex.Single;

import okhttp3.MultipartBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * 文件 api
 */
public interface FileApi {


	/**
	 * The caller builds the part, and it carries its own form name and headers.
	 */
	@Multipart
	@POST("api/upload/image")
	Single<ApiResponse<ApiImageBO>> uploadImage(@Part MultipartBody.Part file);



}
