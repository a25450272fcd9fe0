/*
 * Lists, reads and creates invoices and their orders through Retrofit; paged lists come back as
 * PageApiResponse and single objects as ApiResponse. findInvoiceOrderUsingGET returns a plain
 * Retrofit Call instead of a Single, so it runs only through execute or enqueue and not through an
 * Rx subscription.
 */
package com.solbevex.member.bull.android_bull_member.client.api;

import com.solbevex.member.bull.android_bull_member.client.ApiResponse;
import com.solbevex.member.bull.android_bull_member.client.PageApiResponse;
import com.solbevex.member.bull.android_bull_member.client.model.ApiInvoiceBO;
import com.solbevex.member.bull.android_bull_member.client.model.ApiInvoiceOrderBO;
import com.solbevex.member.bull.android_bull_member.client.model.ApiInvoiceSaveVO;
import com.solbevex.member.bull.android_bull_member.client.model.ListResponseOfApiInvoiceOrderBO;

import io.reactivex.Single;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 我的发票相关接口
 */
public interface InvoiceApi {


	/**
	 * ltTime is passed through unchanged as a Long; a null value leaves it out of the query.
	 */
	@GET("api/invoice/list")
	Single<PageApiResponse<ApiInvoiceBO>> getHistoryInvoiceList(@Query("ltTime") Long lt);

	@GET("api/invoice/detail")
	Single<ApiResponse<ApiInvoiceBO>> getInvoiceDetail(@Query("id") Long id);

	@GET("api/invoice/order_list_with_type")
	Single<PageApiResponse<ApiInvoiceOrderBO>> getInvoiceOrderList(@Query("ltTime") Long lt, @Query("type") Integer type);

	/**
	 * The leading slash resolves this path from the host root rather than under the base URL path.
	 */
	@Headers("Content-Type:application/json")
	@POST("/api/invoice/save")
	Single<ApiResponse> makeInvoice(@Body ApiInvoiceSaveVO condition);


	/**
	 * 开票记录订单查询
	 *
	 */
	@GET("api/invoice/list_invoice_order_with_type")
	Call<ListResponseOfApiInvoiceOrderBO> findInvoiceOrderUsingGET(
		@Query("id") Long id,
		@Query("type") Integer type);


}
