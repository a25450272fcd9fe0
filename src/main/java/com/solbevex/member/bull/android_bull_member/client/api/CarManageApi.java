/*
 * Declares the car and real-name endpoints as a Retrofit interface, each returning a Single that
 * sends one request per subscription. Every method except saveUsingPOST1 passes its arguments as
 * URL query parameters. The carId taken by getCarDetail, removeCar and setDefaultCar is a Long.
 */
package com.solbevex.member.bull.android_bull_member.client.api;

import com.solbevex.member.bull.android_bull_member.bean.ApiCarBO;
import com.solbevex.member.bull.android_bull_member.bean.ApiRealNameAuthenticationBO;
import com.solbevex.member.bull.android_bull_member.bean.ApiRealNameAuthenticationSaveVO;
import com.solbevex.member.bull.android_bull_member.client.ApiResponse;
import com.solbevex.member.bull.android_bull_member.client.model.ApiCarManageBO;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CarManageApi {

	/**
	 * The leading slash makes Retrofit resolve this path from the host root and drop any path in
	 * the base URL; the other paths here are resolved under the base URL.
	 */
	@GET("/api/carManage/get_car_prefix")
	Single<ApiResponse<String>> getPlatePrefix(@Query("cityName") String cityName);

	/**
	 * Booleans go out as true or false, and a null argument drops that parameter from the query.
	 */
	@Headers("Content-Type:application/json")
	@POST("api/carManage/save")
	Single<ApiResponse> addCar(@Query("defaultIs") Boolean defaultIs, @Query("newEnergyCarIs") Boolean newEnergyCarIs, @Query("numberPlate") String numberPlate);

	@GET("api/carManage/list")
	Single<ApiResponse<List<ApiCarManageBO>>> getCarList();

	@GET("api/carManage/select")
	Single<ApiResponse<ApiCarManageBO>> getCarDetail(@Query("carId") Long carId);

	/**
	 * An HTTP DELETE whose carId travels in the query string, not in a body.
	 */
	@DELETE("api/carManage/untie")
	Single<ApiResponse> removeCar(@Query("carId") Long carId);

	@Headers("Content-Type:application/json")
	@POST("api/carManage/authCar")
	Single<ApiResponse> authCar(
			@Query("driveBackImage") String driveBackImage,
			@Query("driveImage") String driveImage,
			@Query("numberPlate") String numberPlate);

	@Headers("Content-Type:application/json")
	@POST("api/carManage/default")
	Single<ApiResponse> setDefaultCar(@Query("carId") Long carId);

	/**
	 * The configured converter serializes the VO into the request body, and the header marks it as
	 * JSON.
	 */
	@Headers("Content-Type:application/json")
	@POST("api/realNameAuthentication/real_name_authentication")
	Single<ApiResponse> saveUsingPOST1(@Body ApiRealNameAuthenticationSaveVO condition);



	/**
	 * 根据用车主体获取车辆列表
	 *
	 */
	@GET("api/scan/listCar")
	Single<ApiResponse<List<ApiCarBO>>> listCarUsingGET();

    @GET("api/realNameAuthentication/real_name_detail")
    Single<ApiResponse<ApiRealNameAuthenticationBO>> detailUsingGET2();


}
