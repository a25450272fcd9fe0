/*
 * Queries parking lots and parks with an optional position and filters, returning
 * ApiResponse-wrapped lists or a single ApiParkBO.
 */
package com.solbevex.member.bull.android_bull_member.client.api;

import com.solbevex.member.bull.android_bull_member.client.ApiResponse;
import com.solbevex.member.bull.android_bull_member.client.model.ApiLotBO;
import com.solbevex.member.bull.android_bull_member.client.model.ApiParkBO;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 停车场信息相关接口
 *
 */
public interface ParkLotApi {

	@GET("api/parkLot/lot_list")
	Single<ApiResponse<List<ApiLotBO>>> getLotList(@Query("id") Long id);

	/**
	 * Each of the four filters is optional at the HTTP level: a null latitude, longitude, branchId
	 * or name is left out of the query.
	 */
	@GET("api/parkLot/park_list")
	Single<ApiResponse<List<ApiParkBO>>> getParkList(@Query("latitude") Double latitude, @Query("longitude") Double longitude, @Query("branchId") Long branchId, @Query("name") String name);

	@GET("api/parkLot/park_detail")
	Single<ApiResponse<ApiParkBO>> getParkDetail(@Query("id") Long id, @Query("latitude") Double latitude, @Query("longitude") Double longitude);

}
